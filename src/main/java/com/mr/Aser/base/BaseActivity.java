/*
 * Base activity giving subclasses empty click and checked-change handlers to override, a helper
 * that routes a radio button's changes to onCheckedChanged, and an exit confirmation that closes
 * the static in, outputStream and socket fields of PService before calling AserApp's exit.
 */
package com.mr.Aser.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.service.PService;

import java.io.IOException;

public class BaseActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Does nothing here; a subclass must override it to react to views that were given this
	 * activity as listener.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	/**
	 * 为单选按钮设置选中监听，由 onCheckedChanged 处理
	 */
	protected void initRadioBtn(int id) {
		// Throws if the id is absent from the current layout or is not a RadioButton, so call it
		// only after setContentView.
		RadioButton rb = (RadioButton) findViewById(id);
		rb.setOnCheckedChangeListener(this);
	}

	/**
	 * 退出提示
	 */
	protected void exitDialog() {
		// 在 ActivityGroup 中时，对话框须建在父界面上
		AlertDialog.Builder builder = new AlertDialog.Builder(getParent() != null ? getParent() : this);
		builder.setMessage("确认退出吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each close has its own try, so a failure on one stream still lets the other
				// closes and the exit run.
				try {
					if (PService.in != null) {
						PService.in.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (PService.outputStream != null) {
						PService.outputStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (PService.socket != null) {
						PService.socket.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				AserApp.getInstance().exit();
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
}
