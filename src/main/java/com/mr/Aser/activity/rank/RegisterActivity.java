/*
 * Runs one screen that either registers an account or resets a password, using a phone number, a
 * password and an SMS verification code. The get-code button checks the phone format, swaps itself
 * for a ten-second countdown and posts to getSendVerCode.do on a worker thread. The submit button
 * posts to registerUser.do or resetPassword.do, depending on the type extra. Each worker stores
 * its parsed reply in a shared result field and then messages mHandler. The handler reads that
 * field on the UI thread, maps the numeric code to a toast, and closes the screen when the code is
 * 1.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 *
 */
public class RegisterActivity extends BaseActivity implements IAserActivity {

	private Context context;
	private TextView tv_title,tv_countdown;
	private Button btn_back,btn_right,btn_regist,btn_getcode;
	private EditText edt_phone,edt_password,edt_code;
	private ProgressBar regist_progress;
	private AserApp aserApp;
	private RelativeLayout rel_loading;
	/**
	 * Read from the intent in initView; onClick sends any value other than 1 down the reset path,
	 * while only 2 changes the title and button text.
	 */
	private int type = 1;//1是注册2是重置密码
	
	/**
	 * Message codes sent by the three worker threads; each one pairs with one result field
	 * (getcode_result, regist_result, reset_result).
	 */
	private static final int GET_CODE=1,GET_REGIST=2,GET_RESET=3;
	/**
	 * Created while the activity is constructed, so it handles messages on the main looper; that
	 * is why it may touch views that the worker threads must not.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CODE:
				// ThreadGetCode sends GET_CODE whatever the reply was, so a null or empty reply is
				// filtered here and shows nothing.
				if(getcode_result!=null&&!"".equals(getcode_result)){
					// The reply must be numeric text; codes not listed fall to default and show no
					// toast. Duration 1 is Toast.LENGTH_LONG and 0 is LENGTH_SHORT.
					int r = Integer.valueOf(getcode_result);
					switch (r) {
					case -9:Toast.makeText(context, "验证码不正确 ", 1).show();break;
					case -8:Toast.makeText(context, "持牌单号不存在", 1).show();break;
					case -7:Toast.makeText(context, "请一分钟后再请求发送短信", 1).show();break;
					case -6:Toast.makeText(context, "发送次数到达三次，请24小时之后再发送", 1).show();break;
					case -5:Toast.makeText(context, "不正确的手机号或类型", 1).show();break;
					case -4:Toast.makeText(context, "该手机号不存在", 1).show();break;
					case -3:Toast.makeText(context, "该手机号已经注册", 1).show();break;
					case -2:Toast.makeText(context, "短信发送异常错误:(", 1).show();break;
					case -1:Toast.makeText(context, "获取验证码失败:(", 1).show();break;
					case 1:Toast.makeText(context, "验证码已经由短信形式发送，请注意查收", 1).show();break;	

					
					default:
						break;
					}
				}
				break;
				
			case GET_REGIST:
				// Hidden before the code is examined, so the spinner clears for every reply code.
				regist_progress.setVisibility(View.GONE);
				// ThreadRegist sends GET_REGIST only for a non-empty reply, so regist_result is
				// set when this runs.
				int r2 = Integer.valueOf(regist_result);
				Log.i("info", "regist_result>>"+regist_result);
				switch (r2) {
				
				case -9:Toast.makeText(context, "验证码不正确 ", 1).show();break;
				case -8:Toast.makeText(context, "持牌单号不存在", 1).show();break;
				case -7:Toast.makeText(context, "请一分钟后再请求发送短信", 1).show();break;
				case -6:Toast.makeText(context, "发送次数到达三次，请24小时之后再发送", 1).show();break;
				case -5:Toast.makeText(context, "不正确的手机号或类型", 1).show();break;
				case -4:Toast.makeText(context, "该手机号不存在", 1).show();break;
				case -3:Toast.makeText(context, "该手机号已经注册", 1).show();break;
				case -2:Toast.makeText(context, "短信发送异常错误:(", 1).show();break;
				case -1:Toast.makeText(context, "获取验证码失败:(", 1).show();break;
				// Only code 1 closes the screen; every other code leaves the form filled in so the
				// user can retry.
				case 1:Toast.makeText(context, "注册成功:)", 0).show();
					finish();break;
				default:
					break;
				}
				break;
				
			case GET_RESET:
				regist_progress.setVisibility(View.GONE);
				int r3 = Integer.valueOf(reset_result);
				Log.i("info", "reset_result>>"+reset_result);
				// Any reply other than 1, for example -9, counts as a failed reset and keeps the
				// screen open.
				if(r3!=1){
					Toast.makeText(context, "密码重置失败", 0).show();
					return ;
				}else{
					Toast.makeText(context, "密码重置成功", 0).show();
					finish();
				}
				
			default:
				break;
			}
		}
		
	};
	
	/**
	 * context must be assigned before initView, because initView reads resources through it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(context.getResources().getString(R.string.title_regist));
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_getcode = (Button) findViewById(R.id.btn_getcode);
		edt_phone = (EditText) findViewById(R.id.edt_phone);
		edt_password = (EditText) findViewById(R.id.edt_password);
		edt_code = (EditText) findViewById(R.id.edt_code);
		tv_countdown = (TextView) findViewById(R.id.tv_countdown);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_progress);
		regist_progress = (ProgressBar) findViewById(R.id.regist_progress);
		
		// getInt falls back to 1 (registration) when the extras lack a type key.
		type = getIntent().getExtras().getInt("type", 1);
		if(type==2){
			tv_title.setText("找回密码");
			btn_regist.setText("提交修改");
		}
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * Written by the worker threads and read by mHandler once the matching message arrives.
	 */
	String getcode_result = null,regist_result = null,reset_result = null;
	private String mobile = null;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();break;
			
		case R.id.btn_regist://注册
			mobile = edt_phone.getText().toString();
			String password = edt_password.getText().toString();
			String code = edt_code.getText().toString();
			// EditText text converted with toString is never null here, so in practice this is an
			// emptiness check.
			if(password==null||"".equals(password)){
				edt_password.setError("请输入密码");return ;
			}
			if(code==null||"".equals(code)){
				edt_code.setError("请输入验证码");return ;
			}
			// Shown before the thread starts; it is hidden again by the GET_REGIST/GET_RESET
			// handling or by the failure runnable in the thread.
			regist_progress.setVisibility(View.VISIBLE);
			// The organId parameter comes from a string resource, not from user input.
			String oid = getResources().getString(R.string.organid);
			if(type==1){
				new ThreadRegist(mobile, password, code, oid).start();
			}else{
				new ThreadReset(mobile, password, code, oid).start();
			}
			break;
			
		case R.id.btn_getcode://获取验证码
			String s = edt_phone.getText().toString();
			boolean isPhoneNum = AserUtil.checkMobile(s);
			if(!isPhoneNum){
				edt_phone.setError("请输入正确的手机号码");return ;
			}
			// The button comes back only when the countdown ends, after 10000 ms with 1000 ms
			// ticks, whether or not the server has answered.
			btn_getcode.setVisibility(View.GONE);
			rel_loading.setVisibility(View.VISIBLE);
			cd = new CountDown(10000, 1000);
			cd.start();
			String oid2 = getResources().getString(R.string.organid);
			// type+"" turns the int into text, e.g. 2 becomes "2". ThreadGetCode is used here only
			// as a Runnable, so its run executes on the outer Thread.
			new Thread(new ThreadGetCode(s, type+"", oid2)).start();
			break;
			
		default:break;
		}
	}
	
	/**
	 * Any exception is only printed, and GET_CODE is then never sent, so the user sees no toast
	 * for a network failure.
	 */
	class ThreadGetCode extends Thread{
		String mobileNum,type,organid;
		public ThreadGetCode(String mobile,String type,String organid){
			this.mobileNum = mobile;
			this.type = type;
			this.organid = organid;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("type", type);
				params.put("organId", organid);
				
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/user/getSendVerCode.do", params, "UTF-8");
				
				// The result is assigned before the message is sent, so the handler reads the new
				// value.
				getcode_result = ParseJsonData.getResult(is);
				Log.d("info", "getcode_result>>"+getcode_result);
				mHandler.sendEmptyMessage(GET_CODE);
			} catch (IOException e) { e.printStackTrace();
			} catch (Exception e) { e.printStackTrace();	}
		}
	}
	
	/**
	 * Posts phone, password, code and organId to registerUser.do. GET_REGIST is sent only for a
	 * non-empty reply, so the progress bar stays visible on an empty reply.
	 */
	class ThreadRegist extends Thread{
		String mobileNum,password,verCode,organid;
		public ThreadRegist(String mobile, String password,String vercode,String organid){
			this.mobileNum = mobile;
			this.password = password;
			this.verCode = vercode;
			this.organid = organid;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("password", password);
				params.put("verCode", verCode);
				params.put("organId", organid);
				
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/user/registerUser.do", params, "UTF-8");
				
				regist_result = ParseJsonData.getResult(is);
				Log.d("info", "regist>>"+regist_result);
				if(regist_result!=null&&!"".equals(regist_result)){
					mHandler.sendEmptyMessage(GET_REGIST);
				}
			}  catch (Exception e) { e.printStackTrace();
				// An exception skips the handler message, so the spinner is hidden and the failure
				// toast is shown by posting to the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						regist_progress.setVisibility(View.GONE);
						Toast.makeText(context, "注册失败", 0).show();
					}
				});
			}
		}
	}
	
	/**
	 * Same flow as ThreadRegist, but against resetPassword.do; GET_RESET is sent only for a
	 * non-empty reply, and exceptions post a reset-failure toast.
	 */
	class ThreadReset extends Thread{
		String mobileNum,password,verCode,organid;
		public ThreadReset(String mobile, String password,String vercode,String organid){
			this.mobileNum = mobile;
			this.password = password;
			this.verCode = vercode;
			this.organid = organid;
		}
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mobileNum", mobileNum);
				params.put("password", password);
				params.put("verCode", verCode);
				params.put("organId", organid);
				
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/user/resetPassword.do", params, "UTF-8");
				
				reset_result = ParseJsonData.getResult(is);
				Log.d("info", "reset>>"+reset_result);
				if(reset_result!=null&&!"".equals(reset_result)){
					mHandler.sendEmptyMessage(GET_RESET);
				}
			}  catch (Exception e) { e.printStackTrace();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						regist_progress.setVisibility(View.GONE);
						Toast.makeText(context, "密码重置失败", 0).show();
					}
				});
			}
		}
	}
	
	/**
	 * Replaced on each accepted get-code click; the button stays hidden while a countdown runs.
	 */
	private CountDown cd;
	/**
	 * Per CountDownTimer, the first argument is the total duration and the second the tick
	 * interval, both in milliseconds.
	 */
	class CountDown extends CountDownTimer{
		public CountDown(long min,long second){
			super(min,second);
		}
		/**
		 * Restores the get-code button so another code can be requested.
		 */
		@Override public void onFinish() {
			tv_countdown.setText("finish");
			rel_loading.setVisibility(View.GONE);
			btn_getcode.setVisibility(View.VISIBLE);
		}
		@Override public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds, e.g. 8700 ms remaining shows 8.
			tv_countdown.setText("请等待("+millisUntilFinished/1000+")再试");
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and closes the screen directly.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			finish(); return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
}
