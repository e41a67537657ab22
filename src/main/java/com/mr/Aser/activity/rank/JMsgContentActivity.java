/*
 * Shows one push message (title, date and an HTML body) in a WebView, with a tag label chosen by
 * the "msgType" extra. onCreate reads msgType, then runs initView, setListener and initData in
 * that order, because the tag and the data steps both need what the step before set up. With a
 * non-empty "id" extra, a worker thread fetches the message and posts GET_CONTENT or GET_NODATA to
 * mHandler, which renders on the main thread. Otherwise the "content" extra is rendered at once.
 * Both paths wrap the body in the same HTML template.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.PushContentDetial;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.PushcontentXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;
import com.mr.lushangsuo.activity.SplashActivity;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMsgContentActivity extends BaseActivity  implements
		IAserActivity {
	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	private Button btn_back;
	/**
	 * fontSize is put into the HTML font tag's size attribute, giving markup such as font size=4.5
	 * around the body.
	 */
	private int index = 3;
	private String fontSize = "4.5";
	private static final int GET_CONTENT = 1;
	private static final int GET_NODATA = 2;

	private Button btn_ok;
	private WebView wv_content;
	private TextView tv_title, tv_date, tv_tag;
	private AserApp aserApp;
	private Context context;
	List<PushContentDetial> pushContentList;
	private RelativeLayout rel_loading;
	String id;
	String title;
	String content;
	String date;
	private String result = null;
	private String type = "";
	private int msgType = -1;
	private LinearLayout ll_bottom;
	private int width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jmsgcontent);
		this.context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		// Defaults to -1 when the extra is absent; initView reads this field, so it must be set
		// before initView runs.
		this.msgType = getIntent().getIntExtra("msgType", -1);
		initView();
		setListener();
		initData();

	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_ok = (Button) findViewById(R.id.btn_ok);
		btn_back = (Button) findViewById(R.id.btn_back);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		// Only values 0, 1 and 2 set a tag text; any other msgType, including the default -1,
		// leaves the layout's own text.
		if(msgType == 0){
			tv_tag.setText("最新通知");
		}else if(msgType == 1){
			tv_tag.setText("每日金评");
		}else if(msgType == 2){
			tv_tag.setText("公告");
		}
		wv_content = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		wv_content.requestFocus();
		wv_content.setBackgroundColor(Color.TRANSPARENT);
		// Returning true after loadUrl keeps followed links inside this WebView instead of handing
		// them to another app.
		wv_content.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

	}

	/**
	 * 为控件绑定监听器
	 */
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * 获得数据
	 */
	private void initData() {
		id = getIntent().getExtras().getString("id");
		title = getIntent().getExtras().getString("title");
		content = getIntent().getExtras().getString("content");
		// A missing body becomes an empty string so the HTML template never has the text "null"
		// joined into it.
		if (content == null) {
			content = "";
		}

		// Fetching by id takes priority over the passed title and content; the spinner stays
		// visible and the header stays blank until mHandler handles the reply.
		if (id != null && !"".equals(id)) {
			rel_loading.setVisibility(View.VISIBLE);
			tv_title.setText("");
			tv_date.setText("");
			new Thread(new ThreadGetContent(id)).start();
		} else {
			tv_date.setVisibility(View.GONE);
			tv_title.setText(title);
			// Images are sized to the screen width minus 40 px, converted by px2dip; for a 720 px
			// screen the helper receives 680.
			width=AserUtil.px2dip(context, aserApp.getScreen_width()-40);
			String bgColor = "#ffffff";
			String data = "<html><head><style type=\"text/css\">img{width: "
					+ width
					+ "px}"
					+ "</style></head>"
					+ "<body STYLE='BACKGROUND-COLOR:" + bgColor
					+ ";'><strong>" + "<font color=000000>" + "<font size="
					+ fontSize + ">" + content + "</font></font></strong>"
					+ "</body></html>";
			wv_content.loadDataWithBaseURL(null, data, "text/html", "utf-8",
					null);

		}
		// The "center" extra hides the bottom button bar; without it the bar is shown.
		boolean isCenter=getIntent().getBooleanExtra("center", false);
		if(isCenter){
			ll_bottom.setVisibility(View.GONE);
		}else{
			ll_bottom.setVisibility(View.VISIBLE);
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mr.Aser.service.IAserActivity#refresh(java.lang.Object[])
	 */
	@Override
	public void refresh(Object... param) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.mr.Aser.base.BaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_ok:
			// When MainActivityGroup is not in the foreground, SplashActivity is started before
			// finishing, so closing this screen does not leave the user outside the app.
			if (!MainActivityGroup.isForeground) {
				Intent it = new Intent(context, SplashActivity.class);
				startActivity(it);
				finish();
			} else {
				finish();
			}
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// The back key is consumed here by finishing and returning true; every other key goes to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			b = true;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

	/**
	 * Runs off the main thread and only reports through mHandler, leaving all view updates to the
	 * handler.
	 */
	class ThreadGetContent extends Thread {
		String id;

		public ThreadGetContent(String id) {
			this.id = id;
		}

		@Override
		public void run() {
			// Any exception during the post or the parse is reported the same way as an empty
			// result, as GET_NODATA.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", id);
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/pushcontent/getpushinfobyid.do", params, "UTF-8");
				PushcontentXmlPullParser parser = new PushcontentXmlPullParser();
				// pushContentList is shared with mHandler, which reads it only after GET_CONTENT
				// is sent, once this assignment is done.
				pushContentList = parser.doParse(is);
				if (pushContentList != null
						&& !pushContentList.isEmpty()) {
					mHandler.sendEmptyMessage(GET_CONTENT);
				} else {
					mHandler.sendEmptyMessage(GET_NODATA);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_NODATA);
			}

		}
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CONTENT:
				rel_loading.setVisibility(View.GONE);
				// Only the first parsed entry is shown, even if the reply holds several.
				title = pushContentList.get(0).getTitle();
				content = pushContentList.get(0).getContent();
				date = AserUtil.getStrDateTime(pushContentList.get(0)
						.getCreatedate());
				tv_title.setText(title);
				tv_date.setText(date);
				width=AserUtil.px2dip(context, aserApp.getScreen_width()-40);
				String bgColor = "#ffffff";
				String data = "<html><head><style type=\"text/css\">img{width: "
						+ width
						+ "px}"
						+ "</style></head>"
						+ "<body STYLE='BACKGROUND-COLOR:" + bgColor
						+ ";'><strong>" + "<font color=000000>" + "<font size="
						+ fontSize + ">" + content + "</font></font></strong>"
						+ "</body></html>";
				wv_content.loadDataWithBaseURL(null, data, "text/html", "utf-8",
						null);

				break;
			case GET_NODATA:
				// Failure only hides the spinner and shows a toast; the title and date cleared by
				// initData stay empty.
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "您的网络有点不给力啊~", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}

	};

}
