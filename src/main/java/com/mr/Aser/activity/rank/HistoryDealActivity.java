/*
 * Lists the logged-in user's history deals in a table whose header and rows scroll sideways
 * together. onCreate finds the views and registers the header scroll view, then initData starts a
 * thread that fetches up to 50 records and parses the XML reply. The handler then builds an
 * HScrollHCAdapter from the records, the ListView and the shared scroll-view list. onScrollChanged
 * keeps every registered scroll view at the same offset.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.adapter.HScrollHCAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Mohistory;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.MoHistoryXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.view.CHScrollViewHC;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryDealActivity extends BaseActivity implements IAserActivity {
	private CHScrollViewHC headerScroll;
	/**
	 * Static, so it is shared by every instance; each onCreate empties it and adds its header,
	 * and the adapter gets the same list so row scroll views join the sync.
	 */
	protected static List<CHScrollViewHC> mHScrollViews = new ArrayList<CHScrollViewHC>();
	private static final int GET_MOHISTORY = 1;
	/**
	 * GET_ETF has an empty case in the handler, so that message does nothing.
	 */
	private static final int GET_ETF = 2;
	private Context context;
	private TextView tv_title;
	private Button btn_back,btn_right;  
	List<Mohistory> mohistoryList;
	private RelativeLayout rel_loading; 
	private AserApp aserApp;
	/**
	 * The scroll view that started the current scroll; onScrollChanged skips it so it is not
	 * scrolled again to its own position.
	 */
	public HorizontalScrollView mTouchView;
	private HScrollHCAdapter mAdapter;
	private ListView mListView;  
 
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historydeal);
		context = this;
		
		aserApp = (AserApp) getApplication();	
		MainService.addActivity(this);
		initView();
		setListener();
		initData();
	}

	private void initView() { 
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("委托查询");
		btn_right = (Button)findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back); 
		rel_loading = (RelativeLayout) this.findViewById(R.id.rel_loading);
		headerScroll = (CHScrollViewHC) findViewById(R.id.item_scroll_title);
		mHScrollViews.clear();
		// The header is added first, before the adapter adds any row views to the same list.
		mHScrollViews.add(headerScroll);
		mListView = (ListView) findViewById(R.id.scroll_list); 
		 
	}

	private void initData() {
		rel_loading.setVisibility(View.VISIBLE);
		User u = aserApp.getUser_2();
		// The history is always for the logged-in user, with an empty start time and a count of
		// "50".
		new Thread(new ThreadGetHistory(u.getId(),"","50")).start();
	}

	private void setListener() {
		btn_back.setOnClickListener(this); 
	}
	/**
	 * Created on the main thread, so the adapter is built and set there after the worker thread
	 * signals.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_MOHISTORY: 
				rel_loading.setVisibility(View.GONE);
				// This message is sent only after a successful parse, so mohistoryList is set
				// here; the failure path posts a Runnable instead.
				Log.d("chicang", "moposition>>"+mohistoryList.size());
				mAdapter = new HScrollHCAdapter(
	                    R.layout.chscvhc_item, context, mListView, mHScrollViews, mohistoryList);
	            mListView.setAdapter(mAdapter); 
				break;
			case GET_ETF:  
			}
		}

	};

	/**
	 * 同步所有横向滚动视图的位置
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// For example, if the header reports l=120, every other registered view smooth-scrolls to
		// x=120 with the same t.
		for (CHScrollViewHC scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}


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
	

	//参数: userId=用户id  time=历史开始时间（日）  count=条数
	class ThreadGetHistory extends Thread {
		String userId,time,count;
		
		public ThreadGetHistory(String userId, String time, String count) {
			super();
			this.userId = userId;
			this.time = time;
			this.count = count;
		}
		public void run() {
			try {
				Log.i("info","chicang~~~");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("time", time);
				map.put("count", count);
				// This is the same history endpoint the member-detail screen uses, queried here
				// with the user's own id.
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/simulationExchange/getHistoryDeal.do", map, "UTF-8");
				 
				mohistoryList = new MoHistoryXmlPullParser().doParse(is);
				Log.d("homechoice", "size>>"+mohistoryList.size());
				mHandler.sendEmptyMessage(GET_MOHISTORY);
			} catch (Exception e) {
				e.printStackTrace();
				// On failure only the overlay is hidden; no adapter is set, so the list stays
				// empty.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						rel_loading.setVisibility(View.GONE);
					}
				});
			}
		}

	}
	 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
