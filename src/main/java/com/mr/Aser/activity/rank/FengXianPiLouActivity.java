/*
 * Shows a web page with JavaScript enabled under a title passed in the starting intent, and sets
 * MainActivityGroup.nowChecked to 5 on creation.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

public class FengXianPiLouActivity extends Activity {
	WebView webview;
	Button title_btn_back;
	TextView fx_title;
	private String tv_login="";
	 protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_fengxianpilou);
	        title_btn_back=(Button) findViewById(R.id.fx_btn_back);
	        fx_title=(TextView)findViewById(R.id.fx_title);
	        webview=(WebView) findViewById(R.id.wv_login);
	     
	        MainActivityGroup.nowChecked=5;
	        title_btn_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					FengXianPiLouActivity.this.finish();
					
				}
			});
	        // The starting intent must carry extras with a "tv_login" string; getExtras() returns
	        // null when the intent has none, which would throw here.
	        tv_login=this.getIntent().getExtras().getString("tv_login");
	        fx_title.setText(tv_login);
	        webview.getSettings().setJavaScriptEnabled(true);
	        webview.loadUrl("http://203.0.113.10/TransactionAssistant/Invest_Risk_Declare.html");
	 }
	 /**
	  * Back first steps through the WebView's own history; only when there is none is the key
	  * handled normally.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event)   
	    {   
	        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack())   
	        {   
	            webview.goBack();   
	            return true;   
	        }   
	        return super.onKeyDown(keyCode, event);   
	    }
}
