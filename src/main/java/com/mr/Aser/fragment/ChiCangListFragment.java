/*
 * Lists the user's open holdings in a trading tab and prices them against current quotes. setData
 * starts ThreadGetChicang, which posts holding_query and parses the reply with parseHoldings. It
 * then posts c_d_q for the distinct commodity codes it found. Both results reach mHandler in one
 * message, which builds the list adapter and rebuilds metalMap on the looper thread the handler
 * was created on. A new query runs when the view is created, when the tab is shown again, and on
 * each com.trader.NEW_T broadcast; failures end in a toast or a com.mr.Aser.Logout broadcast
 * carrying a tagPosition value.
 */
package com.mr.Aser.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.ChiCangQueryActivity;
import com.mr.Aser.adapter.HScrollCCAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.Quotation;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.QuotationParser;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 持仓（交易页标签）：持仓查询 holding_query，再用 c_d_q 取这些商品的行情计算盈亏
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class ChiCangListFragment extends Fragment {
	private View contactsLayout;
	private ListView lv_chicang;
	private TextView tv_total;
	private RelativeLayout rel_loading;
	private Context context;
	private AserApp aserApp;
	private UserT userT;
	private HScrollCCAdapter ccAdapter;
	/**
	 * Registered in onCreateView and unregistered in onDestroy; it is kept as a field so that the
	 * same instance can be unregistered.
	 */
	private BroadCastNEW_T receiver_newT;

	private List<MopisitionT> mtList;
	private List<Quotation> qList;
	/**
	 * parseHoldings writes these while the fragment's lock is held, and they are read back under
	 * the same lock, so two overlapping queries cannot pair one reply's code with another reply's
	 * list.
	 */
	private String code, message;

	// 最近一次持仓查询的商品代码 → 行号，ChiCangQueryActivity.sendCode() 据此订阅行情推送
	public static Map<String, Integer> metalMap;

	/**
	 * Message kinds for mHandler: PARSERFAIL for a blank reply or any exception, GETFAIL for a
	 * return code other than "0", and GETSUCCESS carrying the holdings and quotes.
	 */
	private static final int PARSERFAIL = 0;
	private static final int GETSUCCESS = 1;
	private static final int GETFAIL = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.fragment_chicanglist, container, false);
		context = getActivity();
		aserApp = (AserApp) getActivity().getApplication();
		lv_chicang = (ListView) contactsLayout.findViewById(R.id.lv_chicang);
		tv_total = (TextView) contactsLayout.findViewById(R.id.tv_total);
		rel_loading = (RelativeLayout) contactsLayout.findViewById(R.id.rel_loading);
		// 有新成交时重新查询持仓
		receiver_newT = new BroadCastNEW_T();
		getActivity().registerReceiver(receiver_newT, new IntentFilter("com.trader.NEW_T"));
		setData();
		return contactsLayout;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 切回持仓标签时刷新
		if (!hidden) {
			setData();
		}
	}

	/**
	 * Reads the user again on every call so each query uses the current session; mHandler hides
	 * the loading overlay shown here whichever message arrives.
	 */
	private void setData() {
		userT = aserApp.getUserT();
		rel_loading.setVisibility(View.VISIBLE);
		new ThreadGetChicang(userT.getuId(), userT.getCode()).start();
	}

	/**
	 * Posts the app-wide logout broadcast; callers pass 1 for return code -201 and 3 for a missing
	 * or unparseable reply.
	 */
	private void sendMyBrocatsts(int value) {
		Intent intent = new Intent("com.mr.Aser.Logout");
		intent.putExtra("tagPosition", value);
		context.sendBroadcast(intent);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			rel_loading.setVisibility(View.GONE);
			switch (msg.what) {
			case GETSUCCESS:
				// data[0] is the parsed holdings and data[1] the quote list, which is null when
				// there were no holdings or the quote reply was blank.
				Object[] data = (Object[]) msg.obj;
				mtList = (List<MopisitionT>) data[0];
				qList = (List<Quotation>) data[1];
				tv_total.setText("合计有" + mtList.size() + "条数据");
				ccAdapter = new HScrollCCAdapter(R.layout.lv_item_chicang, context, mtList, qList);
				lv_chicang.setAdapter(ccAdapter);
				// Rebuilt from scratch on each success; a code held in several rows maps to its
				// last index, so rows A,B,A give {A=2, B=1}.
				metalMap = new TreeMap<String, Integer>();
				for (int i = 0; i < mtList.size(); i++) {
					metalMap.put(mtList.get(i).getCoi(), i);
				}
				// Only a ChiCangQueryActivity host subscribes to quote pushes here, and it must do
				// so after metalMap is filled.
				if (getActivity() instanceof ChiCangQueryActivity) {
					ChiCangQueryActivity.sendCode();
				}
				if (mtList.size() <= 0) {
					Toast.makeText(context, "暂无持仓", Toast.LENGTH_SHORT).show();
				}
				break;
			case GETFAIL:
				String[] fail = (String[]) msg.obj;
				// fail[0] is the return code and fail[1] the server message; -201 sends the logout
				// broadcast with 1 instead of showing a toast.
				if ("-201".equals(fail[0])) {
					sendMyBrocatsts(1);
				} else if (fail[1] != null && !"".equals(fail[1])) {
					Toast.makeText(context, fail[1], Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "持仓查询失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case PARSERFAIL:
				sendMyBrocatsts(3);
				break;
			}
		}
	};

	/**
	 * Runs both network calls off the UI thread and reports only through mHandler, so it never
	 * touches views directly.
	 */
	class ThreadGetChicang extends Thread {
		String userId, session;

		public ThreadGetChicang(String userId, String session) {
			this.userId = userId;
			this.session = session;
		}

		@Override
		public void run() {
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?>"
						+ "<MEBS_MOBILE><REQ name='holding_query'><USER_ID>" + userId + "</USER_ID>"
						+ "<COMMODITY_ID></COMMODITY_ID><SESSION_ID>" + session + "</SESSION_ID>"
						+ "<A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				// A null or blank reply is treated as a parse failure, not as an empty holding
				// list.
				if (result == null || result.trim().equals("")) {
					mHandler.sendEmptyMessage(PARSERFAIL);
					return;
				}
				List<MopisitionT> list;
				String retCode, retMsg;
				// parseHoldings stores RETCODE and MESSAGE in fragment fields, so the parse and
				// the reads of those fields happen under one lock.
				synchronized (ChiCangListFragment.this) {
					list = parseHoldings(new ByteArrayInputStream(result.getBytes()));
					retCode = code;
					retMsg = message;
				}
				if (!"0".equals(retCode)) {
					mHandler.obtainMessage(GETFAIL, new String[] { retCode, retMsg }).sendToTarget();
					return;
				}
				// 持仓商品的行情，多个商品以逗号分隔
				List<Quotation> quotes = null;
				// Codes are joined without repeats in first-seen order, so holdings A,B,A give
				// "A,B"; with no holdings, no quote request is sent.
				if (list.size() > 0) {
					List<String> codeList = new ArrayList<String>();
					StringBuilder codes = new StringBuilder();
					for (int i = 0; i < list.size(); i++) {
						String coi = list.get(i).getCoi();
						if (!codeList.contains(coi)) {
							codeList.add(coi);
							if (codes.length() > 0)
								codes.append(",");
							codes.append(coi);
						}
					}
					param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='c_d_q'><USER_ID>"
							+ userId + "</USER_ID><C>" + codes
							+ "</C><SESSION_ID>" + session
							+ "</SESSION_ID><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
					String qResult = HttpRequest.sendPost(Urls.TRADE_ADD, param);
					// A failed quote call does not fail the query: the holdings are still
					// delivered, with quotes left null.
					if (qResult != null && !qResult.trim().equals("")) {
						quotes = new QuotationParser().doParse(new ByteArrayInputStream(qResult.getBytes()));
					}
				}
				mHandler.obtainMessage(GETSUCCESS, new Object[] { list, quotes }).sendToTarget();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(PARSERFAIL);
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析持仓应答，格式同其他交易应答：
	 * <MEBS_MOBILE><REP name='holding_query'><RESULT><RETCODE/><MESSAGE/></RESULT><RESULTLIST>
	 * <REC><COI/><TY/><CQTY/><OQTY/><HP/><PR/><MAR/><STOPLOSS/><STOPPROFIT/><ORT/></REC>...</RESULTLIST></REP></MEBS_MOBILE>
	 */
	private List<MopisitionT> parseHoldings(InputStream in) throws Exception {
		// code and message are reset first, so a reply without RETCODE leaves code null and the
		// caller reports GETFAIL. Child tags are read only while a REC is open, and each record is
		// added on its end tag, so fields outside a REC are ignored.
		List<MopisitionT> list = new ArrayList<MopisitionT>();
		MopisitionT obj = null;
		code = null;
		message = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("REC".equals(tag)) {
					obj = new MopisitionT();
				} else if ("RETCODE".equals(tag)) {
					// Only the return code is trimmed, because it is compared with "0" and "-201";
					// the message is shown as received.
					code = parser.nextText().trim();
				} else if ("MESSAGE".equals(tag)) {
					message = parser.nextText();
				} else if (obj != null) {
					if ("COI".equals(tag)) {
						obj.setCoi(parser.nextText());
					} else if ("TY".equals(tag)) {
						obj.setTy(parser.nextText());
					} else if ("CQTY".equals(tag)) {
						obj.setCqty(parser.nextText());
					} else if ("OQTY".equals(tag)) {
						obj.setOqty(parser.nextText());
					} else if ("HP".equals(tag)) {
						obj.setHp(parser.nextText());
					} else if ("PR".equals(tag)) {
						obj.setPr(parser.nextText());
					} else if ("MAR".equals(tag)) {
						obj.setMar(parser.nextText());
					} else if ("STOPLOSS".equals(tag)) {
						obj.setStoploss(parser.nextText());
					} else if ("STOPPROFIT".equals(tag)) {
						obj.setStopprofit(parser.nextText());
					} else if ("ORT".equals(tag)) {
						obj.setOrt(parser.nextText());
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				if ("REC".equals(parser.getName()) && obj != null) {
					list.add(obj);
					obj = null;
				}
			}
			eventType = parser.next();
		}
		return list;
	}

	class BroadCastNEW_T extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			Log.i("Tinfo", "refresh chicang.....");
			// Re-queries on each new-trade broadcast, which can start a query while an earlier one
			// is still running.
			setData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView.
		if (receiver_newT != null) {
			getActivity().unregisterReceiver(receiver_newT);
		}
	}
}
