/*
 * Runs the trading screen. A radio group switches four fragments in one container, and a shared
 * java.util.Timer starts a background thread every two seconds that posts a sys_time_query XML
 * request built from values held in AserApp. Logging off goes through a confirm dialog, then a
 * logoff thread whose result comes back through mHandler on the main thread, which clears the
 * app-held lists and broadcasts a "Logoff" intent. onCreate must look up the views and the
 * fragment manager before attaching listeners and checking the default tab.
 */
package com.mr.lushangsuo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.JiancangActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.SysTimeQuery;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.fragment.ChiCangListFragment;
import com.mr.Aser.fragment.HistoryQueryFragment;
import com.mr.Aser.fragment.MyOrderQueryFragment;
import com.mr.Aser.fragment.UserDetailFrament;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.parser.trade.SysTimeQueryParser;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TradeActivity extends Activity implements View.OnClickListener {

	/**
	 * what values for the messages the worker threads post to mHandler; the handler shown switches
	 * on msg.what and has a case of its own only for LOGOFF.
	 */
	private static final int GETSYSTEMQUERY = 1;
	private static final int SYSTEMQUERYERROR = 2;
	private static final int LOGOFF = 3;
	private static final int LOGOFF_ERROR = 4;

	private static List<Commodity> quotations2 = new ArrayList<Commodity>();
	
	public static RadioButton rb_chicang, rb_userDetial;
	private static List<Commodity> quotations;
	private static List<Others> otherList;
	private static UserT userT;
	public static TextView title_txt_right;
	private static RadioGroup rgtab;
	private SysTimeQuery sysData;
	private Button btn_back, btn_right, btn_logoff;
	private static TextView tv_title;
	private FragmentManager fragmentManager;
	private UserDetailFrament userDetailFrag;
	private ChiCangListFragment chiCangListFrag;
	private MyOrderQueryFragment myOrderFrag;
	private HistoryQueryFragment historyFrag;
	private String requestCode,lastId;
	private int tradeCount,indexTrade;
	private static String password,message;
	private static String qMsg,qCode,oMsg,oCode;
	private static AserApp aserApp;
	public static boolean isRun = true;				//行情查询线程,子线程执行标志
	/**
	 * Created once when the class loads and kept in a static field, so onCreate builds a new Timer
	 * only when this field has been set to null.
	 */
	public static Timer timer = new Timer();
	public static TimerTask task;		
	private int currentLogin = 0;		// 当前时间0  10日数据

	private static Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trade);
		context = this;
		
		aserApp = ((AserApp)getApplication());
		// Each tick re-reads the session state from AserApp rather than caching it, so a new
		// lastId or user stored by other code is picked up two seconds later at most.
		task = new TimerTask() {
			@Override
			public void run() {
				aserApp = ((AserApp)getApplication());
				if (aserApp !=null) {
					lastId = aserApp.getLastId();
					// A missing lastId is sent as "0", and a stored trade count of 0 is sent as
					// 10; for example, getTradeCount() of 25 gives TD_CNT 25, while 0 gives TD_CNT
					// 10.
					lastId = (lastId == null) ? "0" : lastId;
					tradeCount = (aserApp.getTradeCount() == 0) ? 10 : aserApp.getTradeCount();
					userT = aserApp.getUserT();
				}
				password = aserApp.getPassword();
				// The timer thread only starts the network thread and returns, so a request still
				// waiting on the server can overlap the one started on the next tick.
				new ThreadSysTimeQuery(userT.getuId(), userT.getCode(), lastId+"", currentLogin,tradeCount).start();
			}
		};
		if (timer == null) {
			timer = new Timer();
		} 
		// First run after 50 ms, then every 2000 ms.
		timer.schedule(task, 50, 2 * 1000);		// 启动系统时间查询线程
		
		initView();
		fragmentManager = getFragmentManager();
		setListener(); 
		// Checking the tab fires onCheckedChanged, which adds UserDetailFrament; this needs
		// fragmentManager and the listener to be set first, which is why it comes last.
		rb_userDetial.setChecked(true);

	}
	
	@Override
    protected void onResume() {
    	super.onResume();
    	Log.i("info", "mainActivity is show..");
    }

	@Override
	protected void onDestroy() {
		// Cancelling the task stops further ticks, and purge drops cancelled tasks from the
		// timer's queue.
		if (task != null) {
			task.cancel();
		}
		if (timer != null) {
			timer.purge();
		}
		super.onDestroy();
	}

	private void initView() {
		indexTrade = aserApp.getAserIndex();
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		title_txt_right = (TextView)findViewById(R.id.title_txt_right);
		title_txt_right.setVisibility(View.VISIBLE);
		title_txt_right.setText("新摘牌");
		setTitleText(indexTrade);
		// btn_right holds the R.id.btn_logoff view, so its clicks reach the btn_logoff case in
		// onClick, which opens the logoff dialog.
		btn_right = (Button) findViewById(R.id.btn_logoff);
		btn_right.setVisibility(View.VISIBLE);
		btn_logoff = (Button) findViewById(R.id.title_btn_right);
		btn_logoff.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.GONE);
		
		rgtab = (RadioGroup) findViewById(R.id.main_radio);
		rb_chicang = (RadioButton) findViewById(R.id.radio_btn0);
		rb_userDetial = (RadioButton) findViewById(R.id.radio_btn3);

	}
	/**
	 * 
	 * @param indexTrade 0:实盘    1:模拟
	 */
	public static void setTitleText(int indexTrade){
		// Anything other than 0 (real trading) or 1 (simulated) falls back to the plain "交易"
		// title.
		if(indexTrade ==0){
			tv_title.setText("实盘交易");
		}else if(indexTrade ==1){
			tv_title.setText("模拟交易");
		}else{
			tv_title.setText("交易");
		}
	}
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		title_txt_right.setOnClickListener(this);
		rgtab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Every switch first hides all fragments already created, then adds the chosen one
				// on its first visit or shows it again later. Each fragment is added at most once
				// and kept alive, so its state survives tab changes.
				userT = aserApp.getUserT();
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				hideFragments(transaction);
				switch (checkedId) {

				case R.id.radio_btn0:
					if (chiCangListFrag == null) {
						chiCangListFrag = new ChiCangListFragment();
						transaction.add(R.id.content, chiCangListFrag);
					} else {
						transaction.show(chiCangListFrag);
					}
					break;
				case R.id.radio_btn1:
					if (myOrderFrag == null) {
						myOrderFrag = new MyOrderQueryFragment();
						transaction.add(R.id.content, myOrderFrag);
					} else {
						transaction.show(myOrderFrag);
					}
					break;
				case R.id.radio_btn2:
					if (historyFrag == null) {
						historyFrag = new HistoryQueryFragment();
						transaction.add(R.id.content, historyFrag);
					} else {
						transaction.show(historyFrag);
					}
					break;

				case R.id.radio_btn3:
					if (userDetailFrag == null) {
						userDetailFrag = new UserDetailFrament();
						transaction.add(R.id.content, userDetailFrag);
					} else {
						transaction.show(userDetailFrag);
					}
					break;
				}
				// Nothing added, hidden or shown takes effect until this commit.
				transaction.commit();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is set to GONE in initView, so this branch runs only if that view is
		// made visible again.
		case R.id.title_btn_back:
			userT = aserApp.getUserT();
			new ThreadLogoff(userT.getuId(), userT.getCode()).start();
			break;
		case R.id.title_txt_right:
			// JiancangActivity opens only when both lists it reads from the app hold entries;
			// otherwise the user is asked to wait.
			otherList = aserApp.getOther();
			quotations = aserApp.getQuotations();
			if(otherList != null && otherList.size() > 0 && quotations !=null && quotations.size() > 0){
				Intent it = new Intent(context, JiancangActivity.class);
				startActivity(it);
			}else{
				Toast.makeText(context, "正在加载数据，请稍候~", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_logoff:
			// Cleared before the dialog appears, whichever button the user then picks.
			isRun = false;
			logoffDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Fragments never opened are still null and are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (userDetailFrag != null) {
			transaction.hide(userDetailFrag);
		}
		if (chiCangListFrag != null) {
			transaction.hide(chiCangListFrag);
		}
		if(myOrderFrag !=null){
			transaction.hide(myOrderFrag);
		}
		if(historyFrag !=null){
			transaction.hide(historyFrag);
		}

	}

	/**
	 * 注销登陆提示
	 */
	protected void logoffDialog() {

		AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
		builder2.setMessage("确认注销登录吗？");
		builder2.setTitle("提示");

		builder2.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Setting isLock makes every ThreadSysTimeQuery skip its request while
						// logoff runs; the cancel button sets it back to false so polling goes on.
						userT = aserApp.getUserT();
						aserApp.setQuotations(null);
						aserApp.setOther(null);
						aserApp.setfInfo(null);
						MainActivityGroup.isLock = true;
						new ThreadLogoff(userT.getuId(), userT.getCode()).start();
					}
				});

		builder2.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						MainActivityGroup.isLock = false;
					}
				});

		builder2.create().show();

	}
	
	/**
	 * Created on the main thread with the activity, so handleMessage runs there and may touch
	 * views and send broadcasts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGOFF:    
				aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
				
				// Receivers listening for the action "com.qiluce.trader" get tag "Logoff"; the
				// same three app lists are cleared here as in the dialog, after the server call.
				Intent functionStopped = new Intent("com.qiluce.trader");
				functionStopped.putExtra("tag", "Logoff");
				sendBroadcast(functionStopped);
				break;
			default:
				break;
			}
		}
	};
	
	

	/**
	 * One instance per timer tick; it carries the query parameters taken from AserApp at the
	 * moment of that tick.
	 */
	class ThreadSysTimeQuery extends Thread {

		String userId, session, lastId;		//上一次查询的lastId
		int cu_lg;			//当前时间0  今天数据  10 10日数据
		int td_cnt;

		public ThreadSysTimeQuery(String userId, String session,
				String lastId, int cu_lg,int td_cnt) {
			this.userId = userId;
			this.session = session;
			this.lastId = lastId;
			this.cu_lg = cu_lg;
			this.td_cnt = td_cnt;
		}

		@Override
		public void run() {
			synchronized (this) {
				try {
					// While isLock is true the thread ends without a request and posts no message.
					if (!MainActivityGroup.isLock) {	
					// Values are joined into the XML as they are, with no escaping; A_N and P_P
					// are always sent empty.
					String param = "<?xml version='1.0' encoding='gb2312'?>" +
							"<MEBS_MOBILE><REQ name='sys_time_query'><USER_ID>"
							+ userId
							+ "</USER_ID><LAST_ID>"
							+ lastId
							+ "</LAST_ID><TD_CNT>"
							+ td_cnt
							+ "</TD_CNT><SESSION_ID>"
							+ session
							+ "</SESSION_ID><CU_LG>"
							+ cu_lg
							+ "</CU_LG><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
					
					String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);
					// A null or blank reply posts no message at all, so the handler cannot tell it
					// apart from a skipped tick.
					if (sr != null && !sr.trim().equals("")) {
						InputStream is = new ByteArrayInputStream(sr.getBytes());
						sysData = new SysTimeQueryParser().doParse(is);
						requestCode = new SysTimeQueryParser().getCode();
						// Only a parsed result together with code "0" counts as success; any other
						// code, or a failed parse, posts SYSTEMQUERYERROR.
						if (sysData != null && requestCode != null
								&& requestCode.equals("0")) {		//系统时间query成功
							Log.i("Tinfo", "sysTime "+sysData.getLastId()
							         +" TD_CNT= "+sysData.getTraderCount()
									 +" 是否有新记录成交"+sysData.getNewTrader());
									mHandler.sendEmptyMessage(GETSYSTEMQUERY);
						}else {
							mHandler.sendEmptyMessage(SYSTEMQUERYERROR);
						}
					}
					}
				} catch (Exception e) {
					// Network and parse exceptions both end here and post SYSTEMQUERYERROR.
					mHandler.sendEmptyMessage(SYSTEMQUERYERROR);
					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Sends the logoff request for the given user id and session on its own thread, so the
	 * dialog's click handler and onClick return at once.
	 */
	class ThreadLogoff extends Thread {

		String uid, sid;

		public ThreadLogoff(String uid, String sid) {
			this.uid = uid;
			this.sid = sid;
		}

		@Override
		public void run() {

			try {

				String param = "<?xml version='1.0' encoding='gb2312'?>"
						+ "<MEBS_MOBILE><REQ name='logoff'><USER_ID>" + uid + "</USER_ID>"
						+ "<SESSION_ID>" + sid
						+ "</SESSION_ID></REQ></MEBS_MOBILE>";

				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					
					// The parse result is not read, so the server's answer does not change which
					// message is sent.
					new CommitParser().doParse(is);
					
					mHandler.sendEmptyMessage(LOGOFF);

				} else {
					// An empty reply is treated like a normal logoff; only an exception posts
					// LOGOFF_ERROR instead.
					mHandler.sendEmptyMessage(LOGOFF);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOGOFF_ERROR);
				e.printStackTrace();

			}

		}

	}

}
