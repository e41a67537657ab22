/*
 * Shows several categories of news in one pull-to-refresh list, with a tab per category that sets
 * `type` and `typeId`. Selecting a tab shows the cached list for that category, or an empty
 * adapter and a refresh if none is cached. Pull-to-refresh and load-more call `loadData`, which
 * POSTs on a background thread, parses the XML reply and posts a message to `mHandler`. `mHandler`
 * rebuilds or notifies the adapter on the UI thread. The list fields, `type`, `typeId` and
 * `lasttime` are shared between that worker thread and the UI thread. Theme buttons store a day or
 * night style and reload, and a row tap opens `NewsDetialActivity` with extras built from the
 * tapped item.
 */
package com.mr.lushangsuo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.NewsDetialActivity;
import com.mr.Aser.adapter.CommenNewsNoPicListAdapter;
import com.mr.Aser.adapter.NewsNecessaryReadListAdapter;
import com.mr.Aser.adapter.RealTimeNewsListAdapter;
import com.mr.Aser.adapter.VideoListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseThameActivity;
import com.mr.Aser.bean.AppSet;
import com.mr.Aser.bean.Commonmessage;
import com.mr.Aser.bean.Dasein;
import com.mr.Aser.bean.News;
import com.mr.Aser.bean.RequireNews;
import com.mr.Aser.bean.Video;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.CommonmessageXmlPullParser;
import com.mr.Aser.parser.RequireNewsListXmlPullParser;
import com.mr.Aser.parser.VideoListXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.util.PreferenceHelper;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯界面
 */ 
public class NewsActivity extends BaseThameActivity implements IAserActivity {
	private static final String TAG = "NewsActivity";
	/**
	 * What codes for `mHandler`: `LOAD_DATA_FINISH` appends a loaded page, `REFRESH_DATA_FINISH`
	 * rebuilds the adapter from a replaced list, and `NOMORE_DATA` closes the footer with a toast.
	 */
	private static final int LOAD_DATA_FINISH=10;
	private static final int REFRESH_DATA_FINISH=11;
	private static final int NOMORE_DATA=12;
	/**
	 * Set to this activity in `onCreate`; used for adapters, preferences, toasts and intents.
	 */
	private Context context;
	/** 返回按钮 */
	private Button btn_back;
	private TextView tv_title;
	/**
	 * One list view serves every tab; a tab change only swaps its adapter.
	 */
	private SingLayoutPull2RefreshListView lv_news;
	/**
	 * Theme switches: `onCheckedChanged` maps `btn0` to the night style and `btn1` to the day
	 * style.
	 */
	private RadioButton title_radio_btn0,title_radio_btn1;
	/**
	 * Adapter per `typeId`: `rAdapter` for 1, `realTimeNewsAdapter` for 2, `nAdapter` for both 3
	 * and 4, and `videoAdapter` for 5. `mHandler` notifies whichever of these matches the current
	 * `typeId`.
	 */
	private NewsNecessaryReadListAdapter rAdapter;
	private RealTimeNewsListAdapter realTimeNewsAdapter;
	private CommenNewsNoPicListAdapter nAdapter;
	private VideoListAdapter videoAdapter;
	private LinearLayout ll_loading;
	
	private ArrayList<News> newsList;
	/**
	 * First page for `typeId` 1. A refresh replaces it wholesale and load-more appends to it on
	 * the UI thread.
	 */
	private ArrayList<RequireNews> requireNews;
	/**
	 * Holds the latest load-more page on the worker thread until it is handed to `mHandler` as
	 * `msg.obj`.
	 */
	private ArrayList<RequireNews> requireMoreNews;
	private List<Commonmessage> commonmessageList;
	private List<Commonmessage> commonmessagemoreList;
	private List<Commonmessage> macroEconomyList;
	private List<Commonmessage> macroEconomymoreList;
	private List<Commonmessage> financialNewsList;
	private List<Commonmessage> financialNewsmoreList;
	private ArrayList<Video> videoList;
	private ArrayList<Video> videomoreList;
	/**
	 * Paging cursor: the time of the last item in the current tab's list, sent as "time" with
	 * direction BACK on load-more. The non-video branches reset it to "" when their list is empty;
	 * the Video branches leave it unchanged.
	 */
	private String lasttime;
	/**
	 * Gives the server base URL used by every request and the app set list that drives the dynamic
	 * tabs.
	 */
	private AserApp aserApp;
	private ImageLoader mImageLoader;
	/**
	 * Static copy of the base class's `mTheme`, set in `onCreate` and reset to 0 in `onDestroy`,
	 * so other classes can read it without an instance.
	 */
	public static int nowThame;
	
	private int checkFlag=0;
	/**
	 * Incremented on every tab selection by each of the three tab handlers.
	 */
	private int tabCheckFlag=0;
	
	/** 1: requireNews  2: commonmessageList  3: macroEconomyList  4: financialNewsList  5: videoList*/
	private int typeId=1;
	
	/**
	 * Category name sent as "type" in the `typeId` 2–4 requests and checked by `itemClick` to pick
	 * the list. Being static, it keeps its value across instances of this activity. Its initial
	 * value matches the initial `typeId` of 1.
	 */
	public static String type = "RequireNews";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before `initView` looks up views, and `initView` must run before
		// `setListener`, which attaches listeners to those views.
		setContentView(R.layout.activity_news);
		MainService.addActivity(this);
		this.context = this;
		aserApp = (AserApp)this.getApplication();
		this.isInActivityGroup = false;
		checkFlag=0;
		// Copied before `initView` so the static theme value is current while the views are built.
		nowThame=mTheme;
		initView();
		setListener();
	}
	@Override
	protected void onDestroy() {
		nowThame = 0;
		super.onDestroy();
	}
	private void initView(){
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		// The loading panel starts hidden; the list's own refresh header shows progress instead.
		ll_loading.setVisibility(View.GONE);
		
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_news));
		btn_back = (Button)findViewById(R.id.title_btn_back);
		
		lv_news = (SingLayoutPull2RefreshListView)findViewById(R.id.mListView);
		
		// The list gets an adapter with no data so it has something to display before any tab
		// supplies its items.
		NewsNecessaryReadListAdapter mAdapter = new NewsNecessaryReadListAdapter(context,null,lv_news);
		lv_news.setAdapter(mAdapter);
		// Pull-down refreshes the current tab with `loadData(0)`, and reaching the end loads older
		// items with `loadData(1)`.
		lv_news.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				loadData(0);
				
			}
		});
		lv_news.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadData(1);
				
			}
		});
		lv_news.setCanLoadMore(true);
		lv_news.setCanRefresh(true);
		lv_news.setAutoLoadMore(true);
		lv_news.setMoveToFirstItemAfterRefresh(true);
		lv_news.setDoRefreshOnUIChanged(false);
		
		title_radio_btn0 = (RadioButton)findViewById(R.id.title_radio_btn0);
		title_radio_btn1 = (RadioButton)findViewById(R.id.title_radio_btn1);
		// Restores a saved tab id, where -1 means none was saved. If the id is not a radio button
		// in this layout, the cast or `setChecked` throws and the first tab is checked instead.
		// Since `setListener` runs later, checking a button here does not run this class's
		// `onCheckedChanged`.
		int rid = PreferenceHelper.getChackId(context);
		if(rid!=-1){
			try{
				RadioButton ck = (RadioButton)findViewById(rid);
				ck.setChecked(true);
			}catch(Exception e){
				e.printStackTrace();
				((RadioButton)findViewById(R.id.title_radio_btn0)).setChecked(true);
			}
		}else{
			((RadioButton)findViewById(R.id.title_radio_btn0)).setChecked(true);
		}
		// Builds extra tabs from the `Dasein` list of the first `AppSet`. Each entry becomes a
		// radio button in `menu_radio`, tagged with its `Dasein` so a later lookup by tag or
		// checked id can recover the entry's type.
		if(aserApp.getAppSetList()!=null && aserApp.getAppSetList().size()>0){
			
			List<Dasein> dlist = ((AppSet)aserApp.getAppSetList().get(0)).getDaseinList();
			if(dlist!=null && dlist.size()>0){
				Log.d("refresh", "dlist size>>"+dlist.size());
				RadioGroup group = (RadioGroup)findViewById(R.id.menu_radio);
				RadioButton tempButton;
				for(Dasein ds:dlist){
					tempButton = new RadioButton(context);
					tempButton.setBackgroundResource(R.drawable.quotation_tabbar_radio);
					tempButton.setPadding(10,0,10,0);
					tempButton.setText(ds.getName());
					tempButton.setSingleLine(true);
					tempButton.setGravity(Gravity.CENTER);
					tempButton.setTextColor(context.getResources().getColor(R.color.color_radiobutton_other));
					tempButton.setTag(ds);
					group.addView(tempButton,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				}
				// Second pass: the entry whose order is 1 is checked and its type picks the list
				// and adapter. The per-type blocks match the group listener below. During
				// `onCreate` every list field is still null, so each branch takes its empty path.
				for(Dasein ds:dlist){
					if(Integer.valueOf(ds.getOrder())==1){
						tempButton = (RadioButton)group.findViewWithTag(ds);
						tempButton.setChecked(true);
						// The `equals` test decides the match; the `==` test only adds a shortcut
						// when both sides are the same string instance.
						if(((Dasein)tempButton.getTag()).getType()=="RequireNews" || "RequireNews".equals(((Dasein)tempButton.getTag()).getType())){
							try{
								tabCheckFlag++;
								type = "RequireNews";
								typeId=1;
								if(requireNews!=null && !"".equals(requireNews) && requireNews.size()>0){
									lasttime = requireNews.get(requireNews.size()-1).getCreatedate();
									rAdapter = new NewsNecessaryReadListAdapter(context,
											requireNews,lv_news);
									lv_news.setAdapter(rAdapter);
								}else{
									lasttime="";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}catch(Exception e){e.printStackTrace();}
							lv_news.setVisibility(View.VISIBLE);
						}else {
							tabCheckFlag++;
							type = ((Dasein)tempButton.getTag()).getType();
							if(type=="Video" || "Video".equals(type)){
								typeId=5;
								if(videoList!=null && !"".equals(videoList) && videoList.size()>0){
									lasttime = videoList.get(videoList.size()-1).getTime();
									videoAdapter = new VideoListAdapter(context,videoList,lv_news);
									lv_news.setAdapter(videoAdapter);
								}else{
									lv_news.setAdapter(new VideoListAdapter(context,null,lv_news));
									lv_news.setOnRefresh();
								}
							}else if(type=="NewsExpress" || "NewsExpress".equals(type)){
								typeId=2;
								if(commonmessageList!=null && !"".equals(commonmessageList) && commonmessageList.size()>0){
									lasttime = commonmessageList.get(commonmessageList.size()-1).getTime();
									realTimeNewsAdapter = new RealTimeNewsListAdapter(context,
											commonmessageList);
									lv_news.setAdapter(realTimeNewsAdapter);
								}else{
									lasttime="";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}else if(type=="EconomyIndex" || "EconomyIndex".equals(type)){
								typeId=3;
								if(macroEconomyList!=null && !"".equals(macroEconomyList) && macroEconomyList.size()>0){
									lasttime = macroEconomyList.get(macroEconomyList.size()-1).getTime();
									RealTimeNewsListAdapter realTimeNewsAdapter = new RealTimeNewsListAdapter(context,macroEconomyList);
									lv_news.setAdapter(realTimeNewsAdapter);
								}else{
									lasttime="";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}else if(type=="FinancialNews" || "FinancialNews".equals(type)){
								typeId=4;
								if(financialNewsList!=null && !"".equals(financialNewsList) && financialNewsList.size()>0){
									lasttime = financialNewsList.get(financialNewsList.size()-1).getTime();
									RealTimeNewsListAdapter realTimeNewsAdapter = new RealTimeNewsListAdapter(context,financialNewsList);
									lv_news.setAdapter(realTimeNewsAdapter);
								}else{
									lasttime="";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}
						}
					}
					// Outside the order check, so `setOnRefresh` is called once for every `Dasein`
					// in `dlist`, not only for the order-1 entry.
					lv_news.setOnRefresh();
				}
				
				// Runs when a dynamic tab is checked and repeats the order-1 selection logic. For
				// EconomyIndex and FinancialNews it builds a `CommenNewsNoPicListAdapter` without
				// storing it in `nAdapter`.
				group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The checked id is resolved back to its button so the `Dasein` tag can
						// supply the category type.
						RadioButton tempButton = (RadioButton)findViewById(checkedId);
						tempButton.setChecked(true);
						Log.d("checked", "id>>"+((Dasein)tempButton.getTag()).getType());
						if(((Dasein)tempButton.getTag()).getType()=="RequireNews" || "RequireNews".equals(((Dasein)tempButton.getTag()).getType())){
							try{
								tabCheckFlag++;
								type = "RequireNews";
								typeId=1;
								if(requireNews!=null && !"".equals(requireNews) && requireNews.size()>0){
									lasttime = requireNews.get(requireNews.size()-1).getCreatedate();
									rAdapter = new NewsNecessaryReadListAdapter(context,
											requireNews,lv_news);
									lv_news.setAdapter(rAdapter);
								}else{
									lasttime="";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}catch(Exception e){e.printStackTrace();}
							lv_news.setVisibility(View.VISIBLE);
						}else {
							tabCheckFlag++;
							type = ((Dasein)tempButton.getTag()).getType();
							if(type=="Video" || "Video".equals(type)){
								typeId=5;
								if(videoList!=null && !"".equals(videoList) && videoList.size()>0){
									lasttime = videoList.get(videoList.size()-1).getTime();
									videoAdapter = new VideoListAdapter(context,videoList,lv_news);
									lv_news.setAdapter(videoAdapter);
								}else{
									lv_news.setAdapter(new VideoListAdapter(context,null,lv_news));
									lv_news.setOnRefresh();
								}
							}else if(type=="NewsExpress" || "NewsExpress".equals(type)){
								typeId=2;
								if(commonmessageList!=null && !"".equals(commonmessageList) && commonmessageList.size()>0){
									lasttime = commonmessageList.get(commonmessageList.size()-1).getTime();
									realTimeNewsAdapter = new RealTimeNewsListAdapter(context,
											commonmessageList);
									lv_news.setAdapter(realTimeNewsAdapter);
								}else{
									lasttime="";
									lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}else if(type=="EconomyIndex" || "EconomyIndex".equals(type)){
								typeId=3;
								if(macroEconomyList!=null && !"".equals(macroEconomyList) && macroEconomyList.size()>0){
									lasttime = macroEconomyList.get(macroEconomyList.size()-1).getTime();
									lv_news.setAdapter(new CommenNewsNoPicListAdapter(context,macroEconomyList));
								}else{
									lasttime="";
									lv_news.setAdapter(new CommenNewsNoPicListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}else if(type=="FinancialNews" || "FinancialNews".equals(type)){
								typeId=4;
								if(financialNewsList!=null && !"".equals(financialNewsList) && financialNewsList.size()>0){
									lasttime = financialNewsList.get(financialNewsList.size()-1).getTime();
									lv_news.setAdapter(new CommenNewsNoPicListAdapter(context,financialNewsList));
								}else{
									lasttime="";
									lv_news.setAdapter(new CommenNewsNoPicListAdapter(context,null));
									lv_news.setOnRefresh();
								}
							}
						}
					}
				});
			}
		}
	}
	
	private void setListener() {
		// This activity is the listener for both theme buttons and the five fixed tabs, so all of
		// them are handled by `onCheckedChanged`.
		title_radio_btn0.setOnCheckedChangeListener(this);
		title_radio_btn1.setOnCheckedChangeListener(this);
		for (int rid : new int[] { R.id.radio_btn0, R.id.radio_btn1, R.id.radio_btn2, R.id.radio_btn3, R.id.radio_btn4 })
			((RadioButton) findViewById(rid)).setOnCheckedChangeListener(this);
		lv_news.setOnItemClickListener(onitemClick);
		btn_back.setOnClickListener(onclick);
	}
	/**
	 * Built during activity construction on the main thread, so `handleMessage` runs on the UI
	 * thread. Every adapter swap and list append is done here rather than on the loader thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
			// The new items are appended here to the list of the typeId they were loaded for
			// (arg1), which the adapter holds, so notifying is enough. REFRESH_DATA_FINISH and the
			// tab handlers assign the adapter fields, so the adapter notified is the one shown; one
			// not built yet (the tab has shown no rows) has nothing to notify.
			case LOAD_DATA_FINISH:
				// The footer is closed first so it stops spinning even when nothing is appended.
				// This includes messages with `arg1` 0, which match no branch below.
				lv_news.onLoadMoreComplete();
				if(msg.arg1==1 && requireNews!=null){
					requireNews.addAll((List<RequireNews>) msg.obj);
				}else if(msg.arg1==2 && commonmessageList!=null){
					commonmessageList.addAll((List<Commonmessage>) msg.obj);
				}else if(msg.arg1==3 && macroEconomyList!=null){
					macroEconomyList.addAll((List<Commonmessage>) msg.obj);
				}else if(msg.arg1==4 && financialNewsList!=null){
					financialNewsList.addAll((List<Commonmessage>) msg.obj);
				}else if(msg.arg1==5 && videoList!=null){
					videoList.addAll((List<Video>) msg.obj);
				}
				switch (typeId){
				case 1:
					if(rAdapter!=null) rAdapter.notifyDataSetChanged();
					break;
				case 2:
					if(realTimeNewsAdapter!=null) realTimeNewsAdapter.notifyDataSetChanged();
					break;
				case 3:
					nAdapter.notifyDataSetChanged();
					break;
				case 4:
					nAdapter.notifyDataSetChanged();
					break;
				case 5:
					if(videoAdapter!=null) videoAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
				Log.i("newsActivity", "lastTime>>"+lasttime);
				break;
			// A refresh has replaced the list field on the worker thread. A new adapter is built
			// over it, and `lasttime` is taken from its last item. For example, 13 refreshed
			// `RequireNews` items give `lasttime` = the `createdate` of index 12. A null or empty
			// list leaves the previous adapter and `lasttime` in place.
			case REFRESH_DATA_FINISH:
				lv_news.onRefreshComplete();
				Log.d("info", "refreshfinish~~~"+typeId);
				switch (typeId){
				case 1:
					try{
						// Only `RequireNews` items carry their time in `createdate`; the other
						// categories use `getTime`.
						if(requireNews!=null && !"".equals(requireNews) && requireNews.size()>0){
							lasttime = requireNews.get(requireNews.size()-1).getCreatedate();
							Log.d("news", "news_size>>"+requireNews.size());
							rAdapter = new NewsNecessaryReadListAdapter(context,
									requireNews,lv_news);
							lv_news.setAdapter(rAdapter);
						}
					}catch(Exception e){e.printStackTrace();}
					break;
				case 2:
					try{
						if(commonmessageList!=null && !"".equals(commonmessageList) && commonmessageList.size()>0){
							lasttime = commonmessageList.get(commonmessageList.size()-1).getTime();
							realTimeNewsAdapter = new RealTimeNewsListAdapter(context,commonmessageList);
							lv_news.setAdapter(realTimeNewsAdapter);
						}
					}catch(Exception e){e.printStackTrace();}
					break;
				case 3:
					try{
						if(macroEconomyList!=null && !"".equals(macroEconomyList) && macroEconomyList.size()>0){
							lasttime = macroEconomyList.get(macroEconomyList.size()-1).getTime();
							nAdapter = new CommenNewsNoPicListAdapter(context,macroEconomyList);
							lv_news.setAdapter(nAdapter);
						}
					}catch(Exception e){e.printStackTrace();}
					break;
				case 4:
					try{
						if(financialNewsList!=null && !"".equals(financialNewsList) && financialNewsList.size()>0){
							lasttime = financialNewsList.get(financialNewsList.size()-1).getTime();
							nAdapter = new CommenNewsNoPicListAdapter(context,financialNewsList);
							lv_news.setAdapter(nAdapter);
						}
					}catch(Exception e){e.printStackTrace();}
					break;
				case 5:
					try{
						if(videoList!=null && !"".equals(videoList) && videoList.size()>0){
							lasttime = videoList.get(videoList.size()-1).getTime();
							videoAdapter = new VideoListAdapter(context,videoList,lv_news);
							lv_news.setAdapter(videoAdapter);
						}
						
					}catch(Exception e){e.printStackTrace();}
					break;
				default:
					break;
				}
				Log.i("newsActivity", "lastTime>>"+lasttime);
				
				break;
			case NOMORE_DATA:
				lv_news.onLoadMoreComplete();
				// A duration of 0 equals `Toast.LENGTH_SHORT`.
				Toast.makeText(context, "暂无更多历史信息啦",0).show();
				break;
			}
		};
	};
	AdapterView.OnItemClickListener onitemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			// Position 0 is skipped and the rest are shifted down by one before `itemClick`. For
			// example, tapping position 3 calls `itemClick(2)`, which reads index 1 for
			// RequireNews (it subtracts again) and index 2 for the other categories.
			if(position>0){
				position=position-1;
				itemClick(position);
			}
		}
	};
	View.OnClickListener onclick=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the title back button is routed here, and it closes the activity.
			switch (v.getId()){
			case R.id.title_btn_back:
				finish();
				break;
			}
		}
	};
	

	/**
	 * Callback of `IAserActivity`; this activity does nothing when it is invoked.
	 */
	@Override
	public void refresh(Object... param) {
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both checking and unchecking fire this, so only the newly checked button is handled.
		if(isChecked){
			switch(buttonView.getId())
			{
				// Each fixed tab saves its id through `setNowNewsChackId`, then sets `type` and
				// `typeId` before any `setOnRefresh`. A load started by the list therefore reads
				// the new tab's values.
				case R.id.radio_btn0:
				{
					try{
						PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn0);
						tabCheckFlag++;
						type = "RequireNews";
						typeId=1;
						if(requireNews!=null && !"".equals(requireNews) && requireNews.size()>0){
							lasttime = requireNews.get(requireNews.size()-1).getCreatedate();
							rAdapter = new NewsNecessaryReadListAdapter(context,
									requireNews,lv_news);
							lv_news.setAdapter(rAdapter);
						}else{
							lasttime="";
							// With no cached `RequireNews`, an empty `RealTimeNewsListAdapter`
							// serves as the placeholder until the refresh message builds an
							// `rAdapter`.
							lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
							lv_news.setOnRefresh();
						}
					}catch(Exception e){e.printStackTrace();}
					lv_news.setVisibility(View.VISIBLE);
				}
				break;
				case R.id.radio_btn1:
				{
					try{
						tabCheckFlag++;
						type = "NewsExpress";
						typeId=2;
						PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn1);
						if(commonmessageList!=null && !"".equals(commonmessageList) && commonmessageList.size()>0){
							lasttime = commonmessageList.get(commonmessageList.size()-1).getTime();
							realTimeNewsAdapter = new RealTimeNewsListAdapter(context,
									commonmessageList);
							lv_news.setAdapter(realTimeNewsAdapter);
						}else{
							lasttime="";
							lv_news.setAdapter(new RealTimeNewsListAdapter(context,null));
							lv_news.setOnRefresh();
						}
					}catch(Exception e){e.printStackTrace();}
					lv_news.setVisibility(View.VISIBLE);
				}
				break;
				// The typeId 5 request does not send type, but itemClick reads it.
				case R.id.radio_btn2:
				{
					try{
						tabCheckFlag++;
						type = "Video";
						typeId=5;
						PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn2);
						if(videoList!=null && !"".equals(videoList) && videoList.size()>0){
							lasttime = videoList.get(videoList.size()-1).getTime();
							videoAdapter = new VideoListAdapter(context,videoList,lv_news);
							lv_news.setAdapter(videoAdapter);
						}else{
							lv_news.setAdapter(new VideoListAdapter(context,null,lv_news));
							lv_news.setOnRefresh();
						}
						
					}catch(Exception e){e.printStackTrace();}
					lv_news.setVisibility(View.VISIBLE);
				}
				break;
				case R.id.radio_btn3:
				{
					try{
						PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn3);
						tabCheckFlag++;
						type = "EconomyIndex";
						typeId=3;
						if(macroEconomyList!=null && !"".equals(macroEconomyList) && macroEconomyList.size()>0){
							lasttime = macroEconomyList.get(macroEconomyList.size()-1).getTime();
							nAdapter = new CommenNewsNoPicListAdapter(context,macroEconomyList);
							lv_news.setAdapter(nAdapter);
						}else{
							lasttime="";
							// `nAdapter` is assigned even for an empty list, so a
							// `LOAD_DATA_FINISH` for `typeId` 3 or 4 has an adapter to notify.
							nAdapter = new CommenNewsNoPicListAdapter(context,null);
							lv_news.setAdapter(nAdapter);
							lv_news.setOnRefresh();
						}
					}catch(Exception e){e.printStackTrace();}
					lv_news.setVisibility(View.VISIBLE);
				}
				break;
				case R.id.radio_btn4:
				{
					try{
						PreferenceHelper.setNowNewsChackId(context, R.id.radio_btn4);
						tabCheckFlag++;
						type = "FinancialNews";
						typeId=4;
						if(financialNewsList!=null && !"".equals(financialNewsList) && financialNewsList.size()>0){
							lasttime = financialNewsList.get(financialNewsList.size()-1).getTime();
							nAdapter = new CommenNewsNoPicListAdapter(context,financialNewsList);
							lv_news.setAdapter(nAdapter);
						}else{
							lasttime="";
							nAdapter = new CommenNewsNoPicListAdapter(context,null);
							lv_news.setAdapter(nAdapter);
							lv_news.setOnRefresh();
						}
					}catch(Exception e){e.printStackTrace();}
					lv_news.setVisibility(View.VISIBLE);
				}
				break;
				case R.id.title_radio_btn0:
					// Stores the night style together with the button id, records theme 1, and
					// rebuilds the screen through `reload`.
					PreferenceHelper.setTheme(context, R.style.AppTheme_Night, buttonView.getId());
					PreferenceHelper.setNowTheme(context, 1);
					reload();
					break;
				case R.id.title_radio_btn1:
					// Same as the night case, but for the day style and theme 2.
					PreferenceHelper.setTheme(context, R.style.AppTheme_Day, buttonView.getId());
					PreferenceHelper.setNowTheme(context, 2);
					reload();
					break;
			}		
		}		
	}
		
	/**
	 * Builds the detail intent from the item in the list that matches the static `type`.
	 * NewsExpress returns without opening anything. For Video or any other unmatched type, no
	 * branch runs and the detail activity starts with every extra null.
	 */
	private void itemClick(int position) {
		String content = null;
		String title = null;
		String time = null;
		String pic = null;
		String summary = null;

		Intent it = new Intent(context,NewsDetialActivity.class);
		if(type.equals("RequireNews")){
			RequireNews obj;
			// Index 0 and index 1 both map to `requireNews.get(0)` here, because only positions
			// above 0 are shifted down.
			if(position>0){
				obj = requireNews.get(position-1);
			}else{
				obj = requireNews.get(position);	
			}
			// Only `RequireNews` rows have a picture; the image URL is the server base, then
			// `Urls.NEWS_IMG_URL`, then the item's picture path.
			pic=aserApp.getUrl()+Urls.NEWS_IMG_URL+obj.getPictureurl();
			content = obj.getContent();
			title = obj.getTitle();
			time = AserUtil.getStrDateT13(obj.getCreatedate());
			summary = obj.getSummary();
			it.putExtra("id", obj.getId());
			it.putExtra("type", "RequireNews");
		}else if(type.equals("EconomyIndex")){
			Commonmessage obj = macroEconomyList.get(position);
			pic=null;
			// These categories have no separate body, so the summary is sent as both content and
			// summary.
			content = obj.getSummary();
			title = obj.getTitle();
			time = AserUtil.getStrDateT13(obj.getTime());
			summary = obj.getSummary();
			it.putExtra("id", obj.getId());
			it.putExtra("type", "EconomyIndex");
		}else if(type.equals("FinancialNews")){
			Commonmessage obj = financialNewsList.get(position );
			pic=null;
			content = obj.getSummary();
			title = obj.getTitle();
			time = AserUtil.getStrDateT13(obj.getTime());
			summary = obj.getSummary();
			it.putExtra("id", obj.getId());
			it.putExtra("type", "FinancialNews");
		}else if(type.equals("NewsExpress")){
			return ;
		}
		it.putExtra("title", title);
		it.putExtra("time", time);
		it.putExtra("content", content);
		it.putExtra("pic", pic);
		it.putExtra("summary", summary);
		startActivity(it);
	}
	
	
	/** pType 0: refresh the current list, 1: load older items after lasttime */
	public void loadData(final int pType){
		// Each call starts its own thread. The thread reads `typeId`, `type` and `lasttime` when
		// it runs, so a tab switched before then gets the request instead of the tab that started
		// it.
		new Thread(){
			@Override
			public void run() {
				switch(pType){
					case 0:
					{
						// Refresh requests send empty time and direction to get the newest page.
						// Counts are 13 for `typeId` 1, 10 for 2–4 and 11 for video. `typeId` 1
						// sends a "typeId" field, 2–4 send "type", and video sends "modeltype".
						if(typeId==1){
							try {
								Map<String, String> params00 = new HashMap<String, String>();
								params00.put("count", "13");
								params00.put("time","");
								params00.put("typeId", "1");
								params00.put("direction", "");
								InputStream is0 = NetTool.post(aserApp.getUrl()+"wes/news/getRequireNewsList.do", params00,"UTF-8");
								// The parsed list replaces the field wholesale. If an exception is
								// thrown, REFRESH_DATA_FINISH is still sent so the header closes.
								requireNews = (ArrayList<RequireNews>) new RequireNewsListXmlPullParser().doParse(is0);
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							}
						}else if(typeId==2){
							try {
								Log.i("info", "type2 Run~~~");
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", type);
								params.put("count", "10");
								params.put("time","");
								params.put("direction", "");
								InputStream is = NetTool.post(aserApp.getUrl()+Urls.GET_NEWS, params,"UTF-8");
								// If the parser returns null, the size log throws, and the catch
								// still sends `REFRESH_DATA_FINISH`; the handler then skips the
								// null list.
								commonmessageList = new CommonmessageXmlPullParser().doParse(is);
								Log.d("info", "commonmessageList>> "+commonmessageList.size());
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							}
						}else if(typeId==3){
							try {
								Log.i("info", "type3 Run~~~");
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", type);
								params.put("count", "10");
								params.put("time","");
								params.put("direction", "");
								InputStream is = NetTool.post(aserApp.getUrl()+Urls.GET_NEWS, params,"UTF-8");
								
								macroEconomyList = new CommonmessageXmlPullParser().doParse(is);
								Log.d("info", "macroEconomyList>> "+macroEconomyList.size());
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							}
						}else if(typeId==4){
							try {
								Log.i("info", "type4 Run~~~");
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", type);
								params.put("count", "10");
								params.put("time","");
								params.put("direction", "");
								InputStream is = NetTool.post(aserApp.getUrl()+Urls.GET_NEWS, params,"UTF-8");
								
								financialNewsList = new CommonmessageXmlPullParser().doParse(is);
								Log.d("info", "financialNewsList>> "+financialNewsList.size());
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							}
						}else if (typeId==5){
							try {
								Log.i("info", "type5 Run~~~");
								Map<String, String> map = new HashMap<String, String>();
								map.put("modeltype", "Video");
								map.put("count", "11");
								map.put("time", "");
								map.put("direction", "");
								InputStream is = NetTool.post(aserApp.getUrl()
										+ "wes/news/getManyVideoList1.do",
										map, "UTF-8");
								videoList = (ArrayList<Video>) new VideoListXmlPullParser()
										.doParser(is);
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
							}
						}
					}
					break;
					// Load-more asks for 10 items older than `lasttime` (direction BACK). On
					// success, `lasttime` advances on this thread to the new page's last item
					// before the message is sent. For example, a 10-item page sets it to the time
					// of index 9, so the next load continues from there.
					case 1:
						if(typeId==1){
							try {
								Map<String, String> params00 = new HashMap<String, String>();
								params00.put("count", "10");
								params00.put("time",lasttime);
								params00.put("typeId", "1");
								params00.put("direction", "BACK");
								InputStream is0 = NetTool.post(aserApp.getUrl()+"wes/news/getRequireNewsList.do", params00,"UTF-8");
								requireMoreNews = (ArrayList<RequireNews>) new RequireNewsListXmlPullParser().doParse(is0);
								
								if(requireMoreNews!=null && requireMoreNews.size()>0){
									lasttime = requireMoreNews.get(requireMoreNews.size()-1).getCreatedate();
									// LOAD_DATA_FINISH appends the items on the UI thread to the list
									// the current adapter holds and notifies it.
									mHandler.obtainMessage(LOAD_DATA_FINISH, 1, 0, requireMoreNews).sendToTarget();
								}else{
									mHandler.sendEmptyMessage(NOMORE_DATA);
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if(typeId==2){
							try {
								Log.i("info", "type2 Run~~~");
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", type);
								params.put("count", "10");
								params.put("time", lasttime);
								params.put("direction", "BACK");
								InputStream is = NetTool.post(aserApp.getUrl()+Urls.GET_NEWS, params,"UTF-8");
								commonmessagemoreList = new CommonmessageXmlPullParser().doParse(is);
								if(commonmessagemoreList!=null && commonmessagemoreList.size()>0){
									lasttime=commonmessagemoreList.get(commonmessagemoreList.size()-1).getTime();
									mHandler.obtainMessage(LOAD_DATA_FINISH, 2, 0, commonmessagemoreList).sendToTarget();
								}else{
									mHandler.sendEmptyMessage(NOMORE_DATA);
								}
							} catch (Exception e) {
								e.printStackTrace();
							};
						}
						// A new `if`, not an `else if`. After the `typeId` 1 or 2 branch, control
						// falls through these tests to the closing send below, which queues a
						// second `LOAD_DATA_FINISH` with `arg1` 0.
						if(typeId==3){
							try {
								Log.i("info", "type2 Run~~~");
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", type);
								params.put("count", "10");
								params.put("time", lasttime);
								params.put("direction", "BACK");
								InputStream is = NetTool.post(aserApp.getUrl()+Urls.GET_NEWS, params,"UTF-8");
								macroEconomymoreList = new CommonmessageXmlPullParser().doParse(is);
								if(macroEconomymoreList!=null && macroEconomymoreList.size()>0){
									lasttime=macroEconomymoreList.get(macroEconomymoreList.size()-1).getTime();
									mHandler.obtainMessage(LOAD_DATA_FINISH, 3, 0, macroEconomymoreList).sendToTarget();
								}else{
									mHandler.sendEmptyMessage(NOMORE_DATA);
								}
							} catch (Exception e) {
								e.printStackTrace();
								// An empty `LOAD_DATA_FINISH` has `arg1` 0, so the footer is
								// closed without appending anything.
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							}
							// This `break` skips the closing send, so `typeId` 3 ends with exactly
							// one message; 4 and 5 do the same.
							break;
						}else if(typeId==4){
							try {
								Log.i("info", "type2 Run~~~");
								Map<String, String> params = new HashMap<String, String>();
								params.put("type", type);
								params.put("count", "10");
								params.put("time", lasttime);
								params.put("direction", "BACK");
								InputStream is = NetTool.post(aserApp.getUrl()+Urls.GET_NEWS, params,"UTF-8");
								financialNewsmoreList = new CommonmessageXmlPullParser().doParse(is);
								if(financialNewsmoreList!=null && financialNewsmoreList.size()>0){
									lasttime=financialNewsmoreList.get(financialNewsmoreList.size()-1).getTime();
									mHandler.obtainMessage(LOAD_DATA_FINISH, 4, 0, financialNewsmoreList).sendToTarget();
								}else{
									mHandler.sendEmptyMessage(NOMORE_DATA);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							}
							break;
						}else if(typeId==5){
							try {
								Log.i("info", "type5 Run~~~");
								Map<String, String> map = new HashMap<String, String>();
								map.put("modeltype", "Video");
								map.put("count", "10");
								map.put("time",lasttime);
								map.put("direction", "BACK");
								InputStream is = NetTool.post(aserApp.getUrl() + "wes/news/getManyVideoList1.do", map, "UTF-8");
								videomoreList = (ArrayList<Video>) new VideoListXmlPullParser().doParser(is);
								if(videomoreList!=null && videomoreList.size()>0){
									lasttime=videomoreList.get(videomoreList.size()-1).getTime();
									mHandler.obtainMessage(LOAD_DATA_FINISH, 5, 0, videomoreList).sendToTarget();
								}else{
									mHandler.sendEmptyMessage(NOMORE_DATA);
								}
							} catch (Exception e) {
								e.printStackTrace();
								mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
							}
							break;
						}
						// Reached only for `typeId` 1 and 2, or any other value. It carries `arg1`
						// 0, so it just closes the footer and notifies the current adapter.
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
						break;
				}
			}
		}.start();
	}

	//重载onKeyDown事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and stores the first tab id under the "our advice" key.
		// Returning `true` keeps the default back handling from also running.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			PreferenceHelper.setNowOurAdviceChackId(context, R.id.radio_btn0);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);	
		}
	}
	
	
}
