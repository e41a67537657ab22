package com.mr.Aser.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：透明背景上一个转圈和“加载中...”。
 */
public class MRDialog extends Dialog {

	public MRDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context));
		TextView tv = new TextView(context);
		tv.setText("加载中...");
		tv.setTextColor(Color.WHITE);
		layout.addView(tv);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/** 已经显示时不再显示 */
	public void showDialog() {
		if (!isShowing())
			show();
	}
}
