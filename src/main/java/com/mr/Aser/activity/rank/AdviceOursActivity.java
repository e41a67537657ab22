/*
 * Collects feedback text and submits it for the current user. A tap on btn_advice trims the text
 * and ignores it when empty. Otherwise it shows the loading overlay and starts ThreadSendAdvice,
 * which posts userId, content and organId and stores the parsed result code in advice_result.
 * mHandler then hides the overlay and either toasts success and closes the screen or toasts a
 * failure, leaving the text in place for a retry.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description 意见反馈
 * 
 */
public class AdviceOursActivity extends BaseActivity implements IAserActivity {
	private TextView tv_title;
	private Button btn_back;
	private Button btn_advice;
	private EditText et_advice;
	
	private AserApp aserApp;
	
	private Context context;
	private RelativeLayout rel_loading;
	
	private final static int RESULT_STATE = 1;
	private final static int GET_ETF = 2;
	
	private Button btn_right;
	
	/**
	 * Written by the send thread and read by mHandler; null marks a failed request.
	 */
	String advice_result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adviceours);
		
		context = this;
		aserApp = (AserApp)getApplication();
		
		MainService.addActivity(this);
		
		initView();
		setListener();
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("意见反馈");
		
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		
		btn_back = (Button) findViewById(R.id.title_btn_back);
		
		et_advice = (EditText) findViewById(R.id.et_advice);
		btn_advice = (Button) findViewById(R.id.btn_advice);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case RESULT_STATE:
				rel_loading.setVisibility(View.GONE);
				
				// Success requires the result to parse as the integer 1; "1" closes the screen,
				// while "0" shows the failure toast.
				if (advice_result != null && !"".equals(advice_result) && Integer.valueOf(advice_result) == 1) {
					Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
					AdviceOursActivity.this.finish();
				} else {
					Toast.makeText(context, "操作失败请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_advice.setOnClickListener(this);
	}
	
	/**
	 * 提交意见反馈
	 * */
	class ThreadSendAdvice  extends Thread {
		
		String userId;
		String content;
		
		public ThreadSendAdvice(String userId, String content) {
			this.userId = userId;
			this.content = content;
		}
		
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				
				params.put("userId", userId);
				params.put("content", content);
				
				String oid = getResources().getString(R.string.organid);
				params.put("organId", oid);
				
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/user/setAdvice.do", params, "UTF-8");
				
				// Whatever the parse returns, RESULT_STATE follows, and the handler judges success
				// from advice_result alone.
				advice_result = ParseJsonData.getResult(is);
				
				// A null or empty result is reported as a failure.
				if (advice_result == null || "".equals(advice_result)) {
					mHandler.sendEmptyMessage(RESULT_STATE);
				} else {
					mHandler.sendEmptyMessage(RESULT_STATE);
				}

			} catch (IOException e) {
				e.printStackTrace();
				// Clears any result from an earlier submit so that a failed request is not read as
				// success.
				advice_result = null;
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (Exception e) {
				e.printStackTrace();
				advice_result = null;
				mHandler.sendEmptyMessage(RESULT_STATE);
			}
		}
	}
	
	@Override
	public void refresh(Object... params) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.btn_advice:
			String content = et_advice.getText().toString().trim();
			
			// Empty input starts no request and shows nothing to the user.
			if (content != null && !"".equals(content)) {
				// The user id comes from the user object stored on the application.
				User u = aserApp.getUser_2();
				
				rel_loading.setVisibility(View.VISIBLE);
				new Thread(new ThreadSendAdvice(u.getId(),content)).start();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the key, even while a submit is still
		// running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
