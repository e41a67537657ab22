/*
 * Runs a two-step password change dialog, with tag holding the step. Step one compares the typed
 * current password with the one stored in AserApp. Step two checks the new password and its
 * repeat, then starts ThreadEditLoginPwd, which posts an XML change_password request and parses
 * the reply. The thread reports back through mHandler, whose handler on the creating thread shows
 * the result, updates the app's password and blanks the saved one. The back key is consumed, so
 * only Cancel or a successful change closes the dialog.
 */
package com.mr.Aser.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * 修改密码
 * 
 *
 */
public class EditPWDDailog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private EditText et_pwd, et_newPwd, et_rePwd;
	private Button btn_ok, btn_cancel;

	private SharedPreferences shareT;

	private String res;// 编辑框的内容
	private String userId;// 用户号
	private String password;// 用户密码

	private AserApp aserApp;
	/**
	 * Written by the worker thread and read by mHandler; a send that returns nothing or throws
	 * leaves the values from any earlier attempt in place.
	 */
	private String rCode, rMsg;
	private ProgressDialog progressDialog;
	private String newPwd, rePwd;// 新密码和重复新密码

	public EditPWDDailog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.dlg_edit_pwd);
		this.shareT = mContext.getSharedPreferences("userT",
				Context.MODE_PRIVATE);
		findView();
		setListener();
		setData();
		MainActivityGroup.isLock = false;

	}

	private void findView() {

		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_newPwd = (EditText) findViewById(R.id.et_newpwd);
		et_rePwd = (EditText) findViewById(R.id.et_repwd);
		btn_ok = (Button) findViewById(R.id.bt_ok);
		btn_cancel = (Button) findViewById(R.id.bt_cancel);
		progressDialog = new ProgressDialog(mContext);

	}

	private void setListener() {
		btn_ok.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	/**
	 * The password is captured once at creation, and step one compares against this copy.
	 */
	private void setData() {
		aserApp = (AserApp) mContext.getApplicationContext();
		password = aserApp.getPassword();
		userId = aserApp.getUserT().getuId();
	}

	/**
	 * 1 means verifying the current password, 2 means entering the new one; Cancel and success
	 * both return it to 1.
	 */
	private int tag = 1;
	private final int EDITPWD = 0;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 修改密码返回结果
			case EDITPWD:

				progressDialog.dismiss();
				// A code of "0" counts as success; anything else, including null, shows the server
				// message or a generic failure toast.
				if (rCode != null && rCode.equals("0")) {
					Toast.makeText(mContext, "密码修改成功！", Toast.LENGTH_SHORT)
							.show();
					tag = 1;
					// rePwd equals newPwd here, since onClick only sends after checking they
					// match.
					aserApp.setPassword(rePwd);// 密码赋值更新
					SharedPreferences.Editor editor = shareT.edit();
					editor.putString("Tpassword", "");// 清空保存的密码
					editor.commit();
					EditPWDDailog.this.dismiss();
				} else {
					if (rMsg != null && !rMsg.equals("")) {
						Toast.makeText(mContext, rMsg, Toast.LENGTH_SHORT)
								.show();
					} else {
						Toast.makeText(mContext, "密码修改失败！", Toast.LENGTH_SHORT)
								.show();
					}
				}
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			switch (tag) {
			case 1:
				// The typed password is trimmed before comparison, while the new passwords in step
				// two are not.
				res = et_pwd.getText().toString().trim();
				if (res.equals(password)) {
					tag = 2;
					et_pwd.setVisibility(View.GONE);
					et_newPwd.setVisibility(View.VISIBLE);
					et_rePwd.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(mContext, "密码有误！", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				newPwd = et_newPwd.getText().toString();
				rePwd = et_rePwd.getText().toString();

				if (newPwd.length() >= 6 && newPwd.length() <= 16
						&& rePwd.length() >= 6 && rePwd.length() <= 16) {
					if (!newPwd.equals("") && !rePwd.equals("")) {
						if (newPwd.matches("^[^\\s\\u4e00-\\u9fa5]{6,16}$")
								&& rePwd.matches("^[^\\s\\u4e00-\\u9fa5]{6,16}$")) {
							if (newPwd.equals(rePwd)) {
								// 验证通过
								String user_id = aserApp.getUserT().getuId();// 用户号
								String w_user_pwd = aserApp.getPassword();// 密码
								String session_Id = aserApp.getUserT().getCode();// 获得的是code
								String pwd_type = "0";// 密码类型：0 登录密码
								progressDialog.setMessage("正在提交数据请稍候...");
								progressDialog.show();
								// The old password sent is the app's stored one, which step one
								// showed equals what the user typed; the session id is the user's
								// code.
								new ThreadEditLoginPwd(user_id, w_user_pwd,
										newPwd, pwd_type, session_Id).start();
							} else {
								Toast.makeText(mContext, "两次输入的密码不一致！",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext,
									"6-16个字符，区分大小写，不允许输入空格或中文",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						Toast.makeText(mContext, "密码不能为空！",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "密码长度6~16个字符",
							Toast.LENGTH_SHORT).show();
				}

				break;

			default:
				break;
			}

			break;
		case R.id.bt_cancel:
			tag = 1;
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back keeps the dialog open while a request may still be running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 修改密码
	class ThreadEditLoginPwd extends Thread {
		String user_id; // 用户号
		String password;// 密码
		String newPassword;// 新密码
		String session_Id;// 用户codeid
		String pwd_type;// 密码类型

		public ThreadEditLoginPwd(String user_id, String w_user_pwd,
				String newPwd, String pwd_type, String session_Id) {
			this.user_id = user_id;// 用户号
			this.password = w_user_pwd;// 密码
			// Takes the dialog's rePwd field rather than the newPwd argument; onClick has already
			// checked that they are equal.
			this.newPassword = rePwd;
			this.pwd_type = pwd_type;
			this.session_Id = session_Id;
		}

		// 转义XML特殊字符，防止值破坏请求结构
		private String escapeXml(String s) {
			if (s == null) {
				return null;
			}
			// & is replaced first so the & in the entities added afterwards is not escaped again;
			// for example, "a<b&" becomes "a&lt;b&amp;".
			return s.replace("&", "&amp;").replace("<", "&lt;")
					.replace(">", "&gt;").replace("\"", "&quot;")
					.replace("'", "&apos;");
		}

		@Override
		public void run() {
			try {
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE>"
						+ "<REQ name='change_password'>"
						+ "<USER_ID>"
						+ escapeXml(this.user_id)
						+ "</USER_ID>"
						+ "<PWD_TYPE>"
						+ escapeXml(this.pwd_type)
						+ "</PWD_TYPE>"
						+ "<OLD_PASSWORD>"
						+ escapeXml(this.password)
						+ "</OLD_PASSWORD>"
						+ "<NEW_PASSWORD>"
						+ escapeXml(this.newPassword)
						+ "</NEW_PASSWORD>"
						+ "<SESSION_ID>" + escapeXml(this.session_Id) + "</SESSION_ID>"
						+ "</REQ></MEBS_MOBILE>";
				// Every path, whether parsed, empty or failed, sends EDITPWD so the progress
				// dialog is always dismissed.
				String sr = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				if (sr != null && !sr.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(sr.getBytes());
					new CommitParser().doParse(is);
					// The parser's result is read through static getters after doParse fills them.
					rCode = CommitParser.getCode();
					rMsg = CommitParser.getMsg();
					mHandler.sendEmptyMessage(EDITPWD);
				} else {
					mHandler.sendEmptyMessage(EDITPWD);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(EDITPWD);
				e.printStackTrace();
			}
		}
	}

}
