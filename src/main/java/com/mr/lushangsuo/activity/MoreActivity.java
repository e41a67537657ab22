/*
 * Runs the "more" tab: it shows the signed-in account area, the push on/off switch, the
 * auto-logout timeout, feedback, an update check and the risk disclosure page. The login views,
 * the context and the app object are static so that the static refreshUserState and refashHead can
 * redraw the account area without an instance, and onDestroy clears them again. onResume,
 * refreshUserState and refresh share one avatar path: look up the user's head URL in
 * MainService.allicon, and on a miss queue a Task carrying the URL under "img". Settings persist
 * in the "data" preferences under "timeOut" (default 2 minutes) and "push" (default on).
 */
package com.mr.lushangsuo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mr.Aser.activity.rank.AdviceOursActivity;
import com.mr.Aser.activity.rank.EditUserInfoActivity;
import com.mr.Aser.activity.rank.FengXianPiLouActivity;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.RegisterActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.User;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.Task;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.SlipButton;

import java.util.HashMap;

public class MoreActivity extends BaseActivity implements IAserActivity{
	private TextView tv_title,tv_sTime;
	/**
	 * Static, along with the other login views below, so static methods can reach the live screen;
	 * onDestroy nulls them.
	 */
	private static TextView tv_name;
	private Button btn_back,btn_right;
	private static RelativeLayout rel_info,rel_login,rel_regist;
	private RelativeLayout rel_mycollect,rel_push_switch,rel_updata,rel_clear,rel_set_timeout,
				  rel_backmessage,rel_recommend_app,rel_about_our;
	private static Button btn_loginout;
	private static ImageView iv_head;
	private static AserApp aserApp;
	private static final int GET_UPDATA = 10;
	private final static String TAG = "ServiceActivity";
	private EditText et1;
	/**
	 * Timeout in minutes, loaded from preferences in setListener and setTimeoutDialog.
	 */
	private int time = 2;
	private SharedPrefUtil sharedPrefUtil ;
	private SlipButton slipbtn_push;
	private static Context context;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		MainService.addActivity(this);
		HomeActivity.isNotice = true;
		// Must be set before initView and setListener, which read the title string and open the
		// preferences through context.
		context = this;
		aserApp = (AserApp)getApplication();
		initView();
		setListener();
	}
	
	/**
	 * The static views and context are cleared here when they still belong to this instance, so
	 * they do not keep the destroyed activity after it is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(context == this) {
			rel_info = null;
			rel_login = null;
			rel_regist = null;
			tv_name = null;
			btn_loginout = null;
			iv_head = null;
			context = null;
		}
	}
	
	private void initView(){
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(context.getResources().getString(R.string.title_more));
		btn_right = (Button)findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button)findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.GONE);
		
		rel_info = (RelativeLayout)findViewById(R.id.rel_info);
		rel_login = (RelativeLayout)findViewById(R.id.rel_login);
		rel_regist = (RelativeLayout)findViewById(R.id.rel_regist);
		rel_push_switch = (RelativeLayout)findViewById(R.id.rel_push_switch);
		rel_updata = (RelativeLayout)findViewById(R.id.rel_updata);
		rel_set_timeout = (RelativeLayout)findViewById(R.id.rel_setTimeOut);
		tv_sTime = (TextView)findViewById(R.id.tv_sTime);
		rel_backmessage = (RelativeLayout)findViewById(R.id.rel_backmessage);
		rel_recommend_app = (RelativeLayout)findViewById(R.id.rel_recommend_app);
		rel_about_our = (RelativeLayout)findViewById(R.id.rel_about_our);
		
		tv_name = (TextView)findViewById(R.id.tv_name);
		iv_head = (ImageView)findViewById(R.id.iv_head);
		
		btn_loginout = (Button)findViewById(R.id.btn_loginout);
		slipbtn_push = (SlipButton)findViewById(R.id.splitbutton);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		User u = aserApp.getUser_2();
		// The account rows and logout button show only when the app holds a user; otherwise all
		// four account views are hidden.
		if(u != null && !"".equals(u)) {
			rel_info.setVisibility(View.VISIBLE);
			btn_loginout.setVisibility(View.VISIBLE);
			rel_login.setVisibility(View.GONE);
			rel_regist.setVisibility(View.GONE);
			if(u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
				String imgpath =  u.getHeadurl();
				
				// A cached drawable is shown at once; on a miss a type 4 Task is queued with the
				// URL, and the image appears later through refresh or refashHead once the cache
				// has it.
				if(MainService.allicon.get(imgpath) != null) {
					BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
				} else {
					HashMap<String, Object>  hm = new HashMap<String, Object>();
					hm.put("img",imgpath);
					Task ts = new Task(4,hm,context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			
			if(u.getUsername() != null && !"".equals(u.getUsername())) {
				tv_name.setText(u.getUsername());
			}
		} else {
			rel_info.setVisibility(View.GONE);
			btn_loginout.setVisibility(View.GONE);
			rel_login.setVisibility(View.GONE);
			rel_regist.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Same rules as onResume but callable from other screens after login; on a cache miss it
	 * queues a type 5 Task instead.
	 */
	public static void refreshUserState() {
		User u = aserApp.getUser_2();
		if(u != null && !"".equals(u)) {
			rel_info.setVisibility(View.VISIBLE);
			btn_loginout.setVisibility(View.VISIBLE);
			rel_login.setVisibility(View.GONE);
			rel_regist.setVisibility(View.GONE);
			if(u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
				String imgpath =  u.getHeadurl();
				
				if(MainService.allicon.get(imgpath) != null) {
					BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);
					iv_head.setImageDrawable(bitmapDrawable);
				} else {
					HashMap<String, Object>  hm = new HashMap<String, Object>();
					hm.put("img",imgpath);
					Task ts = new Task(5,hm,context);
					MainService.newTask(ts);
				}
				iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			
			if(u.getUsername() != null && !"".equals(u.getUsername())) {
				tv_name.setText(u.getUsername());
			}
		} else {
			rel_info.setVisibility(View.GONE);
			btn_loginout.setVisibility(View.GONE);
			rel_login.setVisibility(View.GONE);
			rel_regist.setVisibility(View.GONE);
		}
	}
	
	private void setListener(){
		rel_info.setOnClickListener(this);
		rel_login.setOnClickListener(this);
		rel_regist.setOnClickListener(this);
		rel_push_switch.setOnClickListener(this);
		rel_updata.setOnClickListener(this);
		rel_set_timeout.setOnClickListener(this);
		rel_backmessage.setOnClickListener(this);
		rel_recommend_app.setOnClickListener(this);
		rel_about_our.setOnClickListener(this);
		btn_loginout.setOnClickListener(this);
		
		sharedPrefUtil = new SharedPrefUtil(context, "data");
		// A missing value falls back to 2, so a fresh install shows "2分钟".
		time  = sharedPrefUtil.getInt("timeOut", 2);
		
		tv_sTime.setText(time + "分钟");
		
		// 获取推送开关控制数据
		boolean isChecked = sharedPrefUtil.getBoolean("push", true);
		// Restores the last saved switch state; it starts on when nothing has been stored.
		slipbtn_push.setCheck(isChecked);
		slipbtn_push.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// The choice is committed before JPush is resumed or stopped, so the next
				// setListener run restores the same switch position.
				if(CheckState) {
					SingleToast.makeText(context, "开启接收推送消息~", Toast.LENGTH_SHORT);
					sharedPrefUtil.putBoolean("push",true);
					sharedPrefUtil.commit();
					JPushInterface.resumePush(getApplicationContext());
				} else {
					SingleToast.makeText(context, "关闭接收推送消息~", Toast.LENGTH_SHORT);
					sharedPrefUtil.putBoolean("push",false);
					sharedPrefUtil.commit();
					JPushInterface.stopPush(getApplicationContext());
				}
			}
        });
	}


@Override
public void refresh(Object... params) {
	// Returns early once onDestroy has cleared the static views, so a late callback does not touch
	// views of a destroyed screen.
	if(iv_head == null) return;
	User u = aserApp.getUser_2();
	if(u != null && !"".equals(u)) {
		if(u.getHeadurl() != null && !"".equals(u.getHeadurl())) {
			String imgpath =  u.getHeadurl();
			if(MainService.allicon.get(imgpath) != null) {
				BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);
				iv_head.setImageDrawable(bitmapDrawable);
			} else {
				HashMap<String, Object>  hm = new HashMap<String, Object>();
				hm.put("img",imgpath);
				Task ts = new Task(5,hm,context);
				MainService.newTask(ts);
			}
			iv_head.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_info:
			
			Intent it2 = new Intent(context,EditUserInfoActivity.class);
			startActivity(it2);
			break;
			
		case R.id.rel_login:
			
			Intent it3 = new Intent(context,LoginActivity.class);
			// The same two extras are sent from the feedback branch below, so both login entries
			// open LoginActivity the same way.
			it3.putExtra("more", true);
			it3.putExtra("to", "null");
			startActivity(it3);
			break;
			
		case R.id.rel_regist:
			
			Intent it4 = new Intent(context,RegisterActivity.class);
			it4.putExtra("type", 1);
			startActivity(it4);
			break;
			
		case R.id.rel_setTimeOut:
			
			setTimeoutDialog();
			break;
			
		case R.id.rel_backmessage:
			
			User u = aserApp.getUser_2();
			// Feedback needs a user; without one a toast asks the user to log in and LoginActivity
			// opens instead.
			if(u != null && !"".equals(u)) {
				Intent it_bm = new Intent(context, AdviceOursActivity.class);
				startActivity(it_bm);
			} else {
				Toast.makeText(context, "请您先登录~", Toast.LENGTH_SHORT).show();
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("more", true);
				it_lg.putExtra("to", "null");
				startActivity(it_lg);
			}
			break;
			
		case R.id.rel_updata:
			
			// 开启线程请求最新版本
			new Thread(new ThreadGetUpData()).start();
			break;
			
		case R.id.btn_loginout:
			
			cancellationDialog();
			break;
			
		case R.id.rel_about_our:
			int nowNetworkState = HttpRequest.getNowNetworkState(getApplicationContext());
			// A network state of 0 only shows a no-connection toast; any other value opens the
			// risk disclosure page with its title passed as "tv_login".
			if(nowNetworkState == 0) {
				SingleToast.makeText(getApplicationContext(), "当前没有网络连接，请检查网络连接", 0);
			} else {
				// 风险披露
				Intent intent = new Intent(this, FengXianPiLouActivity.class);
				intent.putExtra("tv_login", "风险披露");
				startActivity(intent);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 注销确认对话框
	 */
	protected void cancellationDialog() {
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage("确认注销登录吗？");
	        builder.setTitle("提示");
	        
	        builder.setPositiveButton("确认",
	                new android.content.DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        // Logout clears the user and the store-room list on the app and hides
	                        // the account area; the saved timeout and push settings are left as
	                        // they are.
	                        aserApp.setUser(null);
	                        aserApp.setStoreRoomList(null);
							rel_info.setVisibility(View.GONE);
							rel_login.setVisibility(View.GONE);
							rel_regist.setVisibility(View.GONE);
							btn_loginout.setVisibility(View.GONE);
	                    }

	                });

	        builder.setNegativeButton("取消",
	                new android.content.DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        dialog.dismiss();
	                    }
	                });
	        builder.create().show();
	    }
	
	/**
	 * 设置自动注销时间
	 */
	protected void setTimeoutDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("设置交易自动注销时间(分钟)");
		builder.setTitle("提示");
		// Kept in a field so the confirm listener can read the typed value after the dialog
		// closes; the number input type restricts the keyboard to digits.
		et1 = new EditText(this);
		et1.setInputType(InputType.TYPE_CLASS_NUMBER);
		time = sharedPrefUtil.getInt("timeOut", 2);
		builder.setView(et1);
		builder.setPositiveButton("确认",
			 	new android.content.DialogInterface.OnClickListener() {
	         @Override
	         public void onClick(DialogInterface dialog, int which) {
	        	String str = et1.getText().toString().trim();
	        	// Input longer than 5 characters is rejected before parsing, and empty input saves
	        	// nothing. Otherwise only values 1 to 60 are stored: "45" saves 45, passes it to
	        	// aserApp.setTresult and shows "45分钟", while "0" or "90" shows the range toast and
	        	// clears the field.
	        	if(str.length() > 5) {
	        		SingleToast.makeText(context, "时间范围在1~60之间", 0);
	        	} else if (str == null || str.equals("")) {
	        		
	        	}else {
	        		int t = Integer.parseInt(str);
	        		if(t > 0 && t <= 60) {
	        			sharedPrefUtil.putInt("timeOut", t);
	   					sharedPrefUtil.commit();
	   					aserApp.setTresult(t);
	   					tv_sTime.setText(t + "分钟");
	   					SingleToast.makeText(context, "设置成功", Toast.LENGTH_SHORT);
	        		} else {
	        			Toast.makeText(context, "时间范围在1~60之间", Toast.LENGTH_SHORT).show();
	        			et1.setText("");
	        		}
	        	}
	         }
	
	     });
		
		builder.setNegativeButton("取消",
			 	new android.content.DialogInterface.OnClickListener() {
	
	         public void onClick(DialogInterface dialog, int which) {
	             dialog.dismiss();
	         }
	     });
	 	builder.create().show();
	}
	
	/**
	 * 刷新用户头像
	 */
	public static void refashHead() {
		// Does nothing after onDestroy has cleared the views; the name is set only on a cache hit,
		// and a miss queues a type 4 Task.
		if(iv_head == null) return;
		User user = aserApp.getUser_2();
		String imgpath = user.getHeadurl();
		if(MainService.allicon.get(imgpath) != null) {
			BitmapDrawable bitmapDrawable = MainService.allicon.get(imgpath);
			iv_head.setImageDrawable(bitmapDrawable);
			tv_name.setText(user.getUsername());
		} else {
			HashMap<String, Object>  hm = new HashMap<String, Object>();
			hm.put("img", imgpath);
			Task ts = new Task(4, hm, context);
			MainService.newTask(ts);
		}
	}
	
	/**
	 * Waits one second and then posts GET_UPDATA; it never contacts a server, so every check ends
	 * in the "no update" toast.
	 */
	class ThreadGetUpData extends Thread{
		@Override
		public void run() {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// 发送更新UI的消息
			mHandler.sendEmptyMessage(GET_UPDATA);
		}
	}
	
	/*
	 * 事件线程处理
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GET_UPDATA:
				Toast.makeText(getApplicationContext(), "暂无版本更新", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
