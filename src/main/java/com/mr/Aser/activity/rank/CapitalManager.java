/*
 * Hosts a fund-operation screen where a radio group swaps three fragments into fl_item, and a
 * fourth radio button opens a password-change dialog. onCreate builds userT by parsing
 * Urls.feedback with LoginParser and sets its user id from the "userT" preferences. It also
 * resolves ipList, which modifyCode needs. isCheck remembers the last fragment tab, so the dialog
 * can restore that selection when it is cancelled or succeeds. modifyCode posts the form from a
 * worker thread to a randomly chosen address in ipList and maps the reply text to message codes
 * for handler.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.fragment.BankQueryFragment;
import com.mr.Aser.fragment.CapitalOptionFragment;
import com.mr.Aser.fragment.CapitalQueryFragment;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CapitalManager extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {

	public AserApp aserApp;
	private FragmentManager fm;
	private FragmentTransaction beginTransaction;
	private CapitalOptionFragment capitalOptionFragment;
	private CapitalQueryFragment capitalQueryFragment;
	private BankQueryFragment bankQueryFragment;
	private RadioGroup rg_notice;
	private ImageView back;
	private RadioButton rb_capitaloption;
	private List<String> ipList;
	
	public UserT userT;
	public SharedPreferences shareT;
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capitalmaneger);
			shareT = getSharedPreferences("userT", MODE_PRIVATE);
				MainActivityGroup.isLogOff = false;
				// The bytes of Urls.feedback (platform default charset) are parsed into userT. Its
				// user id is then replaced with the stored "Tusername", or "" if none is stored.
				InputStream is = new ByteArrayInputStream(Urls.feedback.getBytes());
				userT = new LoginParser().doParse(is);
				userT.setuId(shareT.getString("Tusername", ""));
		aserApp = (AserApp) getApplication();
		back = (ImageView) findViewById(R.id.back);
		rg_notice = (RadioGroup) findViewById(R.id.rg_notice);
		rg_notice.setOnCheckedChangeListener(this);
		
		initFragment();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
			}
		});
		// fm must be assigned before rb_capitaloption.setChecked below, because that call can fire
		// onCheckedChanged through the listener registered above, and onCheckedChanged uses fm.
		fm = getSupportFragmentManager();
		beginTransaction = fm.beginTransaction();
		// initFragment must have run first so that the replaced fragment is not null.
		beginTransaction.replace(R.id.fl_item, capitalOptionFragment);
		beginTransaction.commit();
		
		rb_capitaloption = (RadioButton) findViewById(R.id.rb_capitaloption);
		rb_capitaloption.setChecked(true);
		MainActivityGroup.isLock = false;
		// modifyCode reads this list from its worker thread. When it is null, no request is sent
		// and FAILED is reported.
		ipList = IpChooseUtil.getIP("trade-report.example");
	}

	private void initFragment() {
		capitalOptionFragment = new CapitalOptionFragment();
		capitalQueryFragment = new CapitalQueryFragment();
		bankQueryFragment = new BankQueryFragment();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		capitalOptionFragment = null;
		capitalQueryFragment = null;
		bankQueryFragment = null;
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reselecting the current tab while a fragment is present does nothing. For example, with
		// isCheck equal to rb_capitalquery, checking rb_capitalquery again returns here.
		if (checkedId == isCheck && fm.findFragmentById(R.id.fl_item) != null)
			return;
		// A fresh transaction is needed every time, because a committed transaction cannot be
		// reused.
		beginTransaction = fm.beginTransaction();
		switch(checkedId) {
		case R.id.rb_capitaloption:
			beginTransaction.replace(R.id.fl_item, capitalOptionFragment);
			isCheck = R.id.rb_capitaloption;
			break;
		case R.id.rb_capitalquery:
			beginTransaction.replace(R.id.fl_item, capitalQueryFragment);
			isCheck = R.id.rb_capitalquery;
			break;
		case R.id.rb_bankquery:
			beginTransaction.replace(R.id.fl_item, bankQueryFragment);
			isCheck = R.id.rb_bankquery;
			break;
		// This case only shows a dialog and leaves isCheck unchanged. The commit below then has no
		// replace to apply. Cancelling or succeeding re-checks the isCheck button, and
		// onCheckedChanged then returns early at the first check.
		case R.id.rb_modifycode:		//修改密码
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = View.inflate(getApplicationContext(), R.layout.fragment_modifycode, null);
			final Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
			final Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
			// Kept in a field so that handler can clear it when the old password is rejected.
			et_oldpwd = (EditText) view.findViewById(R.id.et_oldpwd);
			final EditText et_newpwd = (EditText) view.findViewById(R.id.et_newpwd);
			final EditText et_rnewpwd = (EditText) view.findViewById(R.id.et_rnewpwd);
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					((RadioButton) findViewById(isCheck)).setChecked(true);
				}
			});
			btn_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					oldPwd = et_oldpwd.getText().toString();
					newPwd = et_newpwd.getText().toString();
					rnewPwd = et_rnewpwd.getText().toString();
					// Checks run in order: old password empty, new or repeated password empty, the
					// two new entries differing, then length. For example, "12345" typed twice
					// fails only the six-character check. modifyCode runs only when every check
					// passes.
					if(TextUtils.isEmpty(oldPwd)) {
						SingleToast.makeText(getApplicationContext(), "旧密码不能为空", 0);
					} else if(TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(rnewPwd)) {
						SingleToast.makeText(getApplicationContext(), "新密码不能为空", 0);
					} else if(!newPwd.equals(rnewPwd)) {
						SingleToast.makeText(getApplicationContext(), "两次密码不一样", 0);
					} else if((newPwd.length() != 6) || (rnewPwd.length() != 6)) {
						SingleToast.makeText(getApplicationContext(), "密码必须是六位", 0);
					}else {
						modifyCode();
					}
				}
			});
			// Returning false leaves key events unconsumed. Together with setCancelable(false),
			// the back key does not close the dialog.
			DialogInterface.OnKeyListener onKey = new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					return false;
				}
			};
			builder.setOnKeyListener(onKey).setCancelable(false);
			dialog = builder.create();
			dialog.setView(view, 0, 0, 0, 0);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			break;
		}
		
		beginTransaction.commit();
	}
	
	private EditText et_oldpwd;
	private String oldPwd;
	private String newPwd;
	private String rnewPwd;
	/**
	 * Codes that modifyCode's worker thread sends to handler.
	 */
	protected static final int WRONGCODE = 0;
	protected static final int SUCCESS = 1;
	protected static final int FAILED = 2;
	private AlertDialog dialog;
	/**
	 * Created on the main thread, so its toasts, field clearing and dialog dismissal run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch(msg.what) {
			case WRONGCODE:
				SingleToast.makeText(getApplicationContext(), "您输入的旧密码错误", 0);
				et_oldpwd.setText("");
				break;
			case SUCCESS:
				SingleToast.makeText(getApplicationContext(), "修改密码成功", 0);
				// After success the dialog closes and the previously shown tab is re-checked,
				// exactly as the cancel button does.
				dialog.dismiss();
				((RadioButton) findViewById(isCheck)).setChecked(true);
				break;
			case FAILED:
				SingleToast.makeText(getApplicationContext(), "修改密码失败", 0);
				break;
			}
		};
	};
	/**
	 * Id of the last fragment tab shown. It starts at rb_capitaloption, matching the fragment
	 * committed in onCreate.
	 */
	private int isCheck = R.id.rb_capitaloption;
	/**
	 * Relies on oldPwd, newPwd and rnewPwd having been set by the OK button just before the call,
	 * and on userT from onCreate.
	 */
	protected void modifyCode() {
		final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
		parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
		parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));
		parameters.add(new BasicNameValuePair("oldpwd", oldPwd));
		parameters.add(new BasicNameValuePair("newpwd", newPwd));
		parameters.add(new BasicNameValuePair("rnewpwd", rnewPwd));
		// An app index of 1 sends type "0", an index of 0 sends type "1", and any other index
		// sends no type parameter.
		if(1 == aserApp.getAserIndex() ){
			parameters.add(new BasicNameValuePair("type", "0"));
		}else if(aserApp.getAserIndex() == 0){
			parameters.add(new BasicNameValuePair("type", "1"));
		}
		new Thread() {
			// Stays null when ipList is null, which leads to FAILED below.
			private String result;
			@Override
			public void run() {
				if(ipList != null) {
					// Each request picks one address at random from ipList.
					int index = new Random().nextInt(ipList.size());
					String ip = ipList.get(index);
					String url = "http://" + ip + ":18085/TransactionAssistant63/GetMoneyChangePWDOK";
					result = HttpRequest.postToSendData(url,parameters);
				}
				// FAILED is the default. Only an exact match of one of the two known reply texts
				// changes it, so null or unexpected replies count as failure.
				Message msg = Message.obtain();
				msg.what = FAILED;
				if ("您输入的旧密码错误".equals(result)) {
					msg.what = WRONGCODE;
				} else if("修改密码成功".equals(result)){
					msg.what = SUCCESS;
				}
				handler.sendMessage(msg);
			}
		}.start();
	}

}
