/*
 * Lists the signed-in user's orders fetched from the trade server, with five spinner filters and a
 * total count. onCreate builds the spinners, fills the commodity spinner from the app's quotations
 * and registers a receiver for "com.trader.NEW_T". The query button or that broadcast calls
 * sendData, which builds an XML request and runs ThreadGetOrder; the thread posts it, parses the
 * reply into static fields and signals mHandler. On the UI thread the handler filters the parsed
 * orders into simple_List, binds the list view, or shows an error or the re-login dialog.
 * Commodity and buy/sell go to the server, while order type, state and delist/transfer are applied
 * locally in the handler.
 */
package com.mr.Aser.activity.rank;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.HScrollWTAdapter;
import com.mr.Aser.adapter.SimEntrustSimpleAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.OrderWTParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的委托
 */
public class MyOrderQueryActivity extends BaseActivity implements IAserActivity, View.OnClickListener {
	private static AserApp aserApp;
	private static ListView lv_weituo;
	private static HScrollWTAdapter wtAdapter;
	private BroadCastNEW_T receiver_newT;
	private static Context context;
	/**
	 * Raw parsed orders, written by the worker thread under the class lock and read by mHandler
	 * under the same lock.
	 */
	public static List<OrderQueryWT> lists;
	private Spinner spCode, spBos, spwType, spwState, spwJp;
	private ArrayAdapter<String> adapter2, typeAdapter, adapter, stateAdapter, jpAdapter;
	private Button btn_query;
	private static UserT userT;
	// 合计条数
	private static TextView tv_total;
	/**
	 * Values placed into the XML request; of these, only cCode and cType are changed in this
	 * class, by the spinners.
	 */
	private String cCode = "", cType = "", cOrderno = "", mardetId = "", sortfld = "", an = "", pp = "", ut = "0", count = "",
			isdesc = "";
	int len;
	/**
	 * Spinner labels; a selected position is turned into a request or filter value in
	 * SpinnerSelectedListener, e.g. position 1 of buyorsell gives cType "1".
	 */
	private static String[] codes, buyorsell = { "显示全部", "买入", "卖出" }, wttype = { "显示全部", "市价委托", "指价委托" }, wtstate = { "显示全部", "已委托",
			"已成交", "已撤单" }, wtjorp = { "显示全部", "摘牌", "转让" };
	/**
	 * These three are local filters for the handler; an empty string means the filter is off.
	 */
	private static String wtType = "";
	private static String wtState = "";
	private static String wtJorp = "";
	private static String result;
	private static final int GETORDERFAIL = 2;
	private static final int GETORDERSUCCESS = 1;
	private static final int PARSERFAIL = 0;
	private static String message;
	private static String code;
	private static String counts;
	private static String uTime;
	private String uId;
	private static String param;
	private static SimEntrustSimpleAdapter entrustAdapter;
	/**
	 * Filtered orders that back the list adapter, so a row position is also an index into this
	 * list.
	 */
	public static List<OrderQueryWT> simple_List = new ArrayList<OrderQueryWT>();
	private String sessionId;
	private ArrayList<CatalogInfo> clist;
	private ArrayList<CatalogInfo> clists_temp;
	private List<Commodity> comms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates through the parent activity's context, which the fixed spinner adapters also
		// use.
		View viewToLoad = LayoutInflater.from(this.getParent()).inflate(R.layout.activity_myorder, null);
		this.setContentView(viewToLoad);
		aserApp = (AserApp) this.getApplication();
		if (aserApp != null)
			userT = aserApp.getUserT();
		context = this;
		initView();
		setListener();
		getProduct();
		// 收到该广播时重新查询委托
		receiver_newT = new BroadCastNEW_T();
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("com.trader.NEW_T");
		// Paired with unregisterReceiver in onDestroy.
		MyOrderQueryActivity.this.registerReceiver(receiver_newT, filter2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the user on every resume, so uId and sessionId follow a login made while this
		// screen was paused.
		setData();
	}

	private void setData() {
		userT = aserApp.getUserT();
		if (userT != null) {
			uId = userT.getuId();
			sessionId = userT.getCode();
		}
	}

	public static void setUserT(UserT user) {
		userT = user;
	}

	private void initView() {
		tv_total = (TextView) findViewById(R.id.tv_total);
		btn_query = (Button) findViewById(R.id.btn_query);
		spCode = (Spinner) findViewById(R.id.sp_code);
		spBos = (Spinner) findViewById(R.id.sp_bors);
		spwJp = (Spinner) findViewById(R.id.sp_jorp);
		spwType = (Spinner) findViewById(R.id.sp_wttype);
		spwState = (Spinner) findViewById(R.id.sp_wtstate);
		lv_weituo = (ListView) findViewById(R.id.mListView_wt);
		adapter = new ArrayAdapter<String>(this.getParent(), android.R.layout.simple_spinner_item, buyorsell);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spBos.setAdapter(adapter);
		stateAdapter = new ArrayAdapter<String>(this.getParent(), android.R.layout.simple_spinner_item, wtstate);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwState.setAdapter(stateAdapter);
		typeAdapter = new ArrayAdapter<String>(this.getParent(), android.R.layout.simple_spinner_item, wttype);
		typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwType.setAdapter(typeAdapter);
		jpAdapter = new ArrayAdapter<String>(this.getParent(), android.R.layout.simple_spinner_item, wtjorp);
		jpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spwJp.setAdapter(jpAdapter);
	}

	private void setListener() {
		btn_query.setOnClickListener(this);
		spBos.setOnItemSelectedListener(new SpinnerSelectedListener());
		spCode.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwType.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwState.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwJp.setOnItemSelectedListener(new SpinnerSelectedListener());
		lv_weituo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 indexes simple_List directly, which holds because the adapter was built
				// from that list.
				if (null != simple_List && simple_List.size() > 0) {
					OrderQueryWT obj = simple_List.get(arg2);
					Intent it_1 = new Intent(context, OrderDetail.class);
					it_1.putExtra("Obj", obj);
					it_1.putExtra("tag", arg2);
					startActivity(it_1);
				}
			}
		});
	}

	/**
	 * Resets the local filters and rebuilds the commodity spinner.
	 */
	private void getProduct() {
		wtType = "";
		wtState = "";
		wtJorp = "";
		comms = aserApp.getQuotations();
		if (comms != null && comms.size() > 0) {
			// comms is sorted in place before codes is built, so codes[i + 1] and comms.get(i)
			// name the same commodity; the sp_code listener relies on this when it reads
			// comms.get(position - 1).
			AserUtil.sortColl(comms, false);
			len = comms.size();
			// Slot 0 holds "显示全部", so three commodities give a four-entry array. If comms is null
			// or empty, codes keeps whatever value it already had, or holds only "显示全部" if it had none.
			codes = new String[len + 1];
			codes[0] = "显示全部";
			for (int i = 0; i < len; i++)
				codes[i + 1] = comms.get(i).getCodeName();
		}
		if (codes == null)
			codes = new String[] { "显示全部" };
		adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, codes);
		// 设置下拉列表的风格
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter2 添加到spinner中
		spCode.setAdapter(adapter2);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_query:
			sendData();
			break;
		default:
			break;
		}
	}

	private void sendData() {
		// Takes the current user from the app, not from the cached field, so the USER_ID and
		// SESSION_ID tags use the latest login.
		userT = aserApp.getUserT();
		Log.i("Dinfo", "order uid= " + userT.getuId());
		param = "<?xml version='1.0' encoding='gb2312'?>"
				+ "<MEBS_MOBILE><REQ name='my_order_query'>" + "<USER_ID>" + userT.getuId() + "</USER_ID>" + "<BUY_SELL>"
				+ cType + "</BUY_SELL>" + "<ORDER_NO>" + cOrderno + "</ORDER_NO>" + "<MARKET_ID>" + mardetId + "</MARKET_ID>" + 
				"<COMMODITY_ID>" + cCode + "</COMMODITY_ID>" + 
				"<SESSION_ID>" + userT.getCode() + "</SESSION_ID>" +
				"<STARTNUM></STARTNUM>" + "<RECCNT>" + count + "</RECCNT>" + "<SORTFLD>" + sortfld + "</SORTFLD>"
				+ "<ISDESC>" + isdesc + "</ISDESC>" + "<UT>" + ut + "</UT>" + "<A_N>" + an + "</A_N>" + "<P_P>" + pp + "</P_P>"
				+ "</REQ></MEBS_MOBILE>";
		// The request runs off the UI thread, and the result comes back only through mHandler
		// messages.
		new ThreadGetOrder(param).start();
	}

	class ThreadGetOrder extends Thread {
		String param;

		public ThreadGetOrder(String param) {
			this.param = param;
		}

		public void run() {
			super.run();
			try {
				String res = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				// Holds the same class lock as handleMessage, so the handler cannot read lists,
				// code or message while they are being replaced.
				synchronized (MyOrderQueryActivity.class) {
				result = res;
				Log.i("minfo", "orderquery result>> " + result);
				if (null != result && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					lists = new OrderWTParser().doParse(is);
					new OrderWTParser();
					// The parser's code, message, count and UT are read through static getters
					// after doParse has filled them.
					code = OrderWTParser.getCode();
					new OrderWTParser();
					message = OrderWTParser.getMessage();
					new OrderWTParser();
					counts = OrderWTParser.getCount();
					new OrderWTParser();
					uTime = OrderWTParser.getUT();
					// A non-empty list counts as success; an empty or null list goes to
					// GETORDERFAIL, which decides on the server code.
					if (null != lists && lists.size() > 0) {
						mHandler.sendEmptyMessage(GETORDERSUCCESS);
					} else {
						mHandler.sendEmptyMessage(GETORDERFAIL);
					}
				} else {
					mHandler.sendEmptyMessage(PARSERFAIL);
				}
				}
			} catch (Exception e) {
				// Any exception, network errors included, ends in the same PARSERFAIL handling as
				// an empty reply.
				mHandler.sendEmptyMessage(PARSERFAIL);
				e.printStackTrace();
			}
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			synchronized (MyOrderQueryActivity.class) {
			switch (msg.what) {
			// Empties the list, shows a zero total and broadcasts "com.mr.Aser.Logout" with
			// tagPosition 3.
			case PARSERFAIL:
				wtAdapter = new HScrollWTAdapter(R.layout.chscvwt_item, context, null, aserApp.getClist());
				lv_weituo.setAdapter(wtAdapter);
				tv_total.setText("合计有0条数据");
				Intent intent = new Intent("com.mr.Aser.Logout");
				intent.putExtra("tagPosition", 3);
				MyOrderQueryActivity.this.sendBroadcast(intent);
				break;
			case GETORDERSUCCESS:
				if (code == "0" || "0".equals(code)) {
					if (null != lists && lists.size() > 0) {
						// simple_List is rebuilt from scratch on each successful reply, so the
						// filters apply to the latest result only.
						simple_List.clear();
						// 按委托类型、委托状态和摘牌/转让筛选，未选状态时去掉已成交、已撤单的委托
						for (int i = 0; i < lists.size(); i++) {
							OrderQueryWT obj = lists.get(i);
							// An order is kept when each filter is empty or equal to its field. If
							// no state is chosen, states "2" and "3" are dropped; for example,
							// with wtState "" an order whose state is "2" is skipped, and with
							// wtState "2" only state "2" orders remain.
							if ((wtType.equals("") || (obj.getOt().equals(wtType))) && (wtJorp.equals("") || (obj.getSef().equals(wtJorp)))
									&& (wtState.equals("") ? (!obj.getSta().equals("2") && !obj.getSta().equals("3"))
											: obj.getSta().equals(wtState))) {
								simple_List.add(obj);
							}
						}
						String text = "合计有" + simple_List.size() + "条数据";
						tv_total.setText(text);

						// Filled results use the chscvorder_item row layout, while the empty and
						// error cases use chscvwt_item.
						wtAdapter = new HScrollWTAdapter(R.layout.chscvorder_item, context, simple_List, aserApp.getClist());
						lv_weituo.setAdapter(wtAdapter);

						if (simple_List == null || simple_List.size() <= 0) {
							Toast.makeText(context, "暂无符合条件的记录", Toast.LENGTH_SHORT).show();
						}
					} else {
						// A success code with no orders is passed on to the GETORDERFAIL branch.
						mHandler.sendEmptyMessage(GETORDERFAIL);
					}

				} else {
					// Besides -201, which asks for a new login, a non-zero code in this branch
					// shows nothing.
					if (code == "-201" || "-201".equals(code)) {
						reLogin();
					}
				}

				break;
			case GETORDERFAIL:
				// A null code means no reply was parsed, so nothing is shown.
				if (code != null) {
					if (code == "-201" || "-201".equals(code)) {
						reLogin();
					} else {
						if (null != message && !"".equals(message)) {
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, "委托查询失败", Toast.LENGTH_SHORT).show();
						}
						wtAdapter = new HScrollWTAdapter(R.layout.chscvwt_item, context, null, aserApp.getClist());
						lv_weituo.setAdapter(wtAdapter);
						tv_total.setText("合计有0条数据");
					}
				}
				break;
			}
			}
		};
	};

	/**
	 * Lets other classes redraw after changing simple_List; it needs wtAdapter to have been set by
	 * an earlier query.
	 */
	public static void refreshData() {
				String text = "合计有" + simple_List.size() + "条数据";
				tv_total.setText(text);
		wtAdapter.notifyDataSetChanged();
	}

	@Override
	public void refresh(Object... params) {

	}

	// ---------------Spinner_Listener-------------------
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {

		/**
		 * Selections only update the fields; the new values are used at the next query or NEW_T
		 * broadcast.
		 */
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.sp_code:

				if (position == 0)
					cCode = "";
				else {
					// Position 0 is "显示全部", so position k maps to comms.get(k - 1); e.g. position
					// 2 gives the id of the second sorted commodity.
					cCode = comms.get(position - 1).getCodeId();
				}
				break;
			case R.id.sp_bors:
				switch (position) {
				case 0:
					cType = "";
					break;
				case 1:
					cType = "1";
					break;
				case 2:
					cType = "2";
					break;
				}
				break;
			case R.id.sp_jorp:
				switch (position) {
				case 0:
					wtJorp = "";
					break;
				case 1:
					wtJorp = "1";
					break;
				case 2:
					wtJorp = "2";
					break;
				}
				break;
			case R.id.sp_wttype:
				switch (position) {
				case 0:
					wtType = "";
					break;
				case 1:
					wtType = "1";
					break;
				case 2:
					wtType = "2";
					break;
				}
				break;
			case R.id.sp_wtstate:
				// Positions 1 to 3 give "1", "2", "3", which the handler compares with each
				// order's state.
				switch (position) {
				case 0:
					wtState = "";
					break;
				case 1:
					wtState = "1";
					break;
				case 2:
					wtState = "2";
					break;
				case 3:
					wtState = "3";
					break;
				}
				break;
			}
		}

		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	class BroadCastNEW_T extends BroadcastReceiver {

		public void onReceive(Context context, Intent intent) {
			Log.i("Tinfo", "refresh weituo.....");
			// Reruns the query with the filters chosen at that moment.
			sendData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver_newT != null) {
			unregisterReceiver(receiver_newT);
		}
	}

	/**
	 * Shows a dialog that cannot be cancelled; its confirm button sets the trade time 300000 ms
	 * earlier, opens LoginActivity and finishes this screen.
	 */
	protected void reLogin() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
				MyOrderQueryActivity.this.finish();
			}
		});
		builder.create();
		builder.setCancelable(false);
		// 让弹出框显示
		builder.show();
	}
}
