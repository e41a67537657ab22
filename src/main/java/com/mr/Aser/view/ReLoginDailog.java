/*
 * Asks the signed-in user to re-enter their password and, when it matches the stored one, logs on
 * to the trade server again on a background thread. setData pauses SimulateTraderSimpleActivity
 * and reads the stored credentials, and a matching entry starts ThreadTradeLogin and dismisses the
 * dialog. The thread posts an XML logon request and parses the reply. On success it messages
 * mHandler, which unlocks MainActivityGroup, stores the new user and the trade time, and resumes
 * the simulator. userT is static and shared between the thread that writes it and the handler that
 * reads it.
 */
package com.mr.Aser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class ReLoginDailog extends Dialog implements View.OnClickListener {
	private String password, res, code, uName;
	private EditText et_pwd;
	private static final int LOGINTRADE = 1;
	private Context mContext;
	private Button bt_ok;
	private static UserT userT;
	private AserApp aserApp;
	/**
	 * A Handler built without a Looper binds to the thread that constructs the dialog, so
	 * handleMessage runs there and may touch et_pwd.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOGINTRADE:
				MainActivityGroup.isLock = false;
				et_pwd.setText("");
				long sTime = System.currentTimeMillis();
				aserApp.setTradeTime(sTime);
				aserApp.setUserT(userT);
				SimulateTraderSimpleActivity.isRun = true;
				break;
			default:
				break;
			}

		}

	};

	public ReLoginDailog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_regist_confim);
		findView();
		setListener();
		setData();
	}

	private void findView() {
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		bt_ok = (Button) findViewById(R.id.bt_ok);
	}

	private void setListener() {
		bt_ok.setOnClickListener(this);
	}

	private void setData() {
		SimulateTraderSimpleActivity.isRun = false;
		aserApp = (AserApp) mContext.getApplicationContext();
		password = aserApp.getPassword();
		// getUserT must already return a user here, so this dialog depends on an earlier login.
		uName = aserApp.getUserT().getuId();
		Log.i("Dinfo", "name= " + uName);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 确定 */
		case R.id.bt_ok:
			res = et_pwd.getText().toString().trim();
			// Only the trimmed entry is compared; a mismatch shows a toast and leaves the dialog
			// open.
			if (res.equals(password)) {
				new ThreadTradeLogin(uName, password).start();
				dismiss();
			} else
				Toast.makeText(mContext, "密码有误！", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Consuming the back key keeps it from closing the dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class ThreadTradeLogin extends Thread {
		String password;
		String name;

		public ThreadTradeLogin(String uname, String upwd) {
			this.name = uname;
			this.password = upwd;
		}

		public void run() {
			try {

				String regword = "null";
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='logon'><USER_ID>"
						+ name
						+ "</USER_ID><PASSWORD>"
						+ password
						+ "</PASSWORD><REGISTER_WORD>"
						+ regword
						+ "</REGISTER_WORD>" + "<VERSIONINFO>3.0.0.0</VERSIONINFO></REQ></MEBS_MOBILE>";
				String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);

				if(sr != null && !sr.trim().equals("")){
					InputStream is = new ByteArrayInputStream(sr.getBytes());
					userT = new LoginParser().doParse(is);
					if (userT != null) {
						code = userT.getCode();
						Log.i("info", ".....session---> reLoginActivity......" + code);
						// A reply code longer than two characters counts as a successful logon;
						// otherwise the thread ends without posting LOGINTRADE.
						if (code.length() > 2) {
							mHandler.sendEmptyMessage(LOGINTRADE);
						}
					}
				}
				else{
					// A null or blank reply starts another login thread after 3 s, with no limit,
					// until a non-empty reply comes back.
					sleep(3000);
					new Thread(new ThreadTradeLogin(name, password)).start();

				}
			
			} catch (Exception e) {
				// Any exception, such as a failed request or parse, ends this attempt with no
				// retry.
				e.printStackTrace();
			}
		}
	}

}
