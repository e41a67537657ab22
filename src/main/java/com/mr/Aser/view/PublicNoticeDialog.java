/*
 * Shows a titled web page in a title-less dialog and, on confirm, opens the main activity group in
 * place of the calling activity. The six-argument constructor supplies the title, URL, application
 * object and activity. onCreate then binds and configures the views, wires both buttons and loads
 * the URL, in that order because setData needs the WebView that findView configured.
 */
package com.mr.Aser.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

public class PublicNoticeDialog extends Dialog implements View.OnClickListener {
	private Button bt_ok, bt_can;
	private Activity activity;
	private Context mContext;
	private TextView tv_title;
	private WebView wv_content;
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private int index = 3;
	private String fontSize = "4.5";
	private int width;
	private String result = null;
	private AserApp aserApp;
	private String type = "";
	private String url;
	private String title;

	public PublicNoticeDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * setData and onClick read aserApp, url and activity, and only this constructor sets them.
	 */
	public PublicNoticeDialog(Context context, int theme, AserApp app,
			String title, String url, Activity activity) {
		super(context, theme);
		this.mContext = context;
		this.aserApp = app;
		this.title = title;
		this.url = url;
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dlg_public_report);
		findView();
		setListener();
		setData();
		super.onCreate(savedInstanceState);
	}

	private void setListener() {
		bt_ok.setOnClickListener(this);
		bt_can.setOnClickListener(this);
	}

	private void findView() {
		bt_ok = (Button) findViewById(R.id.bt_ok);
		bt_can = (Button) findViewById(R.id.bt_cancel);
		wv_content = (WebView) findViewById(R.id.wv_content);
		tv_title = (TextView) findViewById(R.id.tv_tag);
		tv_title.setText(title);

		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		// Loading each clicked link into the same view and returning true keeps navigation inside
		// the dialog instead of handing the link to another app.
		wv_content.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);

				return true;
			}
		});
	}

	private void setData() {
		// The width is the screen width less 80 pixels, converted to density-independent units.
		width = AserUtil.px2dip(mContext, aserApp.getScreen_width() - 80);
		wv_content.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_ok:// 确定
			// The new activity is started from mContext before the calling activity is finished,
			// so the main group takes its place; the dialog is dismissed last.
			Intent it = new Intent(mContext, MainActivityGroup.class);
			mContext.startActivity(it);
			activity.finish();
			dismiss();
			break;
		default:
			break;

		}
	}
}
