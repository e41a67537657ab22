/*
 * Shows four server-fed news tabs (market comments, hot comments, research reports, institution
 * views) in one pull-to-refresh list, plus a day/night theme toggle. The checked tab sets typeId,
 * and every loader, handler case and item click branches on it. lasttime holds the paging cursor
 * of whichever tab is current. loadData fetches and parses on a worker thread and posts to
 * mHandler, which on the main thread either rebuilds the tab's adapter after a refresh or appends
 * a page and notifies the adapter. Clicking a row opens NewsDetialActivity with the item's fields,
 * except research reports, which are downloaded as a PDF and opened in MuPDFActivity once the
 * handler gets OPEN_FILE.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.Downloader;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.mr.Aser.adapter.CommenDataScanListAdapter;
import com.mr.Aser.adapter.CommenOrganizationListAdapter;
import com.mr.Aser.adapter.NewsNecessaryReadListAdapter;
import com.mr.Aser.adapter.OurAdviceListAdapter;
import com.mr.Aser.adapter.ResearchReportAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseThameActivity;
import com.mr.Aser.bean.CommentAnalysis;
import com.mr.Aser.bean.DataScan;
import com.mr.Aser.bean.DownLoadFile;
import com.mr.Aser.bean.OrganizationlInfo;
import com.mr.Aser.bean.ResearchReport;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.CommentAnalysisXmlPullParser;
import com.mr.Aser.parser.DataScanXmlPullParser;
import com.mr.Aser.parser.OrganizationXmlPullParser;
import com.mr.Aser.parser.ResearchReportXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.PreferenceHelper;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**

 * 类描述：我们有话说
 */
public class OurAdviceActivity extends BaseThameActivity implements IAserActivity {
	private static final String TAG = "NewsActivity"; 

	private AserApp aserApp;
	private Context context;
	private TextView  tv_title;//标题内容
	private Button  btn_back;//标题左按钮
	private int checkFlag=0;
	/**
	 * Counts tab check events in onCheckedChanged; the market-comments tab only writes typeId once
	 * this count exceeds 1.
	 */
	private int tabClickFlag=0;
	private RadioButton title_radio_btn0,title_radio_btn1;
	private LinearLayout ll_loading;
	private TextView tv_loadrate;
	private SingLayoutPull2RefreshListView lv_news;
	private List<DataScan> dataScanList,dataScanmoreList;
	private CommenDataScanListAdapter cAdapter;
	
	private List<OrganizationlInfo> organizationList,organizationmoreList;
	private CommenOrganizationListAdapter oAdapter;

	private List<CommentAnalysis> commentAnalysisList,commentAnalysismoreList;
	private OurAdviceListAdapter rAdapter;
	
	private List<ResearchReport> researchReportList,researchmoreReportList;
	private ResearchReportAdapter rrAdapter;
	/**
	 * Paging cursor sent as "time" on load-more: the date of the last row of the current tab's
	 * list. All four tabs share it, so a refresh, a tab switch with cached rows, or a loaded page
	 * resets it from the list involved.
	 */
	private String lasttime;
	/**
	 * Current tab: 1 market comments, 2 hot comments, 3 research reports, 4 institution views. It
	 * starts at 1 to match the default tab, because the first check of radio_btn0 leaves it
	 * unchanged.
	 */
	public int typeId=1;
	private final static int LOAD_DATA_FINISH =10;//加载完毕
	private final static int REFRESH_DATA_FINISH =11;//刷新完毕
	
	/**
	 * Codes for the PDF download overlay; mHandler is passed to Downloader in itemClick, and the
	 * handler cases for these codes update or hide ll_loading.
	 */
	private final static int LOADP_FILE = 1;//下载进度更新
	private final static int OPEN_FILE = 2;//打开文件
	private final static int ERROR_NET = -1;//文件读取错误

	/**
	 * Runs on the thread that built the activity, so list and adapter changes from loadData's
	 * worker thread reach the views through here. The worker assigns the list fields first and
	 * only then sends the message.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// A load-more page is appended here to the list of the tab it was loaded for
				// (arg1), which the current adapter holds, so notifying that adapter is enough and
				// scroll position is kept.
				case LOAD_DATA_FINISH:
					// Ends the footer state first. loadData also sends an extra empty
					// LOAD_DATA_FINISH after each page; with obj null, that message takes only
					// this step and the notify below.
					lv_news.onLoadMoreComplete();
					if(msg.obj!=null){
						// arg1 carries the typeId the page was fetched for, so a page arriving
						// after a tab switch is added to its own list, not the visible one. If
						// that tab's list is null, the page is dropped.
						if(msg.arg1==1&&commentAnalysisList!=null){
							commentAnalysisList.addAll((List<CommentAnalysis>) msg.obj);
						}else if(msg.arg1==2&&dataScanList!=null){
							dataScanList.addAll((List<DataScan>) msg.obj);
						}else if(msg.arg1==4&&organizationList!=null){
							organizationList.addAll((List<OrganizationlInfo>) msg.obj);
						}else if(msg.arg1==3&&researchReportList!=null){
							researchReportList.addAll((List<ResearchReport>) msg.obj);
						}
					}
				// An adapter not built yet (the tab has shown no rows) has nothing to notify.
				if(typeId==1&&rAdapter!=null){
					rAdapter.notifyDataSetChanged();//加载完了后，更新adapter中的list
				}else if(typeId==2&&cAdapter!=null){
					cAdapter.notifyDataSetChanged();
				}else if(typeId==4&&oAdapter!=null){
					oAdapter.notifyDataSetChanged();
				}if(typeId==3&&rrAdapter!=null){
					rrAdapter.notifyDataSetChanged();
				}
					break;
				case REFRESH_DATA_FINISH:
					// A refresh has replaced the whole list field, so a new adapter is built over
					// it instead of notifying the old one. A null or empty result leaves the
					// previous adapter in the list view.
					lv_news.onRefreshComplete();//隐藏掉正在刷新的布局
					if(typeId==1){	
			       if(commentAnalysisList!=null&&commentAnalysisList.size()>0){
			    	   // Resets the cursor from the last loaded row; with 13 rows it takes row
			    	   // 12's createdate, so the next load-more sends that date.
			    	   lasttime=commentAnalysisList.get(commentAnalysisList.size()-1).getCreatedate();
			    	   Log.d("news", "advice_size>>"+commentAnalysisList.size());
						rAdapter=new OurAdviceListAdapter(context, commentAnalysisList,lv_news);
						lv_news.setAdapter(rAdapter);
					}
					}else if(typeId==2){
						   if(dataScanList!=null&&dataScanList.size()>0){
						    	   lasttime=dataScanList.get(dataScanList.size()-1).getCreatedate();
						    	   Log.d("news", "advice_size>>"+dataScanList.size());
						    	   cAdapter=new CommenDataScanListAdapter(context, dataScanList);
						    	   lv_news.setAdapter(cAdapter);
									}
					}else if(typeId==4){
						   if(organizationList!=null&&organizationList.size()>0){
					    	   // Institution views take the cursor from getPubDate and research
					    	   // reports from getCreatetime, not getCreatedate.
					    	   lasttime=organizationList.get(organizationList.size()-1).getPubDate();
					    	   Log.d("news", "organizationList_size>>"+organizationList.size());
					    	   oAdapter=new CommenOrganizationListAdapter(context, organizationList);
					    	   lv_news.setAdapter(oAdapter);
								}
					}if(typeId==3){
						   if(researchReportList!=null&&researchReportList.size()>0){
									lasttime=researchReportList.get(researchReportList.size()-1).getCreatetime();
									Log.d("news", "researchReportList>>"+researchReportList.size());
									rrAdapter=new ResearchReportAdapter(context, researchReportList);
							    	lv_news.setAdapter(rrAdapter);
							    }
					}
					break;
				case ERROR_NET://显示错误提示
					// Reads the text from the "error" key of the message bundle and hides the
					// download overlay.
					String error=msg.getData().getString("error");
					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
					ll_loading.setVisibility(View.GONE);
				break;
				case LOADP_FILE://刷新下载进度
					 // Integer percentage of the download, e.g. 512 of 2048 gives 512*100/2048 =
					 // 25. A fileSize of 0 throws ArithmeticException here.
					 int percent = DownLoadFile.downLoadFileSize*100/DownLoadFile.fileSize;//获取当前下载量  
					 tv_loadrate.setText(percent+"%");
		          break;
				case OPEN_FILE://文件下载完成，打开pdf文件
					// Hides the overlay before showPdf launches the viewer on pdf/Read.pdf.
					ll_loading.setVisibility(View.GONE);
					Toast.makeText(context, "文件下载完成", Toast.LENGTH_LONG).show();
					showPdf();
				break;
				}
			} 
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ouradvice);
		MainService.addActivity(this);
		context = this;
		aserApp = (AserApp) getApplication();
		// 初始化
		checkFlag = 0;
		// initView must run before setListener, so the theme check restored in initView happens
		// before onCheckedChanged is registered on the title buttons and does not call setTheme or
		// reload.
		initView();
		setListener();
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_advice));
		btn_back=(Button)findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		ll_loading= (LinearLayout)findViewById(R.id.ll_loading);
		tv_loadrate= (TextView)findViewById(R.id.tv_loadrate);
		lv_news=(SingLayoutPull2RefreshListView)findViewById(R.id.mListView);
		// Placeholder adapter over a null list, so the list view has an adapter until a tab sets
		// its own.
		NewsNecessaryReadListAdapter mAdapter = new NewsNecessaryReadListAdapter(context, null,lv_news);
		lv_news.setAdapter(mAdapter);
		
		// 设置下拉刷新事件监听器
		lv_news.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// With no network (state 0), a pull-down only shows a toast; otherwise loadData(0)
				// replaces the current tab's list.
				int netState = HttpRequest.getNowNetworkState(getApplicationContext());
				if(netState==0){
					SingleToast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT);
				}else{
				loadData(0);}
			}
		});
		// 设置加载更多事件监听器
		lv_news.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Same network check for scrolling to the end; loadData(1) fetches the page after
				// lasttime.
				int netState = HttpRequest.getNowNetworkState(getApplicationContext());
				if(netState==0){
					SingleToast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT);
				}else{
          		loadData(1);
				}
			}
		});
		lv_news.setCanLoadMore(true);
		lv_news.setCanRefresh(true);
		lv_news.setAutoLoadMore(true);
		lv_news.setMoveToFirstItemAfterRefresh(true);
		lv_news.setDoRefreshOnUIChanged(false);
		title_radio_btn0=(RadioButton)findViewById(R.id.title_radio_btn0);
		title_radio_btn1=(RadioButton)findViewById(R.id.title_radio_btn1);
		//设置主题
		int rid = PreferenceHelper.getChackId(context);
		Log.d("info", rid+"");
		if(rid!=-1){
			try {
				((RadioButton) findViewById(rid)).setChecked(true);
			} catch (Exception e) {
				e.printStackTrace();
				((RadioButton) findViewById(R.id.title_radio_btn0)).setChecked(true);
			} 
		}else{
			((RadioButton) findViewById(R.id.title_radio_btn0)).setChecked(true);
		}
		
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		//默认选中，从配置读取
		int tabRid = PreferenceHelper.getNowOurAdviceChackId(context);
		try {
			((RadioButton) findViewById(tabRid)).setChecked(true);
		} catch (Exception e) {
			e.printStackTrace();
			((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
		}
	}

	

	private void setListener() {
		// The activity itself handles clicks (onClick) and checks (onCheckedChanged).
		btn_back.setOnClickListener(this);
		title_radio_btn0.setOnCheckedChangeListener(this);
		title_radio_btn1.setOnCheckedChangeListener(this);
		lv_news.setOnItemClickListener(onitemClick);
	}
   
	/**
	 *  更新数据
	 */
	@Override
	public void refresh(Object... params) {

	}

	/**
	 * 加载新闻数据
	 * 
	 * @param pType
	 *            0.下拉刷新, 1.上拉加载更多
	 */
	public void loadData(final int pType) {
		// Network and parsing run off the main thread. A failed request or parse prints the stack
		// trace and still posts the finish message, so the header or footer completes.
		new Thread() {
			@Override
			public void run() {
				// pType 0 fetches the first page with an empty time and replaces the tab's list
				// field. pType 1 sends lasttime and puts the page in the tab's more-list for the
				// handler to append.
				switch (pType) {
				case 0:
					Log.d("info", "typeId>>"+typeId);
					if(typeId==1){
					try {
						Map<String, String> params = new HashMap<String, String>();
						// Market comments ask for 13 rows on refresh and 10 on load-more; the
						// other tabs ask for 10 each time.
						params.put("count", "13");
						params.put("time", "");
						params.put("typeId", "1");
						params.put("direction", "");
						// NetTool.post sends the params to the server base taken from AserApp, and
						// the tab's parser turns the returned stream into beans.
						InputStream is = NetTool.post(aserApp.getUrl()+"wes/news/getCommentAnalysisList.do", params,"UTF-8");
						commentAnalysisList = new CommentAnalysisXmlPullParser().doParse(is);
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}}else if(typeId==2){
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", "");
							params.put("typeId", "1");
							params.put("direction", "");
							InputStream is = NetTool.post(aserApp.getUrl()+"wes/news/getDataScanList.do", params,"UTF-8");
							dataScanList = new DataScanXmlPullParser().doParse(is);
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
						
					}else if(typeId==4){
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", "");
							// Institution views send no typeId and use direction BACK even on
							// refresh.
							params.put("direction","BACK");
							InputStream is = NetTool.post(aserApp.getUrl()+"wes/news/getOrganizationList.do", params,"UTF-8");
							List<OrganizationlInfo> parsed = new OrganizationXmlPullParser().doParse(is);
							// A failed parse keeps the reports already shown.
							if (parsed != null) {
								organizationList = parsed;
							}
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
					}if(typeId==3){
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", "");
							params.put("typeId","1");
							params.put("direction", "BACK");
							InputStream is = NetTool.post(aserApp.getUrl()+"wes/news/getResearchReportList.do", params,"UTF-8");
							researchReportList = new ResearchReportXmlPullParser().doParse(is);
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						}
						
					}
					break;
				case 1:
					Log.d("info", "typeId>>"+typeId);
					if(typeId==1){
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("count", "10");
							// On the first load-more, this cursor comes from the handler's refresh
							// step or from the tab switch that showed cached rows.
							params.put("time", lasttime);
							params.put("typeId","1");
							params.put("direction", "BACK");
							InputStream is= NetTool.post(aserApp.getUrl()+"wes/news/getCommentAnalysisList.do", params,"UTF-8");
							commentAnalysismoreList = new CommentAnalysisXmlPullParser().doParse(is);
							// Also advances the cursor here on the worker thread, so a second
							// load-more started before the handler runs already pages from the new
							// last row.
							if(commentAnalysismoreList!=null&&commentAnalysismoreList.size()>0){
									lasttime=commentAnalysismoreList.get(commentAnalysismoreList.size()-1).getCreatedate();
								}
							// Tags the page with its tab in arg1 so the handler appends it to the
							// right list even if typeId changes in the meantime. If an exception
							// is caught, this tagged message is not sent.
							mHandler.obtainMessage(LOAD_DATA_FINISH, 1, 0, commentAnalysismoreList).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}else if(typeId==2){
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("typeId","1");
							params.put("direction", "BACK");
							InputStream is= NetTool.post(aserApp.getUrl()+"wes/news/getDataScanList.do", params,"UTF-8");
							dataScanmoreList = new DataScanXmlPullParser().doParse(is);
							if(dataScanmoreList!=null&&dataScanmoreList.size()>0){
								lasttime=dataScanmoreList.get(dataScanmoreList.size()-1).getCreatedate();
									}
							mHandler.obtainMessage(LOAD_DATA_FINISH, 2, 0, dataScanmoreList).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}else if(typeId==4){
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							InputStream is= NetTool.post(aserApp.getUrl()+"wes/news/getOrganizationList.do", params,"UTF-8");
							organizationmoreList = new OrganizationXmlPullParser().doParse(is);
							if(organizationmoreList!=null&&organizationmoreList.size()>0){
									lasttime=organizationmoreList.get(organizationmoreList.size()-1).getPubDate();
									organizationmoreList.get(organizationmoreList.size()-1).getPubDate();
									}
							mHandler.obtainMessage(LOAD_DATA_FINISH, 4, 0, organizationmoreList).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}if(typeId==3){
						try {
							Map<String, String> params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("typeId","1");
							params.put("direction", "BACK");
							InputStream is= NetTool.post(aserApp.getUrl()+"wes/news/getResearchReportList.do", params,"UTF-8");
							researchmoreReportList = new ResearchReportXmlPullParser().doParse(is);
							if(researchmoreReportList!=null&&researchmoreReportList.size()>0){
									lasttime=researchmoreReportList.get(researchmoreReportList.size()-1).getCreatetime();
									researchReportList.get(researchmoreReportList.size()-1).getCreatetime();
									}
							mHandler.obtainMessage(LOAD_DATA_FINISH, 3, 0, researchmoreReportList).sendToTarget();
						} catch (Exception e) {
							e.printStackTrace();
						}	
					}
					// Sent after every branch, including after a caught exception, so the footer
					// always completes. Its obj is null, so it only re-notifies the adapter.
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					break;
				}

			}
		}.start();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tab buttons and both theme buttons report here. Only the newly checked button is
		// handled; the one being unchecked is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0://市场评论
				tv_title.setText("市场评论");
				PreferenceHelper.setNowOurAdviceChackId(context, R.id.radio_btn0);
				tabClickFlag++;
				// On the first check event of any tab the flag becomes 1 and typeId is left alone
				// (it is already 1). On a later return to this tab the flag is 2 or more, so
				// typeId is set back to 1.
				if(tabClickFlag>1){
						typeId=1;
					}
				// Cached rows are shown at once and their last row becomes the cursor; with none,
				// an adapter over null is set. In both cases setOnRefresh is then called.
				if(commentAnalysisList!=null&&commentAnalysisList.size()>0){
				lasttime=commentAnalysisList.get(commentAnalysisList.size()-1).getCreatedate();
				rAdapter=new OurAdviceListAdapter(context, commentAnalysisList,lv_news);
				}else{
				rAdapter=new OurAdviceListAdapter(context, null,lv_news);
				}
				lv_news.setAdapter(rAdapter);
				lv_news.setOnRefresh();
				break;
			case R.id.radio_btn1://热点评论
				
					tabClickFlag++;
					tv_title.setText("热点评论");
					PreferenceHelper.setNowOurAdviceChackId(context, R.id.radio_btn1);
					typeId=2;
					   if(dataScanList!=null&&dataScanList.size()>0){
						   // With cached rows and no network, this only shows a toast and the list
						   // view keeps its previous adapter. With a network, the cached rows are
						   // shown without refetching.
						   int netState = HttpRequest.getNowNetworkState(getApplicationContext());
							if(netState==0){
								Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
							}else{
				    	   lasttime=dataScanList.get(dataScanList.size()-1).getCreatedate();
				    	   Log.d("news", "advice_size>>"+dataScanList.size());
				    	   cAdapter=new CommenDataScanListAdapter(context, dataScanList);
				    	   lv_news.setAdapter(cAdapter);
							}}else{
								// With no cached rows, the list is cleared and setOnRefresh is
								// called, unless there is no network.
								int netState = HttpRequest.getNowNetworkState(getApplicationContext());
								if(netState==0){
									Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
								}else{
								lv_news.setAdapter(null);
								lv_news.setOnRefresh();
								}}
					break;
				case R.id.radio_btn2://研究报告			
					tabClickFlag++;
					tv_title.setText("研究报告");
					PreferenceHelper.setNowOurAdviceChackId(context, R.id.radio_btn2);
					typeId=3;
					   // Research reports skip the network check: cached rows are shown, otherwise
					   // the list is cleared and setOnRefresh is called.
					   if(researchReportList!=null&&researchReportList.size()>0){
					    	   lasttime=researchReportList.get(researchReportList.size()-1).getCreatetime();
					    	   Log.d("news", "researchReportList>>"+researchReportList.size());
					    	   rrAdapter=null;
					    	   rrAdapter=new ResearchReportAdapter(context, researchReportList);
					    	   lv_news.setAdapter(rrAdapter);
					    }else{
					    	lv_news.setAdapter(null);
							lv_news.setOnRefresh();
				       }
					break;
				case R.id.radio_btn3://机构观点
					tabClickFlag++;
					tv_title.setText("机构观点");
					PreferenceHelper.setNowOurAdviceChackId(context, R.id.radio_btn3);
					typeId=4;
					   if(organizationList!=null&&organizationList.size()>0){
						   int netState = HttpRequest.getNowNetworkState(getApplicationContext());
							if(netState==0){
								Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
								// This break leaves the whole switch, so with no network neither
								// the adapter change nor the setOnRefresh at the end of this case
								// is reached.
								break;
							}
				    	   lasttime=organizationList.get(organizationList.size()-1).getPubDate();
				    	   Log.d("news", "organizationList_size>>"+organizationList.size());
				    	   oAdapter=new CommenOrganizationListAdapter(context, organizationList);
				    	   lv_news.setAdapter(oAdapter);
					    }else{
					    	int netState = HttpRequest.getNowNetworkState(getApplicationContext());
							if(netState==0){
								Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
								break;
							}
					    	lv_news.setAdapter(null);
					    	lv_news.setOnRefresh();
						}lv_news.setOnRefresh();
					break;
			case R.id.title_radio_btn0:
				// Stores the night theme together with the checked button id, which initView reads
				// back to restore the check; then reload() is called.
				PreferenceHelper.setTheme(this, R.style.AppTheme_Night,buttonView.getId());
				PreferenceHelper.setNowTheme(context, 1);
				reload();
				break;
			case R.id.title_radio_btn1:
				PreferenceHelper.setTheme(this, R.style.AppTheme_Day,buttonView.getId());
				PreferenceHelper.setNowTheme(context, 2);
				reload();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Passes position minus one to itemClick, which indexes the current tab's list with it; a tap
	 * at list position 3 becomes index 2 for hot comments.
	 */
	AdapterView.OnItemClickListener onitemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			itemClick(position-1);
		}
	};
	
	
	private void itemClick(int position) {
	String pic = null, content = null, title = null, time = null, summary = null;
	Intent it = new Intent(context, NewsDetialActivity.class);
	if(typeId==1){
		
		CommentAnalysis obj;
		// Market comments apply a second shift except at 0: list positions 1 and 2 both give index
		// 0, and position 3 gives index 1.
		if(position==0){
			 obj =commentAnalysisList.get(position);
		}else{
			 obj =commentAnalysisList.get(position-1);
		}
		// The image URL is the server base plus Urls.NEWS_IMG_URL plus the bean's picture path.
		// Institution views below carry no picture and reuse content as the summary.
		pic =aserApp.getUrl()+Urls.NEWS_IMG_URL+obj.getPictureurl();
		content = obj.getContent();
		title = obj.getTitle();
		time = AserUtil.getStrDateT13(obj.getCreatedate());
		summary = obj.getSummary();
		it.putExtra("id", obj.getId());
		it.putExtra("type","CommentAnalysis");
		it.putExtra("typeId",1);
	}else if(typeId==2){
		DataScan obj =dataScanList.get(position);   
		pic =aserApp.getUrl()+Urls.NEWS_IMG_URL+obj.getPictureurl();
		content = obj.getContent();
		title = obj.getTitle();
		time = AserUtil.getStrDateT13(obj.getCreatedate());
		summary = obj.getSummary();
		it.putExtra("id", obj.getId());
		it.putExtra("type","DataScan");
		it.putExtra("typeId",2);
	}else if(typeId==4){
		OrganizationlInfo  obj = organizationList.get(position);
		pic =null;
		content = obj.getContent();
		title = obj.getTitle();
		// AserUtil.getStrDateT13 formats the stored date for the detail screen's time extra.
		time = AserUtil.getStrDateT13(obj.getPubDate());
		summary = obj.getContent();
		it.putExtra("id", obj.getId());
		it.putExtra("type","Organization");
		it.putExtra("typeId",4);
	}if(typeId==3){
		// Research reports do not open NewsDetialActivity. The overlay is shown, the file is
		// fetched on a worker thread with mHandler passed to Downloader, and the return below
		// skips the detail intent.
		ll_loading.setVisibility(View.VISIBLE);
		new Thread() {
			@Override
			public void run() {
				// Every report is written to the same file, pdf/Read.pdf on external storage,
				// which showPdf opens by the same path. A failed mkdir or createNewFile is only
				// printed, and the download still starts.
				String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
				File fileDirectory = new File(extStorageDirectory, "pdf");
				fileDirectory.mkdir();
				File file = new File(fileDirectory, "Read.pdf");
				try {
					file.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Indexes researchReportList with the position as received, without the extra
				// shift used for market comments.
				Downloader.DownloadFile(
						mHandler, 
						aserApp.getUrl()+"dasein/research/file/"+researchReportList.get(position).getFileurl(),
						file);
			}
		}.start();
		return;
	}
	// These extras are shared by the three tabs that open the detail screen; pic stays null for
	// institution views.
	it.putExtra("title", title);
	it.putExtra("time", time);
	it.putExtra("content", content);
	it.putExtra("pic", pic);
	it.putExtra("summary", summary);
	startActivity(it);
}

public void showPdf() {
	// Rebuilds the exact path written in itemClick, so the two must change together.
	File file = new File(Environment.getExternalStorageDirectory()
			+"/"+"pdf"+"/"+"Read.pdf");
	 getPackageManager();
	 Intent it =new Intent(Intent.ACTION_VIEW);
	 it.setType("application/pdf");
	 Uri uri = Uri.fromFile(file);
	 Intent intent = new Intent(this, MuPDFActivity.class); 
	 intent.setAction(Intent.ACTION_VIEW);
	 // MuPDFActivity receives the file through a file Uri as ACTION_VIEW data.
	 intent.setData(uri); 
	 startActivity(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		// Back finishes the activity and resets the saved tab to radio_btn0; other keys go to the
		// base class.
		if(keyCode == KeyEvent.KEYCODE_BACK) {		
			finish();
			PreferenceHelper.setNowOurAdviceChackId(context, R.id.radio_btn0);
			flag=true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}return flag;
	}
	
	@Override
	public void onClick(View v) {
		// super.onClick runs for every click first; only the title back button is handled here, in
		// the same way as the back key.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_btn_back:
			finish();
			PreferenceHelper.setNowOurAdviceChackId(context, R.id.radio_btn0);
			break;
		}
	}


}
