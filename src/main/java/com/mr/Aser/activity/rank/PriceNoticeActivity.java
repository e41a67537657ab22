/*
 * Shows the user's price alerts in two tabs, the current alerts and a history of recent ones, and
 * opens an edit screen for a tapped row. Each list is fetched on a background thread that posts
 * the user id to the server, parses the XML reply into a static list and then signals a static
 * Handler. That handler hides the loading view and swaps the ListView adapter on the main thread.
 * The lists, views and context are static, so the static worker, the handler and refrashList all
 * act on the instance created last.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.adapter.PriceNoticeListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Pricewarn;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.PriceWarnXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PriceNoticeActivity extends BaseActivity implements IAserActivity {

	private Button btn_back;
	private Button btn_more;
	private Button btn_right;
	private TextView tv_title;
	private static AserApp aserApp;

	/**
	 * Static so the static handler and refrashList can reach these views without an instance; they
	 * are valid only after onCreate has run.
	 */
	private static ListView lv_priceNotice;
	private static Context context;
	private static List<Pricewarn> pricenoticeList;
	private static List<Pricewarn> pricenoticeHistoryList;
	private static final int GET_NOW_NOTICES = 1;
	private static final int GET_HISTORY_NOTICES = 2;
	private static RelativeLayout rel_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricenotice);
		MainService.addActivity(this);
		context = PriceNoticeActivity.this;

		aserApp = (AserApp) getApplication();

		initView();
		setListener();
		setData();

	}

	@Override
	public void refresh(Object... params) {

	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_more.setVisibility(View.GONE);
		btn_right.setText("编辑");
		btn_right.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_pricenotice));

		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);

		// 没有设置checked 默认选第一个
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);

		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		lv_priceNotice = (ListView) findViewById(R.id.lv_pricenotice);

	}

	/**
	 * Starts loading the current alerts at once, whichever tab is showing; getUser_2 must not
	 * return null here.
	 */
	private void setData() {
		User user = aserApp.getUser_2();
		rel_loading.setVisibility(View.VISIBLE);
		new Thread(new ThreadGetNowNotice(user.getId())).start();
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);

		lv_priceNotice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 点击list标签页跳转到编辑界面
				List<Pricewarn> list = ((RadioButton) findViewById(R.id.radio_btn1)).isChecked()
						&& pricenoticeHistoryList != null ? pricenoticeHistoryList : pricenoticeList;
				// The row whose position equals the list size, one past the last element, opens
				// the editor with action 1 and no alert; any other row sends action 2 plus that
				// alert. With 3 alerts, positions 0 to 2 edit and position 3 creates.
				if (position != list.size()) {
					Intent it = new Intent(context, PriceNoticeEditActivity.class);
					it.putExtra("action", 2);
					it.putExtra("pricewarn", (Serializable) list.get(position));
					startActivity(it);
				} else {
					Intent it = new Intent(context, PriceNoticeEditActivity.class);
					it.putExtra("action", 1);
					startActivity(it);
				}

			}
		});
	}

	// 以uid为参数进行list请求并刷新adapter
	public static void refrashList(String uid) {
		// Depends on rel_loading having been set by onCreate; called before any instance exists it
		// fails on the null view.
		rel_loading.setVisibility(View.VISIBLE);
		new Thread(new ThreadGetNowNotice(uid)).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	int count = 0;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.title_btn_right:
			Intent it = new Intent(context, PriceNoticeEditActivity.class);
			startActivity(it);
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:// 现在价格预警的list
				// The first time the current tab reports checked nothing happens; from the second
				// time the cached list is shown again or, if none was loaded, fetched anew.
				++count;
				if (count > 1) {
					if (pricenoticeList != null) {
						lv_priceNotice.setAdapter(new PriceNoticeListAdapter(
								context, pricenoticeList));
					} else {
						User user = aserApp.getUser_2();
						rel_loading.setVisibility(View.VISIBLE);
						new Thread(new ThreadGetNowNotice(user.getId())).start();
					}
				}
				break;
			case R.id.radio_btn1:// 历史价格预警的list
				// The history tab always fetches again, asking for 10 entries with an empty time
				// value.
				User user = aserApp.getUser_2();
				rel_loading.setVisibility(View.VISIBLE);
				new Thread(new ThreadGetHistory(user.getId(), "10", ""))
						.start();
				break;
			}
		}
	}

	static class ThreadGetNowNotice extends Thread {
		String uid;

		public ThreadGetNowNotice(String uid) {
			this.uid = uid;
		}

		@Override
		public void run() {

			InputStream is = null;
			// A failed request still sends GET_NOW_NOTICES so the loading view is hidden;
			// pricenoticeList then keeps its previous contents.
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				is = NetTool.post(aserApp.getUrl() + "wes/pricewarn/showlist.do",
						params, "UTF-8");
				pricenoticeList = new PriceWarnXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_NOW_NOTICES);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_NOW_NOTICES);
			}
		}
	}

	class ThreadGetHistory extends Thread {
		String uid;
		String count;
		String time;

		public ThreadGetHistory(String uid, String count, String time) {
			this.uid = uid;
			this.count = count;
			this.time = time;
		}

		@Override
		public void run() {
			// Same request-and-notify pattern as the current list, but any Exception is caught, so
			// a parse error also just hides the loading view.
			InputStream is = null;
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", uid);
				params.put("count", count);
				params.put("time", time);
				is = NetTool.post(aserApp.getUrl()
						+ "wes/pricewarn/showhistorylist.do", params, "UTF-8");
				pricenoticeHistoryList = new PriceWarnXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_HISTORY_NOTICES);
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_HISTORY_NOTICES);
			}
		}
	}

	/**
	 * Runs on the main thread and is the only place the adapter is replaced from a fetch result;
	 * both messages hide the loading view first.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case GET_NOW_NOTICES:
				rel_loading.setVisibility(View.GONE);
				// A late result for current alerts is dropped while the history tab is checked, so
				// it does not replace the history rows.
				if (((RadioButton) ((PriceNoticeActivity) context)
						.findViewById(R.id.radio_btn1)).isChecked()) {
					break;
				}
				if (pricenoticeList != null && !"".equals(pricenoticeList)) {
					Log.d("info", "pricenoticeList>>" + pricenoticeList.size());
					lv_priceNotice.setAdapter(new PriceNoticeListAdapter(
							context, pricenoticeList));
				}
				break;
			case GET_HISTORY_NOTICES:
				rel_loading.setVisibility(View.GONE);
				if (pricenoticeHistoryList != null
						&& !"".equals(pricenoticeHistoryList)) {
					Log.d("info", "pricenoticeList>>" + pricenoticeHistoryList.size());
					lv_priceNotice.setAdapter(new PriceNoticeListAdapter(
							context, pricenoticeHistoryList));
				}
				break;
			}
		}
	};
}
