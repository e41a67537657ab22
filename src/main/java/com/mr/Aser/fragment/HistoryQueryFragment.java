/*
 * Lets the user query executed trades and narrow them by commodity, buy/sell side and 摘牌/转让 kind.
 * The commodity spinner is filled from the app's quotation list and the other two from fixed
 * arrays; their listeners only store filter values. Pressing the query button starts
 * ThreadGetHistory, which posts tradequery and passes the parsed list, return code and message to
 * mHandler. The handler applies the stored filters locally, reverses the order and shows the
 * result; each row opens HistoryDetail. No query runs until the button is pressed.
 */
package com.mr.Aser.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.HistoryDetail;
import com.mr.Aser.adapter.HScrollCJAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.HistoryQueryParser;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 成交查询（交易页标签），同 HistoryQueryActivity
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class HistoryQueryFragment extends Fragment {
	private View contactsLayout;
	private TextView tv_total;// 显示数据总条数
	private ListView lv_history;
	private Spinner spCode, spBos, spwJp;// 下拉框

	// 查询条件
	private String cCode = "";// 品种编码
	private String bors = "";// 买/卖
	private String jorp = "";// 摘牌/转让

	/**
	 * Spinner labels: index 0 clears the filter, and index n sets the filter value to
	 * String.valueOf(n).
	 */
	private String buyorsell[] = { "显示全部", "买入", "卖出" };
	private String wtjorp[] = { "显示全部", "摘牌", "转让" };

	/**
	 * Entry 0 is the 显示全部 label and entry i is the name of comms.get(i - 1), so spinner positions
	 * match comms shifted by one.
	 */
	private String[] codes;// 品种名称
	private List<TradeQuery> lists;
	/**
	 * The filtered, reversed rows that the adapter shows; list clicks index into this list.
	 */
	private List<TradeQuery> simple_list;
	private List<Commodity> comms;

	private Button btn_query;// 查询按钮

	private Context context;
	private ArrayAdapter<String> adapter, adapter2, jpAdapter;

	/**
	 * Sent unchanged in the MARKET_ID, A_N and P_P request fields.
	 */
	private String mardetId = "";
	private String an = "";
	private String pp = "";
	private String tradeID = "";// 最后成交号

	private HScrollCJAdapter cjAdapter;

	private AserApp aserApp;
	private UserT userT;
	private String code, message;

	private static final int PARSERFAIL = 0;
	private static final int GETSUCCESS = 1;
	private static final int GETFAIL = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.activity_historyquery, container, false);
		context = getActivity();
		aserApp = (AserApp) getActivity().getApplication();
		initView();
		getProduct();
		setListener();
		return contactsLayout;
	}

	/**
	 * The filters are not sent; the whole trade list is fetched and then narrowed in mHandler.
	 */
	private void setData() {
		userT = aserApp.getUserT();
		new ThreadGetHistory(userT.getuId(), userT.getCode(), tradeID).start();
	}

	private void initView() {
		tv_total = (TextView) contactsLayout.findViewById(R.id.tv_total);
		lv_history = (ListView) contactsLayout.findViewById(R.id.mListView_history);
		btn_query = (Button) contactsLayout.findViewById(R.id.btn_query);
		spCode = (Spinner) contactsLayout.findViewById(R.id.sp_code);
		spBos = (Spinner) contactsLayout.findViewById(R.id.sp_bors);
		spwJp = (Spinner) contactsLayout.findViewById(R.id.sp_jorp);

		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, buyorsell);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBos.setAdapter(adapter);

		jpAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, wtjorp);
		jpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwJp.setAdapter(jpAdapter);
	}

	/**
	 * Resets the side and kind filters and calls AserUtil.sortColl on comms before reading names
	 * from it. With no commodities, codes stays null and the commodity spinner gets no adapter.
	 */
	private void getProduct() {
		jorp = "";
		bors = "";
		comms = aserApp.getQuotations();
		AserUtil.sortColl(comms, false);

		if (comms != null && comms.size() > 0) {
			int len = comms.size();
			codes = new String[len + 1];
			codes[0] = "显示全部";
			for (int i = 0; i < len; i++) {
				codes[i + 1] = comms.get(i).getCodeName();
			}
		}
		if (codes != null) {
			adapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, codes);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spCode.setAdapter(adapter2);
		}
	}

	private void setListener() {
		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setData();
			}
		});
		spBos.setOnItemSelectedListener(new SpinnerSelectedListener());
		spCode.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwJp.setOnItemSelectedListener(new SpinnerSelectedListener());
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (simple_list != null && simple_list.size() > 0) {
					TradeQuery obj = simple_list.get(arg2);
					Intent it_1 = new Intent(context, HistoryDetail.class);
					it_1.putExtra("Obj", obj);
					startActivity(it_1);
				}
			}
		});
	}

	private void sendMyBrocatsts(int value) {
		Intent intent = new Intent("com.mr.Aser.Logout");
		intent.putExtra("tagPosition", value);
		context.sendBroadcast(intent); // 发送广播传递消息
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages sent with a data array replace lists, code and message; the GETFAIL
			// re-sent below has no obj, so it reuses the values just stored.
			if (msg.obj instanceof Object[]) {
				Object[] data = (Object[]) msg.obj;
				lists = (List<TradeQuery>) data[0];
				code = (String) data[1];
				message = (String) data[2];
			}
			switch (msg.what) {
			case GETSUCCESS:
				// A non-zero code is routed to GETFAIL, except -201, which sends the logout
				// broadcast with 1.
				if (!"0".equals(code)) {
					if (!"-201".equals(code)) {
						mHandler.sendEmptyMessage(GETFAIL);
					} else {
						sendMyBrocatsts(1);
					}
				} else {
					// 按品种、摘牌/转让、买卖在本页过滤
					simple_list = new ArrayList<TradeQuery>();
					for (int i = 0; i < lists.size(); i++) {
						TradeQuery obj = lists.get(i);
						// A record is kept when each filter is empty or equals its field; for
						// example, bors "2" with the other two filters empty keeps only records
						// whose getTy() is "2".
						if ((cCode.equals("") || cCode.equals(obj.getCoi())) && (jorp.equals("") || jorp.equals(obj.getSef()))
								&& (bors.equals("") || bors.equals(obj.getTy()))) {
							simple_list.add(obj);
						}
					}
					// 新的成交在前
					Collections.reverse(simple_list);
					tv_total.setText("合计有" + simple_list.size() + "条数据");
					cjAdapter = new HScrollCJAdapter(R.layout.chscvhistory_item, context, simple_list);
					lv_history.setAdapter(cjAdapter);

					if (simple_list.size() <= 0) {
						Toast.makeText(context, "暂无符合条件的记录", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case GETFAIL:
				// With a null code, nothing is shown.
				if (code != null) {
					if (!"-201".equals(code)) {
						if (message != null && !"".equals(message)) {
							SingleToast.makeText(context, message, Toast.LENGTH_SHORT);
						} else {
							SingleToast.makeText(context, "查询失败", Toast.LENGTH_SHORT);
						}
					} else {
						sendMyBrocatsts(1);
					}
				}
				break;
			case PARSERFAIL:// 重新登录
				sendMyBrocatsts(3);
				break;
			}
		};
	};

	/**
	 * Sends the request off the UI thread; an empty list goes to GETFAIL so the server message can
	 * be shown, and a non-empty one goes to GETSUCCESS.
	 */
	class ThreadGetHistory extends Thread {

		String userId, session, tradeID;

		public ThreadGetHistory(String userId, String session, String tid) {
			this.userId = userId;
			this.session = session;
			this.tradeID = tid;
		}

		@Override
		public void run() {
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?>" + "<MEBS_MOBILE><REQ name='tradequery'><USER_ID>" + userId + "</USER_ID>" + "<MARKET_ID>"
						+ mardetId + "</MARKET_ID>" + "<LAST_TRADE_ID>" + tradeID + "</LAST_TRADE_ID>" + "<SESSION_ID>" + session + "</SESSION_ID>" + "<A_N>"
						+ an + "</A_N>" + "<P_P>" + pp + "</P_P>" + "</REQ></MEBS_MOBILE>";

				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);

				// A null or blank reply becomes PARSERFAIL, which sends the logout broadcast with
				// 3.
				if (result != null && !result.trim().equals("")) {
					InputStream in = new ByteArrayInputStream(result.getBytes());
					List<TradeQuery> lists;
					String code, message;
					// HistoryQueryParser reports the code and message through static getters, so
					// the class lock keeps another parse from running between doParse and those
					// reads.
					synchronized (HistoryQueryParser.class) {
						lists = new HistoryQueryParser().doParse(in);
						code = HistoryQueryParser.getCode();
						message = HistoryQueryParser.getMessage();
					}
					Object[] data = new Object[] { lists, code, message };
					if (lists != null && lists.size() > 0) {
						mHandler.obtainMessage(GETSUCCESS, data).sendToTarget();
					} else {
						mHandler.obtainMessage(GETFAIL, data).sendToTarget();
					}
				} else {
					mHandler.sendEmptyMessage(PARSERFAIL);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(PARSERFAIL);
				e.printStackTrace();
			}
		}

	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Only stores the filter value; the list changes on the next query, not on selection.
			switch (arg0.getId()) {
			case R.id.sp_code:// 品种
				// Position p above 0 maps to comms.get(p - 1) because codes has the 显示全部 entry
				// first.
				cCode = arg2 == 0 ? "" : comms.get(arg2 - 1).getCodeId();
				break;
			case R.id.sp_bors: // 买入 1 / 卖出 2
				bors = arg2 == 0 ? "" : String.valueOf(arg2);
				break;
			case R.id.sp_jorp: // 摘牌 1 / 转让 2
				jorp = arg2 == 0 ? "" : String.valueOf(arg2);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

}
