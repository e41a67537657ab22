/*
 * Shows a paged list of announcements for one exchange at a time. On creation a background thread
 * fetches the exchange list, and the main-thread handler turns it into one radio button per
 * exchange. Checking a button records exchangeId and exchangeName, clears lastTime and starts a
 * refresh. Pull-to-refresh and load-more call loadData, whose worker thread posts the request and
 * hands the parsed page back through mHandler, so every list and adapter change happens on the
 * main thread.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.CommenExchangeNoticeListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Exchangegroup;
import com.mr.Aser.bean.Exchangenotice;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.ExchangeGroupXmlPullParser;
import com.mr.Aser.parser.ExchangenoticeXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnouncementActivity extends BaseActivity implements IAserActivity {
	/**
	 * Message codes posted by the worker threads; handleMessage dispatches on msg.what.
	 */
	private static final int GET_EXCHANGEGROUP = 1;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NOMORE_DATA = 12;
	private Context context;
	private TextView tv_title;
	private Button btn_right, btn_back;

	private LinearLayout ll_loading;

	private SingLayoutPull2RefreshListView lv_announcement;
	private CommenExchangeNoticeListAdapter enAdapter;

	private AserApp aserApp;
	
	/**
	 * Publish date of the last notice loaded, used as the time cursor on load-more; empty after
	 * another exchange is checked.
	 */
	private String lastTime;
	private String exchangeId;
	private String exchangeName;

	/**
	 * Written by ThreadGetGroup before it posts GET_EXCHANGEGROUP, then read by the handler.
	 */
	List<Exchangegroup> groupList;
	List<Exchangenotice> exchangenoticeList;
	List<Exchangenotice> exchangenoticemoreList;

	/**
	 * Created with the activity on the main thread, so handleMessage runs there; the workers only
	 * post messages and never touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_EXCHANGEGROUP:
				ll_loading.setVisibility(View.GONE);
				// A failed fetch leaves groupList null, so the loading bar is hidden and no menu
				// is built.
				if (groupList != null && groupList.size() > 0) {
					// 动态生成菜单
					RadioGroup group = (RadioGroup) findViewById(R.id.menu_radio);
					for (Exchangegroup eg : groupList) {
						RadioButton tempButton = new RadioButton(context);
						tempButton
								.setBackgroundResource(R.drawable.quotation_tabbar_radio);
						tempButton.setPadding(10, 0, 10, 0);
						tempButton.setText(eg.getExchangename());
						tempButton.setSingleLine(true);
						tempButton.setGravity(Gravity.CENTER);
						tempButton.setTextColor(context.getResources()
								.getColor(R.color.color_radiobutton_other));
						// The Exchangegroup rides on the tag so the check listener can read its id
						// and name without a lookup.
						tempButton.setTag(eg);
						group.addView(tempButton, LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
					}
					group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
										
										@Override
										public void onCheckedChanged(RadioGroup group,
												int checkedId) {
											RadioButton tempButton = (RadioButton) findViewById(checkedId);
											tempButton.setChecked(true);
											Log.d("checked", "id>>"+((Exchangegroup)tempButton.getTag()).getId());
											// Detaches the previous exchange's adapter so its
											// notices disappear while the new page loads.
											lv_announcement.setAdapter(null);
											exchangeId = ((Exchangegroup)tempButton.getTag()).getId();
											exchangeName = ((Exchangegroup)tempButton.getTag()).getExchangename();
											lastTime = "";
											// Triggers the list's refresh path, whose listener
											// from initView runs loadData(0) with the new
											// exchangeId.
											lv_announcement.setOnRefresh();
										}
								});
				}
				break;
			case LOAD_DATA_FINISH:
				lv_announcement.onLoadMoreComplete();
				// Appends into the list the current enAdapter wraps; if no refresh has produced a
				// list yet, the page is dropped.
				if (exchangenoticeList != null) {
					exchangenoticeList.addAll((List<Exchangenotice>) msg.obj);
					enAdapter.notifyDataSetChanged();
				}
				break;
			case REFRESH_DATA_FINISH:
				lv_announcement.onRefreshComplete();
				List<Exchangenotice> page = (List<Exchangenotice>) msg.obj;
					// A null page (failed request or parse) or an empty one gets the toast;
					// otherwise the page replaces the list, e.g. ten notices make lastTime the
					// tenth one's publish date.
					if(page!=null&&page.size()>0&&page.get(0).getPublish_date()!=null){
						exchangenoticeList = page;
						lastTime = exchangenoticeList.get(exchangenoticeList.size()-1).getPublish_date();
						Log.d("cexchenge", "exchange size>>"+exchangenoticeList.size());
						enAdapter = new CommenExchangeNoticeListAdapter(context, exchangenoticeList);
						lv_announcement.setAdapter(enAdapter);
					}else{
						Toast.makeText(context, "暂无信息", Toast.LENGTH_SHORT).show();
					}
				break;
			case NOMORE_DATA:
				lv_announcement.onLoadMoreComplete();
				Toast.makeText(context, "暂无更多公告信息", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_announcement);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		// 初始化View
		initView();
		// 生成菜单
		initMenu();
		// 设置监听器
		setListener();
	}

	// 初始化UI函数
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("交易所公告");

		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);

		btn_back = (Button) findViewById(R.id.title_btn_back);

		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		ll_loading.setVisibility(View.GONE);

		lv_announcement = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// Placeholder with no data so the list has an adapter before any exchange is loaded.
		CommenExchangeNoticeListAdapter mAdapter = new CommenExchangeNoticeListAdapter(
				context, null);
		lv_announcement.setAdapter(mAdapter);
		lv_announcement
				.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						loadData(0);
					}
				});
		lv_announcement
				.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {

					@Override
					public void onLoadMore() {
						loadData(1);
					}
				});

		lv_announcement.setCanLoadMore(true);
		lv_announcement.setCanRefresh(true);
		lv_announcement.setAutoLoadMore(true);
		lv_announcement.setMoveToFirstItemAfterRefresh(true);
		lv_announcement.setDoRefreshOnUIChanged(false);
	}

	// 初始化菜单
	private void initMenu() {
		// Hidden again by GET_EXCHANGEGROUP, which ThreadGetGroup sends on success and on failure.
		ll_loading.setVisibility(View.VISIBLE);
		new Thread(new ThreadGetGroup()).start();
	}

	// 设置点击监听器
	private void setListener() {
		btn_back.setOnClickListener(AnnouncementActivity.this);
		lv_announcement.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent it = new Intent(context, NewsDetialActivity.class);
				// The clicked position is reduced by one before indexing, so position 1 opens
				// element 0.
				Exchangenotice obj = exchangenoticeList.get(position - 1);
				String content = obj.getContent();
				String title = obj.getTitle();
				String time = AserUtil.getStrDateYear13(obj.getPublish_date());
				it.putExtra("id", obj.getId());
				it.putExtra("typeId", 10);
				it.putExtra("eName", exchangeName);
				it.putExtra("title", title);
				it.putExtra("time", time);
				it.putExtra("content", content);
				startActivity(it);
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
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes and reports the key as handled; other keys go to the superclass.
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
		// pType 0 fetches a fresh first page, 1 fetches the page after lastTime; any other value
		// does nothing.
		final int type = pType;
		new Thread() {
			public void run() {
				switch (type) {
				case 0:
					try {
						Map<String, String> params00 = new HashMap<String, String>();
						params00.put("count", "10");
						// Refresh sends an empty time regardless of lastTime, so it always
						// requests the same first page.
						params00.put("time", "");
						params00.put("exchangeId", exchangeId);
						params00.put("direction", "");
						InputStream is0 = NetTool.post(aserApp
								.getUrl()
								+ "wes/exchange/getExchangeNoticeByExchangeId.do",
								params00, "UTF-8");
						mHandler.obtainMessage(REFRESH_DATA_FINISH, new ExchangenoticeXmlPullParser()
								.doParse(is0)).sendToTarget();
					} catch (Exception e) {
						// No obj is attached, so the handler sees a null page and shows the
						// no-information toast.
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
					break;
				case 1:
					try {
						Map<String, String> params00 = new HashMap<String, String>();
						params00.put("count", "10");
						params00.put("time", lastTime);
						params00.put("exchangeId", exchangeId);
						params00.put("direction", "");
						InputStream is0 = NetTool.post(aserApp
								.getUrl()
								+ "wes/exchange/getExchangeNoticeByExchangeId.do",
								params00, "UTF-8");
						exchangenoticemoreList = new ExchangenoticeXmlPullParser()
								.doParse(is0);
						if (exchangenoticemoreList != null
								&& exchangenoticemoreList.size() > 0) {
							// lastTime moves forward in the worker before posting, so the next
							// load-more asks for the page after this one.
							lastTime = exchangenoticemoreList.get(
									exchangenoticemoreList.size() - 1)
									.getPublish_date();
							// LOAD_DATA_FINISH appends this page to the list shown by enAdapter and
							// calls notifyDataSetChanged on the main thread to show the new rows.
							mHandler.obtainMessage(LOAD_DATA_FINISH, exchangenoticemoreList).sendToTarget();
						} else {
							// An empty or null page ends loading with the no-more toast instead of
							// appending.
							mHandler.sendEmptyMessage(NOMORE_DATA);
						}
					} catch (Exception e) {
						// Failures are reported the same way as reaching the end of the data.
						mHandler.sendEmptyMessage(NOMORE_DATA);
					}
					break;
				default:
					break;
				}
			}
		}.start();
	}

	/**
	 * Fetches the exchange list with no parameters; initMenu runs it as the Runnable of a new
	 * thread.
	 */
	class ThreadGetGroup extends Thread {

		public void run() {
			try {
				Map<String, String> params00 = new HashMap<String, String>();
				InputStream is0 = NetTool.post(aserApp
						.getUrl()
						+ "wes/exchange/getExchangeList.do", params00,
						"UTF-8");
				groupList = new ExchangeGroupXmlPullParser().doParse(is0);
				mHandler.sendEmptyMessage(GET_EXCHANGEGROUP);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_EXCHANGEGROUP);
			}
		}
	}

}
