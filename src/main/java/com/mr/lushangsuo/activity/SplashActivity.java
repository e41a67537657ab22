/*
 * Picks a reachable server, loads startup data, then opens MainActivityGroup. onCreate calls
 * setHttpip, which resolves two host names on a worker thread and posts message 111 with the
 * addresses, or 222 to fall back to two fixed address groups. Either way ThreadGetHttpIp probes
 * candidates until one answers and posts CONN_SUCCESS, or posts CONN_FAIL, which offers a retry.
 * setSomeData then starts a fade-in whose start launches a thread that checks the version and
 * calls httpGetData (catalog, auto-login, app settings, stored quotes); that thread ends by
 * posting GETFOURGOODS. Worker threads and mHandler share the candidate lists, connIndex,
 * failFlag, timeOut, ip, vcList, clist and products.
 */
package com.mr.lushangsuo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.AppSet;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.ExpertId;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.HttpBean;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.StoreRoom;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.VersionCode;
import com.mr.Aser.db.Home4QuotationDao;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.db.UserData;
import com.mr.Aser.http.HttpUtils;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.AppSetXmlPullParser;
import com.mr.Aser.parser.CatalogInfosXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.VersionCodeXmlPullParser;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.util.StreamTool;
import com.mr.lushangsuo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SplashActivity extends InstrumentedActivity {
	private Context context;
	private AserApp aserApp;
	List<StoreRoom> storeRoomList;
	List<ExpertId> expIdList;
	/**
	 * Message codes for mHandler. The handler and setHttpip use the literals 111 and 222, which
	 * equal SUCCESSIP and DNSERROR.
	 */
	private static final int GETUPDATA = 10;
	private static final int UPDATA_STATE = 11;
	private static final int CONN_SUCCESS = 12;
	private static final int CONN_FAIL = 13;
	private static final int ERROR = 0;
	private static final int GETFOURGOODS = 1;
	private static final int GETSERVERERROR = 404;
	protected static final int SUCCESSIP = 111;
	protected static final int DNSERROR = 222;
	private AlphaAnimation aa;
	private Intent serviceIntent;
	/**
	 * start/startbytes are set when the loading thread begins; end/endbytes are set in
	 * GETFOURGOODS; onAnimationEnd logs the difference.
	 */
	private long start;
	private long endbytes;
	private long startbytes;
	private long end;
	private int time;
	private String urlName;

	private Bitmap bitmap;
	private SharedPreferences shareT;
	private String picPath;
	private SharedPrefUtil sharedPrefUtil;
	List<VersionCode> vcList;
	/**
	 * Set by httpGetData. False means the catalog was only written to disk, so GETFOURGOODS must
	 * parse it itself.
	 */
	private boolean isFileExist = false;
	private String Tusername = "";
	private String Tpassword = "";
	private List<GPAndShanghaiG> mList;
	public static List<String> ipList;
	/**
	 * httpLists is the list being probed. The other two groups are filled only by message 222;
	 * when both are non-empty the probe thread starts on one at random and moves to the other once
	 * the first is used up.
	 */
	private List<HttpBean> httpLists = new ArrayList<HttpBean>();
	private List<HttpBean> httpListsZhuji = new ArrayList<HttpBean>();
	private List<HttpBean> httpListsTongcheng = new ArrayList<HttpBean>();
	private HttpBean httpBean = null;
	private String ip;
	/**
	 * Index of the successful entry within whichever list was active when the probe succeeded.
	 */
	public static int sameIndex = 0;
	/**
	 * Group that succeeded (0 for httpListsZhuji, 1 for httpListsTongcheng); only written when
	 * both fallback groups are in use.
	 */
	public static int isType;
	public static String organId;
	private List<MinProductMarket> metalXAUTsList;
	private List<MinProductMarket> metalXAGTsList;
	private List<MinProductMarket> metalUSDTsList;
	private List<MinProductMarket> metalCONCTsList;
	List<Product> products;
	private MinProduct pXAU;
	private MinProduct pXAG;
	private MinProduct pUSD;
	private MinProduct pCONC;
	List<CatalogInfo> clist;
	List<AppSet> alist;
	/**
	 * Probe timeout per request in ms. Each CONN_FAIL increments reConNum and takes
	 * timeOutArray[reConNum % 4], so retries use 1000, 3000, 5000, then wrap to 500.
	 */
	private int[] timeOutArray = { 500, 1000, 3000, 5000 };//超时数组  
	private int reConNum = 0; //0到3
	/**
	 * Created in a field initializer of an activity, so it is bound to the main looper and
	 * handleMessage runs on the UI thread; worker threads hand their results here for toasts,
	 * dialogs and navigation.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ERROR:
				//网络异常
				SingleToast
						.makeText(SplashActivity.this.context,
								"连接服务器失败，是否重新连接？", 1);
				break;

			case 111:
				//域名解析得到的ip
				List<String> speedMap = (List<String>) msg.obj;
				for (String ip : speedMap) {
					httpBean = new HttpBean(ip, 8080, false);
					httpLists.add(httpBean);
				}
				ThreadGetHttpIp tgip = new ThreadGetHttpIp();
				tgip.start();
				break;
			case 222:
				//没有得到服务器
				//将所有ip加入集合。
				httpBean = new HttpBean("203.0.113.46", 8080, false);
				httpListsZhuji.add(httpBean);

				httpBean = new HttpBean("203.0.113.152", 8080, false);
				httpListsZhuji.add(httpBean);

				httpBean = new HttpBean("203.0.113.155", 8080, false);
				httpListsZhuji.add(httpBean);

				httpBean = new HttpBean("203.0.113.213", 8080, false);
				httpListsZhuji.add(httpBean);

				httpBean = new HttpBean("203.0.113.230", 8080, false);
				httpListsZhuji.add(httpBean);

				httpBean = new HttpBean("203.0.113.233", 8080, false);
				httpListsZhuji.add(httpBean);

				// x runs 4 to 27, giving 24 entries in httpListsTongcheng.
				for (int x = 4; x < 28; x++) {
					httpBean = new HttpBean("203.0.113." + x, 8080, false);
					httpListsTongcheng.add(httpBean);
				}

				ThreadGetHttpIp tgip1 = new ThreadGetHttpIp();
				tgip1.start();
				break;
			case GETSERVERERROR:
				Toast.makeText(context, "获取服务器信息失败，请检测网络设置~", 1).show();
				break;
			case UPDATA_STATE:
				applayDialog("当前有新版本更新,是否进行更新?");
				break;
			case CONN_SUCCESS:
				setSomeData();
				break;
			case CONN_FAIL:
				// Clears the attempt count and the switched-group flag and lengthens the timeout
				// before asking the user. Confirming calls setHttpip, which clears all lists and
				// begins again from name resolution.
				connIndex = 0;
				reConNum += 1;
				timeOut = timeOutArray[reConNum % 4];
				failFlag = false;
				connDialog("连接服务器失败，是否重新连接？");
				break;
			case GETFOURGOODS:

				// No cache existed before this run, so httpGetData only saved the raw catalog. It
				// is parsed here to fill clist, and setTcode then picks products.
				if (isFileExist == false) {
					String cateStr = CreateFiles.read("DataCache",
							"category.xml");
					Log.d("filedemo", ">>" + cateStr);
					InputStream is = new ByteArrayInputStream(cateStr.getBytes());
					clist = new CatalogInfosXmlPullParser().doParse(is, context);
					aserApp.setClist((ArrayList<CatalogInfo>) clist);
					setTcode();
				}

				/**
				 * 从数据库得到最新行情
				 */
				Home4QuotationDao h4quotationDao = new Home4QuotationDao(
						SplashActivity.this.context);
				int h4count = (int) h4quotationDao.getCount();
				// Seeds an empty home-quote table from the default category, for example 4 rows
				// when it has 10 products and 2 rows when it has 2.
				if (h4count == 0 && products != null) {
					// Home's main products start as the default category's first four.
					for (Product p : products.subList(0, Math.min(4, products.size()))) {
						h4quotationDao.insert(p.getTypeId(), p.getCode(), p.getName(), "", "", "");
					}
					h4count = (int) h4quotationDao.getCount();
				}
				Log.d("h4db", "h4count>>>" + h4count);
				if (h4count != 0) {
					List<DBQuotation> h4QuotationList = h4quotationDao
							.getScrollData_HQ(0, h4count);
					// The rows are reversed and at most four are kept. For example, rows A, B, C,
					// D, E read in that order become E, D, C, B.
					Collections.reverse(h4QuotationList);
					List<DBQuotation> h4QuotationSubList = h4QuotationList
							.subList(0, Math.min(4, h4QuotationList.size()));
					Log.i("h4db", "h4dbsub size>>" + h4QuotationSubList.size());
					aserApp.setH4QuotationList(h4QuotationSubList);
				}
				// Closes the time and byte window opened in onAnimationStart.
				endbytes = AserUtil.getTotalReceivedBytes();
				end = System.currentTimeMillis();
				long l = end - start;
				long l1 = endbytes - startbytes;
				Intent it = new Intent(SplashActivity.this.context, MainActivityGroup.class);
				startActivity(it);
				// finish removes the splash so Back from the main screen does not return to it.
				finish();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * True once the probe thread has switched from one fallback group to the other. Using up the
	 * second group then ends with CONN_FAIL.
	 */
	private boolean failFlag = false;
	/**
	 * Current probe timeout in ms, passed to isConnect and changed only by CONN_FAIL.
	 */
	private int timeOut = 500;


	/**
	 * Uses the category whose type code is "QILUCE" (the last match wins, otherwise index 0) and
	 * publishes its products. It does nothing when clist is null and needs at least one entry
	 * otherwise.
	 */
	private void setTcode() {
		String defultCode = "QILUCE";
		int defultPos = 0;
		if (clist != null) {
			for (int i = 0; i < clist.size(); i++) {
				if (defultCode == clist.get(i).getTypeCode()
						|| defultCode.equals(clist.get(i).getTypeCode())) {
					defultPos = i;
				}
			}
			products = clist.get(defultPos).getpList();

			aserApp.setProducts((ArrayList<Product>) products);
		}
	}

	/**
	 * 设置动态ip
	 */
	private void setHttpip() {
		// Clearing first keeps a retry from connDialog from mixing old candidates and their used
		// flags with new ones.
		httpLists.clear();
		httpListsZhuji.clear();
		httpListsTongcheng.clear();
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// Tries the second host only when the first yields no addresses. An empty
					// result from both, or any exception, falls back to message 222.
					ipList = IpChooseUtil.getIP("itrade.example");
					if (ipList != null && ipList.size() > 0) {
						Message msg = Message.obtain();
						msg.what = 111;
						msg.obj = ipList;
						mHandler.sendMessage(msg);
					} else {
						ipList = IpChooseUtil.getIP("itrade2.example");
						if (ipList != null && ipList.size() > 0) {
							Message msg = Message.obtain();
							msg.what = 111;
							msg.obj = ipList;
							mHandler.sendMessage(msg);
						} else {
							mHandler.sendEmptyMessage(222);
						}
					}
				} catch (Exception e) {
					mHandler.sendEmptyMessage(222);
					e.printStackTrace();
				}
			}
		});
		thread.start();
	}

	/**
	 * Probes candidates in random order without repeating any, on its own thread because each
	 * probe is a blocking HTTP request. It reports only through mHandler.
	 */
	public class ThreadGetHttpIp extends Thread {
		private int type;

		@Override
		public void run() {
			super.run();
			// Both groups exist only after message 222. Otherwise type stays 0 and the list built
			// from name resolution is probed.
			if (httpListsZhuji.size() > 0 && httpListsTongcheng.size() > 0) {
				type = new Random().nextInt(2);
				if (type == 0) {
					httpLists = httpListsZhuji;
				} else if (type == 1) {
					httpLists = httpListsTongcheng;
				}
			}
			// connIndex counts distinct entries tried in the current list. When it equals len,
			// every entry has failed.
			int len = httpLists.size();
			//判断连接
			while (true) {
				// With two groups, the first exhaustion switches lists and sets failFlag, and the
				// second sends CONN_FAIL. For example, 6 failures in httpListsZhuji, then 24 in
				// httpListsTongcheng, then CONN_FAIL. With a single list, exhaustion fails at
				// once.
				if (connIndex == len) {//当前列表中的ip已全部尝试。
					if (httpListsZhuji.size() > 0
							&& httpListsTongcheng.size() > 0) {
						if (failFlag) {
							mHandler.sendEmptyMessage(CONN_FAIL);
							break;
						}
						int temp;
						if (type == 0) {
							httpLists = httpListsTongcheng;
							temp = 1;
							type = temp;
						} else if (type == 1) {
							httpLists = httpListsZhuji;

							type = 0;
						}
						len = httpLists.size();
						connIndex = 0;
						failFlag = true;
						continue;
					}
					mHandler.sendEmptyMessage(CONN_FAIL);
					break;
				} else {//随机获取index获取ip和端口。
					// Entries already marked used are drawn again without counting, so the loop
					// keeps drawing, with a 50 ms pause each pass, until it hits an untried entry.
					int index = new Random().nextInt(len);

					boolean isU = httpLists.get(index).isUsed();

					if (!isU) {//false,未用过。

						connIndex++;
						ip = httpLists.get(index).getIp();
						Log.i("Tinfo", "http....index= " + index + " ip= " + ip
								+ " port= " + httpLists.get(index).getPort());

						int port = httpLists.get(index).getPort();

						// A probe succeeds when the version request and its parse finish without
						// an exception within timeOut.
						boolean conn = isConnect(ip, port, "0", organId,
								timeOut);
						if (conn) {
							Urls.setServer_ip(ip);
							Urls.setPort(port + "");
							sameIndex = index;
							if (httpListsZhuji.size() > 0
									&& httpListsTongcheng.size() > 0) {
								isType = type;
							}
							aserApp.setUrl("http://" + ip + ":" + port + "/");
							mHandler.sendEmptyMessage(CONN_SUCCESS);
							break;
						} else {
							// Marking the failed entry keeps it out of later draws in this list.
							httpLists.get(index).setUsed(true);

						}
					}

					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}

			}
		}

	}

	/**
	 * Entries tried in the current list. It is reset by the probe thread when switching groups and
	 * by CONN_FAIL.
	 */
	int connIndex = 0;
	/**
	 * Set by getNowNetworkState: 0 none, 1 wifi, 2 mobile, 3 roaming. If connected but neither
	 * wifi nor mobile data is on, it keeps its previous value.
	 */
	public int netState = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.activity_splash);
			context = this;
			aserApp = (AserApp) getApplication();

			ShareSDK.initSDK(this);
			//极光推送
			JPushInterface.init(getApplicationContext());
			sharedPrefUtil = new SharedPrefUtil(context, "data");
			// Stored preference "timeOut" (default 2), handed to aserApp. It is separate from the
			// probe timeout field.
			time = sharedPrefUtil.getInt("timeOut", 2);
			aserApp.setTresult(time);

			//清空Tpassword
			shareT = getSharedPreferences("userT", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit1 = shareT.edit();
			edit1.putString("Tpassword", "");
			edit1.commit();

			// organId is static and is sent with every probe and version request.
			organId = context.getResources().getString(R.string.organid);
			setHttpip();

		} catch (Exception e) {
			e.printStackTrace();
			SingleToast.makeText(getApplicationContext(),
					"连接服务器超时，请退出后重新连接", 1);
		}
	}

	/**
	 * Runs after CONN_SUCCESS. It records the screen size and starts services. Without a network
	 * it only shows a toast and stays on the splash; otherwise the 3 s fade-in's start launches
	 * the loading thread.
	 */
	private void setSomeData() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screen_w = dm.widthPixels;
		int screen_h = dm.heightPixels;
		aserApp.setScreen_high(screen_h);
		aserApp.setScreen_width(screen_w);
		startService();
		String state = getNowNetworkState();
		if (netState == 0) {
			Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT).show();
		} else {

			View view = (View) findViewById(R.id.fscreen);
			aa = new AlphaAnimation(0.1f, 1.0f);
			aa.setDuration(3000);
			view.startAnimation(aa);
			aa.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

					// Loading runs off the main thread because Android does not allow network
					// requests on it.
					Thread th = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Log.d("info", "run??????");
								start = System.currentTimeMillis();
								startbytes = AserUtil.getTotalReceivedBytes();
								String clientcode = "0";
								Map<String, String> paramsu = new HashMap<String, String>();
								paramsu.put("clientcode", clientcode);
								paramsu.put("organId", organId);
								InputStream isu = NetTool
										.post("http://" + ip + ":8080/wes/onlineUpgrade/showAPPInfo.do?", paramsu,
												"UTF-8");
								if (isu != null) {
									vcList = new VersionCodeXmlPullParser().doParse(isu);
								}
								if (vcList != null && vcList.size() > 0) {
									// innerversion must be numeric, or the generic catch reports
									// GETSERVERERROR. Any difference from the installed version,
									// higher or lower, raises the update dialog.
									int netCode = Integer.valueOf(vcList.get(0).getInnerversion());
									int nowCode = AserUtil.getVersion(context);
									if (netCode != nowCode) {
										urlName = vcList.get(0).getUrlname();
										mHandler.sendEmptyMessage(UPDATA_STATE);
									} else {
										httpGetData();
									}

								} else {
									// No version information is not treated as an error; loading
									// simply continues.
									httpGetData();
								}

							} catch (IOException e) {
								e.printStackTrace();
								Log.i("异常", e.toString());
								mHandler.sendEmptyMessage(GETSERVERERROR);

							} catch (Exception e) {
								e.printStackTrace();
								Log.i("异常", e.toString());
								mHandler.sendEmptyMessage(GETSERVERERROR);
							}
						}
					});

					th.start();

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Runs on the UI thread when the 3000 ms fade ends. end and endbytes are set
					// only in GETFOURGOODS, so the logged figures cover the load only if it has
					// already finished.
					long splashy_time = end - start;
					long costbytes = endbytes - startbytes;
					Log.i("coastinfo", "how bytes coast>>>" + costbytes);
					Log.d("coastinfo", "how time coast>>>"
							+ splashy_time / 1000 + "s");
					// For a load measured under 3000 ms, waits one more second before returning.
					if (splashy_time < 3000) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

			});
		}

	}

	/**
	 * 获取得到网络后操作
	 */
	private String getNowNetworkState() {
		boolean netwifi = HttpUtils.isWifiDataEnable(context);
		Log.d("netState", "netwifi>>" + netwifi);
		boolean isNetAvailable = HttpUtils.isNetworkAvailable(context);
		Log.d("netState", "isNetAvailable>>" + isNetAvailable);
		boolean isNetConnected = HttpUtils.isNetworkConnected(context);
		Log.d("netState", "isNetConnected>>" + isNetConnected);
		boolean isNetRoaming = HttpUtils.isNetworkRoaming(context);
		Log.d("netState", "isNetRoaming>>" + isNetRoaming);
		boolean isMobileDataEnable = HttpUtils.isMobileDataEnable(context);
		Log.d("netState", "isMobileDataEnable>>" + isMobileDataEnable);
		String state = null;
		if (!isNetConnected) {
			state = "当前没有网络连接，请检查网络连接";
			netState = 0;
		} else {
			if (netwifi) {// 有wifi连接
				state = "当前网络在wifi环境下";
				netState = 1;
			} else if (isMobileDataEnable) {// 不是wifi，有mobile。
				if (isNetRoaming) {
					state = "当前网络处于漫游模式";
					netState = 3;
				} else {
					state = "当前网络环境为2g或3g模式下，可能产生数据费用";
					netState = 2;
				}
			}
		}
		return state;
	}

	/**
	 * PService is started on every call; MainService is started only while its static isRun flag
	 * is false.
	 */
	private void startService() {
		serviceIntent = new Intent(context, PService.class);
		startService(serviceIntent);

		if (MainService.isRun == false) {
			Intent service = new Intent(context, MainService.class);
			startService(service);
		}

	}

	/**
	 * Result of the most recent isConnect call, overwritten on each probe.
	 */
	boolean isConnec = false;

	/**
	 * Returns true only when the post and version parse both finish without an exception; the
	 * parsed list is left in vcList. Any failure or timeout returns false.
	 */
	private boolean isConnect(String ip, int port, String clientcode,
			String organId, int timeOut) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("clientcode", clientcode);
		params.put("organId", organId);

		InputStream is = null;

		String path = "http://" + ip + ":" + port + "/";

		try {
			is = NetTool.post(path + "wes/onlineUpgrade/showAPPInfo.do?",
					params, "UTF-8", timeOut);

			vcList = new VersionCodeXmlPullParser().doParse(is);
			isConnec = true;


		} catch (Exception e) {
			e.printStackTrace();
			isConnec = false;
		}
		return isConnec;

	}

	/**
	 * Runs on a worker thread. It syncs the catalog, auto-logs in, loads app settings and stored
	 * quotes, then posts GETFOURGOODS. Any exception posts GETSERVERERROR instead, which only
	 * shows a toast.
	 */
	private void httpGetData() {
		try {
			String filenameTemp = CreateFiles.createSDCardDir("DataCache")
					+ "/category" + ".xml";
			Log.d("filedemo", "filepath>> " + filenameTemp);
			File file = new File(filenameTemp);
			if (file.isFile() && file.exists()) {
				isFileExist = true;
				Log.d("h4db", "file is exist??");

				Map<String, String> params00 = new HashMap<String, String>();
				// Sends the catalog version saved last time (default "1") so the server can
				// compare it with its own.
				String cVersion = sharedPrefUtil.getString("CVersion", "1");
				Log.d("filedemo", "post version>>" + cVersion);
				params00.put("version", cVersion);
				InputStream is0 = NetTool.post(aserApp.getUrl() + "wes/product/getProductList.do", params00,
						"UTF-8");

				clist = new CatalogInfosXmlPullParser().doParse(is0, context);
				String ver = CatalogInfosXmlPullParser.ver;
				Log.d("h4db", "version>>>" + ver);
				// When the response yields no version, the cached file is parsed instead and its
				// own version is saved as CVersion.
				if (ver == null || "".equals(ver) || ver.equals("null")) {
					String cateStr = CreateFiles.read("DataCache",
							"category.xml");
					Log.d("filedemo", ">>" + cateStr);
					InputStream is = new ByteArrayInputStream(cateStr.getBytes());

					clist = new CatalogInfosXmlPullParser().doParse(is, context);
					ver = CatalogInfosXmlPullParser.getVersion();
					Log.d("filedemo", "clist>>" + clist.size());
					//保存xml版本号
					sharedPrefUtil.putString("CVersion", ver);
					sharedPrefUtil.commit();
					aserApp.setClist((ArrayList<CatalogInfo>) clist);
					setTcode();
				} else {
					// The server returned a version, so the cache is replaced. clist keeps the
					// first response's parse, and the saved file comes from a second request.
					if (file.delete()) {
						Log.d("info", "cata 文件删除成功！");
					} else {
						Log.d("info", "cata 文件删除失败！");
					}

					Log.d("filedemo", "post version>>" + cVersion);
					params00.put("version", cVersion);
					InputStream is1 = NetTool.post(aserApp.getUrl() + "wes/product/getProductList.do", params00,
							"UTF-8");
							// The second request is needed because the parser already consumed the
							// first response stream; the raw text of this one is what is written
							// to disk.
							String str = StreamTool.getStr(is1);
					CreateFiles.createSDCardDir("DataCache");
					CreateFiles.print("category", str);
					sharedPrefUtil.putString("CVersion", ver);
					sharedPrefUtil.commit();
					aserApp.setClist((ArrayList<CatalogInfo>) clist);
					setTcode();
				}

			} else {
				// No cache yet. The full catalog is requested with version "1" and saved, and
				// parsing is left to GETFOURGOODS.
				isFileExist = false;
				Map<String, String> params00 = new HashMap<String, String>();
				String cVersion = "1";
				Log.d("filedemo", "post version>>" + cVersion);
				params00.put("version", cVersion);
				InputStream is0 = NetTool.post(aserApp.getUrl() + "wes/product/getProductList.do", params00,
						"UTF-8");
						String str = StreamTool.getStr(is0);
				CreateFiles.createSDCardDir("DataCache");
				CreateFiles.print("category", str);
			}

			// 自动登录========================================================
			String username = UserData.getUsername(context);
			String password = UserData.getPassword(context);

			// Auto-login runs only when both a saved username and password exist; a result code of
			// 1 counts as success.
			if (username != null && password != null) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userName", username);
				params.put("password", password);
				String oid = getResources().getString(R.string.organid);
				params.put("organId", oid);

				// ===========赋值给全局
				InputStream isUs = NetTool.post(aserApp.getUrl()
						+ "wes/user/login.do", params, "UTF-8");
				User user = ParseJsonData.parseUserJson(isUs);
				int result = Integer.valueOf(user.getResultCode());
				if (result == 1) {
					storeRoomList = new ArrayList<StoreRoom>();
					String storeRooms = user.getRoomstores();
					// split on an empty string still gives one element, so storeRoomList is never
					// empty once the string is non-null.
					String[] strs = storeRooms.split(",");
					for (int i = 0; i < strs.length; i++) {
						StoreRoom str = new StoreRoom(strs[i]);
						storeRoomList.add(str);
					}
					if (storeRoomList.size() > 0) {
						aserApp.setStoreRoomList(storeRoomList);
					}
					expIdList = new ArrayList<ExpertId>();
					String expertids = user.getExpertid();
					// The same split rule means expIdList has at least one entry whenever
					// expertids is non-null.
					String[] exps = expertids.split(",");
					for (int i = 0; i < exps.length; i++) {
						ExpertId eid = new ExpertId(exps[i]);
						expIdList.add(eid);
					}
					if (expIdList.size() > 0) {
						boolean pushState = new SharedPrefUtil(context, "data")
								.getBoolean("push", true);
						int nowUserFormal = Integer.valueOf(user.getIsexpert());
						int nowUserType = Integer.valueOf(user.getType());
						// Push tags come from the user's role plus the followed experts. The role
						// tags are "s1" to "s6", with "s2" joined to the jgid.
						if (pushState == true) {
							Log.i("login", "nowUserType:>" + nowUserType);
							Set<String> tagSet = new HashSet<String>();
							int isexpert = Integer.valueOf(user.getIsexpert());
							int type = Integer.valueOf(user.getType());
							// isexpert == 1 takes precedence over type, so an expert never
							// receives the type-based tags.
							if (isexpert == 1) {// 联系人和专家。
								String nowUserId = "";
								tagSet.add("s1");
								tagSet.add("s3");
								nowUserId = "m" + user.getId();
							} else if (type == 1) {// 普通客户
								tagSet.add("s3");
							} else if (type == 2) {// 名家客户
								tagSet.add("s3");
								tagSet.add("s4");
							} else if (type == 3) {// 现货客户
								tagSet.add("s2" + user.getJgid());
								tagSet.add("s3");
								tagSet.add("s4");
							} else if (type == 4) {// 会员
								tagSet.add("s3");
								tagSet.add("s4");
								tagSet.add("s5");
							} else if (type == 5) {// 服务
								tagSet.add("s3");
								tagSet.add("s6");
							}
							for (int i = 0; i < expIdList.size(); i++) {// 加所关注的专家id。
								tagSet.add("e" + expIdList.get(i).getEid());
								tagSet.add("documentary"
										+ expIdList.get(i).getEid());
								Log.d("jpush", "myeid>>   e"
										+ expIdList.get(i).getEid()
										+ "   documentary>> documentary"
										+ expIdList.get(i).getEid());
								// The break comes after adding, so indexes 0 to 80 are included:
								// at most 81 experts, or 162 tags.
								if (i >= 80) {
									break;
								}
							}
							// The alias is "m" followed by the user id and replaces the previous
							// alias and tags for this device.
							JPushInterface.setAliasAndTags(
									getApplicationContext(),
									"m" + user.getId(), tagSet);
						}
						// Reads the "push" preference again (default true), writes it back and
						// resumes or stops push to match.
						boolean flag = new SharedPrefUtil(context, "data")
								.getBoolean("push", true);
						if (flag == true) {
							new SharedPrefUtil(context, "data").putBoolean(
									"push", true);
							JPushInterface.resumePush(getApplicationContext());
						} else {
							new SharedPrefUtil(context, "data").putBoolean(
									"push", false);
							JPushInterface.stopPush(getApplicationContext());
						}
					}
					aserApp.setUser(user);

				}

			}
			// 获得更新内容。==========================================================
			Map<String, String> params = new HashMap<String, String>();
			// This request uses the key "organid", lower case, unlike the "organId" used for
			// probes and login.
			String oid = getResources().getString(R.string.organid);
			params.put("organid", oid);
			InputStream isAppSet = NetTool.post(aserApp.getUrl()
					+ "wes/onlineUpgrade/appSet.do", params, "UTF-8");
			List<AppSet> asLlist = new AppSetXmlPullParser().doParse(isAppSet);
			if (asLlist != null && asLlist.size() > 0) {
				Log.d("refresh", "aslist size>>" + asLlist.size());
			}
			aserApp.setAppSetList(asLlist);

			//从数据库得到历史行情数据
			QuotationDao quotationDao = new QuotationDao(context);
			// All stored history quotes are loaded into aserApp, but only when the table has rows.
			int count = (int) quotationDao.getCount();

			Log.i("info", "count>>" + count);
			if (count != 0) {
				List<DBQuotation> dbQuotationList = quotationDao
						.getScrollData_HQ(0, count);
				aserApp.setDbQuotationList(dbQuotationList);
			}
			// Reached only if every step above succeeded; this message leads to the main screen.
			mHandler.sendEmptyMessage(GETFOURGOODS);

		} catch (NumberFormatException e1) {
			e1.printStackTrace();
			mHandler.sendEmptyMessage(GETSERVERERROR);
		} catch (Resources.NotFoundException e2) {
			e2.printStackTrace();
			mHandler.sendEmptyMessage(GETSERVERERROR);
		} catch (IOException e1) {
			e1.printStackTrace();
			mHandler.sendEmptyMessage(GETSERVERERROR);
		} catch (Exception e) {
			e.printStackTrace();
			mHandler.sendEmptyMessage(GETSERVERERROR);
		}
	}

	/**
	 * Runs httpGetData on its own thread. The update dialog's cancel button uses it to continue
	 * loading.
	 */
	class ThreadGetData extends Thread {

		@Override
		public void run() {

			httpGetData();

		}
	}

	/**
	 * Confirm opens the download page on port 16780 for urlName and exits the app. Cancel skips
	 * the update and continues loading.
	 */
	protected void applayDialog(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this.context);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://" + ip
								+ ":16780/dasein/download/"
								+ urlName));
				startActivity(intent);
				AserApp.getInstance().exit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new ThreadGetData()).start();
			}
		});
		builder.create().show();
	}

	/**
	 * Posts the version request to aserApp's URL and, if no exception occurs, sends UPDATA_STATE
	 * without comparing versions.
	 */
	class ThreadGetUpData extends Thread {
		String clientcode;
		String organId;

		public ThreadGetUpData(String clientcode, String organId) {
			super();
			this.clientcode = clientcode;
			this.organId = organId;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("clientcode", clientcode);
				params.put("organId", organId);
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/onlineUpgrade/showAPPInfo.do?", params, "UTF-8");
				vcList = new VersionCodeXmlPullParser().doParse(is);

				mHandler.sendEmptyMessage(UPDATA_STATE);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Shown after CONN_FAIL. Confirm restarts from name resolution with the longer timeout chosen
	 * there; cancel closes the splash.
	 */
	protected void connDialog(String txt) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this.context);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setHttpip();

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		builder.create().show();
	}

}
