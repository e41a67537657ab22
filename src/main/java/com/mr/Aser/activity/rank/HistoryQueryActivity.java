/*
 * Shows the user's trade history as a list filtered by three spinners (commodity, buy/sell,
 * 摘牌/转让). onCreate fills the commodity spinner from the app's sorted quotations and wires the
 * listeners. Each spinner selection only updates the static filter strings cCode, bors and jorp.
 * The query button starts ThreadGetHistory, which posts an XML tradequery request and passes the
 * parsed list, code and message to mHandler as an Object array. The handler filters that list on
 * the main thread with the current filters, reverses it and shows it with a count; code -201, an
 * empty response or an exception broadcast the logout action instead.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.HScrollCJAdapter;
import com.mr.Aser.adapter.SimHistorySimpleAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.TradeQuery;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.HistoryQueryParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryQueryActivity extends BaseActivity implements IAserActivity, View.OnClickListener {
	private TextView tv_total;// 显示数据总条数
	private static ListView lv_history; // listview
	private Spinner spCode, spBos, spwJp;// 下拉框

	// 查询条件
	private static String cCode = "";// 品种编码
	/**
	 * An empty string means no filter; SpinnerSelectedListener sets "1" or "2" from positions 1
	 * and 2, and the handler compares bors with getTy() and jorp with getSef().
	 */
	private static String bors = "";// 买/卖
	private static String jorp = "";// 摘牌/转让

	/**
	 * SpinnerSelectedListener maps positions in these arrays to filter values, so index 0 must
	 * stay the show-all entry.
	 */
	private static String buyorsell[] = { "显示全部", "买入", "卖出" };
	private static String wtjorp[] = { "显示全部", "摘牌", "转让" };

	/**
	 * Index 0 is the show-all label and index i+1 holds comms.get(i), an offset the commodity
	 * listener undoes with arg2 - 1.
	 */
	private static String[] codes;// 品种名称
	/** 表元素-数据 */
	private List<TradeQuery> lists;
	/**
	 * The filtered, reversed result bound to the list; item clicks index into it by row position.
	 */
	private List<TradeQuery> simple_list;
	// 品种列表
	private List<Commodity> comms;

	private Button btn_query;// 查询按钮

	private Context context;
	private ArrayAdapter<String> adapter, adapter2, jpAdapter;

	private String uId = "";
	private String sessionId = "";
	/**
	 * mardetId, an and pp are inserted into the request XML unchanged, and nothing in this class
	 * reassigns them after the empty initial value.
	 */
	private String mardetId = "";
	private String sortfld = "";
	private String an = "";// 所要显示的记录起始数
	private String pp = "";// 请求记录数/每页
	private String ut = "";
	private String tradeID = "";// 最后成交号

	// 获得品种
	private ArrayList<CatalogInfo> clist; // 全部品种
	private ArrayList<CatalogInfo> clists_temp;

	private static SimHistorySimpleAdapter entrustAdapter;
	private static HScrollCJAdapter cjAdapter;

	private AserApp aserApp;
	private static UserT userT;
	private int count = 100;
	private int isdesc = 0;
	/**
	 * Filled from the worker's Object array; a GETFAIL that the handler sends itself carries no
	 * array, so it reuses the code and message from the last response.
	 */
	private String code, message;// 页面信息回调

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = LayoutInflater.from(getParent());// 子activity
		View viewToLoad = inflater.inflate(R.layout.activity_historyquery, null);
		this.setContentView(viewToLoad);
		aserApp = (AserApp) this.getApplication();

		if (aserApp != null) {
			userT = aserApp.getUserT();
		}
		context = this;

		initView();
		getProduct();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setData() {
		// Reread from the application at query time, replacing any value given through setUserT;
		// with no user the request carries empty ids.
		userT = aserApp.getUserT();
		if (userT != null) {
			uId = userT.getuId();
			sessionId = userT.getCode();
		}
		new ThreadGetHistory(uId, sessionId, tradeID).start();

	}

	/**
	 * Static, so the value is shared by every instance until setData reads AserApp again.
	 */
	public static void setUserT(UserT u) {
		userT = u;
	}

	private void initView() {
		tv_total = (TextView) findViewById(R.id.tv_total);
		lv_history = (ListView) findViewById(R.id.mListView_history);
		btn_query = (Button) findViewById(R.id.btn_query);
		spCode = (Spinner) findViewById(R.id.sp_code);
		spBos = (Spinner) findViewById(R.id.sp_bors);
		spwJp = (Spinner) findViewById(R.id.sp_jorp);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, buyorsell);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置样式
		spBos.setAdapter(adapter);

		jpAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, wtjorp);
		jpAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置样式
		spwJp.setAdapter(jpAdapter);
	}

	/**
	 * Resets the buy/sell and transfer filters and rebuilds codes from the quotations sorted by
	 * AserUtil.sortColl. Example: commodities A, B, C give codes {显示全部, A, B, C}. With no
	 * quotations, codes keeps its earlier static value, and if it was never set the commodity
	 * spinner gets no adapter.
	 */
	private void getProduct() {

		jorp = "";
		bors = "";
		comms = aserApp.getQuotations();
		AserUtil.sortColl(comms, false);

		if (comms != null && comms.size() > 0) {
			len = comms.size();
			codes = new String[len + 1];
			codes[0] = "显示全部";
			for (int i = 0; i < len; i++) {
				codes[i + 1] = comms.get(i).getCodeName();
			}
		}
		if (codes != null) {
			adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, codes);
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // 设置样式
			spCode.setAdapter(adapter2);
		}
	}

	int len;

	private void setListener() {
		btn_query.setOnClickListener(this);
		spBos.setOnItemSelectedListener(new SpinnerSelectedListener());
		spCode.setOnItemSelectedListener(new SpinnerSelectedListener());
		spwJp.setOnItemSelectedListener(new SpinnerSelectedListener());
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Rows match simple_list one to one because the adapter is built from that list.
				if (simple_list != null && simple_list.size() > 0) {
					TradeQuery obj = simple_list.get(arg2);
					Intent it_1 = new Intent(context, HistoryDetail.class);
					it_1.putExtra("Obj", obj);
					startActivity(it_1);
				}

			}
		});
	}

	/**
	 * Sends the logout action; tagPosition 1 is used for response code -201.
	 */
	private void sendMyBrocatsts(int value) {
		Intent intent = new Intent("com.mr.Aser.Logout");
		intent.putExtra("tagPosition", value);
		sendBroadcast(intent); // 发送广播传递消息
	};

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the worker's GETSUCCESS and GETFAIL messages carry an array; PARSERFAIL and
			// resent messages leave lists, code and message as they were.
			if (msg.obj instanceof Object[]) {
				Object[] data = (Object[]) msg.obj;
				lists = (List<TradeQuery>) data[0];
				code = (String) data[1];
				message = (String) data[2];
			}
			switch (msg.what) {
			case GETSUCCESS:
				// A non-zero code never shows data: -201 broadcasts logout, any other code is
				// resent as GETFAIL to show a toast.
				if (code != "0" && !"0".equals(code)) {
					if (code != "-201" && !"-201".equals(code)) {
						mHandler.sendEmptyMessage(GETFAIL);
					} else {
						sendMyBrocatsts(1);// 1广播
					}

				} else {
					// 两个页面共用一个接口和解析，所以过滤数据需要在页面自行过滤
					if (lists != null && lists.size() > 0) {
						// 在此过滤
						simple_list = new ArrayList<TradeQuery>();
						for (int i = 0; i < lists.size(); i++) {
							TradeQuery obj = lists.get(i);

							String code = obj.getCoi();
							String s_jorp = obj.getSef();
							String s_bors = obj.getTy();

							// A record passes when each filter is empty or equals its field: cCode
							// with getCoi(), jorp with getSef(), bors with getTy(). Example: bors
							// "1" with the other two empty keeps only records whose getTy() is
							// "1".
							if ((cCode.equals(code) || cCode == code || cCode.equals("")) && (s_jorp.equals(jorp) || s_jorp == jorp || jorp.equals(""))
									&& (s_bors.equals(bors) || s_bors == bors || bors.equals(""))) {
								simple_list.add(obj);
							}
						}
						// Reversing after filtering puts the last record the server returned at
						// the top.
						Collections.reverse(simple_list);
						String text = "合计有" + simple_list.size() + "条数据";
						tv_total.setText(text);
						cjAdapter = new HScrollCJAdapter(R.layout.chscvhistory_item, context, simple_list);
						lv_history.setAdapter(cjAdapter);

						// Here the list exists but filtering removed every record, so the count
						// reads 0 and this toast explains why.
						if (simple_list == null || simple_list.size() <= 0) {
							Toast.makeText(context, "暂无符合条件的记录", Toast.LENGTH_SHORT).show();
						}
					} else {
						mHandler.sendEmptyMessage(GETFAIL);
					}
				}
				break;
			case GETFAIL:
				// A null code, as when no response array has arrived yet, shows nothing.
				if (code != null) {

					if (code != "-201" && !"-201".equals(code)) {
						if (message != null && !"".equals(message)) {
							SingleToast.makeText(context, message, Toast.LENGTH_SHORT);
						} else {
							SingleToast.makeText(context, "查询失败", Toast.LENGTH_SHORT);
						}
					} else {
						sendMyBrocatsts(1);// 1广播
					}
				}
				break;
			case PARSERFAIL:// 重新登录
				// tagPosition 3 covers a blank HTTP result and any exception thrown in the worker
				// thread.
				Intent intent = new Intent("com.mr.Aser.Logout");
				intent.putExtra("tagPosition", 3);
				sendBroadcast(intent); // 发送广播传递消息
				break;
			}
		};
	};

	private static final int PARSERFAIL = 0;
	private static final int GETSUCCESS = 1;
	private static final int GETFAIL = 2;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_query:
			setData();
			break;
		}

	}

	/**
	 * Network and parsing run off the main thread; results reach the views only through mHandler
	 * messages.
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

				if (result != null && !result.trim().equals("")) {
					InputStream in = new ByteArrayInputStream(result.getBytes());

					List<TradeQuery> lists;
					String code, message;
					// HistoryQueryParser exposes code and message through static getters, so
					// parsing and reading both happen under one class lock so that another
					// thread's parse cannot replace them in between.
					synchronized (HistoryQueryParser.class) {
						lists = new HistoryQueryParser().doParse(in);

						code = HistoryQueryParser.getCode();
						message = HistoryQueryParser.getMessage();
					}
					Object[] data = new Object[] { lists, code, message };

					// A null or empty list goes to GETFAIL even with code "0", so the handler
					// shows the server message or 查询失败.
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
			switch (arg0.getId()) {
			case R.id.sp_code:// 品种
				if (arg2 == 0) {
					cCode = "";
				} else {
					// arg2 - 1 skips the show-all entry at index 0 of codes, which only lines up
					// while comms is the same list codes was built from.
					cCode = comms.get(arg2 - 1).getCodeId();
				}
				break;
			case R.id.sp_bors: // 所有买入卖出
				switch (arg2) {
				case 0:
					bors = "";
					break;
				case 1:
					bors = "1";
					break;
				case 2:
					bors = "2";
					break;
				}
				break;

			case R.id.sp_jorp:
				switch (arg2) {
				case 0:
					jorp = "";
					break;
				case 1:
					jorp = "1";
					break;
				case 2:
					jorp = "2";
					break;
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {

		}
	}

	@Override
	public void refresh(Object... param) {

	}

}
