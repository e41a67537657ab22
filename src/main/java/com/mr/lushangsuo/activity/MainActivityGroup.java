/*
 * Hosts the app's main screen: a tab bar of five radio buttons swaps child activities into one
 * container, with a sliding side menu behind it. Selecting the trade tab reads saved trade
 * credentials and checks an idle timeout. The timeout is measured from timestamps taken when the
 * trade tab is left or paused, and an expired session leads to a re-login dialog. Broadcast
 * receivers registered in onCreate switch to the trade or login screen on request and show
 * network-failure dialogs. They are unregistered in onDestroy or on exit. Tab index, lock flag and
 * pause time are static so other screens can read and reset them.
 */
package com.mr.lushangsuo.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.adapter.BehindMenuListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseAserActivityGroup;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.slidingmenu.SlidingMenu;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ExampleUtil;
import com.mr.Aser.util.PreferenceHelper;
import com.mr.Aser.util.SharedPrefUtil;

import java.io.IOException;

public class MainActivityGroup extends BaseAserActivityGroup  implements IAserActivity{
	private static final String CONTENT_ACTIVITY_NAME_0 = "HomeActivity";// 首页标示
	private static final String CONTENT_ACTIVITY_NAME_1 = "contentActivity1";// 行情标示
	private static final String CONTENT_ACTIVITY_NAME_2 = "contentActivity2";// 资讯标示
	private static final String CONTENT_ACTIVITY_NAME_3 = "contentActivity3";// 网站信息
	private static final String CONTENT_ACTIVITY_NAME_4 = "contentActivity4";// 更多信息
	private static final String CONTENT_ACTIVITY_NAME_5 = "contentActivity5";// 交易标示
	private static final String CONTENT_ACTIVITY_NAME_6 = "contentActivity6";// 登录标示
	
	private Context context;
	
	private RadioButton rbHome;// 首页
	private RadioButton rbQuotation;// 行情
	private RadioButton rb_trader;// 交易
	private RadioButton rbService;// 网站信息
	private RadioButton rbMore;// 更多
	
	private AserApp aserApp;
	public static SlidingMenu sm ;
	public static RelativeLayout ll_title;
	public static ListView lv_behind;
	public static boolean isForeground = false;
	//************极光推送***********
	private SelectIpReceiver mHttpReceiver;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	//*********************************
	
	private BroadCast_Trade tradeBroadCase;
	/**
	 * Tab index for this screen: 0 to 4 match radio_button0 to radio_button4, and 5 marks the
	 * login screen, which no radio button represents.
	 */
	public static int nowChecked = 0;
	/**
	 * Time in milliseconds when the trade tab was last left or paused; 0 means no pause has been
	 * recorded yet, which disables the timeout check in onResume.
	 */
	public static long pTime = 0;
	/**
	 * Set whenever the trade tab is left or paused, so the next onResume on that tab checks the
	 * idle timeout before carrying on.
	 */
	public static boolean isLock = false;
	public static String tag = null;
	public static String sCode = null;
	public static boolean isLogOff = true;
	private SharedPreferences shareT;
	private UserT userT;
	/**
	 * Replaced in onCreate by the stored "timeOut" value, which defaults to 3 there, and then
	 * copied into the application object.
	 */
	private int saveTimeOut = 2;
	private SharedPrefUtil sharedPrefUtil;
	private String username = "";
	private String password = "";
	AlertDialog.Builder builder;//用于弹出提示框"长时间未操作"
	private boolean isBackground=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_group);
		MainService.addActivity(this);
		context = this;
		aserApp = (AserApp) getApplication();
		shareT = getSharedPreferences("userT", Context.MODE_PRIVATE);
		registerMessageReceiver();
		registerHttpGetIpReceiver();
		initSlidingMenu();
		initRadioBtns();
		//*************设置默认选择项，在这里设置就可以了*****************
		RadioButton rb = (RadioButton) findViewById(R.id.radio_button0);
		rb.setChecked(true);
		PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn0);
		//*************设置动态接收器接收当前交易状态*******************
		tradeBroadCase = new BroadCast_Trade();
		IntentFilter intentFilter = new IntentFilter("com.qiluce.trader");
		registerReceiver(tradeBroadCase, intentFilter);
		//读取设置锁时间
		sharedPrefUtil = new SharedPrefUtil(context,"data");
		saveTimeOut = sharedPrefUtil.getInt("timeOut", 3);
		aserApp.setTresult(saveTimeOut);
		
		// Resets the shared pause time so a fresh group never times out on its first resume.
		pTime=0;
	}

	@Override
	protected void onResume() {
		if(isLogOff){
			isForeground = true;
			// Re-selects the remembered tab; setChecked fires onCheckedChanged only if that button
			// was not already checked.
			setChecked(nowChecked);
			if(nowChecked==2){
				if(isLock){
					long nTime = System.currentTimeMillis();
					long res = (nTime-pTime);
				    int t = aserApp.getTresult();
					// Elapsed milliseconds are compared directly with the stored timeout; e.g.
					// with a timeout of 60000, pausing at 10000 and resuming at 80000 gives 70000
					// ≥ 60000, so the re-login dialog appears.
					if(pTime!=0&&res>=t){
						if(builder==null){
							isLock=true;
						}
						reLogin(2);
					}else{
						isLock=false;
					}
				}else{
					SimulateTraderSimpleActivity.isRun = true;
				}
			}
		}
		
		super.onResume();
	}

	@Override
	protected void onPause() {
		isLogOff=true;
		super.onPause();
		  // Records when the trade tab went out of view, for the timeout check in onResume and in
		  // the trade-tab branch of onCheckedChanged.
		  if(nowChecked==2){
			  isLock = true;
			  pTime =  System.currentTimeMillis();
			  aserApp.setTradeTime(pTime);
		  }
	}
	
	  /**
	   * Stamps the pause time and lock only when the tab being left is the trade tab (index 2) and
	   * the caller marks it as backgrounded.
	   */
	  private void isPause(int nowC,boolean isBackground){
		  if(nowC==2){
			  if(isBackground){
				  isLock = true;
				  pTime =  System.currentTimeMillis();
				  aserApp.setTradeTime(pTime);
			  }
		  }
	  }
	
	@Override
	protected void onDestroy() {
		Log.d("info", "Aser.onDestroy");
		ShareSDK.stopSDK(this);
		if(mMessageReceiver != null){
			unregisterReceiver(mMessageReceiver);
		}
		if(tradeBroadCase!=null){
			unregisterReceiver(tradeBroadCase);
		}
		// The field is nulled after unregistering because exitDialog may already have unregistered
		// it, and unregistering twice throws IllegalArgumentException.
		if(mHttpReceiver != null){
			unregisterReceiver(mHttpReceiver);
			mHttpReceiver = null;
		}
		super.onDestroy();
	}

	@Override
	protected ViewGroup getContainer() {
		return (ViewGroup) findViewById(R.id.container);
	}

	/**
	 * 初始化菜单按钮和初始化
	 */
	@Override
	protected void initRadioBtns() {
		// 初始化按钮
		rbHome = (RadioButton) findViewById(R.id.radio_button0);
		rbQuotation = (RadioButton) findViewById(R.id.radio_button1);
		rb_trader = (RadioButton) findViewById(R.id.radio_button2);
		rbService = (RadioButton) findViewById(R.id.radio_button3);
		rbMore = (RadioButton) findViewById(R.id.radio_button4);

		// 设置监听事件
		rbHome.setOnCheckedChangeListener(this);
		rbQuotation.setOnCheckedChangeListener(this);
		rb_trader.setOnCheckedChangeListener(this);
		rbService.setOnCheckedChangeListener(this);
		rbMore.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking the previous button also calls this listener, so only the newly checked
		// button is acted on.
		if (isChecked) {// 如果一个当前选中，一个是取消选中
			switch (buttonView.getId()) {
			case R.id.radio_button0:// 首页
				isBackground = true;
				// Must run before nowChecked is overwritten, since it tests the tab being left.
				isPause(nowChecked,isBackground);
				nowChecked=0;
				SimulateTraderSimpleActivity.isRun=false;
				setContainerView(CONTENT_ACTIVITY_NAME_0,HomeActivity.class);
				HomeActivity.setAdapter();
				HomeActivity.loadData();
				HomeActivity.sendCode();
				User u  = aserApp.getUser_2();
			    if(u!=null&&!"".equals(u)){
			    	HomeActivity.changeBtn("", u);
			    }else{
			    	HomeActivity.changeBtn("登录", null);
			    }
				break;
			case R.id.radio_button1:// 行情
				isBackground = true;
				isPause(nowChecked,isBackground);
				nowChecked = 1;
				SimulateTraderSimpleActivity.isRun=false;
				setContainerView(CONTENT_ACTIVITY_NAME_1,QuotationActivity.class);
				QuotationActivity.sendCode();
				break;
			case R.id.radio_button2:// 交易
				// Both saved trade credentials must be non-blank; otherwise the login screen is
				// shown and nowChecked keeps its old value.
				username = shareT.getString("Tusername", "");
				password = shareT.getString("Tpassword", "");
					if(username!=null&&!username.trim().equals("")&&password!=null&&!password.trim().equals("")){
						  long tTime = aserApp.getTradeTime();
							  long nTime = System.currentTimeMillis();
							  long res = (nTime-tTime);
						      int t = aserApp.getTresult();
							// A trade time of 0 means none was recorded. Otherwise the idle time
							// since the last exit from the trade tab is checked, and once it
							// reaches the timeout the user is sent through the logoff dialog
							// instead of the trade screen.
							if(tTime!=0&&res>=t){
								logoffDialog();
							}else{
								sCode = null;
								tag="PingCang";
								nowChecked=2;
								isBackground=false;
								isLock=false;
								//************保存当前登录的 用户和密码***********
							 	userT = aserApp.getUserT();
								userT.setuId(username);
								aserApp.setUserT(userT);
								aserApp.setPassword(password);
								SimulateTraderSimpleActivity.sendCode();
								setContainerView(CONTENT_ACTIVITY_NAME_5,SimulateTraderSimpleActivity.class);
							}
					}else{
						setContainerView(CONTENT_ACTIVITY_NAME_6,LoginActivity.class);
					}
				break;
			case R.id.radio_button3:// 网站 信息
				isBackground = true;
				isPause(nowChecked,isBackground);
				nowChecked = 3;
				SimulateTraderSimpleActivity.isRun=false;
				setContainerView(CONTENT_ACTIVITY_NAME_3,ServiceActivity.class);
				break;
			case R.id.radio_button4:// 更多
				isBackground = true;
				isPause(nowChecked,isBackground);
				nowChecked = 4;
				SimulateTraderSimpleActivity.isRun=false;
				setContainerView(CONTENT_ACTIVITY_NAME_4,MoreActivity.class);
				MoreActivity.refreshUserState();
				break;
			}

		}
	}
	
	private void setChecked(int index){
		 switch(index){
		  case 0:
			  rbHome.setChecked(true);
			  break;
		  case 1:
		      rbQuotation.setChecked(true);
			  break;
		  case 2:
			  rb_trader.setChecked(true);
			  break;
		  case 3:
			  rbService.setChecked(true);
			  break;
		  case 4:
			  rbMore.setChecked(true);
			  break;
		  // Index 5 (login screen) and any other value leave the buttons unchanged.
		  default:
			  break;
		 }
	}

	/**
	 * 侧滑菜单初始化
	 */
	private void initSlidingMenu() {
		setBehindContentView(R.layout.behind_slidingmenu);
		int winWidth = aserApp.getScreen_width();
		// Integer arithmetic: a 1080 px screen gives 2160/7 = 308 px before the dip conversion;
		// the result is only logged.
		int menuWidth = winWidth * 2/7;
		menuWidth = AserUtil.px2dip(context, menuWidth);
		Log.i("info", "MenuWidth>>> " + menuWidth + "**");
		sm = getSlidingMenu();// 侧边栏获取；
		sm.setShadowWidthRes(R.dimen.shadow_width);// 边框宽度
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 菜单的左边宽度
		sm.setTouchModeAbove(2);// 手势出发范围
		sm.setShadowWidth(15);
		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		lv_behind = (ListView) findViewById(R.id.behind_list_show);
		lv_behind.setAdapter(new BehindMenuListAdapter(context, lv_behind));
	}

	/**
	 * 退出提示
	 */
	protected void exitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,
					int which) {
				if(mHttpReceiver != null){
					unregisterReceiver(mHttpReceiver);
					mHttpReceiver = null;
				}
				// Each stream and the socket are closed in their own try block, so one IOException
				// does not stop the others from closing.
				try {
					if(PService.in!=null){
						PService.in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if(PService.outputStream!=null){
						PService.outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if(PService.socket!=null){
						PService.socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				AserApp.getInstance().exit();
				MainActivityGroup.isForeground = false;
			}

		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open side menu, and only asks to exit when the menu is already
		// hidden; returning true keeps the default finish from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(sm.isMenuShowing()){
				toggle();
			}else{
				exitDialog();
			}
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void refresh(Object... params) {
		// Expects at least two params, the second parsable as an integer: 1 toggles the side menu
		// and 2 loads the news screen; other values do nothing.
		Log.d("info", params[1].toString()+"--------------");
		switch(Integer.valueOf(params[1].toString())){
		    case 1:
		          if(sm.isMenuShowing()){
		        	  Log.d("info", "gone--------");
			    	  toggle();
			      }else{
			    	  Log.d("info", "show--------");
			    	  showMenu();
			      }
		    	  break;
		    case 2:
		    	  Log.d("info", "ChangeThame--------");
		    	  setContainerView(CONTENT_ACTIVITY_NAME_2,NewsActivity.class);
		    	  break;
	    	 default:   
		}
	}
	
	//********初始化极光推送的信息***********
	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority makes this receiver run early among ordered-broadcast receivers for the
		// push action.
		filter.setPriority(1000);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}
	
	
	//******初始化重新获取IP的服务********
	public void registerHttpGetIpReceiver(){
		mHttpReceiver = new SelectIpReceiver();
		IntentFilter filter = new IntentFilter("com.lushangsuo.httpRequestFail");
		registerReceiver(mHttpReceiver, filter);
	}

	class BroadCast_Trade extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Checking the trade button first runs the trade-tab logic in onCheckedChanged, if it
			// was not already checked. The tag handling below then sets the final screen and
			// overrides it.
			rb_trader.setChecked(true);
			String s_tag = intent.getStringExtra("tag");
			String code = intent.getStringExtra("tCode");
				tag = s_tag;
				sCode = code;
				// Login, JianCang and PingCang all show the trade screen with index 2; Logoff
				// shows the login screen with index 5. The tag and code are stored in the statics
				// first so the opened screen can read them.
				if(s_tag.equals("Login")){
					nowChecked = 2;
					if(sm.isMenuShowing())toggle();
					isLock=false;
					setContainerView(CONTENT_ACTIVITY_NAME_5,SimulateTraderSimpleActivity.class);
				}else if(s_tag.equals("Logoff")){
					nowChecked = 5;
					if(sm.isMenuShowing())toggle();
					setContainerView(CONTENT_ACTIVITY_NAME_6,LoginActivity.class);
				}else if(s_tag.equals("JianCang")){
					nowChecked = 2;
					if(sm.isMenuShowing())toggle();
					setContainerView(CONTENT_ACTIVITY_NAME_5,SimulateTraderSimpleActivity.class);
					
				}else if(s_tag.equals("PingCang")){
					nowChecked = 2;
					if(sm.isMenuShowing())toggle();
					setContainerView(CONTENT_ACTIVITY_NAME_5,SimulateTraderSimpleActivity.class);
				}
			
		}
	}
	
	/**
	 * Confirming opens the login screen in the container; cancelling only dismisses the dialog,
	 * leaving the current tab content in place.
	 */
	protected void logoffDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 	 builder.setMessage("交易登录已失效，请重新登录！");
	 	    builder.setTitle("提示");
	 	    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog,
	 					int which) {
	 	    	  setContainerView(CONTENT_ACTIVITY_NAME_6,LoginActivity.class);
	 			}
	 	    });
	 	   builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
	 		@Override
			public void onClick(DialogInterface dialog, int which) {
	 			dialog.dismiss();
	 		}
	 	});
	 	   builder.create().show();
	}
	
	/**
	 * Tag "2" means the server connection failed, and confirming then broadcasts a request to
	 * fetch a new IP. Either button clears PService.dialogShow so another dialog may be shown
	 * later, and the dialog cannot be cancelled without pressing one of them.
	 */
	protected void connDialog(String txt,String tag){
		final String strTag = tag;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 	 builder.setMessage(txt);
	 	    builder.setTitle("提示");
	 	    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	 			public void onClick(DialogInterface dialog,
	 					int which) {
	 				PService.dialogShow = false;
	 				if(strTag.equals("2")){
	 					Intent intent1 = new Intent("com.lushangsuo.getIp");
	 					sendBroadcast(intent1);
	 				}
	 	    	 dialog.dismiss();
	 			}
	 	    });
	 	   builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
	 		@Override
			public void onClick(DialogInterface dialog, int which) {
	 			PService.dialogShow = false;
	 			dialog.dismiss();
	 		}
	 	});
	 	   builder.setCancelable(false);
	 	   builder.create().show();
	}
	
	/**
	 * 极光推送中的信息接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Builds a text of message and optional extras from the push intent; the text is not
			// displayed or stored here.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
			}
		}
	}
	
	/**
	 * 网络请求失败时的监听器
	 */
	public class SelectIpReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String netTag = intent.getStringExtra("netTag");
			String text = "";
			// netTag "1" reports no network and "2" a server failure. Any other tag leaves the
			// text empty but still opens the dialog.
			if(netTag.equals("1")){
				 text = "请检测网络连接是否可用！";
			}else if(netTag.equals("2")){
				 text = "连接服务器失败，是否重新连接？";
			}
			connDialog(text,netTag);
		}
	}
	
   /**
    * Type 2 is the idle-timeout message. Type 1 and any other value keep the invalid-identity
    * text.
    */
   protected void reLogin(int type){
	   SimulateTraderSimpleActivity.isRun=false;
	   String text="身份不合法，请重新登录！";
	   switch(type){
	    case 1:
		   text="身份不合法，请重新登录！";
		   break;
	    case 2:
	    	text="由于长时间未操作，请重新登录！";
	    	break;
	    default:
	   }
	   builder = new AlertDialog.Builder(this);
	   builder.setMessage(text);
	   builder.setTitle("提示");
	   builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,
					int which) {
			    // Backdates the trade time by five timeouts so the next trade-tab check always
			    // finds it expired. For example, with a timeout of 3 the time becomes now − 15,
			    // and later elapsed values are ≥ 15 ≥ 3, so the logoff dialog is shown. The cached
			    // quotation data is also cleared.
			    long time = System.currentTimeMillis() - aserApp.getTresult()*5;
			    aserApp.setTradeTime(time);
			    aserApp.setQuotations(null);
				aserApp.setOther(null);
				aserApp.setfInfo(null);
	            // Clearing the field lets onResume tell whether a re-login dialog is still
	            // pending.
	            builder = null;
	            nowChecked = 5;
	            if(sm.isMenuShowing())toggle();
	    	    setContainerView(CONTENT_ACTIVITY_NAME_6, LoginActivity.class);
			}
	    });
	   builder.create();
	   builder.setCancelable(false);
	   builder.show();
   }
}
