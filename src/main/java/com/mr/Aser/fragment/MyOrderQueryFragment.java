/*
 * Queries the user's orders and shows them in the static MyOrderQueryActivity.simple_List, which
 * this fragment fills and OrderDetail edits. sendData builds the my_order_query request from the
 * stored commodity and side values and starts ThreadGetOrder. The reply's list, code and message
 * go to mHandler, which filters by order type, state and 摘牌/转让 kind locally and refills
 * simple_List in place. A query runs when the button is pressed and on each com.trader.NEW_T
 * broadcast; onResume only refreshes the count and the adapter from the shared list. Return code
 * -201 leads to reLogin, which sends the user to LoginActivity.
 */
package com.mr.Aser.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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

import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.MyOrderQueryActivity;
import com.mr.Aser.activity.rank.OrderDetail;
import com.mr.Aser.adapter.HScrollWTAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.OrderWTParser;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 我的委托（交易页标签），同 MyOrderQueryActivity。
 * 列表用 MyOrderQueryActivity.simple_List，撤单页 OrderDetail 直接修改它。
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class MyOrderQueryFragment extends Fragment {
	private View contactsLayout;
	private AserApp aserApp;
	private ListView lv_weituo;
	private HScrollWTAdapter wtAdapter;
	/**
	 * Registered in onCreateView and unregistered in onDestroy.
	 */
	private BroadCastNEW_T receiver_newT;
	private Context context;
	private List<OrderQueryWT> lists;
	private Spinner spCode, spBos, spwType, spwState, spwJp;
	private ArrayAdapter<String> adapter2, typeAdapter, adapter, stateAdapter, jpAdapter;
	private Button btn_query;
	private UserT userT;
	// 合计条数
	private TextView tv_total;
	/**
	 * cCode and cType, set by the spinners, go into COMMODITY_ID and BUY_SELL; ut is sent as 0 and
	 * the other fields as empty text.
	 */
	private String cCode = "", cType = "", cOrderno = "", mardetId = "", sortfld = "", an = "", pp = "", ut = "0", count = "",
			isdesc = "";
	/**
	 * Spinner labels: index 0 clears a filter and index n sets it to String.valueOf(n), so picking
	 * 已撤单 sets wtState to "3".
	 */
	private String[] codes, buyorsell = { "显示全部", "买入", "卖出" }, wttype = { "显示全部", "市价委托", "指价委托" }, wtstate = { "显示全部", "已委托",
			"已成交", "已撤单" }, wtjorp = { "显示全部", "摘牌", "转让" };
	/**
	 * These filters are applied locally in mHandler and are not sent to the server; empty means no
	 * filter.
	 */
	private String wtType = "";
	private String wtState = "";
	private String wtJorp = "";
	/**
	 * GETORDERFAIL covers an empty or missing list, and PARSERFAIL covers a blank reply or an
	 * exception.
	 */
	private static final int GETORDERFAIL = 2;
	private static final int GETORDERSUCCESS = 1;
	private static final int PARSERFAIL = 0;
	private String message;
	private String code;
	private String param;
	private List<Commodity> comms;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contactsLayout = inflater.inflate(R.layout.activity_myorder, container, false);
		context = getActivity();
		aserApp = (AserApp) getActivity().getApplication();
		userT = aserApp.getUserT();
		initView();
		setListener();
		getProduct();
		// 收到该广播时重新查询委托
		receiver_newT = new BroadCastNEW_T();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.trader.NEW_T");
		getActivity().registerReceiver(receiver_newT, filter2);
		return contactsLayout;
	}

	@Override
	public void onResume() {
		super.onResume();
		userT = aserApp.getUserT();
		// 从撤单页返回时 simple_List 可能已少了一条
		if (wtAdapter != null && wtAdapter.mList == MyOrderQueryActivity.simple_List) {
			tv_total.setText("合计有" + MyOrderQueryActivity.simple_List.size() + "条数据");
			wtAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		tv_total = (TextView) contactsLayout.findViewById(R.id.tv_total);
		btn_query = (Button) contactsLayout.findViewById(R.id.btn_query);
		spCode = (Spinner) contactsLayout.findViewById(R.id.sp_code);
		spBos = (Spinner) contactsLayout.findViewById(R.id.sp_bors);
		spwJp = (Spinner) contactsLayout.findViewById(R.id.sp_jorp);
		spwType = (Spinner) contactsLayout.findViewById(R.id.sp_wttype);
		spwState = (Spinner) contactsLayout.findViewById(R.id.sp_wtstate);
		lv_weituo = (ListView) contactsLayout.findViewById(R.id.mListView_wt);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, buyorsell);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBos.setAdapter(adapter);
		stateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, wtstate);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwState.setAdapter(stateAdapter);
		typeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, wttype);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwType.setAdapter(typeAdapter);
		jpAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, wtjorp);
		jpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwJp.setAdapter(jpAdapter);
	}

	private void setListener() {
		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendData();
			}
		});
		spBos.setOnItemSelectedListener(new SpinnerSelectedListener());
		spCode.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwType.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwState.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwJp.setOnItemSelectedListener(new SpinnerSelectedListener());
		lv_weituo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes the shared list and is also passed to OrderDetail
				// as the tag extra.
				if (null != MyOrderQueryActivity.simple_List && MyOrderQueryActivity.simple_List.size() > 0) {
					OrderQueryWT obj = MyOrderQueryActivity.simple_List.get(arg2);
					Intent it_1 = new Intent(context, OrderDetail.class);
					it_1.putExtra("Obj", obj);
					it_1.putExtra("tag", arg2);
					startActivity(it_1);
				}
			}
		});
	}

	/**
	 * Clears the local filters, calls AserUtil.sortColl on comms, and builds names with 显示全部
	 * first, so spinner position p maps to comms.get(p - 1).
	 */
	private void getProduct() {
		wtType = "";
		wtState = "";
		wtJorp = "";
		comms = aserApp.getQuotations();
		AserUtil.sortColl(comms, false);
		if (comms != null && comms.size() > 0) {
			int len = comms.size();
			codes = new String[len + 1];
			codes[0] = "显示全部";
			for (int i = 0; i < len; i++)
				codes[i + 1] = comms.get(i).getCodeName();
		}
		if (codes != null) {
			adapter2 = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, codes);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spCode.setAdapter(adapter2);
		}
	}

	/**
	 * Rebuilds the request from the current field values on every call, reading the user again to
	 * get the latest session id.
	 */
	private void sendData() {
		userT = aserApp.getUserT();
		param = "<?xml version='1.0' encoding='gb2312'?>"
				+ "<MEBS_MOBILE><REQ name='my_order_query'>" + "<USER_ID>" + userT.getuId() + "</USER_ID>" + "<BUY_SELL>"
				+ cType + "</BUY_SELL>" + "<ORDER_NO>" + cOrderno + "</ORDER_NO>" + "<MARKET_ID>" + mardetId + "</MARKET_ID>" + 
				"<COMMODITY_ID>" + cCode + "</COMMODITY_ID>" + 
				"<SESSION_ID>" + userT.getCode() + "</SESSION_ID>" +
				"<STARTNUM></STARTNUM>" + "<RECCNT>" + count + "</RECCNT>" + "<SORTFLD>" + sortfld + "</SORTFLD>"
				+ "<ISDESC>" + isdesc + "</ISDESC>" + "<UT>" + ut + "</UT>" + "<A_N>" + an + "</A_N>" + "<P_P>" + pp + "</P_P>"
				+ "</REQ></MEBS_MOBILE>";
		new ThreadGetOrder(param).start();
	}

	/**
	 * Runs the post off the UI thread; only a non-empty parsed list counts as GETORDERSUCCESS.
	 */
	class ThreadGetOrder extends Thread {
		String param;

		public ThreadGetOrder(String param) {
			this.param = param;
		}

		public void run() {
			super.run();
			try {
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (null != result && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					List<OrderQueryWT> list;
					Object[] data;
					// OrderWTParser's code and message come from static getters, so the class lock
					// keeps another parse from running between doParse and those reads.
					synchronized (OrderWTParser.class) {
						list = new OrderWTParser().doParse(is);
						data = new Object[] { list, OrderWTParser.getCode(), OrderWTParser.getMessage() };
					}
					if (null != list && list.size() > 0) {
						mHandler.obtainMessage(GETORDERSUCCESS, data).sendToTarget();
					} else {
						mHandler.obtainMessage(GETORDERFAIL, data).sendToTarget();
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

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only messages with a data array update lists, code and message; PARSERFAIL carries
			// none, so the old values are kept.
			if (msg.obj instanceof Object[]) {
				Object[] data = (Object[]) msg.obj;
				lists = (List<OrderQueryWT>) data[0];
				code = (String) data[1];
				message = (String) data[2];
			}
			switch (msg.what) {
			case PARSERFAIL:
				// Shows an empty list and a zero count, then sends the logout broadcast with
				// tagPosition 3.
				wtAdapter = new HScrollWTAdapter(R.layout.chscvwt_item, context, null, aserApp.getClist());
				lv_weituo.setAdapter(wtAdapter);
				tv_total.setText("合计有0条数据");
				Intent intent = new Intent("com.mr.Aser.Logout");
				intent.putExtra("tagPosition", 3);
				context.sendBroadcast(intent);
				break;
			case GETORDERSUCCESS:
				// Return codes other than "0" and "-201" leave the shown list unchanged.
				if ("0".equals(code)) {
					List<OrderQueryWT> simple_List = MyOrderQueryActivity.simple_List;
					// The list is cleared and refilled rather than replaced, so OrderDetail and
					// onResume keep seeing the same list object.
					simple_List.clear();
					// 按委托类型、委托状态和摘牌/转让筛选，未选状态时去掉已成交、已撤单的委托
					for (int i = 0; i < lists.size(); i++) {
						OrderQueryWT obj = lists.get(i);
						// An order passes when each filter is empty or equals its field. With no
						// state chosen, states "2" and "3" (已成交 and 已撤单 in the spinner) are
						// dropped, so an order with sta "1" passes and one with "3" does not.
						if ((wtType.equals("") || (obj.getOt().equals(wtType))) && (wtJorp.equals("") || (obj.getSef().equals(wtJorp)))
								&& (wtState.equals("") ? (!obj.getSta().equals("2") && !obj.getSta().equals("3"))
										: obj.getSta().equals(wtState))) {
							simple_List.add(obj);
						}
					}
					tv_total.setText("合计有" + simple_List.size() + "条数据");
					wtAdapter = new HScrollWTAdapter(R.layout.chscvorder_item, context, simple_List, aserApp.getClist());
					lv_weituo.setAdapter(wtAdapter);
					if (simple_List.size() <= 0) {
						Toast.makeText(context, "暂无符合条件的记录", Toast.LENGTH_SHORT).show();
					}
				} else if ("-201".equals(code)) {
					reLogin();
				}
				break;
			case GETORDERFAIL:
				// With a null code, nothing is shown and the list stays as it was.
				if (code != null) {
					if ("-201".equals(code)) {
						reLogin();
					} else {
						if (null != message && !"".equals(message)) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "委托查询失败", Toast.LENGTH_SHORT).show();
						}
						// The failure adapter uses the chscvwt_item layout and a null list, while
						// the success path uses chscvorder_item.
						wtAdapter = new HScrollWTAdapter(R.layout.chscvwt_item, context, null, aserApp.getClist());
						lv_weituo.setAdapter(wtAdapter);
						tv_total.setText("合计有0条数据");
					}
				}
				break;
			}
		};
	};

	// ---------------Spinner_Listener-------------------
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.sp_code:
				if (position == 0)
					cCode = "";
				else {
					// Position p above 0 maps to comms.get(p - 1) because codes starts with 显示全部.
					cCode = comms.get(position - 1).getCodeId();
				}
				break;
			case R.id.sp_bors:
				// cType is sent as BUY_SELL on the next query instead of being filtered locally.
				cType = position == 0 ? "" : String.valueOf(position);
				break;
			case R.id.sp_jorp:
				wtJorp = position == 0 ? "" : String.valueOf(position);
				break;
			case R.id.sp_wttype:
				wtType = position == 0 ? "" : String.valueOf(position);
				break;
			case R.id.sp_wtstate:
				wtState = position == 0 ? "" : String.valueOf(position);
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class BroadCastNEW_T extends BroadcastReceiver {

		/**
		 * Each new-trade broadcast sends a fresh query with the current filter values.
		 */
		public void onReceive(Context context, Intent intent) {
			Log.i("Tinfo", "refresh weituo.....");
			sendData();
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

	/**
	 * 身份不合法，重新登录交易
	 */
	protected void reLogin() {
		// The dialog cannot be cancelled. Confirming moves the stored trade time back, opens
		// LoginActivity with more=false and to=biness, and finishes the host activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("身份不合法，请重新登录！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 交易时间回拨300秒
				long time = System.currentTimeMillis() - 300000;
				aserApp.setTradeTime(time);
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("more", false);
				it_lg.putExtra("to", "biness");
				startActivity(it_lg);
				getActivity().finish();
			}
		});
		builder.setCancelable(false);
		builder.show();
	}
}
