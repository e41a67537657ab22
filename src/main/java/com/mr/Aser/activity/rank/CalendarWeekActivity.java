/*
 * Shows the week's economic index entries as a two-level list. A pull-to-refresh on lv_week runs
 * loadData(0) on a worker thread, which parses the server's XML into economicindexList and signals
 * mHandler. mHandler then builds the parent list on the UI thread. Tapping a parent row swaps in
 * the child panel with that entry's publish time and its own list shown in lv_week. Tapping
 * ll_calendar swaps back. economicindexList is the state shared between the worker thread, the
 * handler and the click listener.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.CalendarWeekParentAdapter;
import com.mr.Aser.adapter.HomeCalendarListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Dayeconomicindex;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.EconomicindexWeekXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarWeekActivity extends BaseActivity implements IAserActivity {

	private Context context;
	private AserApp aserApp;
	private Button btn_back;
	private Button btn_right;
	private TextView tv_title;
	private ListView lvParent;
	private TextView tv_time;
	private SingLayoutPull2RefreshListView lv_week;
	private ImageView iv_array;
	private LinearLayout ll_calendar;
	private LinearLayout ll_child;
	/**
	 * Message codes that loadData's worker thread sends to mHandler.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NOMORE_DATA = 12;
	private CalendarWeekParentAdapter parAdapter;
	private boolean isOpen = true;

	/**
	 * Written by the worker thread in loadData and read on the UI thread after REFRESH_DATA_FINISH
	 * arrives. It is null after a failed fetch.
	 */
	List<Dayeconomicindex> economicindexList;

	/**
	 * Created during field initialization on the main thread, so handleMessage runs on the UI
	 * thread, where the list's completion calls and adapter changes must happen.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 加载更多完毕
			case LOAD_DATA_FINISH:
				lv_week.onLoadMoreComplete();
				break;
			case NOMORE_DATA:
				lv_week.onLoadMoreComplete();
				Toast.makeText(CalendarWeekActivity.this.context, "暂无更多公告信息",
						Toast.LENGTH_SHORT);
				break;
			// 刷新数据完毕
			case REFRESH_DATA_FINISH:
				lv_week.onRefreshComplete();
				// Both a null list (from a failed fetch) and an empty list hide the calendar area
				// and show the no-announcements toast, and the parent adapter is left unchanged.
				if (null != economicindexList && economicindexList.size() > 0) {
					parAdapter = new CalendarWeekParentAdapter(
							CalendarWeekActivity.this.context,
							economicindexList);
					lvParent.setAdapter(parAdapter);
				} else {
					ll_calendar.setVisibility(View.GONE);
					Toast.makeText(CalendarWeekActivity.this.context, "本周无带公告信息",
							Toast.LENGTH_SHORT).show();
				}
				break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_week);
		this.context = this;
		this.aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
	}

	private void initView() {
		ll_calendar = (LinearLayout) findViewById(R.id.ll_calendar);
		ll_child = (LinearLayout) findViewById(R.id.ll_childcalendar);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_array = (ImageView) findViewById(R.id.iv_array);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("本周待公布");
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		lvParent = (ListView) findViewById(R.id.lv_parent);

		lv_week = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// The list starts with no adapter, because it only gets one when a parent row is tapped.
		lv_week.setAdapter(null);
		lv_week.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(0);
			}
		});
		lv_week.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
		// Only pull-to-refresh is enabled, so onLoadMore and loadData(1) are not reached through
		// the list's own load-more.
		lv_week.setCanLoadMore(false);
		lv_week.setCanRefresh(true);
		lv_week.setAutoLoadMore(false);
		lv_week.setMoveToFirstItemAfterRefresh(true);
		lv_week.setDoRefreshOnUIChanged(false);
		lv_week.setOnRefresh();
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		ll_calendar.setOnClickListener(this);
		lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// Only lvParent gets this listener, so the id always matches lv_parent.
				switch (arg0.getId()) {
				case R.id.lv_parent:
					lvParent.setVisibility(View.GONE);
					ll_child.setVisibility(View.VISIBLE);
					// arg2 is the tapped position in lvParent, and it indexes economicindexList
					// because parAdapter was built from that same list.
					if (null != economicindexList && economicindexList.size() > 0) {
						tv_time.setText(economicindexList
								.get(arg2).getPublishtime());
						lv_week.setAdapter(new HomeCalendarListAdapter(
								context, economicindexList
										.get(arg2).getElist()));
					} else {
						ll_calendar.setVisibility(View.GONE);
						Toast.makeText(CalendarWeekActivity.this.context,
								"本周无带公告信息", Toast.LENGTH_SHORT).show();
						lv_week.setAdapter(new HomeCalendarListAdapter(context,
								null));
					}

					break;
				}

			}
		});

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
		// Reverses the row-click swap: the parent list is shown again and the child panel is
		// hidden.
		case R.id.ll_calendar:
			lvParent.setVisibility(View.VISIBLE);
			ll_child.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly instead of first returning from the child panel to
		// the parent list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void loadData(final int pType) {

		// Each call starts a new thread, so the network request and parsing stay off the UI
		// thread.
		new Thread() {
			@Override
			public void run() {
				switch (pType) {
				// 下拉刷新
				case 0:
					try {
						Map<String, String> params00 = new HashMap<String, String>();
						// Posts an empty parameter map to the app's base URL plus the weekly-index
						// path, encoded as UTF-8.
						InputStream is0 = NetTool.post(aserApp.getUrl()
								+ "wes/calendar/getTheWeekEconomicIndexWP.do",
								params00, "UTF-8");
						economicindexList = new EconomicindexWeekXmlPullParser()
								.doParse(is0);
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);

					} catch (Exception e) {
						economicindexList = null;
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}

					break;
				// 加载更多
				case 1:
					// Load-more fetches nothing and just reports completion.
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					break;
				}
			}
		}.start();

	}
}
