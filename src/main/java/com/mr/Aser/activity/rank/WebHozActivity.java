/*
 * Hosts a WebView that loads the URL passed in the "videourl" intent extra and shows the "title"
 * extra in the header. onCreate inflates the layout, runs initView to configure the view and start
 * loading, then runs setListener to wire the back button; setListener must come after initView
 * because it uses btn_back. The header back button and the hardware back key leave the same way:
 * blank the page, call WebView.onPause through reflection, then finish.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.mr.Aser.app.AserApp;
import com.mr.lushangsuo.activity.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WebHozActivity extends Activity implements View.OnClickListener{

private TextView tv_title;
private Button btn_back,btn_right;
private WebView webView;
private AserApp aserApp;

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.title_btn_back:
		// Replacing the page with about:blank before pausing stops whatever the loaded page was
		// playing or running, so nothing carries on after finish.
		webView.loadUrl("about:blank");
		callHiddenWebViewMethod("onPause");
		this.finish();
		break;

	default:
		break;
	}
}
	 @SuppressLint("ResourceAsColor")
	private void initView(){
		tv_title=(TextView) findViewById(R.id.tv_title);
		String title=getIntent().getStringExtra("title");
		tv_title.setText(title);
		btn_back=(Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_right=(Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		
        webView = (WebView)findViewById(R.id.wv_online);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);//设置允许JS执行
        ws.setPluginsEnabled(true);//设置允许插件执行
        ws.setDefaultTextEncodingName("utf-8");
        ws.setSupportZoom(true);//设置支持缩放
        ws.setBuiltInZoomControls(true);
        //得到焦点
        webView.requestFocus();
        webView.setBackgroundColor(getResources().getColor(R.color.transparent_background));
        webView.setWebViewClient(new WebViewClient(){
        	// Returning true after loading the URL here keeps every link navigation inside this
        	// WebView instead of handing it to another app.
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		view.loadUrl(url);
        		return true;
        	}
		});
        
        //设置Web视图
        webView.setWebChromeClient(new WebChromeClient() {
        });
        String videoUrl = getIntent().getStringExtra("videourl");
        webView.loadUrl(videoUrl);
	}
	 
	 private void setListener(){
		 btn_back.setOnClickListener(this);
	 }
 
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_webhoz);
	        initView();
	        setListener();
	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Back is consumed (true) after finishing, and every other key goes to the default
	    	// handling.
	    	boolean returnhh=true;
	    	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				try {
					webView.loadUrl("about:blank");
					callHiddenWebViewMethod("onPause");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
	    		this.finish();
			} else {
				returnhh = super.onKeyDown(keyCode, event);
			}
			return returnhh;
		}
	    
	    /**
	     * Looks up a public no-argument WebView method by name and invokes it on webView. Lookup
	     * or invocation failures are only printed, and nothing happens while webView is null.
	     */
	    private  void  callHiddenWebViewMethod(String name){  
	    	if(webView!=null){
	    		try {  
	    			Method  method = WebView.class.getMethod(name);  
	    			method.invoke(webView);  
	    		} catch (NoSuchMethodException e) {  
	    			e.printStackTrace();  
	    		} catch (IllegalAccessException e) {
	    			e.printStackTrace();
	    		}catch (InvocationTargetException e) {
	    			e.printStackTrace(); 
	    		}
	    	}
		}  
	    
}
