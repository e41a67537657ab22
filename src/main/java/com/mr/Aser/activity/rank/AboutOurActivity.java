/*
 * Shows the organisation's contact details and lets the user open a detail page or follow two
 * microblog accounts. onCreate starts a background thread that posts the organisation id, parses
 * the reply into a list and signals mHandler. mHandler then fills the three contact rows on the
 * main thread. The follow rows give ShareSDK this activity as listener, and each SDK callback
 * wraps its outcome in a Message that comes back to handleMessage(Message) as a toast. The detail
 * row first checks connectivity through getNowNetworkState, which records its verdict in the
 * netState field.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.AppSet;
import com.mr.Aser.http.HttpUtils;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description 关于我们
 * 
 */
public class AboutOurActivity extends BaseActivity implements IAserActivity,Handler.Callback, PlatformActionListener {
	private TextView tv_title;
	private Button btn_back;
	private RelativeLayout rel_about_our;
	
	private AserApp aserApp;
	
	private Context context;
	
	/**
	 * Written by the fetch thread and read by mHandler; the reply is used only when it holds
	 * exactly three entries.
	 */
	List<String> aboutList;
	
	private TextView tv_website;
	private TextView tv_tel;
	private TextView tv_addr;
	
	private TextView tv_appName;
	
	/**
	 * Message tags: GET_CFTC is the success tag for SDK callbacks and GET_ETF the error tag, while
	 * RESULT_STATE is both the fetch-finished what code and the cancel tag.
	 */
	private final static int GET_CFTC = 1;
	private final static int GET_ETF = 2;
	private final static int RESULT_STATE = 3;
	
	private RelativeLayout follow_sweibo;
	private RelativeLayout follow_tweibo;
	
	/**
	 * Account ids handed to followFriend for the two platforms.
	 */
	public static final String SDK_SINAWEIBO_UID = "1000000001";
	public static final String SDK_TENCENTWEIBO_UID = "example_account";
	
	private Button btn_right;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutours);
		
		context = this;
		aserApp = (AserApp)getApplication();
		
		MainService.addActivity(this);
		
		// The fetch starts before initView, but its result is applied only through mHandler, whose
		// message is handled after onCreate returns, so the views have been found by then.
		new ThreadGetAboutOurs().start();
		
		initView();
		setListener();
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于我们");
		
		tv_website = (TextView) findViewById(R.id.tv_website);
		tv_tel = (TextView) findViewById(R.id.tv_tel);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		tv_appName = (TextView) findViewById(R.id.tv_appName);
		// The app name comes from the first AppSet entry; with no list or an empty one the label
		// is blanked.
		if (aserApp != null && aserApp.getAppSetList() != null && aserApp.getAppSetList().size() > 0) {
			tv_appName.setText(((AppSet) aserApp.getAppSetList().get(0)).getProduct_name());
		} else {
			tv_appName.setText("");
		}
		
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		
		btn_back = (Button) findViewById(R.id.title_btn_back);
		
		rel_about_our = (RelativeLayout) findViewById(R.id.rel_about_our);
		
		follow_sweibo = (RelativeLayout) findViewById(R.id.follow_sweibo);
		follow_tweibo = (RelativeLayout) findViewById(R.id.follow_tweibo);
	}
	
	/**
	 * Created during construction on the main thread, so its messages are handled there and may
	 * update views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case RESULT_STATE:
				// Entry 0 fills tv_website, entry 1 fills tv_tel and entry 2 fills tv_addr; a
				// blank entry leaves its row untouched. Any other size, including a null list
				// after a failed first fetch, gives the failure toast.
				if (aboutList != null && !"".equals(aboutList) && aboutList.size() == 3) {
					if (!TextUtils.isEmpty(aboutList.get(0))) {
						tv_website.setVisibility(View.VISIBLE);
						tv_website.setText("地址："+aboutList.get(0));
					}
					
					if (!TextUtils.isEmpty(aboutList.get(1))) {
						tv_tel.setVisibility(View.VISIBLE);
						tv_tel.setText("电话："+aboutList.get(1));
					}
					
					if (!TextUtils.isEmpty(aboutList.get(2))) {
						tv_addr.setVisibility(View.VISIBLE);
						tv_addr.setText("网址："+aboutList.get(2));
					}
				} else {
					Toast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void setListener() {
		btn_back.setOnClickListener(this);
		rel_about_our.setOnClickListener(this);
		follow_sweibo.setOnClickListener(this);
		follow_tweibo.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {
	}
	
	/**
	 * 获取关于我们信息
	 * */
	class ThreadGetAboutOurs  extends Thread {
		
		public ThreadGetAboutOurs() {
		}
		
		@Override
		public void run() {
			// Posts organId to the contact endpoint and parses the stream into aboutList. On each
			// caught exception aboutList keeps its prior value, which is null on the first run,
			// and RESULT_STATE is still sent so the screen gets an answer.
			try {
				Map<String, String> params = new HashMap<String, String>();
				
				String oid = getResources().getString(R.string.organid);
				
				params.put("organId", oid);
				
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/onlineUpgrade/showcontactusbyoid.do", params, "UTF-8");
				
				aboutList = ParseJsonData.parseJsonAboutCompy(is);
				
				mHandler.sendEmptyMessage(RESULT_STATE);
				
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_about_our:
			// Refreshes netState; only 0 (no connection) blocks opening the detail page.
			getNowNetworkState();
			if (netState == 0 ) {
				Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
			} else {
				Intent it = new Intent(context,AboutOursDetialActivity.class);
				startActivity(it);
			}
			break;
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.follow_sweibo:
			Toast.makeText(context, "发送请求,请稍候", Toast.LENGTH_LONG).show();
			// followFriend reports back through onComplete, onCancel or onError on this activity.
			Platform plat = ShareSDK.getPlatform(context, "SinaWeibo");
	        plat.setPlatformActionListener(this);
	        plat.followFriend(SDK_SINAWEIBO_UID);
			break;
		case R.id.follow_tweibo:
			Toast.makeText(context, "发送请求,请稍候", Toast.LENGTH_LONG).show();
			Platform plat1 = ShareSDK.getPlatform(context, "TencentWeibo");
	        plat1.setPlatformActionListener(this);
	        plat1.followFriend(SDK_TENCENTWEIBO_UID);
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 0 none, 1 wifi, 2 mobile data, 3 roaming, as set by getNowNetworkState; starts at 0.
	 */
	public int netState = 0;
	
	/**
	 *  判断当前网络环境
	 */
	private String getNowNetworkState() {

		// Shadows the netState field; this local holds the message text that is returned.
		String netState = null;

		boolean netwifi = HttpUtils.isWifiDataEnable(context);
		Log.d("netState", "netwifi>>" + netwifi);

		boolean isNetAvailable = HttpUtils.isNetworkAvailable(context);
		Log.d("netState", "isNetAvailable>>" + isNetAvailable);

		
		boolean isNetConnected = HttpUtils.isNetworkConnected(context);
		Log.d("netState", "isNetConnected>>" + isNetConnected);
		
		boolean isNetRoaming = HttpUtils.isNetworkRoaming(context);
		Log.d("netState", "isNetRoaming>>" + isNetRoaming);
		
		boolean isMobileDataEnable = HttpUtils.isMobileDataEnable(context);
		Log.d("netState", "isMobileDataEnable>>" + isMobileDataEnable);
		
		// Order matters: no connection wins, then wifi, then mobile data split by roaming. If the
		// device is connected with neither wifi nor mobile data enabled, no branch runs, so the
		// returned text is null and the field keeps its previous value.
		if (!isNetConnected) {
			netState = "当前没有网络连接，请检查网络连接";
			this.netState = 0;//无网络
		} else if (netwifi){
			netState = "当前网络在wifi环境下";
			this.netState = 1;//wifi
		} else if (isMobileDataEnable) {
			
			if (isNetRoaming) {
				netState = "当前网络处于漫游模式";
				this.netState = 3;//漫游
			} else {
				netState = "当前网络环境为2g或3g模式下，可能产生数据费用";
				this.netState = 2;//2g3g
			}
		}
		return netState;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // arg1 carries the outcome tag, arg2 the SDK action and obj the platform, which
        // handleMessage(Message) unpacks.
        Message msg = new Message();
        msg.arg1 = GET_CFTC;
        msg.arg2 = action;
        msg.obj = platform;
        
        
        // Passes this activity as the callback, so the message arrives in handleMessage(Message)
        // below rather than in mHandler.
        UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.arg1 = RESULT_STATE;
        msg.arg2 = action;
        msg.obj = platform;
        
        UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();

		Message msg = new Message();
        msg.arg1 = GET_ETF;
        msg.arg2 = action;
        msg.obj = platform;
        
        UIHandler.sendMessage(msg, this);
	}

	@Override
	public boolean handleMessage(Message msg) {
		Platform palt = (Platform) msg.obj;
		
		// The toast text is platform name, then the outcome phrase chosen by arg1, then the action
		// label; a completed follow gives the name, " completed at " and the ACTION_FOLLOWING_USER
		// text.
		String text = actionToString(msg.arg2);
		
		switch (msg.arg1) {
		case GET_CFTC: {
			text = palt.getName() + " completed at " + text;
		} break;
		case GET_ETF: {
			text = palt.getName() + " caught error at " + text;
		} break;
		case RESULT_STATE: {
			text = palt.getName() + " canceled at " + text;
		} break;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();		
		// Returning false tells the caller the message was not fully handled here.
		return false;
	}
	
	/**
	 * Maps a Platform action constant to display text; the follow action gets a user-facing
	 * sentence and any unlisted value becomes UNKNOWN.
	 */
	public static String actionToString(int action) {
		switch (action) {
		case Platform.ACTION_AUTHORIZING: {
			return "ACTION_AUTHORIZING";
		}
		case Platform.ACTION_GETTING_FRIEND_LIST: {
			return "ACTION_GETTING_FRIEND_LIST";
		}
		case Platform.ACTION_FOLLOWING_USER: {
			return "您已经成功关注了样例财经微博";
		}
		case Platform.ACTION_SENDING_DIRECT_MESSAGE: {
			return "ACTION_SENDING_DIRECT_MESSAGE";
		}
		case Platform.ACTION_TIMELINE: {
			return "ACTION_TIMELINE";
		}
		case Platform.ACTION_USER_INFOR: {
			return "ACTION_USER_INFOR";
		}
		case Platform.ACTION_SHARE: {
			return "ACTION_SHARE";
		}
		default: {
			return "UNKNOWN";
		}
		}
	}

	
}
