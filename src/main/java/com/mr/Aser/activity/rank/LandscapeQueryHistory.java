/*
 * Shows a saved history record file full screen in a zoomable WebView. A worker thread reads the
 * file and signals the handler, which loads the text on the main thread or shows a failure toast.
 * Rotating to portrait closes the screen.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.R;

public class LandscapeQueryHistory extends Activity {
	private WebView wv_dealdetails;
	private RelativeLayout loadingview;
	int count = 0;
	long firClick;
	long secClick;
	private String read;
	/**
	 * These values must match the literal 0 and 1 cases in the handler's switch.
	 */
	protected static final int SUCCESS = 0;
	protected static final int ERROR = 1;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature and fullscreen flags are set before setContentView, as Android
		// requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lanscapehistory);

		wv_dealdetails = (WebView) findViewById(R.id.wv_dealdetails);
		loadingview = (RelativeLayout) findViewById(R.id.loadingview);
		loadingview.setVisibility(View.VISIBLE);

		new Thread(new Runnable() {

			@Override
			public void run() {
				// The file text goes into the shared field read, which the handler uses after
				// SUCCESS arrives, once this assignment has finished.
				read = CreateFiles.read("historyrecord",
						"record.xml");
				if (read != null) {
					handler.sendEmptyMessage(SUCCESS);
				} else {
					handler.sendEmptyMessage(ERROR);
				}

			}
		}).start();
	}

	/*
	 * 用handler发送消息改变UI线程
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				wv_dealdetails.loadDataWithBaseURL(null, read, "text/html",
						"UTF-8", null);
				wv_dealdetails.getSettings().setBuiltInZoomControls(true);
				wv_dealdetails.setWebViewClient(new WebViewClient() {
					public void onPageFinished(WebView view, String url) {
						loadingview.setVisibility(View.GONE);
						wv_dealdetails.setVisibility(View.VISIBLE);
						super.onPageFinished(view, url);
					}
				});
				break;
			case 1:
				// On failure the loading overlay stays visible and the WebView is never loaded.
				SingleToast.makeText(getApplicationContext(), "加载失败", 0);
				break;
			}
		}

	};

	/**
	 * Orientation is read from the current resources: landscape only logs, and portrait finishes
	 * the activity.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		int two;
		two = getResources().getConfiguration().orientation;

		if (two == Configuration.ORIENTATION_LANDSCAPE) {
			Log.d("screenInfo", "Land");

		} else if (two == Configuration.ORIENTATION_PORTRAIT) {
			Log.d("screenInfo", "portrait");
			finish();
		}

		super.onConfigurationChanged(newConfig);
	}
}
