/*
 * Renders an HTML string passed in the "capitalquery" extra in a WebView, with a loading overlay
 * shown until the page finishes loading.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.mr.lushangsuo.activity.R;

public class LandscapeCapitalQuery extends Activity {
	private WebView wv_dealdetails;
	private RelativeLayout loadingview;
	long firClick;
	long secClick;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lanscapehistory);
		wv_dealdetails = (WebView) findViewById(R.id.wv_dealdetails);
		loadingview = (RelativeLayout) findViewById(R.id.loadingview);
		loadingview.setVisibility(View.VISIBLE);

		// Despite the variable name, this value is loaded as HTML markup through
		// loadDataWithBaseURL, not fetched as an address.
		String resultUrl = getIntent().getStringExtra("capitalquery");
		wv_dealdetails.loadDataWithBaseURL(null, resultUrl, "text/html",
				"UTF-8", null);
		// The overlay stays visible until onPageFinished hides it and reveals the WebView.
		wv_dealdetails.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				loadingview.setVisibility(View.GONE);
				wv_dealdetails.setVisibility(View.VISIBLE);
				super.onPageFinished(view, url);
			}
		});
	}

}
