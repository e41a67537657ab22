/*
 * Shows the about-us article in a WebView. onCreate finds the views, then initData shows the
 * loading overlay and starts a thread. The thread posts the organisation id with type ABOUTUS and
 * count 1, parses the XML reply into AppAd items and signals mHandler. On the main thread the
 * handler hides the overlay and renders the first item's content as styled HTML, or shows a
 * failure toast.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.AppAd;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.AppAdXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description 关于我们内容页面
 * 
 */
public class AboutOursDetialActivity extends BaseActivity implements IAserActivity {
	private TextView tv_title;
	private Button btn_back;
	
	private AserApp aserApp;
	
	private Context context;
	
	/**
	 * Set by the fetch thread; only the first AppAd's content is shown.
	 */
	List<AppAd> aboutList;
	
	private WebView wv_content;
	private RelativeLayout rel_loading;
	
	
	private final static int RESULT_STATE = 1;
	private final static int GET_ETF = 2;
	
	private Button btn_right;
	
	private EditText et_advice;
	
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private int index = 3;
	/**
	 * Inserted as the size attribute of the font tag in the generated HTML.
	 */
	private String fontSize = "4.5";
	
	private int width ;
	
	private String result = null;

	private String type = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutours_detial);
		
		context = this;
		aserApp = (AserApp)getApplication();
		
		MainService.addActivity(this);
		
		initView();
		setListener();
		
		initData();
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("关于我们");
		
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		
		btn_back = (Button) findViewById(R.id.title_btn_back);
		et_advice = (EditText) findViewById(R.id.et_advice);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		
		wv_content = (WebView) findViewById(R.id.wv_content);
		
		WebSettings webSettings = wv_content.getSettings();
		// JavaScript is on so scripts inside the loaded content can run.
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setDefaultTextEncodingName("utf-8"); // 设置编码集 
		wv_content.requestFocus();
		
		wv_content.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		// Returning true after loadUrl keeps followed links inside this WebView instead of handing
		// them to another app.
		wv_content.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case RESULT_STATE:
				
				// The overlay is hidden on success and failure alike, since the thread sends
				// RESULT_STATE on every caught path.
				rel_loading.setVisibility(View.GONE);
				
				if (aboutList != null &&
				    !"".equals(aboutList) && aboutList.size()>0){
					
					// replaceFirst takes a regular expression; this literal holds no special
					// characters, so it strips only the first empty paragraph of exactly this
					// form.
					String info = aboutList.get(0).getContent().replaceFirst("<p> &nbsp; &nbsp;<br /></p>", "");
					
					width = 200;
					
					Log.i("info", "content>> "+info);
					
					String color = "#ededef";
					
					// Wraps the content in a page with the background colour and a bold grey font
					// at fontSize; content <p>Hi</p> becomes ...<font size=4.5><p>Hi</p></font>...
					// inside the body.
					String data = "<html><head><style type=\"text/css\"></style></head><body STYLE='BACKGROUND-COLOR:"+color+";'><strong><font color=8c8c8c><font size=" + fontSize + ">" + info + "</font></font></strong></body></html>"; 
					
					wv_content.loadDataWithBaseURL(null, data, mimeType, encoding,null);
				} else {
					SingleToast.makeText(context, "获取信息失败", Toast.LENGTH_SHORT);
				}
				
				break;

			default:
				break;
			}
		}
	};
	
	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * 加载关于我们内容
	 */
	private void initData() {
		rel_loading.setVisibility(View.VISIBLE);
		
		new Thread(new ThreadGetAboutOurs("ABOUTUS")).start();
	}
	
	/**
	 * 获取关于我们信息
	 * */
	class ThreadGetAboutOurs  extends Thread {
		
		String code;
		
		public ThreadGetAboutOurs(String code) {
			this.code = code;
		}
		
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				
				String oid = getResources().getString(R.string.organid);
				// Posts type, count and organId as form fields.
				params.put("type", "ABOUTUS");
				params.put("count", "1");
				params.put("organId", oid);
				
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/onlineUpgrade/showAppImageAdInfo.do", params, "UTF-8");

				// On an exception aboutList keeps its prior value, and the handler treats that as
				// failure only if it is null or empty.
				aboutList = new AppAdXmlPullParser().doParse(is);
				
				mHandler.sendEmptyMessage(RESULT_STATE);
				
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(RESULT_STATE);
			}
		}
	}
	
	@Override
	public void refresh(Object... params) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			finish();
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
