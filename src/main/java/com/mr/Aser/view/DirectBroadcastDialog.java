/*
 * Shows a title-less dialog with a notice text and a broadcaster name from the four-argument
 * constructor; its OK button dismisses it.
 */
package com.mr.Aser.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mr.lushangsuo.activity.R;

public class DirectBroadcastDialog extends Dialog implements View.OnClickListener {
	private Context mContext;
	private Button bt_ok;
	String notice;
	String time;
	String name;
	private TextView tv_name;
	private TextView tv_notice;

	/**
	 * This constructor leaves notice and name null, so the name line would read "播主：null".
	 */
	public DirectBroadcastDialog(Context context) {
		super(context);
		mContext = context;
	}

	public DirectBroadcastDialog(Context context, int theme, String txt,
			String txt1) {
		super(context, theme);
		mContext = context;
		this.notice = txt;
		// txt becomes the notice body and txt1 the broadcaster name.
		this.name = txt1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, and the views can only be
		// found after the layout is set, which fixes this order.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setContentView(R.layout.dlg_direct_broadcast);
		findView();
		setListener();
		setData();
		super.onCreate(savedInstanceState);
	}

	private void setListener() {
		bt_ok.setOnClickListener(this);
	}

	private void findView() {
		bt_ok = (Button) findViewById(R.id.bt_ok);
		tv_notice = (TextView) findViewById(R.id.tv_content);
		tv_name = (TextView) findViewById(R.id.tv_zbname);
	}

	private void setData() {
		tv_notice.setText(notice);
		tv_name.setText("播主：" + name + "  ");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:
			this.dismiss();
			break;
		}
	}
}
