/*
 * Shows a password prompt for a live room and, on OK, opens the room's video URL in
 * WebHozActivity. The constructor only stores the notice text, room and URL. onCreate inflates the
 * layout, reads the room password and the app's user, then binds the views and the click listener.
 * onClick compares the trimmed input with that password; a null or empty password lets any input
 * through.
 */
package com.mr.Aser.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.WebHozActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.User;
import com.mr.lushangsuo.activity.R;

/**
 * 对话框
 */
public class EnterLiveRoomDialog extends Dialog implements View.OnClickListener {

	private Context			mContext;

	private Button			bt_ok                      ;

	private String notice;         //显示的提示讯息
	private TextView		tv_text                    ;
	private EditText		et_pwd                     ;
	private String password;
	private AserApp			aserApp                    ;
	private User			user;
	private LiveRoom		room;
	private String			url;

	public EnterLiveRoomDialog(Context context, int theme, String notice,
			LiveRoom room,String url) {
		super(context, theme);
		this.mContext = context;
		this.notice = notice;
		this.room = room;
		this.url = url;
	}

	private void initView() {
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_text = (TextView) findViewById(R.id.tv_text);
		tv_text.setText(notice);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
	}

	private void setListener() {
		bt_ok.setOnClickListener(this);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_enterliveroom);
		// The application context is cast to AserApp, so the app must run with AserApp as its
		// Application class or this throws ClassCastException.
		aserApp = (AserApp) mContext.getApplicationContext();

		if (room!=null) {
			// With no room, password stays null and onClick admits any input.
			password = room.getPwd();
		}
		
		if(aserApp!=null){
			user = aserApp.getUser_2();
		}
		
		initView();

		setListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			
			//1. 有密码 
			//2. 无密码
			
			String pwd = et_pwd.getText().toString().trim();
			// pwd.equals(null) is false, so a null password falls through to the next test; e.g.
			// password "123" and input " 123 " match after trim.
			if (pwd.equals(password) || password == null || password.equals("")) {
				
				Intent it = new Intent(mContext, WebHozActivity.class);
				it.putExtra("videourl", url);
				it.putExtra("title", "直播间");
				mContext.startActivity(it);
				this.dismiss();
			}else{
				Toast.makeText(mContext, "密码不正确", Toast.LENGTH_SHORT).show();
				// A wrong entry clears the field and keeps the dialog open for another try.
				et_pwd.setText("");
			}

			break;

		default:
			break;
		}

	}

}
