/*
 * Builds a market home screen: a price chart beside a list of four main products, a grid of the
 * user's chosen products, and a tabbed area of comments, news, an economic calendar and ETF data.
 * Worker threads post requests to the server and store the parsed results in static fields. Each
 * then sends a numbered message to the static mHandler, which binds the stored result to its list
 * view on the main thread. Live quotes come from a bound PService: every sendCode call sends the
 * key set of metalMap, and pushed JSON arrives through MetalReceiver, which repaints rows, grid
 * cells and the chart. Pushing stops in onStop and is requested again in onResume. A startup
 * thread also fetches member notices and shows them in a dialog unless the same ids were stored
 * earlier as not to be shown.
 */
package com.mr.lushangsuo.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.EditUserInfoActivity;
import com.mr.Aser.activity.rank.JMsgContentActivity;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.activity.rank.NewsDetialActivity;
import com.mr.Aser.adapter.CommenMsgAdapter;
import com.mr.Aser.adapter.HomeAdviceListAdapter;
import com.mr.Aser.adapter.HomeCalendarListAdapter;
import com.mr.Aser.adapter.HomeETFListAdapter;
import com.mr.Aser.adapter.HomeGridAdapter;
import com.mr.Aser.adapter.HomeNewsListAdapter;
import com.mr.Aser.adapter.HomeSortListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CommentAnalysis;
import com.mr.Aser.bean.Commonmessage;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.ETFandCFTC;
import com.mr.Aser.bean.Economicindex;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.bean.Pushcontent;
import com.mr.Aser.bean.TradePeriod;
import com.mr.Aser.bean.User;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.CFTCAndETFXmlPullParser;
import com.mr.Aser.parser.CommentAnalysisXmlPullParser;
import com.mr.Aser.parser.CommonmessageXmlPullParser;
import com.mr.Aser.parser.EconomicindexXmlPullParser;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.MetalProductXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AnimationController;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.util.StreamTool;
import com.mr.Aser.view.HomeSurfaceView;
import com.mr.Aser.view.MRGridView;
import com.mr.Aser.view.ScrollViewX;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeActivity extends BaseActivity implements IAserActivity,
		OnClickListener, OnItemClickListener {
	
	private static final String TAG = "HomeActivity";

	/**
	 * Message codes for mHandler; each one is sent by exactly one fetch thread once that thread
	 * has stored its result.
	 */
	private static final int GET_COMMENTANALYSIS = 1;

	private static final int GET_NEWS_TIME = 2;

	private static final int GET_ECONOMICINDEX = 3;

	private static final int GET_ETFANDCFTC = 4;
	/**
	 * Message code for noticeHandler that shows the notice dialog; NoticeDetail below opens a
	 * single notice.
	 */
	protected static final int NOTICE = 0;

	/* 本地通知 */
	private SharedPreferences sp;
	/**
	 * Notices fetched at startup; the dialog's adapter, its "do not show" checkbox and its item
	 * clicks all read this same list.
	 */
	private static List<Pushcontent> membernoticelist;
	/**
	 * While true, onCreate skips fetching notices; nothing shown here sets it.
	 */
	public static boolean isNotice;
	public static final int NoticeDetail = 15;
	private Button btn_back;
	private TextView tv_title;
	private ImageView iv_up;
	private static AserApp aserApp;
	private static Button btn_login;
	private static TextView tv_name;
	public static MRGridView gv_home_mychoice;
	private ScrollViewX scv_home;
	private LinearLayout ll_midbarDynamic;
	private LinearLayout ll_midbarStirless;
	private ImageView iv_down;
	/** 适配器数据集合  */
	private static List<CommentAnalysis> commentAnalysisList;
	private static ListView lv_advice;
	private static List<Commonmessage> commonmessageList;
	private static ListView lv_news;

	private FrameLayout mlayout;
	private static List<Economicindex> economicindexList;
	private static ListView lv_calendar;
	private static RelativeLayout rel_loading;
	private static List<ETFandCFTC> etfAndcftcCList;
	private static ListView lv_etf;
	/**
	 * Chart state made of a product summary, minute bars and trading periods; ThreadGetRefeshDraw
	 * replaces all three and HomeSurfaceView.selectProduct reads them.
	 */
	private static MinProduct product;
	private static List<MinProductMarket> mList2;
	private static List<TradePeriod> periodList = null;
	private Pushcontent noticeDetial;
	private String organId;
	/**
	 * Set when PService connects and null until then, so every sendCode path checks it first.
	 */
	private static PService.mBinder binder;
	private ServiceConnection connection;
	/**
	 * Four-product quotes. setAdapter fills it with code and name only, and
	 * ThreadRefreshHome4Metal later replaces it with full quotes from the server.
	 */
	public static List<GPAndShanghaiG> home4metalList;
	private static String lasttime;
	/**
	 * Maps a product code to a position. The four main products come first, then the chosen
	 * products, and its key set is the list of codes subscribed for push.
	 */
	public static Map<String, Integer> metalMap;
	/**
	 * Mode sent with the codes to binder.sendCode; each path shown here sets it to 0 before
	 * sending.
	 */
	public static int AUTOTYPE=0;
	/** 添加分时时间 */
	public static int ts_Line_Time_Interval_min=15;

	/**
	 * Chosen-product quotes from ThreadRefreshHGrid; MetalReceiver uses it to decide whether a
	 * pushed code has a grid cell to repaint.
	 */
	public static List<GPAndShanghaiG> mchoiceList;

	private MetalReceiver mReceiver;

	private User user;

	private static final int GET_REFRESHMYCHOICE = 5;

	private static final int GET_REFRESHHOME4METAL = 6;

	private static final int GET_REFRESH_DRAW = 7;

	private static AnimationController animationController;

	private LinearLayout ll_layout;

	public HomeSurfaceView hsv;

	public static ListView lv_4sort;

	/**
	 * Last tapped row in lv_4sort, kept so its highlight can be cleared when another row is
	 * tapped.
	 */
	public static View oldView = null;

	/**
	 * Set to the activity in onCreate so static methods and worker threads can build adapters,
	 * DAOs and toasts.
	 */
	private static Context context;

	/**
	 * True while the scrolling mid bar is in view, false once the pinned copy is shown; it decides
	 * which radio group's changes load content.
	 */
	private boolean isDynamic=true; 

	// 列表数据与行情刷新
	private static final Handler mHandler = new Handler() {
		// Runs on the main thread; each case assumes the sending thread already stored its result
		// in the matching static field before sending the message.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_COMMENTANALYSIS:
				try {
					// The comment data is read back from the cache file that
					// ThreadGetCommentAnlaysis just wrote, not from memory.
					rel_loading.setVisibility(View.GONE);
					String cateStr = CreateFiles.read("DataCache",
							"HomeAserComments" + ".xml");
					InputStream istemp = new ByteArrayInputStream(cateStr.getBytes());
					commentAnalysisList = new CommentAnalysisXmlPullParser().doParse(istemp);
					// Only entries from index 5 onward are listed, so 9 parsed entries give 4 rows
					// (indices 5 to 8); with fewer than 5 entries subList throws, the catch below
					// absorbs it and the list keeps its old adapter.
					List<CommentAnalysis> commentList = commentAnalysisList.subList(5, commentAnalysisList.size());
					lv_advice.setAdapter(new HomeAdviceListAdapter(context, commentList, lv_advice));
					AserUtil.setListViewHeightBasedOnChildren2(context, lv_advice);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case GET_NEWS_TIME:
				rel_loading.setVisibility(View.GONE);
				lv_news.setAdapter(new HomeNewsListAdapter(context, commonmessageList));
				AserUtil.setListViewHeightBasedOnChildren2(context, lv_news);
				break;
			case GET_ECONOMICINDEX:
				rel_loading.setVisibility(View.GONE);
				// A null or empty calendar gives a toast instead of an adapter.
				if (economicindexList != null && economicindexList.size() > 0) {
					lv_calendar.setAdapter(new HomeCalendarListAdapter(context, economicindexList));
					AserUtil.setListViewHeightBasedOnChildren(lv_calendar);
				} else {
					Toast.makeText(context, "今日暂无财经事件",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_ETFANDCFTC:
				rel_loading.setVisibility(View.GONE);
				lv_etf.setAdapter(new HomeETFListAdapter(context, etfAndcftcCList));
				AserUtil.setListViewHeightBasedOnChildren(lv_etf);
				break;
			case GET_REFRESHMYCHOICE:
				// Each chosen code is put into metalMap with the map's current size plus the loop
				// count, e.g. size 6 and two new codes give 6, then 7 + 1 = 8; each code's grid
				// cell is then repainted.
				int i = 0;
				for (GPAndShanghaiG gp : mchoiceList) {
					metalMap.put(gp.getCode(), metalMap.size() + i);
					i++;
					DataRefreshMyChoice(gv_home_mychoice, 100, gp);
				}
				break;
			case GET_REFRESHHOME4METAL:
				for (GPAndShanghaiG gp : home4metalList) {
					DataRefresh(lv_4sort, 100, gp);
				}
				// After the four products refresh, the chart reloads for the first of them, when
				// the server quoted any.
				if (home4metalList.size() > 0) {
					// Runs off the main thread; its result comes back as GET_REFRESH_DRAW.
					new Thread(new ThreadGetRefeshDraw(home4metalList.get(0).getCode())).start();
				}
				break;
			case GET_REFRESH_DRAW:
				// The chart is redrawn only when there are bars and at least one four-product
				// entry.
				if (mList2 != null && !"".equals(mList2) && mList2.size() > 0
						&& home4metalList != null && home4metalList.size() > 0) {
					HomeSurfaceView.selectProduct(mList2, product, periodList,
							home4metalList);
				}
				break;
			default:
				break;
			}
		}
	};

	// 本地通知
	private Handler noticeHandler = new Handler() {
		// Bound to this activity rather than static, because it builds dialogs from
		// HomeActivity.this and starts activities.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NOTICE:
				// The dialog is shown only when at least one notice was fetched.
				if (membernoticelist != null && membernoticelist.size() > 0) {

					// The builder and dialog are created once and reused; a later NOTICE message
					// swaps a newly inflated view into the same dialog.
					if (builder == null)
						builder = new AlertDialog.Builder(HomeActivity.this);

					View view = View.inflate(getApplicationContext(),
							R.layout.activity_msgcenter, null);
					SingLayoutPull2RefreshListView lv_msgs = (SingLayoutPull2RefreshListView) view
							.findViewById(R.id.mListView);
					Button title_btn_right = (Button) view
							.findViewById(R.id.title_btn_right);
					title_btn_right.setVisibility(View.GONE);
					Button title_btn_back = (Button) view
							.findViewById(R.id.title_btn_back);
					title_btn_back.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					TextView tv_title = (TextView) view
							.findViewById(R.id.tv_title);
					tv_title.setText("公告");
					LinearLayout ll_notshow = (LinearLayout) view
							.findViewById(R.id.ll_notshow);
					ll_notshow.setVisibility(View.VISIBLE);
					final CheckBox cb_notshow = (CheckBox) view
							.findViewById(R.id.cb_notshow);
					// Tapping the row toggles the box. When it becomes checked, the ids of all
					// current notices are stored joined by commas, e.g. ids 7 and 9 give "7,9",
					// which the startup check compares against. When unchecked, the stored keys
					// are removed so the dialog shows again on the next start.
					ll_notshow.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							cb_notshow.setChecked(!cb_notshow.isChecked());
							Editor edit = sp.edit();
							if (cb_notshow.isChecked()) {
								String idStr = null;
								for (int x = 0; x < membernoticelist.size(); x++) {
									if (x == 0) {
										idStr = membernoticelist.get(x).getId();
									} else {
										idStr += ","
												+ membernoticelist.get(x)
														.getId();
									}
								}
								edit.putString("noticeId", idStr);
							} else {
								edit.remove("noticetime");
								edit.remove("noticeId");
							}
							edit.commit();
						}
					});
					CommenMsgAdapter rAdapter = new CommenMsgAdapter(context,
							membernoticelist);
					lv_msgs.setAdapter(rAdapter);

					if (dialog == null)
						dialog = builder.create();
					dialog.setView(view);
					dialog.setCanceledOnTouchOutside(false);
					// show is skipped when the dialog is already on screen, which lets the view be
					// replaced without opening a second window.
					if (!dialog.isShowing())
						dialog.show();

					lv_msgs.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							// The list position is one more than the notice index here, so the row
							// at position 1 opens the first notice.
							String nid = membernoticelist.get(position - 1)
									.getId();
							new ThreadgetNoticeDetial(nid, organId).start();
						}
					});
				}
				break;
			case NoticeDetail:
				// A missing notice, or one whose content is blank after trimming, gives a toast
				// instead of opening the detail screen.
				if (noticeDetial != null) {
					String title = noticeDetial.getTitle();// 标题
					String content = noticeDetial.getContent();// 内容
					if (content != null && !content.trim().equals("")) {
						// The detail screen gets title and content, an empty id, msgType 2 and the
						// center flag.
						Intent it = new Intent(context,
								JMsgContentActivity.class);

						it.putExtra("title", title);
						it.putExtra("content", content);
						it.putExtra("id", "");
						it.putExtra("msgType", 2);
						it.putExtra("center", true);

						HomeActivity.this.startActivity(it);
					} else {
						Toast.makeText(context, "该消息暂无详细内容",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(context, "该消息暂无详细内容",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		};
	};
	private AlertDialog dialog;
	private AlertDialog.Builder builder;
	
	int initMidbarDynamicY;
	int initMidbarStirlessY;
	private int statusBarHeight;
	int[] location = new int[2];
	int[] location2 = new int[2];
	Calendar mCalendar = Calendar.getInstance();
	

	/**
	 * With no network only the views are set up; loading data, binding the service, registering
	 * the receiver and fetching notices all run in the else branch, so connection and mReceiver
	 * stay null in that case.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_home);
			context = this;
			aserApp = (AserApp) getApplication();
			MainService.addActivity(this);
			sp = getSharedPreferences("noticeshow", 3);
			initView();
			int netState = HttpRequest.getNowNetworkState(context);
			if (netState == 0) {
				SingleToast.makeText(context, "当前无网络连接", 0);
			} else {
				getData();
				initSurfaceAndList();
				setListener();
				final LinearLayout main=(LinearLayout)findViewById(R.id.ll_main);
				final Rect rectgle = new Rect();
				final Window window = getWindow();
				// Posted so it runs after the first layout pass, when screen positions are known;
				// the two starting Y values give the scroll offset that ScrollRunnable uses.
				main.post(new Runnable() {
					@Override
					public void run() {
						window.getDecorView().getWindowVisibleDisplayFrame(
								rectgle);
						statusBarHeight = rectgle.top;
						ll_midbarDynamic.getLocationOnScreen(location);
						initMidbarDynamicY=location[1];
						ll_midbarStirless.getLocationOnScreen(location2);
						initMidbarStirlessY=location2[1];
					}
				});
				// When PService connects, the codes already in metalMap are sent at once, provided
				// the map has entries.
				connection = new ServiceConnection() {
					@Override
					public void onServiceDisconnected(ComponentName name) {
					}
					@Override
					public void onServiceConnected(ComponentName name,
							IBinder service) {
						binder = (PService.mBinder) service;
						if(metalMap!=null&&metalMap.size()>0){
							String[] codes=new String[metalMap.size()];
							codes=metalMap.keySet().toArray(codes);
							AUTOTYPE = 0;
							binder.sendCode(codes,AUTOTYPE);
						}
					}
				};
				// Bound through the application context; onDestroy unbinds through the same
				// context with the same connection.
				context.getApplicationContext().bindService(
						new Intent(getApplicationContext(), PService.class),
						connection, Context.BIND_AUTO_CREATE);
				mReceiver = new MetalReceiver();
				// The receiver only takes broadcasts with this action and category "0".
				IntentFilter filter = new IntentFilter("com.mr.Aser");
				filter.addCategory("0");
				registerReceiver(mReceiver, filter);
				organId = getResources().getString(R.string.organid);
				// The notice fetch runs on its own thread and only posts to noticeHandler, which
				// builds the dialog on the main thread.
				if (!isNotice)
					new Thread(new Runnable() {
						public void run() {
							try {
								String url = aserApp.getUrl()
										+ "/wes/news/getMemberNoticeListByOrg.do";
								Map<String, String> params = new HashMap<String, String>();
								// Asks for up to 5 notices for this organ id, with time and type
								// left empty.
								params.put("count", "5");
								params.put("time", "");
								params.put("type", "");
								params.put("organ_id", organId);
								InputStream is = NetTool.post(url, params,
										"UTF-8");
								ParseJsonData pjd = new ParseJsonData();
								membernoticelist = pjd
										.getMemberNoticeList(is);
								// Stored ids are compared with the fetched list position by
								// position. With none stored, or any mismatch, the dialog is
								// shown; stored "7,9" against fetched 7, 9, 11 matches both
								// positions and keeps it hidden. If more ids are stored than
								// notices were fetched, get throws and the catch ends the thread
								// without showing the dialog.
								String noticeId = sp
										.getString("noticeId", null);
								if (noticeId == null) {
									noticeHandler.sendEmptyMessage(NOTICE);
								} else if (noticeId != null) {
									String[] str = noticeId.split(",");
									boolean allSameId = true;
									for (int y = 0; y < str.length; y++) {
										if (!membernoticelist.get(y).getId()
												.equals(str[y])) {
											allSameId = false;
										}
									}
									if (!allSameId) {
										noticeHandler.sendEmptyMessage(NOTICE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				// setData builds metalMap from the four main products and the stored choices, so
				// later sendCode calls have codes to send.
				setData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The quote lists are reloaded and the subscription is sent again because onStop stopped the
	 * push.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadData();
		AUTOTYPE = 0;
		if(binder!=null&&metalMap!=null&&metalMap.size()>0){
			String[] codes=new String[metalMap.size()];
			codes=metalMap.keySet().toArray(codes);
			binder.sendCode(codes,AUTOTYPE);
		}
	}

	/**
	 * Starts both quote refreshes; each one reports back through mHandler with its own message
	 * code.
	 */
	public static void loadData() {
		// 刷新自选品种行情
		new Thread(new ThreadRefreshHGrid()).start();
		// 刷新四大品种行情
		new Thread(new ThreadRefreshHome4Metal()).start();
	}

	/** 设置自选品种与四大品种的适配器 */
	public static void setAdapter() {
		// 获取屏幕高
		int screenH = aserApp.getScreen_high();
		// Reads the saved choices from the database into the app-wide list; with no rows an empty
		// list is stored, so the grid shows nothing. Four-product entries are built from the app's
		// list with code and name only, and each list row is screenH * 5 / 72 tall, e.g. 1440
		// gives 100.
		QuotationDao quotationDao = new QuotationDao(context);
		List<DBQuotation> dbQuotationList = new ArrayList<DBQuotation>();

		int count = (int) quotationDao.getCount();
		if (count != 0) {
			// 索引0开始到数据库的长度,如需分页则在此修改参数限制条数
			dbQuotationList = quotationDao.getScrollData_HQ(0, count);
			aserApp.setDbQuotationList(dbQuotationList);
		}
		// 全局变量----我的自选
		aserApp.setDbQuotationList(dbQuotationList);
		// 自选品种Adapter
		gv_home_mychoice.setAdapter(new HomeGridAdapter(context, aserApp
				.getDbQuotationList()));
		// 四大品种
		home4metalList = new ArrayList<GPAndShanghaiG>();
		List<DBQuotation> h4QuoList = aserApp.getH4QuotationList();

		if (h4QuoList != null) {
			for (DBQuotation dbq : h4QuoList) {
				GPAndShanghaiG gg = new GPAndShanghaiG();
				gg.setCode(dbq.getCode());
				String name = dbq.getName();
				Log.i("info", "name = " + name);
				gg.setGoodName(dbq.getName());
				home4metalList.add(gg);
			}
		}
		// 四大品种Adapter
		if (home4metalList != null && home4metalList.size() > 0) {
			lv_4sort.setAdapter(new HomeSortListAdapter(context,
					(screenH * 5) / 72, home4metalList, lv_4sort));
			// A tap starts a chart fetch for that code, moves the highlight to the tapped row, and
			// redraws the chart at once with the current data; the fetched data redraws it again
			// later through GET_REFRESH_DRAW.
			lv_4sort.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					new Thread(new ThreadGetRefeshDraw(home4metalList.get(
							position).getCode())).start();
					if (oldView != null) {
						oldView.setBackgroundResource(0);
					}
					oldView = view;
					view.setBackgroundColor(Color.parseColor("#121212"));
					if (mList2 != null && !"".equals(mList2)
							&& mList2.size() > 0 && home4metalList != null
							&& home4metalList.size() > 0) {
						HomeSurfaceView.selectProduct(mList2, product,
								periodList, home4metalList);
					}

				}
			});
		}
	}

	/**
	 * Sends every code in metalMap with the current AUTOTYPE; it does nothing until the service is
	 * bound and the map has entries.
	 */
	public static void sendCode() {
		if(binder!=null&&metalMap!=null&&metalMap.size()>0){
			String[] codes=new String[metalMap.size()];
			codes=metalMap.keySet().toArray(codes);
			binder.sendCode(codes,AUTOTYPE);
		}
	}

	/**
	 * Stops the quote push while the screen is hidden; onResume requests it again.
	 */
	@Override
	protected void onStop() {
		// 停止推送
		if (binder != null) {
			binder.StopPush();
		}
		super.onStop();
	}

	/**
	 * Unbinds only when binding happened, i.e. onCreate reached the network branch.
	 */
	@Override
	protected void onDestroy() {
		if (connection != null) {
			getApplicationContext().unbindService(connection);
		}
		super.onDestroy();
	}

	/**
	 * Looks up the views and hides the pinned mid bar until scrolling brings the dynamic bar up to
	 * it.
	 */
	private void initView() {
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		rel_loading.setVisibility(View.GONE);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		mlayout = (FrameLayout) findViewById(R.id.fl_layout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_txt));
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.GONE);
		btn_login = (Button) findViewById(R.id.title_btn_right);
		btn_login.setVisibility(View.GONE);
		tv_name = (TextView) findViewById(R.id.title_txt_right);
		user = aserApp.getUser_2();


		ll_midbarDynamic = (LinearLayout) findViewById(R.id.ll_midbar_dynamic);
		ll_midbarStirless = (LinearLayout) findViewById(R.id.ll_midbar_stirless);
		
		iv_up = (ImageView) findViewById(R.id.iv_up);
		iv_down = (ImageView) findViewById(R.id.iv_down);

		scv_home = (ScrollViewX) findViewById(R.id.scv_home);
		// Posted so the scroll to the top runs after the content is laid out.
		scv_home.post(new Runnable() {
			public void run() {
				scv_home.fullScroll(View.FOCUS_UP);
			}
		});
		ll_midbarStirless.setVisibility(View.GONE);
		
		/*初始化自选品种表格*/
		gv_home_mychoice = (MRGridView) findViewById(R.id.gv_mychoice);
		gv_home_mychoice.setAdapter(new HomeGridAdapter(this, aserApp
				.getDbQuotationList()));
		/*初始化财经评论LV*/
		lv_advice = (ListView) findViewById(R.id.lv_home_advice);
		/*初始化新闻LV*/
		lv_news = (ListView) findViewById(R.id.lv_home_news);
		/*初始化财经日历Lv*/
		lv_calendar = (ListView) findViewById(R.id.lv_home_Calendar);
		/*初始化ETF仓单LV*/
		lv_etf = (ListView) findViewById(R.id.lv_home_etf);
		
		/*初始化中间框的radio btn*/
		initMidbarRadio();

		animationController = new AnimationController();
	}

	/** 改变按钮文字及显示状态 */
	public static void changeBtn(String txt, User u) {
		// Both branches leave the login button and the name hidden; only the text they hold
		// changes.
		if (u != null) {
			btn_login.setVisibility(View.GONE);
			tv_name.setVisibility(View.GONE);
			tv_name.setText(u.getUsername());
		} else {
			btn_login.setText(txt);
			btn_login.setVisibility(View.GONE);
			tv_name.setVisibility(View.GONE);
		}
	}

	/** 刷新自选品种数据，便于恢复监听关闭时获取数据 */
	public static void refrashMyChoice2() {
		// Rebuilds the grid from the database, then rebuilds metalMap. The four main products get
		// 0 to n-1, falling back to the app's four-goods list when the main list is empty, and the
		// chosen codes follow from n. The codes are sent 5 ms later from a worker thread.
		QuotationDao quoDao = new QuotationDao(context);
		int count = (int) quoDao.getCount();
		List<DBQuotation> dbQuoList = quoDao.getScrollData_HQ(0, count);
		gv_home_mychoice.setAdapter(new HomeGridAdapter(context, dbQuoList));
		// 获取四个主要品种
		metalMap = new TreeMap<String, Integer>();
		List<DBQuotation> h4QuoList = aserApp.getH4QuotationList();
		if (h4QuoList != null && h4QuoList.size() > 0) {
			for (int i = 0; i < h4QuoList.size(); i++) {
				Log.d("info", "h4QuoList>>" + h4QuoList.get(i).getCode());
				metalMap.put(h4QuoList.get(i).getCode(), i);
			}
		} else {
			List<GPAndShanghaiG> gpList = aserApp.getFourGoodsList();
			if (gpList != null && gpList.size() > 0) {
				for (int i = 0; i < gpList.size(); i++) {
					metalMap.put(gpList.get(i).getCode(), i);
				}
			}
		}
		// With 4 product codes and 3 chosen ones, the chosen codes get 4, 5 and 6; a chosen code
		// that is also a product replaces the product's value and the map ends with 6 keys.
		int len = metalMap.size();
		if (count > 0) {
			int j = 0;
			Log.d("count", "size>>" + metalMap.size());
			for (int i = len; i < dbQuoList.size() + len; i++) {
				++j;
				if (j > 0 && j <= dbQuoList.size()) {
					metalMap.put(dbQuoList.get(j - 1).getCode(), i);
				}
			}
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendCode();
			}
		}).start();
	}

	/**
	 * Same rebuild as refrashMyChoice2 but with no fallback list, so the app's four-product list
	 * must be non-null here; the codes are sent after a 500 ms wait.
	 */
	public void refrashMyChoice() {
		QuotationDao quoDao = new QuotationDao(context);
		int count = (int) quoDao.getCount();
		List<DBQuotation> dbQuoList = quoDao.getScrollData_HQ(0, count);
		gv_home_mychoice.setAdapter(new HomeGridAdapter(context, dbQuoList));
		// 获取四个主要品种
		metalMap = new TreeMap<String, Integer>();
		List<DBQuotation> h4QuoList = aserApp.getH4QuotationList();
		for (int i = 0; i < h4QuoList.size(); i++) {
			metalMap.put(h4QuoList.get(i).getCode(), i);
		}
		if (count > 0) {
			int len = metalMap.size();
			int dbSize = dbQuoList.size();
			int j = 0;
			for (int i = len; i < len + dbSize; i++) {
				++j;
				if (j > 0 && j < dbSize + 1) {
					metalMap.put(dbQuoList.get(j - 1).getCode(), i);
				}
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendCode();
			}
		}).start();
	}

	/**
	 * Takes the initial chart bars and summary from the application; it must run before
	 * initSurfaceAndList, which passes them to HomeSurfaceView.
	 */
	private void getData() {
		mList2 = aserApp.getMetalXAUTsList();
		product = aserApp.getpXAU();
	}

	/**
	 * Builds metalMap as in refrashMyChoice, turns on the loading indicator, and shows cached
	 * comments from an earlier run if the cache file exists.
	 */
	private void setData() {
		/** 适配四个品种  */
		List<DBQuotation> h4QuoList = aserApp.getH4QuotationList();
		metalMap = new TreeMap<String, Integer>();
		if (h4QuoList != null && h4QuoList.size() > 0) {
			for (int i = 0; i < h4QuoList.size(); i++) {
				metalMap.put(h4QuoList.get(i).getCode(),i);
			}
		}
		/** 适配自选品种  */
		QuotationDao quoDao = new QuotationDao(context);
		int count = (int) quoDao.getCount();
		List<DBQuotation> dbQuoList = quoDao.getScrollData_HQ(0, count);
		Log.d("count","count>> "+count);;
		if(count>0){
		int len = metalMap.size();
		int dbSize = dbQuoList.size();
		Log.d("count","map.size before >> "+ len);
		int j = 0;
		// j runs from 1 to dbSize while i runs from len to len + dbSize - 1, so the guard always
		// holds and database row k (from 1) gets len + k - 1.
		for (int i = len; i < len+dbSize; i++) {
			Log.d("count","count ---> "+i);;
			++j;
			if(j>0&&j<dbSize+1){
			metalMap.put(dbQuoList.get(j - 1).getCode(), i);
			}
		}
		Log.d("count","map.size after >> "+metalMap.size());
		}
		String[] temp1 = new String[metalMap.size()];;
		String[] code = metalMap.keySet().toArray(temp1);
		// 设值查询
		AUTOTYPE=0;
		// mHandler hides this indicator again once a tab's data arrives.
		rel_loading.setVisibility(View.VISIBLE);
		String filenameTemp = CreateFiles.createSDCardDir("DataCache")+ "/HomeAserComments" + ".xml";
		Log.d("filedemo", "filepath>> "+filenameTemp);
		File file = new File(filenameTemp);
		// The cache file is written by ThreadGetCommentAnlaysis; reading it here lets old comments
		// appear before any fetch, with the same index-5 offset as the handler.
		if (file.isFile() && file.exists()) {
			String cateStr = CreateFiles.read("DataCache",
					"HomeAserComments" + ".xml");
			Log.d("filedemo", ">>" + cateStr);
			InputStream is = new ByteArrayInputStream(cateStr.getBytes());
			commentAnalysisList = new CommentAnalysisXmlPullParser().doParse(is);
			List<CommentAnalysis> commentList = commentAnalysisList.subList(5, commentAnalysisList.size());
			lv_advice.setAdapter(new HomeAdviceListAdapter(context, commentList,lv_advice));
			AserUtil.setListViewHeightBasedOnChildren2(context, lv_advice);
		}
	}

	/**
	 * setAdapter must run before the chart is created, because HomeSurfaceView takes
	 * home4metalList as it stands then.
	 */
	private void initSurfaceAndList() {

		ll_layout = (LinearLayout) findViewById(R.id.ll_layout);

		// 获取屏幕高和宽
		int screenH = aserApp.getScreen_high();
		int screenW = aserApp.getScreen_width();

		// 排序四大品种
		lv_4sort = new ListView(this);
		lv_4sort.setCacheColorHint(0);
		// 默认无焦点
		lv_4sort.setFocusable(false);
		lv_4sort.setFocusableInTouchMode(false);
		lv_4sort.setBackgroundColor(Color.parseColor("#232323"));
		// 设置分割线
		Drawable dw = getResources().getDrawable(R.drawable.homeitem_divider);
		lv_4sort.setDivider(dw);

		setAdapter();
		// 定义第一个SurfaceView
		hsv = new HomeSurfaceView(this, aserApp, mList2, product, home4metalList);
		hsv.setBackgroundColor(0);

		// The chart takes 5/9 of the width and the product list 4/9, both 5/18 of the height, e.g.
		// on 1080 x 1920 the chart is 600 x 533 and the list 480 x 533.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				(screenW * 5) / 9, (screenH * 5) / 18);
		ll_layout.addView(hsv, lp1);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				(screenW * 4) / 9, (screenH * 5) / 18);
		lp2.setMargins(AserUtil.dip2px(this, 3), 0, 0, 0);
		ll_layout.addView(lv_4sort, lp2);

	}
	
	/**
	 * Two groups of four buttons: radio_btn0-3 sit in the scrolling mid bar and radio_btn00-33 in
	 * the pinned copy; onCheckedChanged keeps each pair in step.
	 */
	private void initMidbarRadio() {
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		
		initRadioBtn(R.id.radio_btn00);
		initRadioBtn(R.id.radio_btn11);
		initRadioBtn(R.id.radio_btn22);
		initRadioBtn(R.id.radio_btn33);
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
	}

	/**
	 * Only the advice and ETF lists get this activity as item listener, and onItemClick acts only
	 * on the advice list.
	 */
	private void setListener() {
		iv_up.setOnClickListener(this);
		iv_down.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_name.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		scv_home.setOnScrollListener(new ScrollViewX.OnScrollListener() {
			
			@Override
			public void onScrollChanged(int x, int y, int oldX, int oldY) {
				
				// Once the dynamic bar's top reaches or passes the pinned bar's top, the pinned
				// copy is shown, isDynamic turns false and any queued ScrollRunnable is dropped;
				// otherwise the copy is hidden again.
				ll_midbarDynamic.getLocationOnScreen(location);
				ll_midbarStirless.getLocationOnScreen(location2);
				
				if (location[1]<=location2[1]) {
					ll_midbarStirless.setVisibility(View.VISIBLE);
					isDynamic=false;
					mHandler.removeCallbacks(ScrollRunnable);
				}else{
					ll_midbarStirless.setVisibility(View.GONE);
					isDynamic=true;
				}
			}
			
			//滚动停止状态下调用
			@Override
			public void onScrollStopped() {
				if (!scv_home.isAtTop()) {
					scv_home.isAtBottom();
				}
			}
			
			//滚动中调用
			@Override
			public void onScrolling() {
				Log.d("@","scrolling...");
			}
		});
		
		lv_advice.setOnItemClickListener(this);
		lv_etf.setOnItemClickListener(this);
	}

	/**
	 * 刷新Home上的表格数据
	 * 
	 * @param lv
	 * @param index
	 * @param g
	 */
	private static void DataRefresh(ListView lv, int index, GPAndShanghaiG g) {
		// The row is found by the tag holding the product code; if no such row exists nothing
		// changes.
		try {
			RelativeLayout rel_item = (RelativeLayout) lv.findViewWithTag(g.getCode());
			if (rel_item != null) {
				LinearLayout ll_bg = (LinearLayout) rel_item.findViewById(R.id.ll_bg);
				TextView txt1 = (TextView) rel_item.findViewById(R.id.tv_price);
				TextView txt2 = (TextView) rel_item.findViewById(R.id.tv_upnum);
				TextView txt3 = (TextView) rel_item.findViewById(R.id.tv_uprate);
				// The change is measured from the last close, or from the open when the close is
				// 0. E.g. last 1010 and close 1000 give a change of 10 and 1 %, with a plus sign
				// added only when the change is positive; the sign of the change picks the text
				// colour, white when it is zero.
				double last = Double.valueOf(g.getLast());
				double todayOpen = Double.valueOf(g.getLastClose());
				if (todayOpen == 0) {
					todayOpen = Double.valueOf(g.getOpen());
				}
				double Rlimit = 0;
				if (todayOpen != 0 && !"0.0".equals(todayOpen)) {
					Rlimit = AserUtil.myround(((last - todayOpen) / todayOpen) * 100);
				}
				g.getOpen();
				g.getBuy();
				g.getSell();
				g.getHigh();
				g.getLow();
				String currentTime = g.getQuoteTime();
				AserUtil.getStrTime(currentTime);
				double isUp = todayOpen != 0 ? (last - todayOpen) : 0;
				int color;
				Color.parseColor("#ffffff");
				if (isUp > 0) {
					color = Color.parseColor("#d80909");
				} else if (isUp < 0) {
					color = Color.parseColor("#50df50");
				} else {
					color = Color.parseColor("#ffffff");
				}
				txt1.setTextColor(color);
				txt2.setTextColor(color);
				txt3.setTextColor(color);
				isUp = AserUtil.myround(isUp);
				txt2.setText(AserUtil.dToString2(isUp));// 5.2
				if (isUp > 0)
					txt3.setText("+" + AserUtil.dToString2(Rlimit) + "%");
				else
					txt3.setText(AserUtil.dToString2(Rlimit) + "%");

				// The price text shown so far is compared numerically with the new one, and only a
				// changed price flashes: the background is tinted at alpha 180 (one tint for a
				// rise, another for a fall), faded in and out over 500 ms, and FlashBackground
				// restores the text 1 s later.
				String last_pre = txt1.getText().toString();
				String last_next = g.getLast();
				if (last_pre != null && !"".equals(last_pre)) {
					double last_p = Double.parseDouble(last_pre);
					double last_n = Double.parseDouble(last_next);
					if (last_p != last_n) {
						txt1.setText(last_next);
						if (last_n > last_p) {
							txt1.setTextColor(Color.WHITE);
							ll_bg.setBackgroundColor(Color.argb(180, 216, 9, 9)); // d80909
							txt1.invalidate();
						} else if (last_n < last_p) {
							txt1.setTextColor(Color.WHITE);
							ll_bg.setBackgroundColor(Color.argb(180, 80, 223, 80)); // 50df50
							txt1.invalidate();
						}
						long durationMillis = 500;
						long delayMillis = 0;
						animationController.fadeIn(ll_bg, durationMillis,
								delayMillis);
						animationController.fadeOut(ll_bg, durationMillis,
								delayMillis);
						mHandler.postDelayed(new FlashBackground(txt1, color),
								1000);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts only when the pushed code is the one on the chart. It copies the quote into the
	 * matching four-product entry, widens the product's range and redraws.
	 */
	private static void DataRefreshDraw(GPAndShanghaiG g) {
		if (g.getCode() == product.getCode()
				|| product.getCode().equals(g.getCode())) {
			// 当前点击品种与刷新品种一致...
			if (mList2 != null && !"".equals(mList2) && mList2.size() > 0
					&& home4metalList != null && home4metalList.size() > 0) {

				for (int i = 0; i < home4metalList.size(); i++) {
					String c1 = home4metalList.get(i).getCode();
					String c2 = g.getCode();
					if (c1.equals(c2)) {
						home4metalList.get(i).setOpen(g.getOpen());
						home4metalList.get(i).setLastClose(g.getLastClose());
						home4metalList.get(i).setHigh(g.getHigh());
						home4metalList.get(i).setLow(g.getLow());
						home4metalList.get(i).setLast(g.getLast());
						break;
					}
				}
				// 重新赋值,刷新品种
				float now_High = Float.valueOf(g.getHigh());
				float now_Low = Float.valueOf(g.getLow());
				float pro_High = Float.valueOf(product.getMax());
				float pro_Low = Float.valueOf(product.getMin());
				// The range only grows: with max 1200 a new high of 1210 becomes the max, while a
				// low of 1190 leaves a min of 1180 unchanged.
				if (now_High > pro_High) {
					product.setMax(g.getHigh());
				}
				if (now_Low < pro_Low) {
					product.setMin(g.getLow());
				}
				product.setClose(g.getLastClose());
				product.setOpen(g.getOpen());
				HomeSurfaceView.selectProduct(mList2, product, periodList,
						home4metalList);
			}
		}
	}

	/**
	 * Same repaint as DataRefresh but for a grid cell, with the percent rounded by formatting it
	 * and parsing it back. If no cell carries the code, the null lookup throws and the catch below
	 * ends the update.
	 */
	private static void DataRefreshMyChoice(MRGridView gv, int index,
			GPAndShanghaiG g) {
		try {
			LinearLayout ll_item = (LinearLayout) gv.findViewWithTag(g
					.getCode());
			LinearLayout ll_bg = (LinearLayout) ll_item
					.findViewById(R.id.ll_bg);
			TextView txt1 = (TextView) ll_item.findViewById(R.id.tv_price);
			TextView txt2 = (TextView) ll_item.findViewById(R.id.tv_upnum);
			TextView txt3 = (TextView) ll_item.findViewById(R.id.tv_uprate);
			double last = Double.valueOf(g.getLast());
			double todayOpen = Double.valueOf(g.getLastClose());
			if (todayOpen == 0) {
				todayOpen = Double.valueOf(g.getOpen());
			}
			double Rlimit = 0;
			if (todayOpen != 0 && !"0.0".equals(todayOpen)) {
				Rlimit = Double.valueOf(AserUtil
						.dToString2(((last - todayOpen) / todayOpen) * 100));
			}
			g.getOpen();
			g.getBuy();
			g.getSell();
			g.getHigh();
			g.getLow();
			String currentTime = g.getQuoteTime();
			AserUtil.getStrTime(currentTime);
			double isUp = todayOpen != 0 ? (last - todayOpen) : 0;
			int color;
			Color.parseColor("#ffffff");
			if (isUp > 0) {
				color = Color.parseColor("#d80909");
			} else if (isUp < 0) {
				color = Color.parseColor("#50df50");
			} else {
				color = Color.parseColor("#ffffff");
			}
			txt1.setTextColor(color);
			txt2.setTextColor(color);
			txt3.setTextColor(color);
			isUp = AserUtil.myround(isUp);
			txt2.setText(AserUtil.dToString2(isUp));// 5.2
			if (isUp > 0)
				txt3.setText("+" + AserUtil.dToString2(Rlimit) + "%");
			else
				txt3.setText(AserUtil.dToString2(Rlimit) + "%");

			String last_pre = txt1.getText().toString();
			String last_next = g.getLast();
			if (last_pre != null && !"".equals(last_pre)) {
				double last_p = 0;
				// The "--" placeholder counts as 0, so the first real price always differs and
				// flashes.
				if (!"--".equals(last_pre)) {
					last_p = Double.parseDouble(last_pre);
				}
				double last_n = Double.parseDouble(last_next);
				if (last_p != last_n) {
					txt1.setText(last_next);
					if (last_n < last_p) {
						txt1.setTextColor(Color.WHITE);
						ll_bg.setBackgroundColor(Color.argb(180, 216, 9, 9));
						txt1.invalidate();
					} else if (last_n > last_p) {
						txt1.setTextColor(Color.WHITE);
						ll_bg.setBackgroundColor(Color.argb(180, 80, 223, 80));
						txt1.invalidate();
					}
					long durationMillis = 500;
					long delayMillis = 0;

					animationController.fadeIn(ll_bg, durationMillis,
							delayMillis);
					animationController.fadeOut(ll_bg, durationMillis,
							delayMillis);

					mHandler.postDelayed(new FlashBackground(txt1, color),
							1000);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the positions last recorded by the scroll listener. E.g. starting Ys of 900 and 200
	 * give off = 700: while the dynamic bar is below the pinned one the view scrolls to 700,
	 * otherwise back to 0.
	 */
	private Runnable ScrollRunnable=new Runnable() {
		
		@Override
		public void run() {
			int off=initMidbarDynamicY-initMidbarStirlessY;
			if (location[1]>location2[1]) {
				scv_home.smoothScrollTo(0, off);
			}else{
				scv_home.smoothScrollTo(0, 0);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			dialog.dismiss();
			break;
		case R.id.title_btn_right:
			/* 登录或注销 */
			user = aserApp.getUser_2();
			// With no user the login screen opens with "more" false and "to" "null"; with a user a
			// confirmation dialog offers logout.
			if (user == null || "".equals(user)) {
				Intent it = new Intent(context, LoginActivity.class);
				it.putExtra("more", false);
				it.putExtra("to", "null");
				startActivity(it);
			} else {
				cancellationDialog();
			}
			break;
		case R.id.title_txt_right:
			Intent it2 = new Intent(context,EditUserInfoActivity.class);
			startActivity(it2);
			break;
		// Both arrows post the same runnable; which way it scrolls depends only on the bar
		// positions.
		case R.id.iv_up:
			Log.d("info", "ivUpClick????");
			mHandler.post(ScrollRunnable);
			break;
		case R.id.iv_down:
			Log.d("info", "ivDownClick????");
			mHandler.post(ScrollRunnable);
			break;
		default:
			break;
		}
	}

	/**
	 * On confirm the user is cleared in the application and changeBtn resets the title to "登录";
	 * cancel only closes the dialog.
	 */
	protected void cancellationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认注销登录吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
										user = null;
										aserApp.setUser(user);
										changeBtn("登录", null);
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Each tab shows its own list, hides the other three, turns on the loading indicator and
	 * starts that tab's fetch. Checking the twin button calls back here, but the twin's case needs
	 * the opposite isDynamic value, so the fetch is not started twice.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.radio_btn0:
			if (isChecked&&isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn00)).setChecked(true);
				lv_advice.setVisibility(View.VISIBLE);
				lv_news.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.GONE);
				lv_etf.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);
				// Comment fetch: count 4, no time, typeId 1, direction BACK.
				new ThreadGetCommentAnlaysis("4", "", "1", "BACK").start();
			}
			break;
		case R.id.radio_btn1:
			if (isChecked&&isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn11)).setChecked(true);
				lv_news.setVisibility(View.VISIBLE);
				lv_advice.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.GONE);
				lv_etf.setVisibility(View.GONE);
				String type = "NewsExpress";
				rel_loading.setVisibility(View.VISIBLE);
				// News fetch: 5 items of type NewsExpress, no time, direction FORWARD.
				new ThreadGetNews(type, "5", "", "FORWARD").start();
			}
			break;
		case R.id.radio_btn2:
			if (isChecked&&isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn22)).setChecked(true);
				lv_calendar.setVisibility(View.VISIBLE);
				lv_news.setVisibility(View.GONE);
				lv_advice.setVisibility(View.GONE);
				lv_etf.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);
				String time = "";
				new ThreadGetEconomicindexs(time).start();
			}
			break;
		case R.id.radio_btn3:
			if (isChecked&&isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn33)).setChecked(true);
				lv_etf.setVisibility(View.VISIBLE);
				lv_news.setVisibility(View.GONE);
				lv_advice.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);
				new ThreadGetETFandCFTC().start();
			}
			break;
			
		case R.id.radio_btn00:
			if (isChecked&&!isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
				lv_advice.setVisibility(View.VISIBLE);
				lv_news.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.GONE);
				lv_etf.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);
				new ThreadGetCommentAnlaysis("4", "", "1", "BACK").start();
			}
			break;
		case R.id.radio_btn11:
			if (isChecked&&!isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn1)).setChecked(true);
				lv_news.setVisibility(View.VISIBLE);
				lv_advice.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.GONE);
				lv_etf.setVisibility(View.GONE);
				String type = "NewsExpress";
				rel_loading.setVisibility(View.VISIBLE);
				new ThreadGetNews(type, "5", "", "FORWARD").start();
			}
			break;
		case R.id.radio_btn22:
			if (isChecked&&!isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn2)).setChecked(true);
				lv_calendar.setVisibility(View.VISIBLE);
				lv_news.setVisibility(View.GONE);
				lv_advice.setVisibility(View.GONE);
				lv_etf.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);
				String time = "";
				new ThreadGetEconomicindexs(time).start();
			}
			break;
		case R.id.radio_btn33:
			if (isChecked&&!isDynamic) {
				((RadioButton) findViewById(R.id.radio_btn3)).setChecked(true);
				lv_etf.setVisibility(View.VISIBLE);
				lv_news.setVisibility(View.GONE);
				lv_advice.setVisibility(View.GONE);
				lv_calendar.setVisibility(View.GONE);
				rel_loading.setVisibility(View.VISIBLE);
				new ThreadGetETFandCFTC().start();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Required by IAserActivity; does nothing here.
	 */
	@Override
	public void refresh(Object... params) {
	}

	/** 列表项的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The same index-5 offset as the adapter maps the row back into the full list, so row 0
		// opens entry 5.
		switch (parent.getId()) {
		case R.id.lv_home_advice:
			List<CommentAnalysis> commentList = commentAnalysisList.subList(5, commentAnalysisList.size());
			Intent it = new Intent(HomeActivity.this, NewsDetialActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("id", commentList.get(position).getId());
			mBundle.putString("title", commentList.get(position).getTitle());
			mBundle.putString("content", commentList.get(position).getContent());
			mBundle.putString("time", 
					AserUtil.getStrDateT13(commentList.get(position).getCreatedate()));
			// The picture address is the server base, then Urls.NEWS_IMG_URL, then the entry's
			// picture path.
			mBundle.putString("pic", aserApp.getUrl()+Urls.NEWS_IMG_URL+commentList.get(position).getPictureurl());
			mBundle.putInt("typeId", 1);
			mBundle.putString("type", "OurAdvice");
			it.putExtras(mBundle);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the pushed "text" extra into quotes and repaints each one whose code is in metalMap.
	 */
	class MetalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String stringExtra = intent.getStringExtra("text");
			try {
				List<GPAndShanghaiG> lists = ParseJsonData
						.parseGPAndShanghaiGJSON(stringExtra);
				if (lists != null && lists.size() > 0) {
					for (int i = 0; i < lists.size(); i++) {
						GPAndShanghaiG g = lists.get(i);
						List<DBQuotation> h4QuoList = aserApp.getH4QuotationList();
						// A code missing from metalMap is ignored.
						Integer index = metalMap.get(g.getCode());
						if (index != null) {
							String code = g.getCode();
							boolean b = false;
							// The four-product row is repainted only for a code in the app's
							// four-product list; DataRefreshDraw checks the charted code itself,
							// and the grid cell is repainted only for a code found in mchoiceList.
							for (DBQuotation db : h4QuoList) {
								String code2 = db.getCode();
								if (code2.equals(code))
									b = true;
							}
							if (b)
								DataRefresh(lv_4sort, index, g);
							DataRefreshDraw(g);
							// 添加My choice
							if (mchoiceList != null && mchoiceList.size() > 0) {
								for (GPAndShanghaiG gp : mchoiceList) {
									if (gp.getCode().equals(code)) {
										DataRefreshMyChoice(gv_home_mychoice,
												index, g);
										break;
									}
								}
							}
						}

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posted 1 s after a price flash to clear the text background and put back the rise/fall text
	 * colour.
	 */
	static class FlashBackground implements Runnable {

		private TextView view;
		private int color;

		public FlashBackground(TextView view, int color) {
			this.view = view;
			this.color = color;
		}

		public synchronized void run() {
			view.setBackgroundColor(0);
			view.setTextColor(color);
		}
	}

	/**
	 * Posts the comment query, replaces the DataCache/HomeAserComments.xml file with the response
	 * text, then sends GET_COMMENTANALYSIS so the handler parses that file.
	 */
	class ThreadGetCommentAnlaysis extends Thread {

		String count;

		String time;

		String typeId;

		String direction;

		public ThreadGetCommentAnlaysis(String count, String time,
				String typeId, String direction) {
			this.count = count;
			this.time = time;
			this.typeId = typeId;
			this.direction = direction;
		}

		@Override
		public void run() {
			try {
				Log.i("info", "run~~~~~");
				String url = aserApp.getUrl()
						+ "wes/news/getCommentAnalysisList.do";
				Map<String, String> params = new HashMap<String, String>();
				params.put("count", count);
				params.put("time", time);
				params.put("typeId", typeId);
				params.put("direction", direction);
				InputStream is = NetTool.post(url, params, "UTF-8");
				
				/*write file to sd*/
				String filenameTemp = CreateFiles.createSDCardDir("DataCache")
						+ "/" + "HomeAserComments" + ".xml";
				Log.d("filedemo", "filepath>> " + filenameTemp);
				File file = new File(filenameTemp);
				// An existing cache file is deleted and recreated empty before printXml writes the
				// new text.
				if (file.isFile() && file.exists()) {
					boolean delete = file.delete();
					if (delete) {
						Log.d("info", "文件删除成功！");
						file.createNewFile();
					} else {
						Log.d("info", "文件删除失败！");
					}
				}
				String txttemp = StreamTool.getStr(is);
				Log.d("filedemo", "txttemp>> " + txttemp);
				CreateFiles.createSDCardDir("DataCache");
				CreateFiles.printXml("HomeAserComments", txttemp);

				mHandler.sendEmptyMessage(GET_COMMENTANALYSIS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts the news query and stores the parsed list in commonmessageList before sending
	 * GET_NEWS_TIME.
	 */
	class ThreadGetNews extends Thread {
		String type;
		String count;
		String time;
		String direction;

		public ThreadGetNews(String type, String count, String time,
				String direction) {
			this.type = type;
			this.count = count;
			this.time = time;
			this.direction = direction;
		}

		@Override
		public void run() {
			try {
				Log.i("info", "news Run~~~");
				String url = aserApp.getUrl() + Urls.GET_NEWS;
				Map<String, String> params = new HashMap<String, String>();
				params.put("type", type);
				params.put("count", count);
				params.put("time", time);
				params.put("direction", direction);
				InputStream is = NetTool.post(url, params, "UTF-8");
				commonmessageList = new CommonmessageXmlPullParser()
						.doParse(is);

				mHandler.sendEmptyMessage(GET_NEWS_TIME);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches the day's economic events; an empty time is sent as given, and the handler toasts
	 * when the list is empty.
	 */
	class ThreadGetEconomicindexs extends Thread {
		String time;

		public ThreadGetEconomicindexs(String time) {
			this.time = time;
		}

		@Override
		public void run() {
			try {
				Log.i("info", "news Run~~~");
				String url = aserApp.getUrl()
						+ "wes/calendar/getDayEconomicIndex.do";
				Map<String, String> params = new HashMap<String, String>();
				params.put("time", time);
				InputStream is = NetTool.post(url, params, "UTF-8");
				economicindexList = new EconomicindexXmlPullParser()
						.doParse(is);
				mHandler.sendEmptyMessage(GET_ECONOMICINDEX);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ThreadGetETFandCFTC extends Thread {
		@Override
		public void run() {
			try {
				Log.i("info", "etf Run~~~");
				String url = aserApp.getUrl() + "wes/etf/getLastOneETF.do";
				// No parameters are sent for the ETF request.
				InputStream is = NetTool.post(url, null, "UTF-8");
				etfAndcftcCList = new CFTCAndETFXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_ETFANDCFTC);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fetches one day of minute bars for a code at the interval in ts_Line_Time_Interval_min, 15
	 * by default.
	 */
	static class ThreadGetRefeshDraw extends Thread {
		String code;

		public ThreadGetRefeshDraw(String code) {
			this.code = code;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params01 = new HashMap<String, String>();
				params01.put("code", code);
				params01.put("days", "1");
				params01.put("type", ts_Line_Time_Interval_min+"");
				String path01 = aserApp.getUrl() + "wes/market/getCodeTodayMinMarket.do";
				InputStream is01 = NetTool.post(path01, params01, "UTF-8");

				List<MinProductMarket> bars = new MetalProductXmlPullParser().doParse(is01);
				// A failed parse keeps the chart's last data.
				if (bars != null) {
					mList2 = bars;
					// The summary and period list come from the parser's static getters, so they
					// must be read after doParse; all three chart fields are replaced before
					// GET_REFRESH_DRAW is sent.
					product = MetalProductXmlPullParser.getSummary();
					periodList = MetalProductXmlPullParser.getPeriodList();
					mHandler.sendEmptyMessage(GET_REFRESH_DRAW);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests the latest quotes for the four main products in one URL.
	 */
	static class ThreadRefreshHome4Metal extends Thread {
		@Override
		public void run() {
			try {
				List<DBQuotation> dbQuoList = aserApp.getH4QuotationList();
				String nowPath = aserApp.getUrl()
						+ "wes/market/getCodesLastMarket.do";
				// Codes become repeated query parameters with "+" written as %2B so it is not read
				// as a space, e.g. "A+B" and "C" give "?code=A%2BB&code=C".
				for (int i = 0; i < dbQuoList.size(); i++) {
					if (i == 0) {
						nowPath += "?code="
								+ dbQuoList.get(i).getCode()
										.replace("+", "%2B");
					} else {
						nowPath += "&code="
								+ dbQuoList.get(i).getCode()
										.replace("+", "%2B");
					}
				}
				Log.d("homechoice", "h4 nowPath>> " + nowPath);
				InputStream is = NetTool.post(nowPath, null, "UTF-8");
				home4metalList = FourGoodsParser.getFourGoods(is);
				mHandler.sendEmptyMessage(GET_REFRESHHOME4METAL);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	static class ThreadRefreshHGrid extends Thread {
		@Override
		public void run() {
			try {
				QuotationDao qDao = new QuotationDao(context);
				int count = (int) qDao.getCount();
				// With no saved choices no request is made and mchoiceList keeps its earlier
				// value.
				if (count > 0) {
					List<DBQuotation> dbQuoList = qDao.getScrollData_HQ(0,
							count);
					String nowPath = aserApp.getUrl()
							+ "wes/market/getCodesLastMarket.do";
					for (int i = 0; i < dbQuoList.size(); i++) {
						if (i == 0) {
							nowPath += "?code="
									+ dbQuoList.get(i).getCode()
											.replace("+", "%2B");
						} else {
							nowPath += "&code="
									+ dbQuoList.get(i).getCode()
											.replace("+", "%2B");
						}
					}
					Log.d("homechoice", "nowPath>> " + nowPath);
					InputStream is = NetTool.post(nowPath, null, "UTF-8");
					mchoiceList = FourGoodsParser.getFourGoods(is);
					mHandler.sendEmptyMessage(GET_REFRESHMYCHOICE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts the same four-product refresh as loadData on its own.
	 */
	public static void resumeHome4Metal() {
		new Thread(new ThreadRefreshHome4Metal()).start();
	}

	/**
	 * Starts the same chosen-product refresh as loadData on its own.
	 */
	public static void resumeMyChoiceGrid() {
		new Thread(new ThreadRefreshHGrid()).start();
	}
	//公告详情
	class ThreadgetNoticeDetial extends Thread {
		String nid;
		String oid;

		public ThreadgetNoticeDetial(String nid, String oid) {
			this.nid = nid;
			this.oid = oid;
		}

		/**
		 * Fetches one notice by id and organ id, stores it in noticeDetial and asks noticeHandler
		 * to open it.
		 */
		@Override
		public void run() {
			try {
				String url = aserApp.getUrl() + "/wes/news/getMemberNoticeDetailById.do";
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", nid);
				params.put("organ_id", oid);
				InputStream is = NetTool.post(url, params, "UTF-8");
				ParseJsonData pjd = new ParseJsonData();
				noticeDetial = pjd.getMemberNoticeDetial(is);
				// Any exception is swallowed with no message sent, so a failed request shows
				// nothing.
				noticeHandler.sendEmptyMessage(NoticeDetail);
			} catch (Exception e) {
			}
		}
	}
}
