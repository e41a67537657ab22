/*
 * Shows economic-calendar entries for one day, starting with today, and lets the user step a day
 * back or forward. Each step changes datetime, updates the title and triggers a refresh. The
 * refresh worker in loadData posts datetime in milliseconds, stores the parsed result in
 * economicindexList and signals mHandler, which builds a new adapter on the main thread. Load-more
 * is switched off, and its path only closes the list's footer.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.CommenExchangeNoticeListAdapter;
import com.mr.Aser.adapter.HomeCalendarListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Economicindex;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.EconomicindexXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarActivity extends BaseActivity implements IAserActivity {
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NOMORE_DATA = 12;
	private Context context;
	private TextView tv_title;
	private Button btn_left, btn_right,bottom_btn_left;
	private TextView bottom_tv_txt;
	/**
	 * Day shown, in milliseconds; todaytime keeps the starting instant so the forward button hides
	 * when datetime returns to it.
	 */
	private long datetime;
	private long todaytime;
	private SingLayoutPull2RefreshListView lv_calendar;
	private AserApp aserApp;

	private LinearLayout ll_title;
	/**
	 * Written by the loadData worker and read by the handler after REFRESH_DATA_FINISH; null after
	 * a failed request.
	 */
	List<Economicindex> economicindexList;
	private String lastTime;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOAD_DATA_FINISH:
				lv_calendar.onLoadMoreComplete();
				break;
			case REFRESH_DATA_FINISH:
				lv_calendar.onRefreshComplete();
				// A null or empty result shows the toast and installs an adapter with no data,
				// clearing the previous day's rows.
				if (economicindexList != null && economicindexList.size() > 0) {
					lv_calendar.setAdapter(new HomeCalendarListAdapter(context,
							economicindexList));
				} else {
					Toast.makeText(context, "本日无财经信息", Toast.LENGTH_SHORT).show();
					lv_calendar
							.setAdapter(new HomeCalendarListAdapter(context,
									null));
				}

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		// 初始化View
		initView();
		// 设置监听器
		setListener();
	}

	private void initView() {
		btn_right = (Button) findViewById(R.id.btn_right);
		btn_left = (Button) findViewById(R.id.btn_left);
		btn_right.setVisibility(View.GONE);
		bottom_btn_left = (Button) findViewById(R.id.bottom_btn_left);
		bottom_tv_txt = (TextView) findViewById(R.id.bottom_tv_txt);
		bottom_tv_txt.setText("本周待公布");
		bottom_tv_txt.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// Both fields start from the same instant, so the equality check in onClick holds exactly
		// on the starting day.
		Calendar c = Calendar.getInstance();
		todaytime = c.getTimeInMillis();
		datetime = c.getTimeInMillis();
		Log.i("calender", "calendar tme>> " + datetime);
		String date = AserUtil.getStrDateAll(datetime + "");
		tv_title.setText(date);

		lv_calendar = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// Placeholder until the first refresh installs a HomeCalendarListAdapter.
		CommenExchangeNoticeListAdapter mAdapter = new CommenExchangeNoticeListAdapter(
				context, null);
		lv_calendar.setAdapter(mAdapter);
		lv_calendar
				.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData(0);
					}
				});
		lv_calendar
				.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						loadData(1);
					}
				});

		// Load-more is off, so loadData(1) only runs if the list calls it anyway, and then just
		// completes.
		lv_calendar.setCanLoadMore(false);
		lv_calendar.setCanRefresh(true);
		lv_calendar.setAutoLoadMore(false);
		lv_calendar.setMoveToFirstItemAfterRefresh(true);
		lv_calendar.setDoRefreshOnUIChanged(false);
		// Starts the first load for today as soon as the view is built.
		lv_calendar.setOnRefresh();
	}

	// 设置点击监听器
	private void setListener() {
		bottom_btn_left.setOnClickListener(CalendarActivity.this);
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		bottom_tv_txt.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			// 24 * 3600 * 1000 is 86,400,000 ms, one day; it fits in an int before widening to
			// long.
			datetime -= 24 * 3600 * 1000;
			String date1 = AserUtil.getStrDateAll(datetime + "");
			Log.d("calendarinfo", "date>>" + date1);
			// Example: back one day then forward one day returns datetime to todaytime, so the
			// forward button hides again; since it starts hidden, the view cannot move past today.
			if (datetime != todaytime) {
				btn_right.setVisibility(View.VISIBLE);
			} else {
				btn_right.setVisibility(View.GONE);
			}
			tv_title.setText(date1);
			lv_calendar.setOnRefresh();
			break;
		case R.id.btn_right:
			datetime += 24 * 3600 * 1000;
			String date = AserUtil.getStrDateAll(datetime + "");
			Log.d("calendarinfo", "date>>" + date);
			if (datetime != todaytime) {
				btn_right.setVisibility(View.VISIBLE);
			} else {
				btn_right.setVisibility(View.GONE);
			}
			tv_title.setText(date);
			lv_calendar.setOnRefresh();
			break;
		case R.id.bottom_btn_left:
			finish();
			break;
		// Opens the week view of pending releases.
		case R.id.bottom_tv_txt:
			Intent it = new Intent(context,CalendarWeekActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	// 加载数据函数
	public void loadData(int pType) {
		final int type = pType;
		new Thread() {
			public void run() {
				switch (type) {
				case 0:
					try {
						Log.i("info", "news Run~~~");
						Map<String, String> params = new HashMap<String, String>();
						// Sends the whole millisecond value as a string, not a day-aligned date.
						params.put("time", "" + datetime);
						InputStream is = NetTool.post(aserApp.getUrl()
								+ "wes/calendar/getDayEconomicIndex.do", params,
								"UTF-8");
						economicindexList = new EconomicindexXmlPullParser()
								.doParse(is);
						Log.d("info", "economicindexList>> "
								+ economicindexList.size());
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
						// Cleared so the handler treats a failure like an empty day.
						economicindexList = null;
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
					break;
				case 1:
					// Nothing is fetched; the message only ends the list's load-more state.
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					break;
				default:
					break;
				}
			}
		}.start();
	}

}
