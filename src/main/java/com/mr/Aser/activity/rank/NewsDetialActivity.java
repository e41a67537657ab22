/*
 * Shows one news article in a WebView with a comment count, a comment editor and a font-size
 * toggle. onCreate reads the article from the launching Intent's extras in setData and renders it
 * as generated HTML. It also starts a background fetch of the article's comments. Worker threads
 * for fetching and posting comments report back only through mHandler, whose handleMessage updates
 * the views on the main thread. After each page load, MyWebViewClient injects a script that routes
 * image taps to JavascriptInterface, which opens ShowWebImageActivity.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mr.Aser.activity.rank.webimg.ShowWebImageActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseThameActivity;
import com.mr.Aser.bean.Commentcontent;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.CommentsXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.PreferenceHelper;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.ResizeLayout;
import com.mr.lushangsuo.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetialActivity extends BaseThameActivity implements IAserActivity {

	/**
	 * btn_comment swaps the bottom bar ll_fourbtnbar for the comment editor ll_comment. ll_com_btn
	 * opens the comment list and stays hidden while comments load.
	 */
	private Button btn_back, btn_comment, btn_share, btn_txtsize, btn_send,
			btn_cancal;
	private WebView wv_content;
	private EditText et_content;
	private TextView tv_txtnum, tv_title, tv_tag, tv_date, tv_comment_num;
	private LinearLayout ll_fourbtnbar, ll_comment, ll_com_btn;
	private Context context;
	private AserApp aserApp;
	private User user;
	private String id, title, pic, summary, content, createDate, type;
	private ProgressBar pb_loading;
	/**
	 * Written by the ThreadGetComments worker and read in handleMessage only after the
	 * GET_COMMENTS message arrives. handleMessage normalises an empty result to null.
	 */
	List<Commentcontent> commentList;

	private final String mimeType = "text/html";
	private final String encoding = "utf-8";
	/**
	 * Maximum comment length enforced by the TextWatcher in setListener.
	 */
	private int num = 140;
	private static final int MSG_RESIZE = 1;
	/**
	 * BIGGER and SMALLER travel in arg1 of MSG_RESIZE messages. Only BIGGER makes the handler act.
	 */
	private static final int BIGGER = 1;
	private static final int SMALLER = 2;
	/**
	 * Position in the five-step font-size cycle in onClick. It starts at 3, matching the initial
	 * fontSize "4.5".
	 */
	private int index = 3;
	private String fontSize = "4.5";
	private String result = null;
	private static final int GET_COMMENTS = 4, GET_COMMENTS_ERROR = 5,
			SEND_MSG_SUCCESS = 3;
	private static final int SEND_MSG_ERROR = -3;

	private static final String TAG = "NewsDetialActivity";

	private String titleUrl;

	private int width;

	private int typeId;

	/**
	 * Created during field initialisation on the thread that constructs the activity, so its
	 * messages are handled on the main thread, where views may be touched.
	 */
	private InputHandler mHandler = new InputHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newsdetial);
		MainService.addActivity(this);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		initView();
		initImagePath();
		setListener();
		// The root ResizeLayout reports height changes. A shrinking height (h < oldh) is sent as
		// SMALLER, and anything else as BIGGER. The handler uses BIGGER to close the comment
		// editor when the layout grows back.
		ResizeLayout ll_main = (ResizeLayout) findViewById(R.id.ll_main);
		ll_main.setOnResizeListener(new ResizeLayout.OnResizeListener() {

			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (h < oldh) {
					change = SMALLER;
				}
				Message msg = new Message();
				msg.what = MSG_RESIZE;
				msg.arg1 = change;
				mHandler.sendMessage(msg);
			}
		});
		// setData runs last because it uses views from initView and the aserApp field set above.
		setData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so logging in on another screen and returning lets btn_send
		// post without recreating this activity.
		user = aserApp.getUser_2();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_comment = (Button) findViewById(R.id.btn_comment);
		btn_share = (Button) findViewById(R.id.btn_share);
		btn_txtsize = (Button) findViewById(R.id.btn_txtsize);
		ll_fourbtnbar = (LinearLayout) findViewById(R.id.ll_fourbtnbar);
		ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_txtnum = (TextView) findViewById(R.id.tv_txtnum);
		btn_cancal = (Button) findViewById(R.id.btn_cancal);
		btn_send = (Button) findViewById(R.id.btn_send);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_comment_num = (TextView) findViewById(R.id.tv_comment_num);
		ll_com_btn = (LinearLayout) findViewById(R.id.ll_com_btn);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		wv_content = (WebView) findViewById(R.id.wv_content);
		WebSettings webSettings = wv_content.getSettings();
		// JavaScript must be on for the image-click script injected in onPageFinished, and for the
		// "imagelistner" bridge registered below. The name must match window.imagelistner in that
		// script.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setSupportZoom(true);
		wv_content.requestFocus();
		wv_content.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		wv_content.addJavascriptInterface(new JavascriptInterface(context),
				"imagelistner");
		wv_content.setWebViewClient(new MyWebViewClient());
		wv_content.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}

	/* 为各个view设置数据 */
	private void setData() {
		// Everything is inside one try, so a failure part-way (for example a missing "eName" extra
		// for typeId 10) is only printed and leaves the page partly filled.
		try {
			id = getIntent().getStringExtra("id");
			title = getIntent().getStringExtra("title");
			pic = getIntent().getStringExtra("pic");
			summary = getIntent().getStringExtra("summary");
			content = getIntent().getStringExtra("content");
			createDate = getIntent().getStringExtra("time");
			typeId = getIntent().getIntExtra("typeId", 0);
			type = getIntent().getStringExtra("type");
			// typeId picks the tag label. Only typeId 1 sets titleUrl, which showShare then
			// prefers over summary. typeId 10 hides the comments button, and btn_comment refuses
			// to open the editor for it. Unlisted values fall through with no title or date set.
			switch (typeId) {
			case 0:
				tv_title.setText(title);
				tv_date.setText(createDate);
				break;
			case 1:
				titleUrl = "http://www.news-site.example/index.php/home/market_watch_con/market_watch_con_metal/"
						+ id + ".html";
				tv_tag.setText("市场评论");
				tv_title.setText(title);
				tv_date.setText(createDate);
				break;
			case 2:
				tv_tag.setText("热点评论");
				tv_title.setText(title);
				tv_date.setText(createDate);
				break;
			case 4:
				tv_title.setText(title);
				tv_tag.setText("机构观点");
				tv_date.setText(createDate);
				break;
			case 10:
				ll_com_btn.setVisibility(View.INVISIBLE);
				String ename = getIntent().getExtras().getString("eName");
				tv_title.setText(title);
				tv_tag.setText(ename);
				tv_date.setText(createDate);
				break;
			}
			int screenWidth = aserApp.getScreen_width();
			// The image width is the screen width less 40 px, converted by AserUtil.px2dip. The
			// injected CSS uses it so article images fit the column.
			width = AserUtil.px2dip(context, (screenWidth - 40));
			// 根据当前显示主题来设置WebView 的背景颜色
			String bgColor = null;
			int bgtype = PreferenceHelper.getNowTheme(context);
			// Theme 1 selects one background colour and every other theme the other. The same
			// choice is repeated in the font-size branch of onClick.
			if (bgtype == 1) {
				bgColor = "#18191a";
			} else {
				bgColor = "#ededef";
			}

			// The article body is wrapped in a fixed HTML shell. The shell carries the image
			// width, the theme background and the current fontSize as a font size attribute. The
			// text-size button rebuilds this same string.
			String data1 = "<html><head><style type=\"text/css\">img{width: "
					+ width
					+ "px}</style></head><body STYLE='BACKGROUND-COLOR:"
					+ bgColor
					+ ";'><strong><font color=8c8c8c><font size="
					+ fontSize + ">" + content
					+ "</font></font></strong></body></html>";
			wv_content.loadDataWithBaseURL(null, data1, mimeType, encoding,
					null);
			// The comments button stays hidden and the spinner shows until the handler receives
			// GET_COMMENTS or GET_COMMENTS_ERROR.
			ll_com_btn.setVisibility(View.GONE);
			pb_loading.setVisibility(View.VISIBLE);
			// ThreadGetComments is itself a Thread but is used here as the Runnable of a new
			// Thread. Only the outer thread is started, which runs its run().
			new Thread(new ThreadGetComments(type, id)).start();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListener() {
		ll_com_btn.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_comment.setOnClickListener(this);
		btn_cancal.setOnClickListener(this);
		btn_send.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_txtsize.setOnClickListener(this);
		et_content.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 变化后的文本
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The remaining count is computed before trimming. A 141st character briefly gives
				// -1, but the setText below fires this watcher again, and the counter is then
				// recomputed from the trimmed text.
				int number = num - s.length();
				tv_txtnum.setText("还可以输入" + number + "个字");
				selectionStart = et_content.getSelectionStart();
				selectionEnd = et_content.getSelectionEnd();
				// Over the limit, the character just before the cursor is removed. Typing
				// character 141 at the end deletes index 140 only. The old selection end is
				// restored as the cursor position.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionEnd;
					et_content.setText(s);
					et_content.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: it clears the WebView cache and closes the screen, like btn_back.
		// Other keys go to the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			wv_content.clearCache(true);
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first. This switch then handles the ids registered in
		// setListener.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			wv_content.clearCache(true);
			finish();
			break;
		case R.id.ll_com_btn:
			Intent it = new Intent(context, NewsCommentsActivity.class);
			startActivity(it);
			break;
		case R.id.btn_cancal:
			// Only hides the keyboard. The editor itself is closed by the MSG_RESIZE handling once
			// the layout grows back.
			InputMethodManager imm_hide = (InputMethodManager) getSystemService(NewsDetialActivity.INPUT_METHOD_SERVICE);
			imm_hide.hideSoftInputFromWindow(et_content.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			break;
		case R.id.btn_send:
			String sContent = et_content.getText().toString();
			// user comes from onResume. Posting needs a logged-in user and non-empty text, and the
			// result arrives later as SEND_MSG_SUCCESS or SEND_MSG_ERROR.
			if (user == null) {
				Toast.makeText(context, "您未登录 暂不能发表评论:)", Toast.LENGTH_LONG)
						.show();
			} else {
				if (sContent == null || "".equals(sContent)) {
					Toast.makeText(context, "评论内容不能为空:)", Toast.LENGTH_LONG)
							.show();
				} else {
					new ThreadSendMsg(id, user.getId(), type, sContent, "")
							.start();
				}
			}
			break;
		case R.id.btn_comment:
			if (typeId == 10) {
				Toast.makeText(context, "公告无法评论", Toast.LENGTH_LONG).show();
			} else {
				ll_comment.setVisibility(View.VISIBLE);
				Animation anim = AnimationUtils.loadAnimation(context,
						R.anim.push_bottom_in);
				ll_comment.setAnimation(anim);
				ll_fourbtnbar.setVisibility(View.GONE);
				et_content.setFocusableInTouchMode(true);
				et_content.setFocusable(true);
				et_content.requestFocus();
				// 强制显示键盘
				InputMethodManager imm_show = (InputMethodManager) et_content
						.getContext().getSystemService(
								NewsDetialActivity.INPUT_METHOD_SERVICE);
				// toggleSoftInput is used to force the keyboard up after focusing the editor. The
				// resulting layout shrink sends a SMALLER resize, which the handler ignores.
				imm_show.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}

			break;
		case R.id.btn_share:
			SingleToast.makeText(getApplicationContext(), "该版本暂不支持分享~",
					Toast.LENGTH_SHORT);
			break;
		case R.id.btn_txtsize:
			// The cycle runs from index 3 to 4 ("5.5"), then 5 ("6.5", index reset to 0), then 1
			// ("2.5"), 2 ("3.5"), and back to 3 ("4.5"). The page is re-rendered with the new
			// size.
			index++;
			switch (index) {
			case 1:
				fontSize = "2.5";
				break;
			case 2:
				fontSize = "3.5";
				break;
			case 3:
				fontSize = "4.5";
				break;
			case 4:
				fontSize = "5.5";
				break;
			case 5:
				fontSize = "6.5";
				index = 0;
				break;
			default:
				break;
			}
			// 根据当前显示主题来设置WebView 的背景颜色
			String bgColor = null;
			int bgtype = PreferenceHelper.getNowTheme(context);
			if (bgtype == 1) {
				bgColor = "#18191a";
			} else {
				bgColor = "#ededef";
			}
			String data1 = "<html><head><style type=\"text/css\">img{width: "
					+ width
					+ "px}</style></head><body STYLE='BACKGROUND-COLOR:"
					+ bgColor
					+ ";'><strong><font color=8c8c8c><font size="
					+ fontSize + ">" + content
					+ "</font></font></strong></body></html>";
			// Reloading the data also fires onPageFinished again, so the image-click script is
			// re-injected into the new page.
			wv_content.loadDataWithBaseURL(null, data1, mimeType, encoding,
					null);

			break;
		default:
			break;
		}
	}

	/** 一键分享 */
	private void showShare(boolean silent, String platform) {
		// Shares through ShareSDK's OnekeyShare. When silent is true the content is shared
		// directly, and when platform is non-null that platform is preset.
		OnekeyShare oks = new OnekeyShare();
		// 设置通知图标
		oks.setNotification(R.drawable.icon,
				context.getString(com.edmodo.cropper.R.string.app_name));
		oks.setAddress("http://www.news-site.example");
		// title标题
		oks.setTitle(title);
		// titleUrl是标题的网络链接
		oks.setTitleUrl(titleUrl);
		// text是分享文本
		if (null != titleUrl && !"".equals(titleUrl)) {
			oks.setText(title + "\n" + titleUrl + "\n" + "示例平台");
		} else {
			oks.setText(title + "\n" + summary + "\n" + "示例平台");
		}

		// A non-empty pic extra is shared by URL. Otherwise the default image written by
		// initImagePath is used, which may be null if writing it failed.
		if (null != pic && !"".equals(pic)) {
			Log.d("Str", "pic>> " + pic);
			oks.setImageUrl(pic);
		} else {
			oks.setImagePath(TEST_IMAGE);
		}
		oks.setUrl("http://www.news-site.example");
		oks.setFilePath(TEST_IMAGE);
		oks.setComment(context.getString(R.string.share));
		// site是分享此内容的网站名称
		oks.setSite(context.getString(com.edmodo.cropper.R.string.app_name));
		oks.setSiteUrl("http://www.news-site.example");
		oks.setVenueName("示例平台");
		oks.setVenueDescription("This is a beautiful place!");
		// 是否直接分享
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.disableSSOWhenAuthorize();

		oks.show(context);
	}

	/**
	 * Set by initImagePath to the default share image's path in the ShareSDK cache directory, or
	 * null if creating it threw.
	 */
	public static String TEST_IMAGE;

	private static final String FILE_NAME = "/default.jpg";

	/**
	 * 初始化分享用的默认图片，写入缓存目录
	 */
	private void initImagePath() {
		// The file is written only when absent, so later launches reuse it. An empty file left by
		// a failure between createNewFile and compress is kept as-is on later runs.
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.splashy_log);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/***
	 * 响应界面的handleMessage
	 * */
	class InputHandler extends Handler {

		/**
		 * Every case runs on the main thread. The worker threads reach the UI only by sending
		 * these what codes.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SEND_MSG_SUCCESS:
				Toast.makeText(context, "评论发表成功", Toast.LENGTH_LONG).show();
				// A successful post re-fetches the comments so the count includes the new one. It
				// then clears the editor and hides the keyboard, which triggers the BIGGER resize
				// that closes the editor.
				ll_com_btn.setVisibility(View.GONE);
				pb_loading.setVisibility(View.VISIBLE);
				new Thread(new ThreadGetComments(type, id)).start();
				et_content.setText("");
				// 隐藏键盘
				InputMethodManager imm_hide = (InputMethodManager) getSystemService(NewsDetialActivity.INPUT_METHOD_SERVICE);
				imm_hide.hideSoftInputFromWindow(et_content.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				break;

			case SEND_MSG_ERROR:
				Toast.makeText(context, "评论发表失败", Toast.LENGTH_LONG).show();
				break;

			case MSG_RESIZE:
				// 布局变大（键盘收起）时隐藏评论栏
				if (msg.arg1 == BIGGER) {
					ll_comment.setVisibility(View.GONE);
					Animation anim = AnimationUtils.loadAnimation(context,
							R.anim.push_bottom_out);
					ll_comment.setAnimation(anim);
					ll_fourbtnbar.setVisibility(View.VISIBLE);
				}

				break;

			case GET_COMMENTS_ERROR:
				pb_loading.setVisibility(View.GONE);
				ll_com_btn.setVisibility(View.GONE);
				break;

			// 获取评论成功后显示评论响应
			case GET_COMMENTS:
				pb_loading.setVisibility(View.GONE);
				// For typeId 10 the button stays INVISIBLE, keeping its space in the layout. For
				// other types it becomes visible only once comments load.
				ll_com_btn.setVisibility(typeId == 10 ? View.INVISIBLE : View.VISIBLE);
				// A non-empty list is shown by size and shared through aserApp, presumably for
				// NewsCommentsActivity, which ll_com_btn opens. An empty list is stored as null
				// and shown as "0".
				if (commentList != null && commentList.size() > 0) {
					tv_comment_num.setText(commentList.size() + "");
					aserApp.setCommentList(commentList);
				} else {
					commentList = null;
					aserApp.setCommentList(commentList);
					tv_comment_num.setText("0");
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Pages load in this WebView. Its main job is to re-inject the image-click script after every
	 * load.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// html加载完成之后，添加监听图片的点击js函数
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			addImageClickListner();
		}

		// 注入js函数监听
		private void addImageClickListner() {
			// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，在点击的时候调用本地接口传递url过去
			wv_content
					.loadUrl("javascript:(function(){"
							+ "var objs = document.getElementsByTagName(\"img\"); "
							+ "for(var i=0;i<objs.length;i++)  " + "{"
							+ "    objs[i].onclick=function()  " + "    {  "
							+ "        window.imagelistner.openImage(this.src);  "
							+ "    }  " + "}" + "})()");
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/*
	 * 与js交互的接口，点击正文图片时打开图片查看页面
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			Log.i("Str", "img>" + img + "**");
			try {
				// The src is re-encoded as UTF-8 bytes and decoded as GBK before being passed as
				// the "image" extra to ShowWebImageActivity.
				String path = new String(img.getBytes("utf-8"), "GBK");
				Log.i("Str", "path>" + path + "**");
				Intent intent = new Intent();
				intent.putExtra("image", path);
				intent.setClass(context, ShowWebImageActivity.class);
				context.startActivity(intent);
				System.out.println(img);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	class ThreadGetComments extends Thread {
		String modelType, newsID;

		public ThreadGetComments(String modelType, String newsID) {
			this.modelType = modelType;
			this.newsID = newsID;
		}

		@Override
		public void run() {
			try {
				// Posts modelType and newsID to the getCommentContent endpoint under the app's
				// base URL and parses the XML reply. Any exception, including a parse failure, is
				// reported as GET_COMMENTS_ERROR.
				Map<String, String> params = new HashMap<String, String>();
				params.put("modelType", modelType);
				params.put("newsID", newsID);
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/news/getCommentContent.do", params, "UTF-8");
				CommentsXmlPullParser parser = new CommentsXmlPullParser();
				commentList = parser.doParse(is);
				mHandler.sendEmptyMessage(GET_COMMENTS);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_COMMENTS_ERROR);
				e.printStackTrace();
			}
		}
	}

	class ThreadSendMsg extends Thread {
		String nid, uid, type, msg, time;

		public ThreadSendMsg(String nid, String uid, String type, String msg,
				String time) {
			this.nid = nid;
			this.uid = uid;
			this.type = type;
			this.msg = msg;
			this.time = time;
		}

		@Override
		public void run() {
			try {
				// A reply of "1" reports success and "-1" reports failure. A null reply or any
				// other value sends no message, so the screen shows no result. Exceptions are
				// reported as failure.
				result = ParseJsonData.getSendMsgResult(nid, uid, type, msg,
						time);
				if (result != null) {
					if (result.equals("1")) {
						mHandler.sendEmptyMessage(SEND_MSG_SUCCESS);
					} else if (result.equals("-1")) {
						mHandler.sendEmptyMessage(SEND_MSG_ERROR);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(SEND_MSG_ERROR);
			}
		}
	}
}
