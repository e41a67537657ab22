/*
 * Plays a video page in a WebView when the plugin package named in pkgName is installed, or
 * otherwise offers to download that package. The address comes from the "videourl" intent extra
 * and is loaded only if its scheme is http or https. The back key pauses the WebView and finishes
 * the activity.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.mr.lushangsuo.activity.R;

public class VideoPlayActivity extends Activity {
	private WebView showWV;
	private Context context;
	private String pkgName = "";
	private String videourl;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoplay);
		initView();
	}

	private void initView() {
		// The application context is used only for the package lookup; the dialog below is built
		// with the activity itself.
		context = VideoPlayActivity.this.getApplicationContext();
		pkgName = "com.adobe.flashplayer";
		if (!isInstallSoftware(context, pkgName)) {
			url = "http://apk.hiapk.com/web/api.do?qt=1501&id=1808371&em=5&p=android&f_name=Adobe%20Flash%20Player";
			downLoadDialog(url);
		} else {
			videourl = this.getIntent().getStringExtra("videourl");
			// A missing or non-web address closes the activity before any view setup.
			if (!isWebUrl(videourl)) {
				finish();
				return;
			}
			showWV = (WebView) findViewById(R.id.wv_videoplay);
			WebSettings webSettings = showWV.getSettings();
			// JavaScript and plugins are enabled for the player page, while file access stays off.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setPluginsEnabled(true);
			webSettings.setAllowFileAccess(false);
			webSettings.setDefaultTextEncodingName("utf-8");
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			showWV.requestFocus();
			showWV.setBackgroundColor(getResources().getColor(R.color.transparent_background));
			showWV.setWebChromeClient(new WebChromeClient() {
			});
			showWV.loadUrl(videourl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is KeyEvent.KEYCODE_BACK; pausing first stops playback before the activity
		// finishes.
		if (keyCode == 4) {
			if (showWV != null) {
				showWV.onPause();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private static boolean isWebUrl(String address) {
		if (address == null) {
			return false;
		}
		String scheme = Uri.parse(address.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	public static boolean isInstallSoftware(Context context, String packageName) {
		PackageManager packageManager = context.getPackageManager();
		try {
			// An absent package makes getPackageInfo throw NameNotFoundException, which leads to
			// false.
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			if (packageInfo != null)
				return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	protected void downLoadDialog(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("安装flash后可以观看视频，是否下载安装flash？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Both buttons close this activity; only confirm opens the download address in an
				// external viewer.
				VideoPlayActivity.this.finish();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				VideoPlayActivity.this.finish();
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
