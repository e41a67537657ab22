/*
 * Shows one product's chart screen: a header with last price, change, open/high/low/close and
 * quote time, a time-share (minute) line chart or a K-line chart with two indicator panes, and a
 * list of live prices. setData starts ThreadGetTSData; K periods picked from radio buttons or
 * dialogs go through setOtherKData or the radio_btn02/03/04 cases, which swap in fresh surface
 * views and either draw a list cached on AserApp or start ThreadGetKData. Worker threads write
 * static lists and send message codes to the static mHandler, which dismisses the loading dialog,
 * fills the header and hands the lists to the views. After PService is bound and told the product
 * code, MetalReceiver takes pushed quotes, updates the header and the last candle or minute point,
 * and redraws. Nearly all state is static and shared with the surface views and LandChartActivity,
 * so call order decides which list a view draws.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.BehindMenuListAdapter;
import com.mr.Aser.adapter.HomeNewsListAdapter;
import com.mr.Aser.adapter.NowPriceListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseSlidingActivity;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.KProduct;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.bean.LastPrice;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.MarketMAXmlPullParser;
import com.mr.Aser.parser.MetalProductXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.slidingmenu.SlidingMenu;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.ChartKSurfaceView;
import com.mr.Aser.view.ChartKTargetSurfaceView;
import com.mr.Aser.view.ChartLandKSurfaceView;
import com.mr.Aser.view.ChartLandKTargetSurfaceView;
import com.mr.Aser.view.ChartTSSurfaceView;
import com.mr.Aser.view.MRDialog;
import com.mr.Aser.view.SelectCharTSTimeDialog;
import com.mr.Aser.view.SelectCharTimeDialog;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.QuotationActivity;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Fields are mostly static so the static handler, the static nested threads and the public static
 * methods can reach views and data without an instance; a second ChartActivity overwrites the same
 * fields.
 */
public class ChartActivity extends BaseSlidingActivity implements
		IAserActivity {
	/**
	 * GET_TS_DATA (1) while the time-share chart is shown, GET_K_DATA1 (2) for every K period;
	 * MetalReceiver branches on it to decide what a pushed tick updates.
	 */
	public static int drawState = 1;
	/**
	 * K period index: 0 day, 1 week, 2 month, 3 240 min, 4 60, 5 45, 6 30, 7 15, 8 5, 9 1 minute.
	 * It picks the AserApp cache and the handler message, and callers must set it before calling
	 * setOtherKData.
	 */
	public static int k_state = 0;
	/**
	 * Time-share span index: 0, 1, 2 for the 24, 48 and 72 hour views; setOtherTSData reads it to
	 * pick the cached list and the request arguments.
	 */
	public static int ts_state = 0;
	/**
	 * Static so setOtherTSData can remove and replace it; ksv and ktsv below are rebuilt the same
	 * way for every K period switch.
	 */
	public static ChartTSSurfaceView csv;
	public static ChartKSurfaceView ksv;
	public static ChartKTargetSurfaceView ktsv;
	/**
	 * Product summary from MarketMAXmlPullParser after a K request; live ticks widen its max and
	 * min.
	 */
	public static KProduct k_product;
	/**
	 * Set true when ThreadGetTSData starts and false once the handler processes a chart message.
	 */
	public static boolean isDataLoading = true;
	/**
	 * Reset to 9 before codes are sent; 9 is the same type passed to binder.sendCode and the
	 * category the quote receiver filters on.
	 */
	public static int AUTOTYPE = 9;
	/**
	 * Current period string: "1", "2" or "3" (time-share days), a minute count such as "15", or
	 * "day", "week", "month"; MetalReceiver uses it to choose how a tick updates the last candle.
	 */
	public static String cKType = "";
	/** 数据为空 **/
	private final static int GET_NODATA = -1;
	/**
	 * Message code shown as a no-data toast by the handler.
	 */
	private final static int DATA_NOTENOUGH = -5;
	/** 分时 **/
	private final static int GET_TS_DATA = 1;
	/** K线数据 **/
	private final static int GET_K_DATA1 = 2;
	/**
	 * Per-period message codes; the handler treats all K codes the same way and they differ only
	 * in log text.
	 */
	private final static int GET_K_DATA5 = 3;
	private final static int GET_K_DATA15 = 4;
	private final static int GET_K_DATA30 = 5;
	private final static int GET_K_DATA45 = 6;
	private final static int GET_K_DATA60 = 7;
	private final static int GET_K_DATA240 = 8;
	/** K线数据--日 周 月 **/
	private final static int GET_K_DATADAY = 9;
	private final static int GET_K_DATAWEEK = 10;
	private final static int GET_K_DATAMONTH = 11;

	/**
	 * Layout holders kept static so the static period-switching methods can add and remove surface
	 * views in them.
	 */
	private static ScrollView scv_ts;
	private static LinearLayout ll_klayout, ll_ktargetlayout, ll_tslayout, ll_k;
	/** 标题栏 **/
	public static RelativeLayout ll_title;
	private static TextView tv_title;
	private static TextView tv_last, tv_upnum, tv_uprate, tv_open, tv_close,
			tv_high, tv_low, tv_time;
	/**
	 * String forms of the latest price, change and change rate from setChartData; written into the
	 * favourites table when the product is added.
	 */
	private static String last, upnum, uprate;
	
	public static LinearLayout.LayoutParams lp2, lp3;
	public static List<KProductMarket> markmaList = null;
	public static long enterTime = 0;
	/**
	 * Period length in minutes handed to checkToAddOneKline: 1 to 240 for minute charts, 1440 (24
	 * x 60) for day, 10080 (7 x 1440) for week, 43200 (30 x 1440) for month.
	 */
	private static int kState = 0;
	/**
	 * Latest quote list from getCodesLastMarket.do; element 0 fills the header.
	 */
	public static List<GPAndShanghaiG> mQuotationList;
	private static final int LOGINERROR = 0;
	private static final int LOGINTRADE = 12;
	/**
	 * Shown around trade login and dismissed by the LOGINERROR and LOGINTRADE cases.
	 */
	private static ProgressDialog progressDialog;
	/**
	 * Trade credentials read from the "userT" preferences under Tusername and Tpassword.
	 */
	private static String username = "", password = "";
	private static UserT userT = null;
	private TextView tv_pricenotice;
	private RelativeLayout rel_bottom;
	/** 添加/移除自选图标 **/
	public static ImageView iv_action;
	private LinearLayout ll_add;
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first
	 * initializes this class, normally the main thread; worker threads send codes here so the
	 * dialog and header are touched on that thread.
	 */
	private static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			// Sent by both worker threads when a request fails or parses to nothing.
			case GET_NODATA:
				dialog.dismiss();
				Toast.makeText(context, "获取数据失败~", Toast.LENGTH_SHORT).show();
				break;
			case DATA_NOTENOUGH:

				dialog.dismiss();
				Toast.makeText(context, "当前暂无绘图所需数据~", Toast.LENGTH_SHORT).show();
				break;

			case LOGINERROR:
				progressDialog.dismiss();
				Toast.makeText(context, "登录失败请重试~~", Toast.LENGTH_SHORT).show();
				break;
			/** 分时绘图 **/
			case GET_TS_DATA:
				// Load finished; header and time-share view are filled only when a quote came
				// back.
				isDataLoading = false;
				dialog.dismiss();
				if (mQuotationList != null && mQuotationList.size() > 0) {
					// sum becomes count x average of the last point, so MetalReceiver can add a
					// price and divide by count + 1 for the new mean. Example: 120 points
					// averaging 10.5 give 1260; a new price of 11 gives 1271 / 121, about 10.504.
					// After a pushed point is appended, the same formula reproduces the total it
					// used.
					sum = 0;
					float ave = 0;
					if(metalTsList!=null&&metalTsList.size()>0){
						ave = Float
								.valueOf(metalTsList.get(
										metalTsList.size() - 1).getAverage());
					}
					sum = metalTsList.size() * ave;
					// Header values come from the first quote; the view gets the minute points,
					// the summary and the quote list.
					setChartData(mQuotationList.get(0));
					ChartTSSurfaceView.selectProduct(metalTsList, summary,
							mQuotationList);
				} else {
					// Without a quote only the title is set from the intent's "name" extra and
					// nothing is drawn.
					name = ((Activity) context).getIntent().getStringExtra(
							"name");
					tv_title.setText(name);
				}

				break;
			/** K线绘图 **/
			case GET_K_DATA1:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				// A String never equals a List, so this guard reduces to a null check; the same
				// pattern appears throughout the file.
				if (markmaList != null && !"".equals(markmaList)) {

					Log.d("chart", "*k1*");
					Log.d("info", "run????");
					// Every K code sets the same GET_K_DATA1 state, because MetalReceiver only
					// distinguishes time-share from K.
					drawState = GET_K_DATA1;
					// Both K panes get the same list and product, so the candle pane and the
					// indicator pane stay aligned.
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			// Same work as the 1-minute case; the cases down to month differ only in log text.
			case GET_K_DATA5:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {

					Log.d("chart", "*k5*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}

				break;
			case GET_K_DATA15:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k15*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}

				break;
			case GET_K_DATA30:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k30*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			case GET_K_DATA45:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k45*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			case GET_K_DATA60:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k60*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			case GET_K_DATA240:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*k240*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			case GET_K_DATADAY:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*kday*");
					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			case GET_K_DATAWEEK:
				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();

				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*kweek*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			case GET_K_DATAMONTH:

				isDataLoading = false;
				Log.d("info", "getkdata????");
				dialog.dismiss();
				if (markmaList != null && !"".equals(markmaList)) {
					Log.d("chart", "*kmouth*");

					Log.d("info", "run????");
					drawState = GET_K_DATA1;
					ChartKSurfaceView.selectProduct(markmaList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(markmaList,
							k_product, mQuotationList);

				}
				break;
			// Copies the saved user name and password onto the app's trade user.
			case LOGINTRADE:
				userT.setuId(username);
				aserApp.setUserT(userT);
				aserApp.setPassword(password);
				Intent it = new Intent(context,
						com.mr.Aser.activity.rank.SimulateTraderSimpleActivity.class);
				progressDialog.dismiss();
				break;
			}

		}

	};

	/**
	 * Product code from the intent's "code" extra; key of metalMap and argument of every request.
	 */
	static String code = null;

	static String name = null;
	/**
	 * The intent's int "typeId" as text ("-1" when absent); stored with favourites.
	 */
	static String typeid = null;
	static GPAndShanghaiG gp = null;
	/**
	 * True when the product is not in the favourites table, so tapping ll_add inserts instead of
	 * deleting.
	 */
	public static boolean isAdd = true;
	/**
	 * Minute points of the time-share chart; MetalReceiver appends a point when a tick is at least
	 * 60 time units past the last one.
	 */
	public static List<MinProductMarket> metalTsList = null;

	/**
	 * Time-share summary whose max and min live ticks widen.
	 */
	public static MinProduct summary = null;
	/**
	 * Incremented before each K request; K redraws are only posted while it is above 0, so ticks
	 * redraw nothing until a K request has run.
	 */
	public static int connect_count = 0;
	/**
	 * List resumeDraw hands to the K views, separate from markmaList.
	 */
	public static List<KProductMarket> marketKList = null;

	public SlidingMenu sm;
	public ListView lv_behind;
	private ServiceConnection connection;
	private String[] def_products;
	private static Context context;
	private static AserApp aserApp;
	private static PService.mBinder binder;

	private SharedPreferences shareT;
	/** 标题栏和底部按钮 **/
	private Button btn_potrait, btn_left, btn_right, btn_more, btn_back;

	private static MRDialog dialog;
	private RadioButton radio_btn1, radio_btn2, radio_btn4, radio_btn5;
	/** MACD模型和指标 **/
	private TextView tv_index, tv_model;
	private LinearLayout ll_index;
	/**
	 * 1 shows the indicator row, 2 shows model mode (main-pane type 5); lastType keeps the
	 * main-pane type to restore, starting at 4 to match the default target_radio_btn01.
	 */
	private int indexFlag = 1;
	private int lastType = 4;
	/**
	 * Live prices newest first for lv_price; time is the last quote time seen.
	 */
	List<LastPrice> priceList = new ArrayList<LastPrice>();
	String time = "";
	private LinearLayout ll_ts_price, ll_chart_tabbar;
	private ListView lv_chart_news, lv_price;
	private NowPriceListAdapter mAdapter = null;

	/**
	 * Applies what the landscape screen chose, run when LandChartActivity's feedback broadcast
	 * arrives. "1" names both the 24 hour time-share and the 1-minute K, so
	 * LandChartActivity.drawState tells them apart; that is why the two "1" tests sit in separate
	 * branches. Day, week and month only check radio_btn3, radio_btn2 or radio_btn1, whose checked
	 * handler checks the partner button that loads the data.
	 */
	private void initSelected() {
		if (LandChartActivity.cKType.equals("1")
				&& LandChartActivity.drawState == GET_TS_DATA) {// 分时
			radio_btn1.setText("24时");
			radio_btn1.setChecked(true);
			// ts_state must be set first because setOtherTSData switches on it.
			ts_state = 0;
			setOtherTSData("1", "1");
		} else if (LandChartActivity.cKType.equals("2")) {
			radio_btn1.setText("48时");
			radio_btn1.setChecked(true);
			ts_state = 1;
			setOtherTSData("2", "15");
		} else if (LandChartActivity.cKType.equals("3")) {
			radio_btn1.setText("72时");
			radio_btn1.setChecked(true);
			ts_state = 2;
			setOtherTSData("3", "15");
		} else if (LandChartActivity.cKType.equals("day")) {
			((RadioButton) findViewById(R.id.radio_btn3)).setChecked(true);
		} else if (LandChartActivity.cKType.equals("week")) {
			((RadioButton) findViewById(R.id.radio_btn2)).setChecked(true);
		} else if (LandChartActivity.cKType.equals("month")) {
			((RadioButton) findViewById(R.id.radio_btn1)).setChecked(true);
		} else if (LandChartActivity.cKType.equals("1")
				&& LandChartActivity.drawState == GET_K_DATA1) {
			radio_btn5.setText("1分钟");
			radio_btn5.setChecked(true);
			// Scroll offset resets to 0 and k_state is set before setOtherKData, which reads
			// k_state to pick the cached list.
			ChartKSurfaceView.scoll_num = 0;
			k_state = 9;
			setOtherKData("1");
		} else if (LandChartActivity.cKType.equals("5")) {
			radio_btn5.setText("5分钟");
			radio_btn5.setChecked(true);
			ChartKSurfaceView.scoll_num = 0;
			k_state = 8;
			setOtherKData("5");
		} else if (LandChartActivity.cKType.equals("15")) {
			radio_btn5.setText("15分钟");
			radio_btn5.setChecked(true);
			ChartKSurfaceView.scoll_num = 0;
			k_state = 7;
			setOtherKData("15");
		} else if (LandChartActivity.cKType.equals("30")) {
			radio_btn5.setText("30分钟");
			radio_btn5.setChecked(true);
			ChartKSurfaceView.scoll_num = 0;
			k_state = 6;
			setOtherKData("30");
		} else if (LandChartActivity.cKType.equals("45")) {
			radio_btn5.setText("45分钟");
			radio_btn5.setChecked(true);
			ChartKSurfaceView.scoll_num = 0;
			k_state = 5;
			setOtherKData("45");
		} else if (LandChartActivity.cKType.equals("60")) {
			radio_btn5.setText("60分钟");
			radio_btn5.setChecked(true);
			ChartKSurfaceView.scoll_num = 0;
			k_state = 4;
			setOtherKData("60");
		} else if (LandChartActivity.cKType.equals("240")) {
			radio_btn5.setText("240分钟");
			radio_btn5.setChecked(true);
			ChartKSurfaceView.scoll_num = 0;
			k_state = 3;
			setOtherKData("240");
		}

		// Copies the landscape indicators: main-pane types 4 and 3 map to target_radio_btn01 and
		// 02, 5 to model mode, and lower-pane types 0, 2, 1 to target_radio_btn03, 04, 05, the
		// same mapping onCheckedChanged uses.
		if (LandChartActivity.drawState == GET_K_DATA1) {

			if (ChartLandKSurfaceView.zhibiaoType == 4) {
				((RadioButton) findViewById(R.id.target_radio_btn01))
						.setChecked(true);
				ChartKSurfaceView.zhibiaoType = 4;
				ChartKSurfaceView.draw();
			} else if (ChartLandKSurfaceView.zhibiaoType == 3) {
				((RadioButton) findViewById(R.id.target_radio_btn02))
						.setChecked(true);
				ChartKSurfaceView.zhibiaoType = 3;
				ChartKSurfaceView.draw();
			} else if (ChartLandKSurfaceView.zhibiaoType == 5) {

				tv_index.setText("模型");
				ll_index.setVisibility(View.GONE);
				tv_model.setVisibility(View.VISIBLE);
				ChartKSurfaceView.zhibiaoType = 5;
				ChartKSurfaceView.draw();
			}

			if (ChartLandKTargetSurfaceView.zhibiaoType == 0) {
				((RadioButton) findViewById(R.id.target_radio_btn03))
						.setChecked(true);
				ChartKTargetSurfaceView.zhibiaoType = 0;
				ChartKTargetSurfaceView.draw();
			} else if (ChartLandKTargetSurfaceView.zhibiaoType == 2) {
				((RadioButton) findViewById(R.id.target_radio_btn04))
						.setChecked(true);
				ChartKTargetSurfaceView.zhibiaoType = 2;
				ChartKTargetSurfaceView.draw();
			} else if (ChartLandKTargetSurfaceView.zhibiaoType == 1) {
				((RadioButton) findViewById(R.id.target_radio_btn05))
						.setChecked(true);
				ChartKTargetSurfaceView.zhibiaoType = 1;
				ChartKTargetSurfaceView.draw();
			}
		}
	}

	/**
	 * Counts checks of radio_btn00; the first one only raises it to 1, so the news list stays up,
	 * and later checks show the price list.
	 */
	private int checkFlag = 0;
	private boolean isModle = true;

	/**
	 * Order matters: context and aserApp are set before the menu and views use them, initView
	 * creates the dialog that setData shows, setListener needs the buttons initView found, and
	 * metalMap is filled before the service connection callback can read it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_chart);
		MainService.addActivity(this);
		kState = 0;
		context = this;
		aserApp = (AserApp) getApplication();
		code = ((Activity) context).getIntent().getStringExtra("code");
		shareT = getSharedPreferences("userT", MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		initSlidingMenu();
		initView();
		try {
			// When PService connects it is sent every code in metalMap with type 9, which starts
			// the pushes MetalReceiver handles.
			connection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {

				}

				@Override
				public void onServiceConnected(ComponentName name,
											   IBinder service) {
					Log.d("CHART", "connect????");
					binder = (PService.mBinder) service;

					if (binder != null && metalMap != null && metalMap.size() > 0) {
						Log.d("CHART", "metalMap!=null ??");
						String[] codes = new String[metalMap.size()];
						codes = metalMap.keySet().toArray(codes);
						AUTOTYPE = 9;
						binder.sendCode(codes, 9);
					}

				}
			};
			// Bound through the application context, so onDestroy must unbind through the same
			// context.
			context.getApplicationContext().bindService(
					new Intent(getApplicationContext(), PService.class),
					connection, Context.BIND_AUTO_CREATE);

			// Receives pushed quotes on action "com.mr.Aser" in category "9".
			receiver = new MetalReceiver();
			IntentFilter filter = new IntentFilter("com.mr.Aser");
			filter.addCategory("9");
			registerReceiver(receiver, filter);

			// Code-to-index map holding only this product with index 0; MetalReceiver drops quotes
			// for codes not in it. The connection callback runs on the main thread after onCreate
			// returns, so the map is filled before it is read.
			metalMap = new TreeMap<String, Integer>();
			metalMap.put(code, 0);
			String[] codes = new String[metalMap.size()];
			codes = metalMap.keySet().toArray(codes);
			AUTOTYPE = 9;
			new Thread(new Runnable() {

				@Override
				public void run() {

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Log.i("CHART", "late???");
					if (binder != null && metalMap != null && metalMap.size() > 0) {
						Log.i("CHART", "binder != null'");
						String[] codes = new String[metalMap.size()];
						codes = metalMap.keySet().toArray(codes);
					}
				}
			}).start();

			// Lets LandChartActivity hand its chart selection back via initSelected.
			landChartActivityFeedBack = new LandChartActivityFeedBack();
			IntentFilter filterLand = new IntentFilter(
					"com.mr.landchartactivityfeedbak");
			registerReceiver(landChartActivityFeedBack, filterLand);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setData starts the first 24 hour time-share load; initSurfaceView adds the view that
		// load will draw into.
		setData();
		setListener();
		initSurfaceView();

		// 记录状态栏高度及标签栏、底部栏的初始位置
		LinearLayout main = (LinearLayout) findViewById(R.id.ll_chart);
		// Posted so it runs after the first layout, when screen positions are real; stores the
		// status bar height and the initial Y of the tab bar and bottom bar.
		final Rect rectgle = new Rect();
		final Window window = this.getWindow();
		main.post(new Runnable() {
			@Override
			public void run() {
				window.getDecorView()
						.getWindowVisibleDisplayFrame(rectgle);
				statusBarHeight = rectgle.top;// 获取状态栏高度

				ll_chart_tabbar.getLocationOnScreen(location);
				initChartTabbarY = location[1];

				rel_bottom.getLocationOnScreen(location2);
				initBottomY = location2[1];
				Log.d("info", "initChartTabbarY>> " + initChartTabbarY
						+ " , initBottomY>>" + initBottomY);
			}
		});

	}

	/**
	 * AUTOTYPE is public static, so returning here sets it back to 9.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AUTOTYPE = 9;
	}

	 /**
	  * Unregisters both receivers and unbinds the service; k_state and ts_state go back to 0 so
	  * the next chart screen starts on day and 24 hour defaults.
	  */
	 @Override
	protected void onDestroy() {
		 if(receiver!=null){
			 unregisterReceiver(receiver);
		 }
		 if(landChartActivityFeedBack!=null){
			 unregisterReceiver(landChartActivityFeedBack);
		 }
		 if(connection!=null){
			 getApplicationContext().unbindService(connection);
		 }
		 k_state=0;
		 ts_state=0;
		super.onDestroy();
	};

	/**
	 * Inflates the behind menu and wires its three entries; the chart's own title bar is hidden.
	 */
	private void initSlidingMenu() {

		setBehindContentView(R.layout.behind_slidingmenu);
		int winWidth = aserApp.getScreen_width();
		int menuWidth = winWidth * 2 / 7;
		menuWidth = AserUtil.px2dip(context, menuWidth);
		Log.i("info", "MenuWidth>>> " + menuWidth + "**");

		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setTouchModeAbove(2);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setShadowWidth(15);
		sm.setMode(1);

		ll_title = (RelativeLayout) findViewById(R.id.ll_title);
		ll_title.setVisibility(View.GONE);

		lv_behind = (ListView) findViewById(R.id.behind_list_show);
		lv_behind.setAdapter(new BehindMenuListAdapter(context, lv_behind));

		// Items 0 and 1 send a "com.qiluce.trader" broadcast and finish: "Logoff" when no trade
		// credentials are saved, otherwise the tag for the chosen action (item 0 also passes the
		// code as "tCode"). Item 2 opens CurrencyActivity and falls through to default, which only
		// breaks.
		lv_behind.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				switch (position) {
					case 0:
						username = shareT.getString("Tusername", "");
						password = shareT.getString("Tpassword", "");
						if (username == null || username.trim().equals("")
								|| password == null
								|| password.trim().equals("")) {
							Intent broadcast = new Intent("com.qiluce.trader");
							broadcast.putExtra("tag", "Logoff");
							sendBroadcast(broadcast);
							finish();
						} else {
							// 判断是否登陆过期
							long tTime = aserApp.getTradeTime();
							long nTime = System.currentTimeMillis();
							long res = nTime - tTime;
							int t = aserApp.getTresult();
							// Login expiry: tTime of 0 means no trade login recorded, so no expiry
							// check. Otherwise elapsed milliseconds at or past getTresult show the
							// dialog; with t = 1800000, a login 31 minutes ago (1860000 ms)
							// expires.
							if (tTime != 0 && res >= t) {
								logoffDialog();
							} else {
								userT = aserApp.getUserT();
								userT.setuId(username);
								aserApp.setUserT(userT);
								aserApp.setPassword(password);
								Intent broadCast = new Intent("com.qiluce.trader");
								broadCast.putExtra("tag", "JianCang");
								broadCast.putExtra("tCode", code);
								sendBroadcast(broadCast);
								finish();
							}
						}

						break;
					case 1:
						username = shareT.getString("Tusername", "");
						password = shareT.getString("Tpassword", "");
						if (username == null || username.trim().equals("")
								|| password == null
								|| password.trim().equals("")) {
							Intent broadcast = new Intent("com.qiluce.trader");
							broadcast.putExtra("tag", "Logoff");
							sendBroadcast(broadcast);
							finish();
						} else {
							// 判断是否登陆过期
							long tTime = aserApp.getTradeTime();
							long nTime = System.currentTimeMillis();
							long res = nTime - tTime;
							int t = aserApp.getTresult();
							if (tTime != 0 && res >= t) {
								logoffDialog();
							} else {
								userT = aserApp.getUserT();
								userT.setuId(username);
								aserApp.setUserT(userT);
								aserApp.setPassword(password);

								Intent broadCast = new Intent("com.qiluce.trader");
								broadCast.putExtra("tag", "PingCang");
								sendBroadcast(broadCast);
								finish();
							}
						}
						break;
					case 2: {
						Intent it_3 = new Intent(context,
								com.mr.Aser.activity.rank.CurrencyActivity.class);
						startActivity(it_3);
					}
					default:
						break;

				}

			}
		});

	}

	/**
	 * Confirm opens LoginActivity with more=false and to="biness" and closes this screen; cancel
	 * only closes the dialog.
	 */
	protected void logoffDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("交易登录已失效，请重新登录！");
		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("more", false);
				it_lg.putExtra("to", "biness");
				startActivity(it_lg);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * Finds all views, creates the MRDialog setData needs, and checks the defaults: main indicator
	 * type 4 (target_radio_btn01), lower pane type 0 (target_radio_btn03), the first time-share
	 * tab and radio_btn00.
	 */
	private void initView() {
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		iv_action = (ImageView) findViewById(R.id.iv_action);
		tv_last = (TextView) findViewById(R.id.tv_last);
		tv_upnum = (TextView) findViewById(R.id.tv_upnum);
		tv_uprate = (TextView) findViewById(R.id.tv_uprate);
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_high = (TextView) findViewById(R.id.tv_high);
		tv_low = (TextView) findViewById(R.id.tv_low);
		tv_time = (TextView) findViewById(R.id.tv_time);

		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_left = (Button) findViewById(R.id.title_btn_back);
		btn_left.setVisibility(View.GONE);
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_potrait = (Button) findViewById(R.id.title_btn_potrait);
		btn_potrait.setVisibility(View.VISIBLE);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_back = (Button) findViewById(R.id.bottom_btn_left);
		btn_right.setVisibility(View.GONE);
		btn_more.setVisibility(View.VISIBLE);
		tv_title.setText(getResources().getString(R.string.app_name));

		tv_pricenotice = (TextView) findViewById(R.id.bottom_tv_txt);

		scv_ts = (ScrollView) findViewById(R.id.scv_ts);

		ll_k = (LinearLayout) findViewById(R.id.ll_k);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);

		ll_ts_price = (LinearLayout) findViewById(R.id.ll_ts_price);
		lv_price = (ListView) findViewById(R.id.lv_price);
		dialog = new MRDialog(context);

		tv_index = (TextView) findViewById(R.id.tv_index);
		tv_model = (TextView) findViewById(R.id.tv_model);
		ll_index = (LinearLayout) findViewById(R.id.ll_index);

		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		initRadioBtn(R.id.radio_btn02);
		initRadioBtn(R.id.radio_btn03);
		initRadioBtn(R.id.radio_btn04);
		initRadioBtn(R.id.radio_btn00);

		initRadioBtn(R.id.target_radio_btn01);
		initRadioBtn(R.id.target_radio_btn02);
		initRadioBtn(R.id.target_radio_btn03);
		initRadioBtn(R.id.target_radio_btn04);
		initRadioBtn(R.id.target_radio_btn05);
		// Field names do not match ids: radio_btn1 is view radio_btn0, radio_btn2 is radio_btn01,
		// radio_btn5 is radio_btn05; views R.id.radio_btn1 and radio_btn2 are handled only in
		// onCheckedChanged.
		radio_btn1 = (RadioButton) findViewById(R.id.radio_btn0);
		radio_btn2 = (RadioButton) findViewById(R.id.radio_btn01);
		radio_btn4 = (RadioButton) findViewById(R.id.radio_btn4);
		radio_btn5 = (RadioButton) findViewById(R.id.radio_btn05);

		((RadioButton) findViewById(R.id.target_radio_btn01)).setChecked(true);
		((RadioButton) findViewById(R.id.target_radio_btn03)).setChecked(true);
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
		((RadioButton) findViewById(R.id.radio_btn00)).setChecked(true);

		ll_chart_tabbar = (LinearLayout) findViewById(R.id.chart_tabbar);

		lv_chart_news = (ListView) findViewById(R.id.lv_chart_news);
		lv_chart_news.setAdapter(new HomeNewsListAdapter(context));
		AserUtil.setListViewHeightBasedOnChildren2(context, lv_chart_news);

	}

	/**
	 * The first time-share view is full screen width and half screen height, e.g. 1080 x 960 on a
	 * 1080 x 1920 screen; setOtherTSData uses the same size.
	 */
	private void initSurfaceView() {

		ll_tslayout = (LinearLayout) findViewById(R.id.ll_tslayout);
		ll_klayout = (LinearLayout) findViewById(R.id.ll_klayout);
		ll_ktargetlayout = (LinearLayout) findViewById(R.id.ll_ktargetlayout);
		csv = new ChartTSSurfaceView(context, aserApp);
		csv.setBackgroundColor(0);
		int screenH = aserApp.getScreen_high();
		int screenW = aserApp.getScreen_width();
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(screenW,
				screenH / 2);
		ll_tslayout.addView(csv, lp1);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		tv_pricenotice.setOnClickListener(this);
		radio_btn1.setOnClickListener(this);
		radio_btn2.setOnClickListener(this);
		radio_btn4.setOnClickListener(this);
		radio_btn5.setOnClickListener(this);
		ll_add.setOnClickListener(this);
		tv_index.setOnClickListener(this);
		btn_potrait.setOnClickListener(this);
	}

	public static ViewTreeObserver vto1;
	public static ViewTreeObserver vto2;

	/**
	 * Baseline is the previous close, else the open, else the first minute point's open, else 0.
	 * Change is last minus baseline and the rate is change / baseline x 100, rounded by
	 * AserUtil.myround. Example: last 102.5, previous close 100 give +2.5 and +2.5% in red; a drop
	 * shows green, no change the #ffffff colour, and a baseline of 0 shows "--" for both.
	 */
	private static void setChartData(GPAndShanghaiG g) {

		double nowlast = Double.valueOf(g.getLast());
		todayOpen = Double.valueOf(g.getLastClose());
		if(todayOpen==0){
			double open = Double.valueOf(g.getOpen());
			if(open==0){
				if(metalTsList!=null&&metalTsList.size()>0){
					String sOpen = metalTsList.get(0).getOpen();
					if(sOpen!=null&&!sOpen.trim().equals("")){
						todayOpen = Double.valueOf(sOpen);
					}else{
						todayOpen = 0d;
					}
				}
			}else{
				todayOpen = open;
			}
		}
		last = nowlast + "";
		double rlimit = 0;
		if (todayOpen == 0 || "0.0".equals(todayOpen)) {
			rlimit = 0.00;
		} else {
			double temp = (nowlast - todayOpen) / todayOpen * 100;
			rlimit = AserUtil.myround(temp);
		}
		// Kept static so the sign of the last change is still known after this call.
		isUp = todayOpen != 0 ? nowlast - todayOpen : 0;

		tv_last.setText(g.getLast());
		int black_color = Color.parseColor("#ffffff");
		int red_color = Color.parseColor("#d80909");
		int green_color = Color.parseColor("#50df50");
		int color = 0;

		if (isUp > 0) {
			// 涨
			tv_upnum.setText("+" + AserUtil.dToString2(Double.valueOf(isUp)));
			tv_uprate.setText("+" + rlimit + "%");
			upnum = AserUtil.myround(isUp) + "";
			uprate = "+" + rlimit + "%";
			color = red_color;

		} else if (isUp < 0) {
			tv_upnum.setText(AserUtil.dToString2(Double.valueOf(isUp)) + "");
			tv_uprate.setText(rlimit + "%");
			upnum = AserUtil.myround(isUp) + "";
			uprate = rlimit + "%";
			color = green_color;

		} else {
			tv_upnum.setText(AserUtil.dToString2(Double.valueOf(isUp)) + "");
			tv_uprate.setText(rlimit + "%");
			upnum = AserUtil.myround(isUp) + "";
			uprate = rlimit + "%";
			color = black_color;
		}
		if (todayOpen == 0) {
			tv_uprate.setText("--");
			tv_upnum.setText("--");
		}

		// Open, high, previous close and low are formatted from the raw quote strings, not from
		// the computed baseline.
		tv_open.setText(AserUtil.changeData(g.getOpen()));
		tv_high.setText(AserUtil.changeData(g.getHigh()));
		tv_close.setText(AserUtil.changeData(g.getLastClose()));
		tv_low.setText(AserUtil.changeData(g.getLow()));

		String time = AserUtil.getStrDateTime(g.getQuoteTime());
		tv_time.setText(time);

		tv_last.setTextColor(color);
		tv_upnum.setTextColor(color);
		tv_uprate.setTextColor(color);
		tv_open.setTextColor(color);
		tv_high.setTextColor(color);
		tv_close.setTextColor(color);
		tv_low.setTextColor(color);

	}

	/**
	 * Clears every cached K list on the app, so period switches take the network branch until
	 * something refills them.
	 */
	private void setData() {
		aserApp.setNowCode(code);
		aserApp.setMark1maList(null);
		aserApp.setMark5maList(null);
		aserApp.setMark15maList(null);
		aserApp.setMark30maList(null);
		aserApp.setMark45maList(null);
		aserApp.setMark60maList(null);
		aserApp.setMark240maList(null);
		aserApp.setMarkmaList(null);
		aserApp.setMarkWeekmaList(null);
		aserApp.setMarkMonthmaList(null);
		int typeId = ((Activity) context).getIntent().getIntExtra("typeId", -1);
		typeid = typeId + "";

		QuotationDao quotationDao = new QuotationDao(context);
		// 取数据库中可以有否此商品，若有为false，反之为true
		DBQuotation quo = quotationDao.fetchData(code);
		if (quo != null) {// 判断是否已经添加过
			iv_action.setImageDrawable(context.getResources().getDrawable(
					R.drawable.gv_desc));
			isAdd = false;
		} else {
			iv_action.setImageDrawable(context.getResources().getDrawable(
					R.drawable.gv_add));
			isAdd = true;
		}

		gp = (GPAndShanghaiG) ((Activity) context).getIntent().getExtras()
				.getSerializable("GPAndShanghaiG");
		name = ((Activity) context).getIntent().getStringExtra("name");
		tv_title.setText(name);
		// The handler dismisses this on GET_TS_DATA or GET_NODATA.
		dialog.showDialog();

		k_state = 0;
		ts_state = 0;
		// First load is the 24 hour time-share: days "1", type "1".
		new Thread(new ThreadGetTSData(code, "1", "1")).start();

	}

	/**
	 * Back first closes the side menu; otherwise it clears touch flags, sets drawState to
	 * time-share, calls QuotationActivity.sendCode and finishes. Returning true consumes the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isback = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sm.isMenuShowing()) {
				toggle();
			} else {
				ChartTSSurfaceView.isTouch = false;
				ChartKTargetSurfaceView.isTouch = false;
				drawState = GET_TS_DATA;
				QuotationActivity.sendCode();

				ChartActivity.this.finish();
			}

		} else {
			isback = super.onKeyDown(keyCode, event);
		}
		return isback;
	}

	@Override
	public void refresh(Object... params) {
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Toggles model mode: saves the main-pane type and switches to 5, or restores the saved
		// type.
		case R.id.tv_index:
			if (indexFlag == 1) {
				indexFlag = 2;
				tv_index.setText("模型");
				ll_index.setVisibility(View.GONE);
				tv_model.setVisibility(View.VISIBLE);
				lastType = ChartKSurfaceView.zhibiaoType;
				ChartKSurfaceView.zhibiaoType = 5;
				ChartKSurfaceView.draw();

			} else {
				indexFlag = 1;
				tv_index.setText("指标");
				ll_index.setVisibility(View.VISIBLE);
				tv_model.setVisibility(View.GONE);
				ChartKSurfaceView.zhibiaoType = lastType;
				ChartKSurfaceView.draw();
			}
			 break;
		// Places the time-share span dialog at the button's window coordinates, 15 px lower,
		// anchored top-left; tapping outside cancels it.
		case R.id.radio_btn0:
			SelectCharTSTimeDialog selectTSDialog = new SelectCharTSTimeDialog(
					this, R.style.SelectDialog, radio_btn1, radio_btn2);
			Window wints = selectTSDialog.getWindow();
			WindowManager.LayoutParams paramsts = new WindowManager.LayoutParams();
			int[] locationts = new int[2];
			radio_btn1.getLocationInWindow(locationts);// 获取在当前窗口内的绝对坐标;
			paramsts.x = locationts[0];
			paramsts.y = locationts[1] + 15;
			paramsts.gravity = Gravity.LEFT | Gravity.TOP;
			Log.i("info", "paramsts.x" + paramsts.x);
			wints.setAttributes(paramsts);
			selectTSDialog.setCanceledOnTouchOutside(true); // 设置窗口外可点击取消
			selectTSDialog.show();
			break;

		case R.id.radio_btn01:
			SelectCharTSTimeDialog selectTS1Dialog = new SelectCharTSTimeDialog(
					this, R.style.SelectDialog, radio_btn1, radio_btn2);
			Window wints1 = selectTS1Dialog.getWindow();
			WindowManager.LayoutParams paramsts1 = new WindowManager.LayoutParams();
			int[] locationts1 = new int[2];
			radio_btn2.getLocationInWindow(locationts1);// 获取在当前窗口内的绝对坐标;
			paramsts1.x = locationts1[0];
			paramsts1.y = locationts1[1] + 15;
			paramsts1.gravity = Gravity.LEFT | Gravity.TOP;
			wints1.setAttributes(paramsts1);
			selectTS1Dialog.setCanceledOnTouchOutside(true); // 设置窗口外可点击取消
			selectTS1Dialog.show();
			break;

		// Minute-period dialog placed at the button's right edge, 15 px below its top, with only
		// TOP gravity.
		case R.id.radio_btn05:

			SelectCharTimeDialog selectDialog1 = new SelectCharTimeDialog(this,
					R.style.SelectDialog, radio_btn5);
			Window win1 = selectDialog1.getWindow();
			WindowManager.LayoutParams params1 = new WindowManager.LayoutParams();
			int[] location1 = new int[2];
			radio_btn5.getLocationInWindow(location1);// 获取在当前窗口内的绝对坐标;
			params1.x = location1[0] + radio_btn5.getWidth();
			params1.y = location1[1] + 15;
			params1.gravity = Gravity.TOP;
			win1.setAttributes(params1);
			selectDialog1.setCanceledOnTouchOutside(true); // 设置窗口外可点击取消
			selectDialog1.show();
		
			break;
		case R.id.radio_btn4:
			SelectCharTimeDialog selectDialog = new SelectCharTimeDialog(this,
					R.style.SelectDialog, radio_btn5);
			Window win = selectDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			int[] location = new int[2];
			radio_btn4.getLocationInWindow(location);// 获取在当前窗口内的绝对坐标;
			params.x = location[0] + radio_btn4.getWidth();
			params.y = location[1] + 15;
			params.gravity = Gravity.TOP;
			win.setAttributes(params);
			selectDialog.setCanceledOnTouchOutside(true); // 设置窗口外可点击取消
			selectDialog.show();
		
			break;

		// Adds when fewer than 7 favourites exist, so at most 7 are stored; the 8th attempt shows
		// the limit toast. The row uses the strings the last setChartData stored, and removal
		// deletes by code. Both paths swap the icon, flip isAdd and ask HomeActivity to reload
		// favourites.
		case R.id.ll_add:
			QuotationDao quotationDao = new QuotationDao(context);
			if (isAdd && code!=null) {// 添加自选
				if ((int) quotationDao.getCount() < 7) {
					isAdd = false;
					quotationDao.insert(typeid, code, name, last, upnum,
							uprate);
					iv_action.setImageDrawable(context.getResources().getDrawable(
							R.drawable.gv_desc));
					new HomeActivity().refrashMyChoice();
					SingleToast.makeText(getApplicationContext(), "添加自选成功~", 0);
				} else {
					SingleToast.makeText(getApplicationContext(), "自选项已达上限", 0);
				}
			}else if(!isAdd && code!=null){// 移除自选
				isAdd = true;
				quotationDao.delete(code);
				iv_action.setImageDrawable(context.getResources().getDrawable(
						R.drawable.gv_add));
				new HomeActivity().refrashMyChoice();
				SingleToast.makeText(getApplicationContext(), "成功移除自选~", 0);
			}
			break;

		// Hides the group title, then opens or closes the side menu.
		case R.id.title_btn_more:// 侧边显示
			MainActivityGroup.ll_title.setVisibility(View.GONE);
			if (sm.isMenuShowing()) {
				Log.d("info", "gone--------");
				toggle();
			} else {
				Log.d("info", "show--------");
				showMenu();
			}
			break;
		// Opens the landscape chart, which reports its choices back through the feedback
		// broadcast.
		case R.id.title_btn_potrait:
			Intent portraitIntent = new Intent(getApplicationContext(),
					LandChartActivity.class);
			startActivity(portraitIntent);
			break;
		// Same exit as the back key.
		case R.id.bottom_btn_left: {
			ChartTSSurfaceView.isTouch = false;
			ChartKTargetSurfaceView.isTouch = false;
			drawState = GET_TS_DATA;
			QuotationActivity.sendCode();
			ChartActivity.this.finish();
		}
			break;
		case R.id.bottom_tv_txt:

			final User user = aserApp.getUser_2();
			// Price alerts need a logged-in user; otherwise opens LoginActivity with to="null".
			if (user != null && !"".equals(user)) {
				// 引导价格预警操作
				Intent it = new Intent(context, PriceNoticeActivity.class);
				startActivity(it);
			} else {
				Toast.makeText(context, "请您先登录", Toast.LENGTH_LONG).show();
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("more", false);
				it_lg.putExtra("to", "null");
				startActivity(it_lg);
			}
			break;
		}

	}

	/**
	 * Acts only when a button becomes checked. The pairs radio_btn1/radio_btn02 (month),
	 * radio_btn2/radio_btn03 (week) and radio_btn3/radio_btn04 (day) check each other; a button
	 * already checked raises no event, so the pair stops after one round and only
	 * radio_btn02/03/04 load data.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			// Main pane types 4 and 3; lower pane types 0, 2 and 1, each redrawn at once.
			case R.id.target_radio_btn01:
				ChartKSurfaceView.zhibiaoType = 4;
				ChartKSurfaceView.draw();
				break;
			case R.id.target_radio_btn02:
				ChartKSurfaceView.zhibiaoType = 3;
				ChartKSurfaceView.draw();
				break;
			case R.id.target_radio_btn03:
				ChartKTargetSurfaceView.zhibiaoType = 0;
				ChartKTargetSurfaceView.draw();

				break;
			case R.id.target_radio_btn04:
				ChartKTargetSurfaceView.zhibiaoType = 2;
				ChartKTargetSurfaceView.draw();

				break;
			case R.id.target_radio_btn05:
				ChartKTargetSurfaceView.zhibiaoType = 1;
				ChartKTargetSurfaceView.draw();

				break;
			case R.id.radio_btn1:// 选择按月
				ChartKSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.isTouch = false;
				cKType = "month";
				((RadioButton) findViewById(R.id.radio_btn02)).setChecked(true);
				break;
			case R.id.radio_btn2:// 选择按周
				cKType = "week";
				ChartKSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn03)).setChecked(true);
				break;
			case R.id.radio_btn00:
				checkFlag++;
				if(checkFlag>1){
					ll_ts_price.setVisibility(View.VISIBLE);
					lv_chart_news.setVisibility(View.GONE);
				}
				break;
			// Month: k_state 2 and kState 43200 (30 x 1440 minutes).
			case R.id.radio_btn02:// 选择月

				cKType = "month";
				ChartKSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn1)).setChecked(true);
				k_state = 2;
				kState = 43200;
				markmaList = aserApp.getMarkMonthmaList();
				drawState = GET_K_DATA1;
				// Measures the K container on the next layout pass and stores its size on aserApp;
				// the listener removes itself, so it runs once.
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();

						aserApp.setKchart_width(width);
						aserApp.setKchart_high(height);

						Log.d("info", "ksv_H>>" + height + "     ksv_W>>" + width);
					}
				});
				// Removes the previous K views before fresh ones are added.
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
					ll_klayout.removeView(ksv);
					ll_ktargetlayout.removeView(ktsv);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);

				// Fresh views with MATCH_PARENT params are added on every period switch.
				ksv = new ChartKSurfaceView(context, aserApp);
				ksv.setBackgroundColor(0);
				lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();

						aserApp.setTargetchart_width(width);
						aserApp.setTargetchart_high(height);

						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});

				ktsv = new ChartKTargetSurfaceView(context, aserApp);
				ktsv.setBackgroundColor(0);
				lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);
				// Cached list: waits 300 ms on a background thread, then hands it to both views;
				// it is checked again after the wait because markmaList is static and can be
				// replaced meanwhile.
				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (markmaList != null && !"".equals(markmaList)) {
								ChartKSurfaceView.selectProduct(markmaList,
										k_product, mQuotationList);
								ChartKTargetSurfaceView.selectProduct(
										markmaList, k_product, mQuotationList);
							}
						}
					}).start();

				} else {
					// No cache: show the dialog and fetch 179 month bars; the handler draws them.
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "month", "179", "", ""))
							.start();
				}

				break;
			// Week: k_state 1 and kState 10080 (7 x 1440 minutes), else the same as month.
			case R.id.radio_btn03:// 选择周
				cKType = "week";
				ChartKSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn2)).setChecked(true);
				k_state = 1;
				kState = 10080;

				markmaList = aserApp.getMarkWeekmaList();
				drawState = GET_K_DATA1;
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();

						aserApp.setKchart_width(width);
						aserApp.setKchart_high(height);

						Log.d("info", "ksv_H>>" + height + "     ksv_W>>" + width);
					}
				});
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
					ll_klayout.removeView(ksv);
					ll_ktargetlayout.removeView(ktsv);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);

				ksv = new ChartKSurfaceView(context, aserApp);
				ksv.setBackgroundColor(0);
				lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();

						aserApp.setTargetchart_width(width);
						aserApp.setTargetchart_high(height);

						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});

				ktsv = new ChartKTargetSurfaceView(context, aserApp);
				ktsv.setBackgroundColor(0);
				lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);
				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (markmaList != null && !"".equals(markmaList)) {
								ChartKSurfaceView.selectProduct(markmaList,
										k_product, mQuotationList);
								ChartKTargetSurfaceView.selectProduct(
										markmaList, k_product, mQuotationList);
							}

						}
					}).start();

				} else {
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "week", "179", "", ""))
							.start();
				}

				break;
			// Day: k_state 0 and kState 1440 (24 x 60 minutes), with the day list as cache.
			case R.id.radio_btn04:// 选择天
				cKType = "day";
				ChartKSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn3)).setChecked(true);
				drawState = GET_K_DATA1;
				k_state = 0;
				kState = 1440;
				markmaList = aserApp.getMarkmaList();
				vto1 = ll_klayout.getViewTreeObserver();
				vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_klayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_klayout.getHeight();
						int width = ll_klayout.getWidth();

						aserApp.setKchart_width(width);
						aserApp.setKchart_high(height);

						Log.d("info", "ksv_H>>" + height + "     ksv_W>>" + width);
					}
				});
				if (ksv != null && !"".equals(ksv)) {
					ll_k.setVisibility(View.GONE);
					ksv.setVisibility(View.GONE);
					ktsv.setVisibility(View.GONE);
					ll_klayout.removeView(ksv);
					ll_ktargetlayout.removeView(ktsv);
				}
				scv_ts.setVisibility(View.GONE);
				ll_k.setVisibility(View.VISIBLE);
				csv.setVisibility(View.GONE);

				ksv = new ChartKSurfaceView(context, aserApp);
				ksv.setBackgroundColor(0);
				lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_klayout.addView(ksv, lp2);

				vto2 = ll_ktargetlayout.getViewTreeObserver();
				vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						ll_ktargetlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						int height = ll_ktargetlayout.getHeight();
						int width = ll_ktargetlayout.getWidth();

						aserApp.setTargetchart_width(width);
						aserApp.setTargetchart_high(height);

						Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>"
								+ width);
					}
				});

				ktsv = new ChartKTargetSurfaceView(context, aserApp);
				ktsv.setBackgroundColor(0);
				lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				ll_ktargetlayout.addView(ktsv, lp3);
				if (markmaList != null && !"".equals(markmaList)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							if (markmaList != null && !"".equals(markmaList)) {
								ChartKSurfaceView.selectProduct(markmaList,
										k_product, mQuotationList);
								ChartKTargetSurfaceView.selectProduct(
										markmaList, k_product, mQuotationList);
							}

						}
					}).start();

				} else {
					dialog.showDialog();
					new Thread(new ThreadGetKData(code, "day", "179", "", ""))
							.start();
				}

				break;
			case R.id.radio_btn3:
				cKType = "day";
				ChartKSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.scoll_num = 0;
				ChartKTargetSurfaceView.isTouch = false;
				((RadioButton) findViewById(R.id.radio_btn04)).setChecked(true);
				break;
			// The two lower tabs switch between the news list and the live price list.
			case R.id.radio_btn11:// 显示资讯列表
				lv_chart_news.setVisibility(View.VISIBLE);
				ll_ts_price.setVisibility(View.GONE);
				break;
			case R.id.radio_btn22:// 显示成交价格列表
				ll_ts_price.setVisibility(View.VISIBLE);
				lv_chart_news.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * @param LastMillis
	 *            上一个时间
	 * @param nowMillis
	 *            当前时间
	 * @param kType
	 *            K线数据类型
	 * @return 新K线的时间点，不能添加时返回0
	 */
	private long checkToAddOneKline(long LastMillis, long nowMillis, int kType) {
		// Returns the open time for a new candle, or 0 to update the last one. Ticks older than
		// the last candle give 0, as does a period start from AserUtil.setMinToZero at or before
		// the last open time. Example: last open 1000; if the tick maps to 1300 a candle at 1300
		// is added; if it maps to 1000 the last candle is updated.
		long cMillis = 0;
		if (nowMillis < LastMillis) {
			cMillis = 0;
		} else {
			cMillis = AserUtil.setMinToZero(nowMillis, kType);
			if (cMillis <= LastMillis) {
				cMillis = 0;
			}
		}
		return cMillis;
	}

	/**
	 * 通知K线刷新
	 * 
	 * @param connect_count
	 *            K线刷新次数
	 * @param k_state
	 *            K线类型1 2 3 4 5和日周月对应的常量
	 */
	private void sendMsgtoHandler(int connect_count, int k_state) {

		// Maps k_state to its message code, e.g. 7 sends GET_K_DATA15; k_state outside 0 to 9, or
		// connect_count of 0, sends nothing.
		if (connect_count > 0) {
			switch (k_state) {
			case 9:
				mHandler.sendEmptyMessage(GET_K_DATA1);
				break;
			case 8:
				mHandler.sendEmptyMessage(GET_K_DATA5);
				break;
			case 7:
				mHandler.sendEmptyMessage(GET_K_DATA15);
				break;
			case 6:
				mHandler.sendEmptyMessage(GET_K_DATA30);
				break;
			case 5:
				mHandler.sendEmptyMessage(GET_K_DATA45);
				break;
			case 4:
				mHandler.sendEmptyMessage(GET_K_DATA60);
				break;
			case 3:
				mHandler.sendEmptyMessage(GET_K_DATA240);
				break;
			case 0:
				mHandler.sendEmptyMessage(GET_K_DATADAY);
				break;
			case 1:
				mHandler.sendEmptyMessage(GET_K_DATAWEEK);
				break;
			case 2:
				mHandler.sendEmptyMessage(GET_K_DATAMONTH);
				break;
			}
		}
	}

	/**
	 * 切换分钟K线
	 * 
	 * @param type
	 *            K线数据类型1 5 15 30 45 60 240
	 */
	public static void setOtherKData(String type) {

		// type must be numeric: "15" gives kState 15, and a non-number throws
		// NumberFormatException. Only k_state 3 to 9 pick a cache; any other value leaves
		// markmaList as it was.
		kState = Integer.parseInt(type);
		ChartKTargetSurfaceView.isTouch = false;
		drawState = GET_K_DATA1;

		switch (k_state) {
		case 3:
			markmaList = aserApp.getMark240maList();
			break;
		case 4:
			markmaList = aserApp.getMark60maList();
			break;
		case 5:
			markmaList = aserApp.getMark45maList();
			break;
		case 6:
			markmaList = aserApp.getMark30maList();
			break;
		case 7:
			markmaList = aserApp.getMark15maList();
			break;
		case 8:
			markmaList = aserApp.getMark5maList();
			break;
		case 9:
			markmaList = aserApp.getMark1maList();
			break;

		}
		vto1 = ll_klayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ll_klayout.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				int height = ll_klayout.getHeight();
				int width = ll_klayout.getWidth();

				aserApp.setKchart_width(width);
				aserApp.setKchart_high(height);

				Log.d("info", "ksv_H>>" + height + "     ksv_W>>" + width);
			}
		});

		if (ksv != null && !"".equals(ksv)) {
			ll_k.setVisibility(View.GONE);
			ksv.setVisibility(View.GONE);
			ktsv.setVisibility(View.GONE);
			ll_klayout.removeView(ksv);
			ll_ktargetlayout.removeView(ktsv);
		}
		scv_ts.setVisibility(View.GONE);
		ll_k.setVisibility(View.VISIBLE);
		csv.setVisibility(View.GONE);

		ksv = new ChartKSurfaceView(context, aserApp);
		ksv.setBackgroundColor(0);
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_klayout.addView(ksv, lp2);

		vto2 = ll_ktargetlayout.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				ll_ktargetlayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				int height = ll_ktargetlayout.getHeight();
				int width = ll_ktargetlayout.getWidth();

				aserApp.setTargetchart_width(width);
				aserApp.setTargetchart_high(height);

				Log.d("info", "ktsv_H>>" + height + "     ktsv_W>>" + width);
			}
		});

		ktsv = new ChartKTargetSurfaceView(context, aserApp);
		ktsv.setBackgroundColor(0);
		lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_ktargetlayout.addView(ktsv, lp3);
		// With a cache the list is drawn after 300 ms; otherwise 179 bars of this type are fetched
		// and the handler draws them.
		if (markmaList != null && !"".equals(markmaList)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (markmaList != null && !"".equals(markmaList)) {
						ChartKSurfaceView.selectProduct(markmaList, k_product,
								mQuotationList);
						ChartKTargetSurfaceView.selectProduct(markmaList,
								k_product, mQuotationList);
					}

				}
			}).start();
		} else {
			dialog.show();
			new Thread(new ThreadGetKData(code, type, "179", "", "")).start();
		}

	}

	/**
	 * 切换分时天数
	 * 
	 * @param days
	 */
	public static void setOtherTSData(String days, String type) {

		// Only ts_state chooses data; days and type are not read.
		drawState = GET_TS_DATA;
		switch (ts_state) {
		case 0:
			metalTsList = AserApp.getMetalTS24List();
			break;
		case 1:
			metalTsList = AserApp.getMetalTS48List();
			break;
		case 2:
			metalTsList = AserApp.getMetalTS72List();
			break;
		}

		// Removes the old time-share view and hides the K views so only the new time-share view
		// shows.
		if (csv != null && !"".equals(csv)) {
			scv_ts.setVisibility(View.GONE);
			csv.setVisibility(View.GONE);
			ll_tslayout.removeView(csv);
		}
		if (ksv != null && !"".equals(ksv)) {
			ll_k.setVisibility(View.GONE);
			ksv.setVisibility(View.GONE);
			ktsv.setVisibility(View.GONE);
		}
		scv_ts.setVisibility(View.VISIBLE);

		csv = new ChartTSSurfaceView(context, aserApp);
		csv.setBackgroundColor(0);

		int screenH = aserApp.getScreen_high();
		int screenW = aserApp.getScreen_width();

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(screenW,
				screenH / 2);

		ll_tslayout.addView(csv, lp1);
		// Scrolls to the top and shows the dialog; the request runs even when a cached list was
		// found.
		scv_ts.smoothScrollTo(0, 0);
		dialog.show();

		// Request arguments per span: 0 -> ("1","1"), 1 -> ("2","15"), 2 -> ("3","15"); any other
		// ts_state starts no request.
		switch (ts_state) {
		case 0:
			new Thread(new ThreadGetTSData(code, "1", "1")).start();
			break;
		case 1:
			new Thread(new ThreadGetTSData(code, "2", "15")).start();
			break;
		case 2:
			new Thread(new ThreadGetTSData(code, "3", "15")).start();
			break;
		}

	}

	/**
	 * @param lists
	 *            集合
	 * @param index
	 *            第几个
	 * @param type
	 *            数量
	 * @return 返回计算好的 float
	 */
	private static float calMas(List<KProductMarket> lists, int index, int type) {
		// Simple moving average of the closes of bars index-type+1..index, or 0 when fewer than
		// type bars exist. Example: closes 1,2,3,4,5 at indices 0..4, index 4, type 5 give 15 / 5
		// = 3; index 3 gives 0. type must be at least 1, since 0 divides 0 by 0.
		float sum = 0;
		if (index >= type - 1) {
			for (int i = index; i >= index + 1 - type; i--) {
				sum += Float.valueOf(lists.get(i).getClose());
			}
			return sum/type;
		}
		return 0;
	}

	/** 上次涨跌值 **/
	public static double isUp = 0.00;
	/** 今日开盘价 **/
	public static double todayOpen = 0;
	/**
	 * Running total of minute prices behind the average of appended points; set by the GET_TS_DATA
	 * handler.
	 */
	private static float sum = 0f;
	private float MultiStartDistance;
	private boolean isZoom;
	private boolean isSingleTouch;

	
	/**
	 * 设置背后计算数据(非实时)
	 * @param actionTemp
	 */
	private static void setTargetData(int actionTemp) {
		// Bars must be computed in order 0..n-1 because EMA, DEA, K and D for bar i read bar i-1.
		if (markmaList != null && !"".equals(markmaList)) {
			int len = markmaList.size();
			for (int i = 0; i < markmaList.size(); i++) {
				setOneTargetData(actionTemp, i);
			}
		}

	}

	/**
	 * Fills one bar's indicators in place. MA5, MA10 and MA30 stay 0 until enough bars exist,
	 * while MA26 shrinks its window for the first 25 bars (i = 3 averages 4 closes) so BOLL always
	 * has a mean.
	 */
	private static void setOneTargetData(int actionTemp, int i) {
		if (markmaList != null && !"".equals(markmaList)) {
			markmaList.get(i).setMa5(calMas(markmaList, i, 5) + "");
			markmaList.get(i).setMa10(calMas(markmaList, i, 10) + "");
			markmaList.get(i).setMa30(calMas(markmaList, i, 30) + "");
			int n_Type = 26;
			if (i >= 25) {
				n_Type = 26;
			} else {
				n_Type = (i + 1);
			}
			float ma26 = calMas(markmaList, i, n_Type);
			markmaList.get(i).setMa26(ma26);
			// EMA 平滑系数
			float mi12 = 2f / 13;
			float mi26 = 2f / 27;

			// 计算DIF 值
			if (i == 0) {
				// Bar 0 seeds both EMAs with its close, so DIF is 0 and DEA is 0.
				float ema12 = Float.valueOf(markmaList.get(i).getClose());
				float ema26 = Float.valueOf(markmaList.get(i).getClose());
				float dif = ema12 - ema26;
				float deaTemp = 0.2f * dif;
				markmaList.get(i).setEma12(ema12);
				markmaList.get(i).setEma26(ema26);
				markmaList.get(i).setDif(dif);
				markmaList.get(i).setDea(deaTemp);

				markmaList.get(i).setDea(deaTemp);
			} else {
				// Example: previous EMA12 100, close 113 give 11/13 x 100 + 2/13 x 113 = 84.615 +
				// 17.385 = 102.0.
				float ema12 = (11f / 13) * markmaList.get(i - 1).getEma12()
						+ Float.valueOf(markmaList.get(i).getClose()) * mi12;
				float ema26 = (25f / 27) * markmaList.get(i - 1).getEma26()
						+ Float.valueOf(markmaList.get(i).getClose()) * mi26;
				float dif = ema12 - ema26;
				// Recursive DEA is 0.8 x previous DEA + 0.2 x DIF; from bar 9 on it is then
				// overwritten, so later bars start this recursion from the averaged value.
				float deaTemp = 0.8f * markmaList.get(i - 1).getDea() + 0.2f
						* dif;

				markmaList.get(i).setEma12(ema12);
				markmaList.get(i).setEma26(ema26);
				markmaList.get(i).setDif(dif);
				markmaList.get(i).setDea(deaTemp);
			}
			// 计算DEA 值和MACD 值
			if (i > 8) {
				float de = 0;
				for (int s = 0; s < 9; s++) {
					de = de + markmaList.get(i - s).getDif();
				}
				float dea = de / 9;
				markmaList.get(i).setDea(dea);

				float macd = markmaList.get(i).getDif()
						- markmaList.get(i).getDea();
				markmaList.get(i).setMacd(macd);

				// 计算 K 和D,KDJ 公式
				// K=2/3 lastK + 1/3 nowRSV,D=2/3 lastD + 1/3 nowK,J=3K-2D;注:默认直接从50开始计算
				float RSV;
				// 前9日最小值
				float c_min9 = 0;
				// 前9日最大值
				float c_max9 = 0;
				// Finds the highest and lowest close over bars i-8..i.
				c_max9 = Float.valueOf(markmaList.get(i).getClose());
				c_min9 = Float.valueOf(markmaList.get(i).getClose());
				for (int ip = 0; ip < 9; ip++) {
					if (ip < 9) {
						float m1 = Float.valueOf(markmaList.get(i - ip)
								.getClose());
						if (!(c_max9 - m1 > 0)) {
							c_max9 = m1;
						}
						float m2 = Float.valueOf(markmaList.get(i - ip)
								.getClose());
						if (m2 - c_min9 < 0) {
							c_min9 = m2;
						}

					}
				}
				// A flat window gives RSV 50 to avoid dividing by zero. Example: closes between 90
				// and 110 with close 105 give (105 - 90) / 20 x 100 = 75.
				if (c_max9 == c_min9) {
					RSV = 50;
				} else {
					RSV = (Float.valueOf(markmaList.get(i).getClose()) - c_min9)
							/ (c_max9 - c_min9) * 100;
				}
				markmaList.get(i).setRsv(RSV);

				// A previous K of 0 is rewritten to 50 on that bar itself, so the list keeps the
				// seed.
				if (markmaList.get(i - 1).getK() == 0
						|| "0.0".equals(markmaList.get(i - 1).getK())
						|| "".equals(markmaList.get(i - 1).getK())) {
					markmaList.get(i - 1).setK(50);
				}

				// 求K值

				float k = 2f / (float) 3 * Float.valueOf(markmaList.get(i - 1)
						.getK()) + (float) 1 / (float) 3
						* markmaList.get(i).getRsv();
				markmaList.get(i).setK(k);

				if (markmaList.get(i - 1).getD() == 0
						|| "0.0".equals(markmaList.get(i - 1).getD())
						|| "".equals(markmaList.get(i - 1).getD())) {
					markmaList.get(i - 1).setD(50);
				}
				// 求D值
				float d = 2f / (float) 3 * Float.valueOf(markmaList.get(i - 1)
						.getD()) + (float) 1 / (float) 3
						* markmaList.get(i).getK();
				markmaList.get(i).setD(d);
				Log.d("kdj", "d>>>>>>>>" + markmaList.get(i).getD());

				// 求J值
				float j = 3 * markmaList.get(i).getK() - 2
						* markmaList.get(i).getD();

				markmaList.get(i).setJ(j);

				// 设置强弱指标 计算公式：N日内上涨幅度之和 / (N日内上涨幅度之和 + N日内下跌幅度之和) * 100

				float up = 0;
				float down = 0;
				// 当上市天数<14时，强弱指标统计偏差较大，只计算14天以后
				if (i > 13) {
					for (int s = 0; s < 14; s++) {
						float tmp = Float.valueOf(markmaList.get(i - s)
								.getClose())
								- Float.valueOf(markmaList.get(i - s).getOpen());

						if (tmp > 0) {
							up += tmp;
						} else {
							down += -tmp;
						}

					}

				}

				float rsi = (up + down) == 0 ? 50 : 100 * up / (up + down);

				markmaList.get(i).setRsi(rsi);

				float nowdea = markmaList.get(i).getDea();
				float nowdif = markmaList.get(i).getDif();
				float nowMA5 = Float.valueOf(markmaList.get(i).getMa5());
				float nowMA30 = Float.valueOf(markmaList.get(i).getMa30());

				// With actionTemp 0, the value both callers here pass, only 1 (DIF >= DEA, RSI >
				// 50, MA5 >= MA30) or 2 (the mirror case) can be set; 201, 102, 10 and 20 need 1
				// or 2. When no rule matches, the bar's action is not written.
				if (actionTemp != 1 && nowdif >= nowdea && rsi > 50
						&& nowMA5 >= nowMA30) {
					// 买入
					if (actionTemp == 2) {
						// 如果做空完成，转为做多
						markmaList.get(i).setAction(201);
					} else {
						markmaList.get(i).setAction(1);
					}
				} else if (actionTemp != 2 && nowdif <= nowdea && rsi < 50
						&& nowMA5 <= nowMA30) {
					// 做空
					if (actionTemp == 1) {
						// 如果做多完成，转为做空
						markmaList.get(i).setAction(102);
					} else {
						markmaList.get(i).setAction(2);
					}
				} else if (actionTemp == 1 && nowdif <= nowdea
						&& nowMA5 <= nowMA30) {
					// 已经买入，未满足卖点，出现平仓符号
					markmaList.get(i).setAction(10);
				} else if (actionTemp == 2 && nowdif >= nowdea
						&& nowMA5 >= nowMA30) {
					markmaList.get(i).setAction(20);
				}

				// 设置布林度
				float boll_up = 0, boll_dn = 0;
				float _MD = 0;
				float md;// 移动标准差
				float mb;// 移动平均值
				int boll_def_day = 26;
				// From bar 25: md is the root of the mean squared gap between close and that bar's
				// MA26 over 26 bars, mb is the mean of those 26 MA26 values, and the bands are mb
				// +/- 2 x md.
				if (i >= boll_def_day - 1) {
					for (int s = 0; s < boll_def_day; s++) {
						_MD = _MD
								+ ((Float.valueOf(markmaList.get(i - s)
										.getClose()))
										- markmaList.get(i - s).getMa26())
								* (((Float.valueOf(markmaList.get(i - s)
										.getClose())) - markmaList.get(i - s)
										.getMa26()));
					}
					_MD = _MD / boll_def_day;
					md = (float) Math.sqrt(_MD);

					float _ma = 0f;
					for (int s = 0; s < boll_def_day; s++) {
						_ma = _ma + markmaList.get(i - s).getMa26();
					}
					mb = _ma / boll_def_day;

					boll_up = mb + 2 * md;
					boll_dn = mb - 2 * md;

					markmaList.get(i).setMb(mb);
					markmaList.get(i).setBoll_up(boll_up);
					markmaList.get(i).setBoll_dn(boll_dn);
				}

			}

		}

	}

	/**
	 * @param index
	 * @param g
	 */
	private void DataRefresh(int index, GPAndShanghaiG g) {
		// Refreshes the header and puts the tick price at the head of priceList: the first price
		// creates the adapter, later ones only notify it. Any exception, such as a non-numeric
		// field, is printed and skipped.
		try {
			setChartData(g);
			LastPrice p = new LastPrice();
			time = g.getQuoteTime();
			p.setTime(g.getQuoteTime());
			p.setPrice(g.getLast());
			if(priceList!=null&&priceList.size()>0){
				priceList.add(0, p);
				priceList.get(0).setTime(time);
				int size = priceList.size()-1;
				mAdapter.notifyDataSetChanged();
			}else{
				priceList.add(p);
				int size=priceList.size()-1;
				mAdapter = new NowPriceListAdapter(context, priceList);
				lv_price.setAdapter(mAdapter);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private LandChartActivityFeedBack landChartActivityFeedBack;

	/**
	 * Rebuilds both K views for the current k_state from the AserApp caches into marketKList; with
	 * no cache nothing is drawn and no request starts. Unlike setOtherKData it registers no size
	 * listeners.
	 */
	public static void resumeDraw() {
		Log.d("Chart", "resumedraw??");
		ChartKTargetSurfaceView.isTouch = false;
		switch (k_state) {

		case 0:
			marketKList = aserApp.getMarkmaList();
			break;
		case 1:
			marketKList = aserApp.getMarkWeekmaList();
			break;
		case 2:
			marketKList = aserApp.getMarkMonthmaList();
			break;
		case 3:
			marketKList = aserApp.getMark240maList();
			break;
		case 4:
			marketKList = aserApp.getMark60maList();
			break;
		case 5:
			marketKList = aserApp.getMark45maList();
			break;
		case 6:
			marketKList = aserApp.getMark30maList();
			break;
		case 7:
			marketKList = aserApp.getMark15maList();
			break;
		case 8:
			marketKList = aserApp.getMark5maList();
			break;
		case 9:
			marketKList = aserApp.getMark1maList();
			break;

		}
		drawState = GET_K_DATA1;
		if (ksv != null && !"".equals(ksv)) {
			ll_k.setVisibility(View.GONE);
			ksv.setVisibility(View.GONE);
			ktsv.setVisibility(View.GONE);
			ll_klayout.removeView(ksv);
			ll_ktargetlayout.removeView(ktsv);
		}
		scv_ts.setVisibility(View.GONE);
		ll_k.setVisibility(View.VISIBLE);
		csv.setVisibility(View.GONE);

		ksv = new ChartKSurfaceView(context, aserApp);
		ksv.setBackgroundColor(0);
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_klayout.addView(ksv, lp2);

		ktsv = new ChartKTargetSurfaceView(context, aserApp);
		ktsv.setBackgroundColor(0);
		lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_ktargetlayout.addView(ktsv, lp3);
		if (marketKList != null && !"".equals(marketKList)) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					ChartKSurfaceView.selectProduct(marketKList, k_product,
							mQuotationList);
					ChartKTargetSurfaceView.selectProduct(marketKList,
							k_product, mQuotationList);
				}
			}).start();

		}

	}

	/**
	 * Runnable that resets a TextView to a transparent background and sets its text colour when
	 * run.
	 */
	class FlashBackground implements Runnable {
		private TextView view;
		private int color;

		public FlashBackground(TextView view, int color) {
			this.view = view;
			this.color = color;

		}

		@Override
		public synchronized void run() {
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setTextColor(color);

		}

	}

	/**
	 * 获取K线数据
	 */
	static class ThreadGetKData extends Thread {

		String code;
		String type;
		String count;
		String time;
		String direction;
		/**
		 * @param code
		 *            商品代码
		 * @param type
		 *            月 周 日 1 5 15 30 45 60 240
		 * @param count
		 *            数目
		 * @param time
		 * @param direction
		 */
		public ThreadGetKData(String code, String type, String count,
				String time, String direction) {
			this.code = code;
			this.type = type;
			this.count = count;
			this.time = time;
			this.direction = direction;
		}

		@Override
		public synchronized void run() {
			// Records the requested type as cKType and bumps connect_count before the request, so
			// the count is above 0 when the result is posted.
			try {
				cKType = type;

				int actionTemp = 0;
				connect_count++;
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);
				params.put("type", type);
				params.put("count", count);
				if (time != null && !"".equals(time)) {
					params.put("time", time);
				}
				// The null test is on a string literal, so only whether direction is empty
				// decides; callers here pass "", so no direction is sent.
				if ("direction" != null && !"".equals(direction)) {
					params.put("direction", direction);
				}
				// On a null stream, IpChooseUtil.ipChoose runs and the request is retried once
				// against aserApp's URL.
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/market/getCodeKLine.do", params, "UTF-8");
				if (is == null) {
					IpChooseUtil.ipChoose(context);
					is = NetTool.post(aserApp.getUrl()
							+ "wes/market/getCodeKLine.do", params, "UTF-8");
				}
				List<KProductMarket> parsed = new MarketMAXmlPullParser().doParse(is);
				// List swap, product and indicators are done under the ChartActivity class lock,
				// the same lock MetalReceiver takes, so a tick cannot edit the list
				// mid-computation. A null parse result throws here and ends in GET_NODATA.
				synchronized (ChartActivity.class) {
					markmaList = parsed;
					Log.d("info", "markmaList>> " + markmaList.size());
					k_product = MarketMAXmlPullParser.getproduct();
					setTargetData(actionTemp);
				}

				if (connect_count > 0) {

					// Message chosen by k_state as in sendMsgtoHandler; the handler draws whatever
					// markmaList holds.
					switch (k_state) {
					case 9:
						mHandler.sendEmptyMessage(GET_K_DATA1);
						break;
					case 8:
						mHandler.sendEmptyMessage(GET_K_DATA5);
						break;
					case 7:
						mHandler.sendEmptyMessage(GET_K_DATA15);
						break;
					case 6:
						mHandler.sendEmptyMessage(GET_K_DATA30);
						break;
					case 5:
						mHandler.sendEmptyMessage(GET_K_DATA45);
						break;
					case 4:
						mHandler.sendEmptyMessage(GET_K_DATA60);
						break;
					case 3:
						mHandler.sendEmptyMessage(GET_K_DATA240);
						break;
					case 0:
						mHandler.sendEmptyMessage(GET_K_DATADAY);
						break;
					case 1:
						mHandler.sendEmptyMessage(GET_K_DATAWEEK);
						break;
					case 2:
						mHandler.sendEmptyMessage(GET_K_DATAMONTH);
						break;
					}

				}
			} catch (Exception e) {

				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_NODATA);
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * 获取最新行情和分时数据
	 */

	static class ThreadGetTSData extends Thread {
		String code;
		String days;
		String type;

		public ThreadGetTSData(String code, String days, String type) {
			this.code = code;
			this.days = days;
			this.type = type;
		}

		@SuppressWarnings("static-access")
		@Override
		public synchronized void run() {
			try {
				// cKType becomes "1", "2" or "3", the span in days.
				cKType = days;

				isDataLoading = true;
				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("code", code);
				// First request: latest quote for the code, feeding the header.
				InputStream is0 = NetTool.post(aserApp.getUrl()
						+ "wes/market/getCodesLastMarket.do", params00, "UTF-8");
				
				if (is0 == null) {
					IpChooseUtil.ipChoose(context);
					is0 = NetTool.post(aserApp.getUrl()
							+ "wes/market/getCodesLastMarket.do", params00, "UTF-8");
				}
				mQuotationList = FourGoodsParser.getFourGoods(is0);
				Map<String, String> params01 = new HashMap<String, String>();
				params01.put("code", code);
				params01.put("days", days);
				params01.put("type", type);
				// Second request: minute data for the code, days and type, plus a summary with max
				// and min.
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/market/getCodeTodayMinMarket.do", params01, "UTF-8");
				if (is == null) {
					IpChooseUtil.ipChoose(context);
					is = NetTool.post(aserApp.getUrl()
							+ "wes/market/getCodeTodayMinMarket.do", params01, "UTF-8");
				}
				metalTsList = new MetalProductXmlPullParser().doParse(is);
				summary = MetalProductXmlPullParser.getSummary();

				// Success needs the summary, at least one minute point and at least one quote;
				// anything else shows the failure toast.
				if (summary != null && metalTsList != null
						&& metalTsList.size() > 0&&mQuotationList!=null&&mQuotationList.size()>0) {
					mHandler.sendEmptyMessage(GET_TS_DATA);
				} else {
					mHandler.sendEmptyMessage(GET_NODATA);
				}

			} catch (Exception e) {

				e.printStackTrace();
				mHandler.sendEmptyMessage(GET_NODATA);
				Thread.currentThread().interrupt();

			}
		}

	}

	
	/**
	 * Measured by the runnable posted in onCreate.
	 */
	int statusBarHeight;
	int[] location = new int[2];
	int[] location2 = new int[2];
	int initChartTabbarY,initBottomY;
	
	class LandChartActivityFeedBack extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {// 重载onReceive方法

			// Re-applies the landscape screen's period and indicator choices.
			initSelected();

		}
	}

	/**
	 * Static so the service callback and receiver read the same code map.
	 */
	private static Map<String, Integer> metalMap;

	/** 实时行情推送广播接收 **/
	private MetalReceiver receiver;

	class MetalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each push carries JSON under "text"; only quotes whose code is in metalMap are
			// applied.
			String jasonData = intent.getStringExtra("text");
			try {
				List<GPAndShanghaiG> lists = ParseJsonData
						.parseGPAndShanghaiGJSON(jasonData);
				if (lists != null && lists.size() > 0) {
					for (int i = 0; i < lists.size(); i++) {
						GPAndShanghaiG g = lists.get(i);
						Integer index = metalMap.get(g.getCode());
						if (index != null) {
							DataRefresh(index, g);
							if(drawState == GET_K_DATA1){
								synchronized (ChartActivity.class) {
								// Edits the last candle under the class lock that ThreadGetKData
								// holds while it replaces the list.
								if(markmaList!=null&&markmaList.size()>0){
									KProductMarket kp = markmaList.get(markmaList
											.size()-1);
									Float nPrice = Float.valueOf(lists.get(i).getLast());
									Float high = Float.valueOf(kp.getHigh());
									Float low = Float.valueOf(kp.getLow());
									long t = Long.valueOf(g.getQuoteTime());
									long lastTime = Long.valueOf(markmaList.get(markmaList
											.size() - 1).getOpenTime());
									// K线最大值或最小值判断
									if(k_product!=null){
										float gMax = Float.valueOf(g.getHigh());
										float gMin = Float.valueOf(g.getLow());
										float pMax = Float.valueOf(k_product.getMax());
										float pMin = Float.valueOf(k_product.getMin());
										if(gMax>pMax){
											k_product.setMax(gMax+"");
										}
										if(gMin<pMin){
											k_product.setMin(gMin+"");
										}
									}
									// Day, week and month never add candles here; the last one
									// takes the tick as close and widens its high and low. Minute
									// periods ask checkToAddOneKline with kState.
									if (cKType.equals("month") || cKType.equals("day")
											|| cKType.equals("week")) {
										if (nPrice < low) {
											markmaList.get(markmaList.size() - 1)
													.setLow(nPrice + "");
										}
										if (nPrice > high) {
											markmaList.get(markmaList.size() - 1)
													.setHigh(nPrice + "");
										}
										markmaList.get(markmaList.size() - 1)
												.setClose(nPrice + "");
									} else {
										long resultTime = checkToAddOneKline(
												lastTime, t, kState);
		
										if (resultTime != 0) { // 增加一个新的点
				
											// A new candle starts with open, close, high and low
											// all at the tick's last price.
											KProductMarket p = new KProductMarket();
				
											p.setOpen(g.getLast());
											p.setClose(g.getLast());
											p.setHigh(g.getLast());
											p.setLow(g.getLast());
				
											p.setOpenTime(resultTime + "");
				
											markmaList.add(p);
				
										} else {
				
											if (nPrice < low) {
												markmaList.get(markmaList.size() - 1)
														.setLow(nPrice + "");
											}
											if (nPrice > high) {
												markmaList.get(markmaList.size() - 1)
														.setHigh(nPrice + "");
											}
											markmaList.get(markmaList.size() - 1)
													.setClose(nPrice + "");
										}
									}
									// Recomputes only the last bar with actionTemp 0, then posts
									// the redraw message for the current period.
									setOneTargetData(0, markmaList.size() - 1);
									sendMsgtoHandler(connect_count, k_state);
									// When the crosshair sits past the last visible slot, the
									// readout is pinned to the newest candle. Example: kLine_w 10,
									// screen_num 40, range 395 give 39.5 > 39, so the values are
									// copied.
									if(ChartKTargetSurfaceView.isTouch){
										float now_line_x = ChartKTargetSurfaceView.line_x;//触摸当前位置
										float start_x = ChartKTargetSurfaceView.start_x;
										float range = now_line_x - start_x;
										if(range!=0){
											if(ChartKTargetSurfaceView.kLine_w!=0){
												float num = range/ChartKTargetSurfaceView.kLine_w;//判断长度
												if(num>(ChartKTargetSurfaceView.screen_num-1)){//锁定
													int len = markmaList.size();
													// k_state below 3 is day, week or month, shown as a
													// date without year; minute periods show a time.
													if(k_state<3){
														ChartKSurfaceView.timeK = AserUtil.getStrDateNoYear(markmaList.get(len-1).getOpenTime());
													}else{
														ChartKSurfaceView.timeK = AserUtil.getStrTime(markmaList.get(len-1).getOpenTime());
													}
													ChartKSurfaceView.close_val = markmaList.get(len-1).getClose()+"";
													ChartKSurfaceView.open_val = markmaList.get(len-1).getOpen()+"";
													ChartKSurfaceView.high_val = markmaList.get(len-1).getHigh()+"";
													ChartKSurfaceView.low_val = markmaList.get(len-1).getLow()+"";
													ChartKSurfaceView.ma5_val = markmaList.get(len-1).getMa5()+"";
													ChartKSurfaceView.ma10_val = markmaList.get(len-1).getMa10()+"";
													ChartKSurfaceView.ma30_val = markmaList.get(len-1).getMa30()+"";
													ChartKSurfaceView.diff_val = markmaList.get(len-1).getDif()+"";
													ChartKSurfaceView.dea_val = markmaList.get(len-1).getDea()+"";
													ChartKSurfaceView.draw();
												}
											}
										}
									}
								}
								}
							}else if(drawState == GET_TS_DATA){
								// Time-share ticks add a point only 60 or more units after the
								// last point, and the point is stamped last + 60 rather than with
								// the tick time: last 1000 and tick 1075 give 1060.
								if(metalTsList!=null&&metalTsList.size()>0&&summary!=null){
									if(mQuotationList!=null&&mQuotationList.size()>0){
										// 分时折线图：距最后一个点不足60秒时不加点
										MinProductMarket mp = metalTsList.get(metalTsList
												.size() - 1);
										long time = Long.valueOf(mp.getOpenTime());
										long nTime = Long.valueOf(g.getQuoteTime());
										if (nTime - time >= 60) {
											float p = Float.valueOf(g.getLast());
											sum = sum + p;
											// New average = (sum + price) / (points + 1); the
											// redraw message then recomputes sum from this
											// average, keeping both in step.
											float avg = sum / (metalTsList.size() + 1);
					
											float high = Float.valueOf(g.getHigh());
											float low = Float.valueOf(g.getLow());
											float sHigh = Float.valueOf(summary.getMax());
											float sLow = Float.valueOf(summary.getMin());
											if (high > sHigh) {
												summary.setMax(high + "");
											}
											if (low < sLow) {
												summary.setMin(low + "");
											}
					
											MinProductMarket mp1 = new MinProductMarket();
											mp1.setClose(g.getLast());
											mp1.setHigh(g.getHigh());
											mp1.setLow(g.getLow());
											mp1.setOpen(g.getOpen());
											mp1.setAverage(avg + "");
											mp1.setOpenTime((time + 60) + "");
					
											metalTsList.add(mp1);
											mHandler.sendEmptyMessage(GET_TS_DATA);
										}
									}
								}
								
							}
						}
					}
				}
			} catch (Exception e) {
				// An exception ends the whole batch, so later quotes in the same push are skipped.
				e.printStackTrace();
			}
		}

	}
}
