/*
 * Runs a trading screen that hosts child activities, keeps the trade session alive and reacts to
 * server state. onCreate binds PService, registers a logout receiver and starts two timers: a
 * 2-second heartbeat (ThreadSysTimeQuery) that runs only while MainActivityGroup.isLock is false,
 * and a 60-second keep-alive (ThreadMaintainSession) that runs only while it is true. Worker
 * threads post Message codes to mHandler, which updates views and AserApp on the main thread and
 * starts ThreadGetSomeData to fill empty caches. The radio tabs swap embedded child activities
 * into mainView under the shared id "Module2". Many fields are static so static helpers such as
 * goDetail can reach the latest instance's views.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.BehindMenuListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseAserActivityGroup;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.SysTimeQuery;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.fragment.MoreOptionFragment;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.parser.trade.CommodityParser;
import com.mr.Aser.parser.trade.OtherParser;
import com.mr.Aser.parser.trade.SysTimeQueryParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.slidingmenu.SlidingMenu;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.view.ReLoginDailog;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import io.vov.vitamio.widget.ScrollViewHorizontal;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity group for the trade tabs; it also serves as the IAserActivity for MainService and as
 * the click listener for the title controls.
 */
public class SimulateTraderSimpleActivity extends BaseAserActivityGroup implements IAserActivity, View.OnClickListener {
	/**消息类型*/
	public static final int GETINFOE = 0;
	/**
	 * Message.what codes handled by mHandler; GETSYSTEMQUERY, declared further down as 0x00e,
	 * belongs to the same set and must not collide with these values.
	 */
	public static final int GET_MONI_UINFO = 1;
	private static final int MOPOSITIONERROR = 6;
	public static final int GET_OTHER_INFO = 7;
	public static final int GET_OTHER_ERROR = 8;
	public static final int GET_QUOTATIONS = 9;
	public static final int GET_QUOTATIONS_ERROR = 10;
	private static final int LOGINERROR = 11;
	private static final int LOGOFF = 13;
	private static final int LOGOFF_ERROR = 13;
	private static final int SYSTEMQUERYERROR = 15;
	public static final int POSTERROR = 500;
	/**UI组件*/
	public static RadioButton rb_chicang = null;// 持仓
	/**
	 * Static view references are reassigned by each onCreate, so static callers such as
	 * setChecked, goUserDetail and setTitleText act on the most recently created instance and fail
	 * if initView has not run yet.
	 */
	public static RadioButton rb_userDetial = null;// 用户
	public static TextView title_txt_right;
	private static TextView tv_title = null;
	private static RadioGroup rgtab = null;
	private static LinearLayout  ll_loading, ll_list_loading;
	private static LinearLayout mainView;
	private static TextView  tv_name, tv_zh, tv_no, tv_state;

	private ScrollViewHorizontal svh;
	private LinearLayout layout_visible;
	private LinearLayout ll_more;
	private LinearLayout ll_history;
	private LinearLayout ll_wt;
	private Button btn_back, btn_logoff, btn_right;

	/**服务相关*/
	private static final int GETSYSTEMQUERY = 0x00e;
	/**
	 * Set only in onServiceConnected; it stays null until the PService binding completes, which is
	 * why sendCode and the logout paths check it first.
	 */
	private static PService.mBinder binder;
	private ServiceConnection connection;
	/**
	 * Its keys are the codes pushed to PService; it is only read here, and nothing is sent while
	 * it is null or empty.
	 */
	public static Map<String, Integer> metalMap;
	/**
	 * Type value passed with the codes to binder.sendCode; onServiceConnected resets it to 7
	 * before the first push.
	 */
	public static int AUTOTYPE = 7;
	/**主控制变量*/
	private static Context context;
	/**
	 * Heartbeat task scheduled on timer every 2 s; LoginReceiver replaces it with a fresh
	 * TimerTask, because one TimerTask instance cannot be scheduled twice.
	 */
	public static TimerTask task;
	/**
	 * Per-instance timer for the 60-second maintainTask; onDestroy cancels it and sets it to null.
	 */
	private Timer timer2;
	private TimerTask maintainTask;
	/**
	 * Read from AserApp in initView and passed to setTitleText to choose the title.
	 */
	private int indexTrade;
	/**用户信息类*/
	public static MoniUserInfo uInfo;
	public static FirmInfo fInfo;
	/**
	 * Written by worker threads and read by onClick; this static copy can differ from AserApp's
	 * list, which checkDataIsReady reads instead.
	 */
	private static List<Others> otherList;
	private LoginReceiver receiver;
	private LogoffReceiver outReceiver;
	/**全局信息类*/
	private static AserApp aserApp;
	private static List<Commodity> quotations;
	private static List<Commodity> quotations2 = new ArrayList<Commodity>();
	/**
	 * Shared static timer; onDestroy and the LOGOFF case cancel it and set it to null, so onCreate
	 * and LoginReceiver create a new one when they find it null.
	 */
	public static Timer timer = new Timer();
	/**状态变量*/
	public static boolean isRun = false;
	/**
	 * Set to true in onCreate and cleared by the first successful heartbeat, so user fields and
	 * tag routing run once per creation.
	 */
	public static boolean isDetail = false;
	/**
	 * Copied from MainActivityGroup.tag; the first successful heartbeat checks it for "Login",
	 * "PingCang" or "JianCang" to decide the starting view.
	 */
	public static String tag = "";
	public static String tCode = "";
	static User u = null;
	/**
	 * Only reset in onDestroy within this code.
	 */
	static boolean isComp = false;
	/**逻辑变量*/
	private SharedPreferences shareT;
	/**
	 * Never reassigned here, so every heartbeat sends CU_LG as 0.
	 */
	private int currentLogin = 0;
	/**
	 * Last trade id sent as LAST_ID; the timer tasks replace a null value from AserApp with "0",
	 * and each successful heartbeat updates it.
	 */
	private String lastId;
	/**
	 * Count sent as TD_CNT; when AserApp reports 0 the timer tasks send 10 instead.
	 */
	private int tradeCount;
	private static UserT userT;
	/**
	 * System states "4", "5" and "6" are added in onCreate; ThreadSysTimeQuery checks membership
	 * when the server state changes.
	 */
	private static ArrayList<String> offTradeList = new ArrayList<String>(); 
	private static String oCode, oMsg, qCode, qMsg;
	private static String message;
	private static String password, name;
	/**
	 * Result code of the latest heartbeat, written on the worker thread and read by the
	 * SYSTEMQUERYERROR case, where "-201" forces reLogin(1).
	 */
	private String requestCode;
	/**弹出框控件*/
	private ReLoginDailog dialog;
	/**
	 * Non-null while a reLogin dialog is pending; LogoffReceiver skips reLogin while it is set,
	 * and both the reLogin confirm button and the LOGOFF case set it back to null.
	 */
	AlertDialog.Builder builder;
	RelativeLayout ll_title;
	/**
	 * Last server state that caused the NEW_T and state broadcasts, compared on each heartbeat so
	 * each broadcast is sent once per change.
	 */
	public static String oldSysState;
	public static String sysState;
	/**
	 * Written by the heartbeat thread before it posts GETSYSTEMQUERY and read in that handler
	 * case, so the handler sees the latest parse.
	 */
	private SysTimeQuery sysData;
	SlidingMenu sm;
	ListView lv_behind;
	/**
	 * Id of the last content tab selected; resetPosition re-checks it when leaving the "more"
	 * fragment. It starts on the user tab.
	 */
	int index = R.id.radio_btn3;
	

	
	/**
	 * Requires initView to have run, or rb_chicang is still null.
	 */
	public static void setChecked(boolean b){
		rb_chicang.setChecked(b);
	}

	@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must exist before setListener and setTitleText, and setData
		// needs AserApp to already hold a UserT.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulatetrader_simple);
		context = this;
		aserApp = (AserApp) getApplication();
		// Private preference file whose "Tpassword" entry the LOGOFF case blanks.
		shareT = getSharedPreferences("userT", Context.MODE_PRIVATE);
		tag = MainActivityGroup.tag;
		tCode = MainActivityGroup.sCode;
		MainService.addActivity(this);
		isDetail = true;
		initView();
		setListener();
		setData();
		offTradeList.add("4");
		offTradeList.add("5");
		offTradeList.add("6");
		connection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// Once bound, any codes already in metalMap are pushed right away, which covers
				// codes registered before the binding completed.
				binder = (PService.mBinder) service;
				if (metalMap != null && metalMap.size()>0) {
					String[] codes = new String[metalMap.size()];
					// toArray with an array of exactly the map's size fills and returns that same
					// array.
					codes = metalMap.keySet().toArray(codes);
					AUTOTYPE = 7;
					binder.sendCode(codes, AUTOTYPE);
				}
			}
		};
		// Binds through the application context; onDestroy must unbind through the same context
		// for the ServiceConnection to match.
		context.getApplicationContext().bindService(new Intent(getApplicationContext(), PService.class), connection, Context.BIND_AUTO_CREATE);
		
		
		outReceiver = new LogoffReceiver();
		IntentFilter outfilter = new IntentFilter("com.mr.Aser.Logout");
		registerReceiver(outReceiver, outfilter);
		// Runs on the Timer thread: it refreshes lastId, tradeCount and userT from AserApp, then
		// hands the network call to a new thread so a slow request does not delay later ticks.
		task = new TimerTask() {
			@Override
			public void run() {
				aserApp =(AserApp) getApplication();
				if (aserApp != null) {
					lastId = aserApp.getLastId();
					lastId = lastId ==null?"0":lastId;
					// A stored count of 0 becomes 10; for example, a fresh AserApp makes the
					// heartbeat send TD_CNT 10.
					tradeCount = aserApp.getTradeCount() ==0?10:aserApp.getTradeCount();
					userT = aserApp.getUserT();
				}
				password = aserApp.getPassword();
				new Thread(new ThreadSysTimeQuery()).start();
			}
		};
		// Same refresh as task, but it starts ThreadMaintainSession, which only sends while the
		// screen is locked.
		maintainTask = new TimerTask() {
			@Override
			public void run() {
				aserApp =(AserApp) getApplication();
				if (aserApp != null) {
					lastId = aserApp.getLastId();
					lastId = lastId ==null?"0":lastId;
					tradeCount = aserApp.getTradeCount() ==0?10:aserApp.getTradeCount();
					userT = aserApp.getUserT();
				}
				password = aserApp.getPassword();
				new Thread(new ThreadMaintainSession()).start();
			}
		};
		// The static timer is null after an earlier instance's onDestroy, and a cancelled Timer
		// cannot be reused, so a new one is created.
		if (timer == null) 
			timer = new Timer();
		// First run after 50 ms, then every 2000 ms.
		timer.schedule(task, 50, 2000);
		if (timer2 == null)
			timer2 = new Timer();
		// First run after 50 ms, then every 60000 ms.
		timer2.schedule(maintainTask, 50, 60000);
		// Called last because it looks up views in the content set above.
		initSlidingMenu();
	}

	private void initSlidingMenu(){
		setBehindContentView(R.layout.behind_slidingmenu);
		//创建SlidMenu实例
		int winWidth = aserApp.getScreen_width();
		// Integer math: a screen width of 1080 gives 1080*2/7 = 308 px before conversion; the
		// result is only logged, and the real offset comes from R.dimen.slidingmenu_offset.
		int menuWidth = winWidth * 2/7;
		menuWidth = AserUtil.px2dip(context, menuWidth); 
		Log.i("info", "MenuWidth>>> " + menuWidth + "**");
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(2);
		// Overrides the shadow width set from resources two lines earlier.
		sm.setShadowWidth(15);
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		
		lv_behind = (ListView) findViewById(R.id.behind_list_show);
		// Fills the behind menu list from BehindMenuListAdapter.
		lv_behind.setAdapter(new BehindMenuListAdapter(context, lv_behind));
	}
	/**
	 * 通知服务发送指令更新数据
	 */
	public static void sendCode() {
		// Does nothing until PService is bound or while metalMap is empty; onServiceConnected
		// covers codes registered before binding.
		if (binder != null) {
			if (metalMap != null && metalMap.size()>0) {
				String[] codes = new String[metalMap.size()];
				codes = metalMap.keySet().toArray(codes);
				binder.sendCode(codes, AUTOTYPE);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("info", "simulate onResume...");
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered only when they were created, since unregistering one
		// that was never registered throws.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (outReceiver != null) {
			unregisterReceiver(outReceiver);
		}
		// Cancelling and nulling the static timer makes the next onCreate build a fresh one
		// instead of scheduling onto a dead Timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timer2 != null) {
			timer2.cancel();
			timer2 = null;
		}
		if (connection != null) {
			getApplicationContext().unbindService(connection);
		}
		isComp = false;
		super.onDestroy();
	}
	private void initView() {
		// 0, 1 or any other value selects one of the three titles in setTitleText.
		indexTrade = aserApp.getAserIndex();
		dialog = new ReLoginDailog(context,R.style.MyDialogStyleBottom);
		rgtab = (RadioGroup) findViewById(R.id.main_radio);
		tv_title = (TextView) findViewById(R.id.tv_title);
		setTitleText(indexTrade);
		title_txt_right = (TextView) findViewById(R.id.title_txt_right);
		title_txt_right.setVisibility(View.VISIBLE);
		title_txt_right.setText("新摘牌");
		// btn_right holds the view with id btn_logoff and is the button whose click opens
		// logoffDialog; btn_logoff holds title_btn_right and is hidden.
		btn_right = (Button) findViewById(R.id.btn_logoff);
		btn_right.setVisibility(View.VISIBLE);
		btn_logoff = (Button) findViewById(R.id.title_btn_right);
		btn_logoff.setVisibility(View.GONE);
		// Hidden, but still given a listener; its click posts a logoff directly, without a dialog.
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.GONE);
		rb_chicang = (RadioButton) findViewById(R.id.radio_btn0);
		rb_userDetial = (RadioButton) findViewById(R.id.radio_btn3);
		// The user tab starts checked; this runs before setListener, so it does not trigger the
		// tab switch.
		rb_userDetial.setChecked(true);
		
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_list_loading = (LinearLayout) findViewById(R.id.ll_list_loading);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_zh = (TextView) findViewById(R.id.tv_zh);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_state.setText("已连接");
		int color = context.getResources().getColor(R.color.tgreen);
		tv_state.setTextColor(color);
		ll_history = (LinearLayout) findViewById(R.id.ll_history);
		ll_wt = (LinearLayout) findViewById(R.id.ll_wt);
		mainView = (LinearLayout) findViewById(R.id.mainview);

		svh = (ScrollViewHorizontal) findViewById(R.id.svh);
		layout_visible = (LinearLayout) findViewById(R.id.layout_visible);
		ViewGroup.LayoutParams layout_visibleParams = layout_visible.getLayoutParams();
		// Sizes the visible page to the full display width; ll_more gets a third, for example 1080
		// / 3 = 360 px.
		layout_visibleParams.width = (int) getWindowManager().getDefaultDisplay().getWidth();
		layout_visible.setLayoutParams(layout_visibleParams);


		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ViewGroup.LayoutParams ll_moreParams = ll_more.getLayoutParams();
		ll_moreParams.width = (int) getWindowManager().getDefaultDisplay().getWidth() / 3;
		ll_more.setLayoutParams(ll_moreParams);
	}

	/**
	 * Shows title_txt_right and btn_right; every tab case in setListener calls it before
	 * switching.
	 */
	private void setBtnVisiable(boolean b) {
		title_txt_right.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
	}
	
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		title_txt_right.setOnClickListener(this);

		// Refreshes userT first so each tab gets the current UserT. Tabs 0 to 2 switch only once
		// checkDataIsReady passes; otherwise the radio stays checked, the old content remains and
		// index is unchanged.
		rgtab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				userT = aserApp.getUserT();
				switch (arg1) {
				case R.id.radio_btn0://摘牌
					boolean chec = checkDataIsReady();//检测数据是否加载完
					if (chec) {
						setBtnVisiable(false);
						isRun = false;
						// The child view is built before setUserT is called on its class, so
						// setUserT runs after the child activity has been started.
						goDetail();
						DetailQueryActivity.setUserT(userT);
						//保存前一次点击项用于从持仓页面的摘牌按钮直接跳回当前页面
						index = R.id.radio_btn0;
					}
					break;
				case R.id.radio_btn1://委托
					chec = checkDataIsReady();//检测数据是否加载完
					if (chec) {
						setBtnVisiable(false);
						isRun = false;
						goMyOrderQuery();
						MyOrderQueryActivity.setUserT(userT);
						ll_list_loading.setVisibility(View.VISIBLE);
						ll_wt.setVisibility(View.VISIBLE);//委托层展示
						ll_history.setVisibility(View.GONE);//历史层隐藏
						aserApp.getUser_2();
						//保存前一次点击项用于从持仓页面的摘牌按钮直接跳回当前页面
						index = R.id.radio_btn1;
					}
					break;
				case R.id.radio_btn2://历史
					chec = checkDataIsReady();//检测数据是否加载完
					if (chec) {
						setBtnVisiable(false);
						isRun = false;
						goHistory();
						HistoryQueryActivity.setUserT(userT);
						ll_list_loading.setVisibility(View.VISIBLE);
						ll_history.setVisibility(View.VISIBLE);//历史层可见
						ll_wt.setVisibility(View.GONE);
						aserApp.getUser_2();
						//保存前一次点击项用于从持仓页面的摘牌按钮直接跳回当前页面
						index = R.id.radio_btn2;
					}
					break;
				case R.id.radio_btn3://用戶
					setBtnVisiable(true);
					goUserDetail();
				    UserDetailActivity.setUserT(userT);
					//保存前一次点击项用于从持仓页面的摘牌按钮直接跳回当前页面
					index = R.id.radio_btn3;
					break;
				case R.id.radio_btn5://更多
					setBtnVisiable(false);
					isRun = false;
					// The "more" tab replaces mainView with MoreOptionFragment; a click on svh
					// then returns to the tab saved in index.
					svh.moveToIndex();
					mainView.removeAllViews();
					// The transaction is committed asynchronously, after removeAllViews has
					// already emptied the container.
					getFragmentManager().beginTransaction().replace(R.id.mainview, new MoreOptionFragment()).commit();
					svh.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							resetPosition();
						}

					});
					break;
				}
			}

		});
	}
	
	/**
	 * Checking the saved radio fires the change listener again, which rebuilds that tab's content;
	 * if the button is already checked, no event fires.
	 */
	public void resetPosition()
	{
		svh.reSetPosition();
		RadioButton radioview = (RadioButton)findViewById(index);
		radioview.setChecked(true);
	}
	
	/**
	 * Expects AserApp to already hold a UserT, since getuId is called on it without a null check.
	 */
	public void setData() {
		isRun = true;
		userT = aserApp.getUserT();
		u = aserApp.getUser_2();
		name = userT.getuId();
		password = aserApp.getPassword();
	}
	
	/**
	 * Null and empty lists both count as not ready; both AserApp's quotations and its "others"
	 * list must have at least one element.
	 */
	private boolean checkDataIsReady() {
		boolean isReaday = true;
		List<Commodity> comms = aserApp.getQuotations();
		List<Others> others = aserApp.getOther();
		if (comms ==null || comms.size()<=0 || others == null || others.size()<=0) {
			isReaday = false;
			Toast.makeText(context, "正在加载数据，请稍候~", Toast.LENGTH_SHORT).show();
		}
		return isReaday;
	}
	
	
	/**
	 * Every tab starts its child under the same id "Module2", so LocalActivityManager replaces the
	 * previous child; the old decor view is removed from mainView first.
	 */
	public void goMyOrderQuery() {
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context)
				.getLocalActivityManager()
				.startActivity("Module2",
						new Intent(context, MyOrderQueryActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
	}

	public void goHistory() {
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context)
				.getLocalActivityManager()
				.startActivity("Module2",
						new Intent(context, HistoryQueryActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
	}

	/**
	 * Static so other classes can switch to this tab; it calls ChiCangQueryActivity.sendCode
	 * before embedding and relies on the static context set in onCreate.
	 */
	public static void goDetail() {
		ChiCangQueryActivity.sendCode();
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context)
				.getLocalActivityManager()
				.startActivity("Module2",
						new Intent(context, ChiCangQueryActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
	}
	
	/**
	 * Embeds JiancangActivity in mainView, whereas the title button opens it as a separate
	 * activity.
	 */
	public static void goJianCang() {
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context)
				.getLocalActivityManager()
				.startActivity("Module2",
						new Intent(context, JiancangActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
	}

	/**
	 * Checks rb_userDetial so the tab bar matches when this is called from outside the listener;
	 * when the button is already checked, the listener is not called again.
	 */
	public static void goUserDetail() {
		isRun = true;
		rb_userDetial.setChecked(true);
		mainView.removeAllViews();
		mainView.addView(((ActivityGroup) context)
				.getLocalActivityManager()
				.startActivity("Module2",
						new Intent(context, UserDetailActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
						.getDecorView());
	}

	/**
	 * 0 and 1 pick the two specific titles; any other index falls back to the generic one.
	 */
	public static void setTitleText(int index) {
		if (index == 0) {
			tv_title.setText("实盘交易");
		} else if (index ==1) {
			tv_title.setText("模拟交易");
		} else {
			tv_title.setText("交易");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			userT = aserApp.getUserT();
			new ThreadLogoff(userT.getuId(), userT.getCode()).start();
			break;
		case R.id.title_txt_right:
			// Checks this class's static otherList and quotations, not AserApp's lists, before
			// opening JiancangActivity as a full activity.
			if (otherList != null && otherList.size()>0 && quotations != null && quotations.size()>0) {
				Intent intent = new Intent(context, JiancangActivity.class);
				startActivity(intent);
			} else {
				Toast.makeText(context, "正在加载数据，请稍候~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_logoff:
			// isRun is cleared before the dialog so it stays false if the user confirms; the
			// cancel button sets it back.
			isRun = false;
			logoffDialog();
			break;
		}
	}
	
	/**
	 * Confirming clears AserApp's cached lists and info and sets isLock, which stops heartbeats
	 * and lets the 60-second keep-alive run, then starts ThreadLogoff. Cancelling sets isLock
	 * false again.
	 */
	protected void logoffDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认注销登录吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				userT = aserApp.getUserT();
				aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
				MainActivityGroup.isLock = true;
				isRun = false;
				new ThreadLogoff(userT.getuId(), userT.getCode()).start();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				isRun = true;
				MainActivityGroup.isLock = false;
			}
		});
		builder.create().show();
	}
	
	/**
	 * Locks the session and shows a blocking dialog; type 1 comes from a -201 heartbeat code, and
	 * any type other than 1 to 3 keeps the default text. Confirming sends an empty code array to
	 * PService, moves the trade time back by getTresult()*5 ms (with 1000, that is 5000 ms),
	 * clears the caches and broadcasts "Logoff".
	 */
	protected void reLogin(int type) {
		isRun = false;
		MainActivityGroup.isLock = true;
		String text = "请重新登录！";
		switch (type) {
		case 1:
			text = "身份不合法，请重新登录！";
			break;
		case 2:
			text = "由于长时间未操作，请重新登录！";
			break;
		case 3:
			text = "信息获取失败，请重新登陆交易";
			break;
		}
		builder = new AlertDialog.Builder(this);
		builder.setMessage(text);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (binder != null) {
					String[] codes = {};
					binder.sendCode(codes, AUTOTYPE);
				}
				long time = System.currentTimeMillis() - (aserApp.getTresult()*5);
				aserApp.setTradeTime(time);
				aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
				builder = null;
				Intent it = new Intent("com.qiluce.trader");
				it.putExtra("tag", "Logoff");
				sendBroadcast(it);
			}
		});
		builder.create();
		builder.setCancelable(false);
		// Only shown when the ReLoginDailog is not already on screen, so two dialogs do not stack.
		if (!dialog.isShowing())
			builder.show();
	}
	
	@Override
	public void refresh(Object... params) {

	}
	
	/**
	 * Replaces the static heartbeat task with a new TimerTask and schedules it on timer, creating
	 * that timer if onDestroy or LOGOFF set it to null.
	 */
	class LoginReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				task = new TimerTask() {
					@Override
					public void run() {
						aserApp =(AserApp) getApplication();
						if (aserApp != null) {
							lastId = aserApp.getLastId();
							lastId = lastId ==null?"0":lastId;
							tradeCount = aserApp.getTradeCount() ==0?10:aserApp.getTradeCount();
							userT = aserApp.getUserT();
						}
						password = aserApp.getPassword();
						new Thread(new ThreadSysTimeQuery()).start();
					}
				};
				if (timer == null) 
					timer = new Timer();
				timer.schedule(task, 50, 2000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}

	/**
	 * tagPosition defaults to 0, which gives reLogin's default text; the builder check prevents a
	 * second dialog while one is pending.
	 */
	class LogoffReceiver extends BroadcastReceiver {
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String inte = intent.getAction();
			int tagP = intent.getIntExtra("tagPosition", 0);
			if (inte.equals("com.mr.Aser.Logout")) {
				if (!dialog.isShowing() && builder == null) {
					reLogin(tagP);
				}
			}
		}
	
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key press clears isRun; only the back key is consumed and opens the exit dialog.
		userT = aserApp.getUserT();
		isRun = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    exitDialog();
		    return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 返回键响应，确认退出
	 */
	protected void exitDialog() {
		// The dialog is built on getParent(), the hosting activity, not on this embedded activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						/**退出程序*/
						PService.conn = 5;
						// Each stream and the socket is closed in its own try block, so a failure
						// on one still lets the others close before the app exits.
						try {
							if(PService.in != null)
								PService.in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if(PService.outputStream != null)
								PService.outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						try {
							if(PService.socket != null)
								PService.socket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						AserApp.getInstance().exit();
					}
				});

		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
		return;
	}
	
	/**
	 * 获取相关信息
	 * @param id
	 * @param isd
	 * @param sessionid
	 */
	private void getOthers(String id, int isd, String sessionid) {
		// Runs synchronously on the caller's thread (ThreadGetSomeData). A non-"0" code only
		// records oMsg; on success the list goes straight into AserApp from this background
		// thread.
		try {
			String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='other_firm_query'>" +
							"<USER_ID>"+id+"</USER_ID><IS_D>"+isd+"</IS_D><SESSION_ID>"+sessionid+"</SESSION_ID></REQ></MEBS_MOBILE>";
			String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
			if (result != null && !result.trim().equals("")) {
				InputStream is = new ByteArrayInputStream(result.getBytes());
				otherList = (List<Others>) new OtherParser().doParse(is);
				oCode = new OtherParser().getCode();
				if (oCode != "0" && !"0".equals(oCode)) {
					oMsg = new OtherParser().getMessage();
				} else {
					if (otherList != null && otherList.size()>0) {
						aserApp.setOther(otherList);
					} 
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return;
	}
	
	
	/**
	 * 获取报价信息
	 * @param uid
	 * @param sessionid
	 * @param codes
	 */
	private void getQLists(String uid, String sessionid, String codes) {
		// Like getOthers, but any failure (an empty response, an empty list or an exception) posts
		// 10, which mHandler treats as GET_QUOTATIONS_ERROR and shows qMsg or a default toast.
		try {
			String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='commodity_query'>" +
							"<USER_ID>"+uid+"</USER_ID><COMMODITY_ID>"+codes+"</COMMODITY_ID><SESSION_ID>"+sessionid+"</SESSION_ID><A_N></A_N>" +
							"<P_P></P_P></REQ></MEBS_MOBILE>";
			String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
			if (result != null && !result.trim().equals("")) {
				InputStream is = new ByteArrayInputStream(result.getBytes());
				quotations = (List<Commodity>) new CommodityParser().doParse(is);
				qCode = new CommodityParser().getCode();
				qMsg = new CommodityParser().getMsg();
				if (quotations != null && quotations.size()>0) {
					aserApp.setQuotations(quotations);
				} else {
					mHandler.sendEmptyMessage(10);
				}
			} else {
				mHandler.sendEmptyMessage(10);
			}
		} catch (Exception e) {
			mHandler.sendEmptyMessage(10);
			e.printStackTrace();
		}
		return;
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
	
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Hides the page loader and shows message, or a default text when message is null or
			// empty.
			case GETINFOE:

				ll_loading.setVisibility(View.GONE);
				if (message != null && !message.equals("")) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "信息获取失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}

				break;
			case GET_MONI_UINFO:
				aserApp.setfInfo(fInfo);
				break;
			case GET_OTHER_INFO://获取所有资金信息
				aserApp.setOther(otherList);
				break;
			case GET_QUOTATIONS_ERROR://获取商品列表失败
				if (qMsg != null && !qMsg.equals("")) {
					Toast.makeText(context, qMsg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "获取商品失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_QUOTATIONS://获取到商品信息
				aserApp.setQuotations(quotations);
				break;
			case MOPOSITIONERROR://获取持仓明细失败
				Toast.makeText(context, "获取持牌明细失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			// Broadcasts NEW_T when the server reports new trades, and stores lastId and the trade
			// count in AserApp so the next heartbeat sends them. It starts ThreadGetSomeData on
			// every success, but that thread only fetches lists that are still empty.
			case GETSYSTEMQUERY://请求成功
				//有新成交记录，发通知
				if (sysData.getNewTrader() ==1) {
					Intent it = new Intent("com.trader.NEW_T");
					sendBroadcast(it);
				}
				lastId = sysData.getLastId();
				tradeCount = sysData.getTraderCount();
				aserApp.setLastId(lastId);
				aserApp.setTradeCount(tradeCount);
				System.currentTimeMillis();
				tv_state.setText("已连接");
				int color = context.getResources().getColor(R.color.tgreen);
				tv_state.setTextColor(color);
				new ThreadGetSomeData().start();
				fInfo = aserApp.getfInfo();
				// Runs once per creation: it fills the user fields, then routes by tag to the user
				// tab, the rb_chicang tab or a separate JiancangActivity.
				if (isDetail) {
					isDetail = false;
					if (userT != null) {
						tv_name.setText(userT.getName());
						tv_no.setText(userT.getuId());
						tv_zh.setText(userT.getuId());
						ll_loading.setVisibility(View.VISIBLE);
						otherList = aserApp.getOther();
					}
					
					if (tag!= null && tag.equals("Login")) {
						goUserDetail();
					} else if(tag != null && tag.equals("PingCang")){
						title_txt_right.setText("新摘牌");
						title_txt_right.setVisibility(View.VISIBLE);
						btn_right.setVisibility(View.GONE);
						rb_chicang.setChecked(true);
					}else if (tag != null && tag.equals("JianCang")) {
						btn_right.setVisibility(View.GONE);
						((RadioButton)findViewById(R.id.radio_btn0)).setChecked(false);
						((RadioButton)findViewById(R.id.radio_btn4)).setChecked(true);
						Intent it2 = new Intent(context, JiancangActivity.class);
						it2.putExtra("uInfo", fInfo);
						it2.putExtra("tCode", tCode);
						startActivity(it2);
					}
				}
				break;
			case LOGINERROR://登录失败
				if (binder != null) {
					// An empty code array is pushed to PService before the status turns red.
					String[] codes = {};
					binder.sendCode(codes, AUTOTYPE);
				}
				isRun = false;
				tv_state.setText("已断开");
				int color2 = Color.parseColor("#d80909");
				tv_state.setTextColor(color2);
				Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
				break;
			case SYSTEMQUERYERROR://请求失败
				// Any heartbeat error locks the session, which stops the 2-second query and starts
				// the keep-alive; only code -201 also opens the re-login dialog.
				MainActivityGroup.isLock = true;
				if (requestCode !=null && !"".equals(requestCode)) {
					if ("-201".equals(requestCode)) {
						//马上跳转到登陆界面
						reLogin(1);
					}
				} 
				break;
			case LOGOFF://注销
				// Blanks the saved password, clears the caches, stops the 2-second timer and
				// broadcasts "Logoff"; timer2 keeps running until onDestroy.
				SharedPreferences.Editor ed = shareT.edit();
				ed.putString("Tpassword", "");
				ed.commit();
				aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
				builder = null;
				if (timer != null ) {
					timer.cancel();
					timer = null;
				}
				Intent it2 = new Intent("com.qiluce.trader");
				it2.putExtra("tag", "Logoff");
				sendBroadcast(it2);
				break;
			}
		}
	};
	
	
	/**
	 * Sends the same request as getOthers, but posts GET_OTHER_INFO so the list is stored in
	 * AserApp on the main thread.
	 */
	class ThreadGetOthers extends Thread{
		String id;
		int isd;
		String sessionid;
		public ThreadGetOthers(String userId, int isd, String session){
			this.id = userId;
			this.isd = isd;
			this.sessionid = session;
		}

		@Override
		public void run() {
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='other_firm_query'>" +
								"<USER_ID>"+id+"</USER_ID><IS_D>"+isd+"</IS_D><SESSION_ID>"+sessionid+"</SESSION_ID></REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					otherList = (List<Others>) new OtherParser().doParse(is);
					oCode = new OtherParser().getCode();
					if (oCode != "0" && !"0".equals(oCode)) {
						oMsg = new OtherParser().getMessage();
					} else {
						if (otherList != null && otherList.size()>0) {
							mHandler.sendEmptyMessage(GET_OTHER_INFO);
						} 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * Sends the same request as getQLists, but routes both success and failure through mHandler,
	 * so AserApp is updated on the main thread.
	 */
	class ThreadGetQLists extends Thread{
		String uid, sessionid, codes;
		public ThreadGetQLists(String uid, String sid, String cs){
			this.uid = uid;
			this.sessionid = sid;
			this.codes = cs;
		}
		
		@Override
		public void run() {
			super.run();
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='commodity_query'>" +
								"<USER_ID>"+uid+"</USER_ID><COMMODITY_ID>"+codes+"</COMMODITY_ID><SESSION_ID>"+sessionid+"</SESSION_ID><A_N></A_N>" +
								"<P_P></P_P></REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					quotations = (List<Commodity>) new CommodityParser().doParse(is);
					qCode = new CommodityParser().getCode();
					qMsg = new CommodityParser().getMsg();
					if (quotations != null && quotations.size()>0) {
						mHandler.sendEmptyMessage(GET_QUOTATIONS);
					} else {
						mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
					}
				} else {
					mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
				e.printStackTrace();
			}
		}

	}
	
	
	/**
	 * 维持会话的心跳包，仅在锁定时发送
	 */
	class ThreadMaintainSession extends Thread {
		String userId, last_Id, session;
		int cu_lg, td_cnt;

		public ThreadMaintainSession(){
		}
		
		@Override
		public void run(){
			// Locks on this thread object, and each tick creates a new one, so runs from different
			// ticks are not serialized against each other.
			synchronized (this) {
					try {
						userT = aserApp.getUserT();
						userId = userT.getuId();
						last_Id =lastId;
						cu_lg = currentLogin;
						td_cnt = tradeCount;
						session = userT.getCode();
						// Sends only while the screen is locked; the response is discarded, since
						// the request only keeps the session open.
						if (MainActivityGroup.isLock) {
							String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='sys_time_query'><USER_ID>"+
									userId+"</USER_ID><LAST_ID>"+last_Id+"</LAST_ID><TD_CNT>"+td_cnt+"</TD_CNT>" +
											"<SESSION_ID>"+session+"</SESSION_ID><CU_LG>"+cu_lg+"</CU_LG><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
							HttpRequest.sendPost(Urls.TRADE_ADD, param);
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}

	}
	
	/**
	 * 心跳包
	 */
	class ThreadSysTimeQuery extends Thread {
		String userId, last_Id, session;
		int cu_lg, td_cnt;

		public ThreadSysTimeQuery(){
		}
		
		@Override
		public void run() {
			synchronized (this) {
			try {
				userT = aserApp.getUserT();
				userId = userT.getuId();
				last_Id =lastId;
				cu_lg = currentLogin;
				td_cnt = tradeCount;
				session = userT.getCode();
				Log.i("Tinfo", "Main.isLock... " + MainActivityGroup.isLock);
				// Only queries while unlocked; once a handler case sets isLock, ticks do nothing
				// until it is cleared.
				if (!MainActivityGroup.isLock) {
					String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='sys_time_query'><USER_ID>"+
									userId+"</USER_ID><LAST_ID>"+last_Id+"</LAST_ID><TD_CNT>"+td_cnt+"</TD_CNT>" +
											"<SESSION_ID>"+session+"</SESSION_ID><CU_LG>"+cu_lg+"</CU_LG><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
					String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);
					
					if (sr != null && !sr.trim().equals("")) {
						InputStream is = new ByteArrayInputStream(sr.getBytes());
						sysData = new SysTimeQueryParser().doParse(is);
						sysState = sysData.getSysState();
						// Both branches send the same two broadcasts and record the state, so a
						// broadcast happens on any change: with oldSysState null, state "1"
						// broadcasts, a repeated "1" does not, and a later "4" broadcasts again.
						if (offTradeList.contains(sysState) && !sysState.equals(oldSysState)) {
							Intent it = new Intent("com.trader.NEW_T");
							sendBroadcast(it);
							Intent iter = new Intent("com.mr.Aser");
							sendBroadcast(iter);
							oldSysState = sysState;
						} else if (!offTradeList.contains(sysState) && !sysState.equals(oldSysState)) {
							Intent it2 = new Intent("com.trader.NEW_T");
							sendBroadcast(it2);
							Intent iter = new Intent("com.mr.Aser");
							sendBroadcast(iter);
							oldSysState = sysState;
						}
						// A code of "0" counts as success; any other code, including null, posts
						// SYSTEMQUERYERROR.
						requestCode = new SysTimeQueryParser().getCode();
						if (sysData != null && requestCode != null && requestCode.equals("0")) {
							Log.i("Tinfo", "sysTime " + sysData.getLastId() + " TD_CNT= " + sysData.getTraderCount() + " 是否有新记录成交" + sysData.getNewTrader());
							mHandler.sendEmptyMessage(GETSYSTEMQUERY);
						} else {
							mHandler.sendEmptyMessage(SYSTEMQUERYERROR);
						}
					} else {
						// A response that is non-null but blank posts nothing, so that tick
						// changes nothing.
						if (sr == null) {
							mHandler.sendEmptyMessage(POSTERROR);
						}
					} 
				} 
			} catch (Exception e) {
				mHandler.sendEmptyMessage(POSTERROR);
				e.printStackTrace();
			}
			}
		}

	}
	
	
	/**
	 * Fetches AserApp's "others" and commodity lists one after the other, and only the ones that
	 * are null or empty, so repeated starts from GETSYSTEMQUERY cost nothing once both are loaded.
	 */
	class ThreadGetSomeData extends Thread{
		
		public ThreadGetSomeData(){
			
		}
		
		@Override
		public void run() {
			super.run();
			otherList = aserApp.getOther();
			//资金持仓
			if (otherList ==null || otherList.size() <= 0) {
				userT = aserApp.getUserT();
				getOthers(userT.getuId(), 0, userT.getCode());
			}
			quotations2 = aserApp.getQuotations();
			//所有商品
			if (quotations2 ==null || quotations2.size() <= 0) {
				userT = aserApp.getUserT();
				getQLists(userT.getuId(), userT.getCode(), "");
			}
		}
		
	}
	
	/**
	 * 登出
	 */
	class ThreadLogoff extends Thread {
		String uid, sid;

		public ThreadLogoff(String uid, String sid){
			this.uid = uid;
			this.sid = sid;
		}
		
		@Override
		public void run(){
			try {
				
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='logoff'><USER_ID>"+uid+"</USER_ID><SESSION_ID>"+sid+"</SESSION_ID></REQ></MEBS_MOBILE>";
				String str = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (str != null && !str.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(str.getBytes());
					new CommitParser().doParse(is);
					mHandler.sendEmptyMessage(LOGOFF);
				} else {
					mHandler.sendEmptyMessage(LOGOFF);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOGOFF);
				e.printStackTrace();
			}
		}

	}

}
