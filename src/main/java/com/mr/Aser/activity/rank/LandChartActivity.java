/*
 * Shows a landscape quote chart for the instrument chosen in ChartActivity: a header with last
 * price, change and daily values, plus either a minute chart or a K-line chart with two indicator
 * panels. On creation it copies the portrait screen's chosen period, indicators and loaded data,
 * then binds PService and registers MetalReceiver so that pushed quotes update the header and
 * extend the chart on screen. Radio buttons start ThreadGetKData or ThreadGetTSData, which
 * download and parse data on a worker thread, store it in static fields and post a message to
 * mHandler; the handler closes the loading dialog and passes the lists to the static selectProduct
 * methods of the surface views. K bars in markmaList are shared by the download thread and the
 * receiver under the ChartActivity.class lock, and setOneTargetData recomputes moving averages,
 * MACD, KDJ, RSI, buy and sell marks and Bollinger bands for each bar. drawState decides whether
 * live quotes extend the minute list or the K list.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.KProduct;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.MarketMAXmlPullParser;
import com.mr.Aser.parser.MetalProductXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.ChartKSurfaceView;
import com.mr.Aser.view.ChartKTargetSurfaceView;
import com.mr.Aser.view.ChartLandKSurfaceView;
import com.mr.Aser.view.ChartLandKTargetSurfaceView;
import com.mr.Aser.view.ChartLandTSSurfaceView;
import com.mr.Aser.view.MRDialog;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LandChartActivity extends Activity implements IAserActivity, RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	private ServiceConnection connection;
	/**
	 * Held statically so the delayed thread started in onCreate can read it after
	 * onServiceConnected has stored it.
	 */
	private static PService.mBinder binder;
	private MetalReceiver receiver;
	private static MRDialog dialog;
	private ImageView iv_action;
	/**
	 * The header views are static because the static setChartData writes to them, so only the most
	 * recently created instance's views are updated.
	 */
	private static TextView tv_name;
	private static TextView tv_last;
	private static TextView tv_upnum;
	private static TextView tv_uprate;
	private static TextView tv_open;
	private static TextView tv_close;
	private static TextView tv_high;
	private static TextView tv_low;
	private static TextView tv_time;
	private Button btn_potrait;
	private RadioGroup main_radio;
	private RadioGroup target_radio;
	private RadioGroup targetindex_radio;
	private RadioGroup targetindex_radio2;
	private RadioGroup targetdecision_radio;
	private RadioButton mr_hrms;
	private static LinearLayout ll_ts;
	private static LinearLayout ll_k;
	private LinearLayout ll_add;
	private LinearLayout ll_bottom;
	private static LinearLayout ll_tslayout;
	private static LinearLayout ll_klayout;
	private static LinearLayout ll_ktargetlayout;
	private RadioButton radio_btn1;
	private RadioButton radio_btn2;
	private RadioButton target_radio_24;
	private RadioButton target_radio_72;
	private RadioButton target_radio_48;
	/**
	 * The three chart views are static so that the receiver and the handler can reach them;
	 * onDestroy sets them back to null so that the next screen builds new ones.
	 */
	public static ChartLandTSSurfaceView csv;
	public static ChartLandKSurfaceView ksv;
	public static ChartLandKTargetSurfaceView ktsv;
	private Context context;
	public static LinearLayout.LayoutParams lp2;
	public static LinearLayout.LayoutParams lp3;
	public static ViewTreeObserver vto1;
	public static ViewTreeObserver vto2;
	/**
	 * Copy of ChartActivity.drawState taken in initSurfaceView, recording whether this screen
	 * opened on the minute chart (1) or the K chart (2).
	 */
	public static int initState = -1;
	private static AserApp aserApp;
	/**
	 * Message codes for mHandler: the two INIT codes draw data borrowed from ChartActivity,
	 * GET_NODATA only closes the dialog, GET_TS_DATA redraws the minute chart, and every
	 * GET_K_DATA code redraws the K chart in the same way.
	 */
	private static final int INITKDATA = 0;
	private static final int INITTSDATA = 1;
	private static final int GET_K_DATA1 = 2;
	private static final int GET_K_DATA5 = 3;
	private static final int GET_K_DATA15 = 4;
	private static final int GET_K_DATA30 = 5;
	private static final int GET_K_DATA45 = 6;
	private static final int GET_K_DATA60 = 7;
	private static final int GET_K_DATA240 = 8;
	private static final int GET_K_DATADAY = 9;
	private static final int GET_K_DATAWEEK = 10;
	private static final int GET_K_DATAMONTH = 11;
	private static final int GET_NODATA = -1;
	private static final int GET_TS_DATA = -2;
	private String[] def_products;
	/**
	 * K bars on screen. ThreadGetKData replaces the list and the receiver appends to it or edits
	 * its last bar, both while holding the ChartActivity.class lock.
	 */
	private static List<KProductMarket> markmaList = null;
	/**
	 * Value passed to binder.sendCode with the subscribed codes; the receiver's IntentFilter uses
	 * the matching category string "9".
	 */
	public static int AUTOTYPE = 9;
	public static boolean isDataLoading = true;
	/**
	 * 1 means the minute chart is shown and 2 means the K chart; MetalReceiver uses it to choose
	 * which list a pushed quote updates.
	 */
	public static int drawState = 1;

	/**
	 * Runs the drawing side of each download: the worker threads send only message codes, and the
	 * data travels through the static fields.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case INITKDATA:
				setDraw(2);
				break;
			case INITTSDATA:
				setDraw(1);
				break;
			case GET_NODATA:
				dialog.dismiss();
				break;
			case GET_TS_DATA:
				dialog.dismiss();
				// Rebuilds the running price total from the last point's average times the point
				// count, so that the receiver can keep extending the average as it appends points.
				// For example, 100 points with a last average of 50 give a sum of 5000.
				if (mQuotationList != null && mQuotationList.size() > 0) {
					sum = 0;
					float ave = 0.0f;
					if (metalTsList != null && metalTsList.size() > 0)
						ave = Float.valueOf(metalTsList.get(metalTsList.size() - 1).getAverage());
					sum = metalTsList.size() * ave;
				}
				queryDraw(1);
				break;

			case GET_K_DATA1:
			case GET_K_DATA5:
			case GET_K_DATA15:
			case GET_K_DATA30:
			case GET_K_DATA45:
			case GET_K_DATA60:
			case GET_K_DATA240:
			case GET_K_DATADAY:
			case GET_K_DATAWEEK:
			case GET_K_DATAMONTH:
				dialog.dismiss();
				queryDraw(2);
				break;
			}
		}

	};
	/**
	 * Running total of minute-chart prices; MetalReceiver adds each appended price and divides by
	 * the new point count to get that point's average.
	 */
	private static float sum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chart_land);
		MainService.addActivity(this);
		context = this;
		// The chart code comes from the portrait ChartActivity, and every download and
		// subscription below uses it.
		code = ChartActivity.code;
		aserApp = (AserApp) getApplication();
		initView();
		// initView must run first, because initSelected checks mr_hrms, which initView looks up.
		initSelected();

		// The index and decision tabs apply only to the K chart, so they are disabled while a
		// minute-chart period is selected.
		if (target_radio_24.isChecked() || target_radio_48.isChecked() || target_radio_72.isChecked()) {
			radio_btn1.setEnabled(false);
			radio_btn2.setEnabled(false);
		}

		try {
			connection = new ServiceConnection() {

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}

				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					Log.d("CHART", "connect????");
					// When connected, the current codes are sent at once if metalMap already holds
					// them; the delayed thread below sends them again.
					binder = (PService.mBinder) service;
					if (metalMap != null && metalMap.size() > 0) {
						Log.d("CHART", "metalMap!=null ??");
						String[] codes = new String[metalMap.size()];
						codes = metalMap.keySet().toArray(codes);
						AUTOTYPE = 9;
						binder.sendCode(codes, AUTOTYPE);
					}

				}
			};
			// The service is bound through the application context, so onDestroy must unbind
			// through the same context.
			context.getApplicationContext().bindService(new Intent(getApplicationContext(), PService.class), connection,
					Context.BIND_AUTO_CREATE);

			receiver = new MetalReceiver();
			// The receiver accepts only broadcasts with action com.mr.Aser and category 9;
			// MetalReceiver then drops quotes whose code is not a key of metalMap.
			IntentFilter filter = new IntentFilter("com.mr.Aser");
			filter.addCategory("9");
			registerReceiver(receiver, filter);
			// 启动刷新清单

			metalMap = new TreeMap<String, Integer>();
			// Only the charted code is subscribed; its map value 0 is the index handed to
			// DataRefresh, which does not use it.
			metalMap.put(ChartActivity.code, 0);

			String[] codes = new String[metalMap.size()];
			codes = metalMap.keySet().toArray(codes);
			AUTOTYPE = 9;
			// Waits one second and then sends the subscription again if the binder has arrived by
			// then, which covers a connection that finished after onServiceConnected's own check.
			Thread t = new Thread(new Runnable() {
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
						binder.sendCode(codes, AUTOTYPE);
					}

				}
			});
			t.start();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// setData fills the header from ChartActivity.gp, and initSurfaceView then picks the
		// minute chart or the K chart from ChartActivity.drawState.
		setData();
		initSurfaceView();
		setListener();

		LinearLayout main = (LinearLayout) findViewById(R.id.ll_chart);
		Rect rectgle = new Rect();
		Window window = getWindow();
		// Posted so that it runs after the first layout pass, when the window frame and
		// ll_bottom's position on screen can be measured.
		main.post(new Runnable() {

			@Override
			public void run() {
				window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
				statusBarHeight = rectgle.top;
				ll_bottom.getLocationOnScreen(location);
				initBottomY = location[1];
				Log.d("info", "initChartTabbarY>> " + initChartTabbarY + " , " + "initBottomY>>" + initBottomY);

			}
		});

	}

	/**
	 * Mirrors the portrait screen's period and indicator choices onto this screen's radio buttons
	 * and copies cKType, drawState, k_state and kState. Listeners are attached later in
	 * setListener, so these setChecked calls only mark the buttons and start no download.
	 */
	private void initSelected() {
		target_radio_24 = (RadioButton) findViewById(R.id.target_radio_btn01);
		target_radio_48 = (RadioButton) findViewById(R.id.target_radio_btn02);
		target_radio_72 = (RadioButton) findViewById(R.id.target_radio_btn03);

		RadioButton target_radio_btn06 = (RadioButton) findViewById(R.id.target_radio_btn06);
		RadioButton target_radio_btn05 = (RadioButton) findViewById(R.id.target_radio_btn05);
		RadioButton target_radio_btn04 = (RadioButton) findViewById(R.id.target_radio_btn04);
		RadioButton target_radio_btn13 = (RadioButton) findViewById(R.id.target_radio_btn13);
		RadioButton target_radio_btn12 = (RadioButton) findViewById(R.id.target_radio_btn12);
		RadioButton target_radio_btn11 = (RadioButton) findViewById(R.id.target_radio_btn11);
		RadioButton target_radio_btn10 = (RadioButton) findViewById(R.id.target_radio_btn10);
		RadioButton target_radio_btn09 = (RadioButton) findViewById(R.id.target_radio_btn09);
		RadioButton target_radio_btn08 = (RadioButton) findViewById(R.id.target_radio_btn08);
		RadioButton target_radio_btn07 = (RadioButton) findViewById(R.id.target_radio_btn07);

		RadioButton target_radio_ma = (RadioButton) findViewById(R.id.target_radio_ma);
		RadioButton target_radio_boll = (RadioButton) findViewById(R.id.target_radio_boll);
		RadioButton target_radio_macd = (RadioButton) findViewById(R.id.target_radio_macd);
		RadioButton target_radio_rsi = (RadioButton) findViewById(R.id.target_radio_rsi);
		RadioButton target_radio_kdj = (RadioButton) findViewById(R.id.target_radio_kdj);

		// cKType "1" is ambiguous: with drawState 1 it is the one-day minute chart, and with
		// drawState 2 (the later branch) it is the one-minute K chart. The order of the tests
		// keeps the two apart.
		if (ChartActivity.cKType.equals("1") && ChartActivity.drawState == 1) {
			cKType = ChartActivity.cKType;
			drawState = ChartActivity.drawState;
			target_radio_24.setChecked(true);
		} else if (ChartActivity.cKType.equals("2")) {
			cKType = ChartActivity.cKType;
			drawState = ChartActivity.drawState;
			target_radio_48.setChecked(true);
		} else if (ChartActivity.cKType.equals("3")) {
			cKType = ChartActivity.cKType;
			drawState = ChartActivity.drawState;
			target_radio_72.setChecked(true);
		} else if (ChartActivity.cKType.equals("day")) {
			cKType = ChartActivity.cKType;
			// k_state codes map the period to the handler message chosen after a K download: day
			// 0, week 1, month 2, then 240, 60, 45, 30, 15, 5 and 1 minutes as 3 through 9. The
			// day, week and month branches leave kState unchanged.
			k_state = 0;
			drawState = ChartActivity.drawState;
			target_radio_btn06.setChecked(true);
		} else if (ChartActivity.cKType.equals("week")) {
			cKType = ChartActivity.cKType;
			k_state = 1;
			drawState = ChartActivity.drawState;
			target_radio_btn05.setChecked(true);
		} else if (ChartActivity.cKType.equals("month")) {
			cKType = ChartActivity.cKType;
			k_state = 2;
			drawState = ChartActivity.drawState;
			target_radio_btn04.setChecked(true);
		} else if (ChartActivity.cKType.equals("1") && ChartActivity.drawState == 2) {
			drawState = ChartActivity.drawState;
			cKType = ChartActivity.cKType;
			k_state = 9;
			kState = 1;
			drawState = ChartActivity.drawState;
			target_radio_btn13.setChecked(true);
		} else if (ChartActivity.cKType.equals("5")) {
			cKType = ChartActivity.cKType;
			k_state = 8;
			kState = 5;
			drawState = ChartActivity.drawState;
			target_radio_btn12.setChecked(true);
		} else if (ChartActivity.cKType.equals("15")) {
			cKType = ChartActivity.cKType;
			kState = 15;
			k_state = 7;
			drawState = ChartActivity.drawState;
			target_radio_btn11.setChecked(true);
		} else if (ChartActivity.cKType.equals("30")) {
			cKType = ChartActivity.cKType;
			kState = 30;
			k_state = 6;
			drawState = ChartActivity.drawState;
			target_radio_btn10.setChecked(true);
		} else if (ChartActivity.cKType.equals("45")) {
			cKType = ChartActivity.cKType;
			kState = 45;
			k_state = 5;
			drawState = ChartActivity.drawState;
			target_radio_btn09.setChecked(true);
		} else if (ChartActivity.cKType.equals("60")) {
			cKType = ChartActivity.cKType;
			kState = 60;
			k_state = 4;
			drawState = ChartActivity.drawState;
			target_radio_btn08.setChecked(true);
		} else if (ChartActivity.cKType.equals("240")) {
			cKType = ChartActivity.cKType;
			kState = 240;
			k_state = 3;
			drawState = ChartActivity.drawState;
			target_radio_btn07.setChecked(true);
		}

		// The indicator choices are copied only for the K chart: the overlay type from
		// ChartKSurfaceView and the lower panel type from ChartKTargetSurfaceView, after which
		// each landscape view is redrawn.
		if (ChartActivity.drawState == 2) {
			// 指标
			if (ChartKSurfaceView.zhibiaoType == 4) {
				target_radio_ma.setChecked(true);
				ChartLandKSurfaceView.zhibiaoType = 4;
				ChartLandKSurfaceView.draw();
			} else if (ChartKSurfaceView.zhibiaoType == 3) {
				target_radio_boll.setChecked(true);
				ChartLandKSurfaceView.zhibiaoType = 3;
				ChartLandKSurfaceView.draw();
			} else if (ChartKSurfaceView.zhibiaoType == 5) {
				mr_hrms.setChecked(true);
				ChartLandKSurfaceView.zhibiaoType = 5;
				ChartLandKSurfaceView.draw();
			}

			// 决策
			if (ChartKTargetSurfaceView.zhibiaoType == 0) {
				target_radio_macd.setChecked(true);
				ChartLandKTargetSurfaceView.zhibiaoType = 0;
				ChartLandKTargetSurfaceView.draw();
			} else if (ChartKTargetSurfaceView.zhibiaoType == 2) {
				target_radio_rsi.setChecked(true);
				ChartLandKTargetSurfaceView.zhibiaoType = 2;
				ChartLandKTargetSurfaceView.draw();
			} else if (ChartKTargetSurfaceView.zhibiaoType == 1) {
				target_radio_kdj.setChecked(true);
				ChartLandKTargetSurfaceView.zhibiaoType = 1;
				ChartLandKTargetSurfaceView.draw();
			}

		}

	}

	/**
	 * Looks up the header, tabs and title button, selects the first tab and creates the loading
	 * dialog that every download shows.
	 */
	private void initView() {
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_add = (LinearLayout) findViewById(R.id.ll_add);
		iv_action = (ImageView) findViewById(R.id.iv_action);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_last = (TextView) findViewById(R.id.tv_last);
		tv_upnum = (TextView) findViewById(R.id.tv_upnum);
		tv_uprate = (TextView) findViewById(R.id.tv_uprate);
		tv_open = (TextView) findViewById(R.id.tv_open);
		tv_close = (TextView) findViewById(R.id.tv_close);
		tv_high = (TextView) findViewById(R.id.tv_high);
		tv_low = (TextView) findViewById(R.id.tv_low);
		tv_time = (TextView) findViewById(R.id.tv_time);
		mr_hrms = (RadioButton) findViewById(R.id.target_radio_mr_hrms);

		btn_potrait = (Button) findViewById(R.id.title_btn_potrait);
		btn_potrait.setVisibility(Button.VISIBLE);

		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
		main_radio = (RadioGroup) findViewById(R.id.main_radio);
		target_radio = (RadioGroup) findViewById(R.id.target_radio);
		targetindex_radio = (RadioGroup) findViewById(R.id.targetindex_radio);
		targetindex_radio2 = (RadioGroup) findViewById(R.id.targetindex_radio2);
		targetdecision_radio = (RadioGroup) findViewById(R.id.targetdecision_radio);
		radio_btn1 = (RadioButton) findViewById(R.id.radio_btn1);
		radio_btn2 = (RadioButton) findViewById(R.id.radio_btn2);
		dialog = new MRDialog(context);

	}

	/**
	 * The watchlist icon on both this screen and ChartActivity shows the remove image when
	 * QuotationDao already has the code, and ChartActivity.isAdd records which action the next tap
	 * on ll_add will take.
	 */
	private void setData() {
		typeid = Integer.valueOf(ChartActivity.typeid);
		QuotationDao quotationDao = new QuotationDao(context);
		DBQuotation quo = quotationDao.fetchData(ChartActivity.code);
		if (quo != null) {
			iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_desc));
			ChartActivity.iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_desc));
			ChartActivity.isAdd = false;

		} else {
			iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_add));
			ChartActivity.iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_add));
			ChartActivity.isAdd = true;
		}
		setChartData(ChartActivity.gp);

	}

	/**
	 * Draws from the lists that ChartActivity already holds, so the chart appears without waiting
	 * for a download.
	 */
	private static void setDraw(int state) {
		if (state == 1) {
			ChartLandTSSurfaceView.selectProduct(ChartActivity.metalTsList, ChartActivity.summary,
					ChartActivity.mQuotationList);
		} else if (state == 2) {
			ChartLandKSurfaceView.selectProduct(ChartActivity.markmaList, ChartActivity.k_product,
					ChartActivity.mQuotationList);
			ChartLandKTargetSurfaceView.selectProduct(ChartActivity.markmaList, ChartActivity.k_product,
					ChartActivity.mQuotationList);
		}
	}

	/**
	 * Draws from this class's own static lists, which the download threads and MetalReceiver fill.
	 */
	private static void queryDraw(int state) {
		if (state == 1) {
			ChartLandTSSurfaceView.selectProduct(metalTsList, summary, mQuotationList);
		} else if (state == 2) {
			ChartLandKSurfaceView.selectProduct(markmaList, k_product, mQuotationList);
			ChartLandKTargetSurfaceView.selectProduct(markmaList, k_product, mQuotationList);
		}
	}

	private void setListener() {
		ll_add.setOnClickListener(this);
		btn_potrait.setOnClickListener(this);
		main_radio.setOnCheckedChangeListener(this);
		target_radio.setOnCheckedChangeListener(this);
		targetindex_radio.setOnCheckedChangeListener(this);
		targetindex_radio2.setOnCheckedChangeListener(this);
		targetdecision_radio.setOnCheckedChangeListener(this);

		// Toggles the mr_hrms overlay on the K chart: the first tap saves the current overlay type
		// in lastType and switches to type 5, and the next tap restores the saved type. flag
		// tracks which of these two states is active.
		mr_hrms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawState = 2;

				if (flag) {
					lastType = ChartLandKSurfaceView.zhibiaoType;
					ChartLandKSurfaceView.zhibiaoType = 5;
					ChartLandKSurfaceView.draw();
					mr_hrms.setTextColor(Color.parseColor("#ffffff"));
					flag = false;
				} else {
					ChartLandKSurfaceView.zhibiaoType = lastType;
					ChartLandKSurfaceView.draw();
					mr_hrms.setTextColor(Color.parseColor("#989898"));
					flag = true;
				}

			}
		});

	}

	/**
	 * RadioGroup点击事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The three minute-chart periods hide the K views and fetch minute data; the K periods
		// rebuild the K views and fetch 179 bars; radio_btn0 to radio_btn2 only switch which
		// button row is visible; the indicator buttons only change a view's type and redraw.
		switch (checkedId) {
		case R.id.target_radio_btn01:
			radio_btn1.setEnabled(false);
			radio_btn2.setEnabled(false);
			// The minute view is created lazily, because onDestroy or a K-only start leaves csv
			// null.
			if (csv == null) {
				initChartTS();
			}
			if (ksv != null && !"".equals(ksv)) {
				ll_k.setVisibility(View.GONE);
				ksv.setVisibility(View.GONE);
				ktsv.setVisibility(View.GONE);
			}
			csv.setVisibility(View.VISIBLE);
			ll_ts.setVisibility(View.VISIBLE);
			ll_k.setVisibility(View.GONE);
			dialog.showDialog();
			dialog.showDialog();
			// Parameters are code, days and type; the other two minute periods ask for 2 and 3
			// days with type "15".
			new Thread(new ThreadGetTSData(code, "1", "1")).start();
			break;

		case R.id.target_radio_btn02:
			radio_btn1.setEnabled(false);
			radio_btn2.setEnabled(false);
			if (csv == null) {
				initChartTS();
			}
			if (ksv != null && !"".equals(ksv)) {
				ll_k.setVisibility(View.GONE);
				ksv.setVisibility(View.GONE);
				ktsv.setVisibility(View.GONE);
			}
			csv.setVisibility(View.VISIBLE);
			ll_ts.setVisibility(View.VISIBLE);
			ll_k.setVisibility(View.GONE);
			dialog.showDialog();
			new Thread(new ThreadGetTSData(code, "2", "15")).start();
			break;

		case R.id.target_radio_btn03:
			radio_btn1.setEnabled(false);
			radio_btn2.setEnabled(false);
			if (csv == null) {
				initChartTS();
			}
			if (ksv != null && !"".equals(ksv)) {
				ll_k.setVisibility(View.GONE);
				ksv.setVisibility(View.GONE);
				ktsv.setVisibility(View.GONE);
			}
			csv.setVisibility(View.VISIBLE);
			ll_ts.setVisibility(View.VISIBLE);
			ll_k.setVisibility(View.GONE);
			dialog.showDialog();
			new Thread(new ThreadGetTSData(code, "3", "15")).start();
			break;

		case R.id.target_radio_btn04:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "month";
			// kState holds the bar length in minutes: a month is taken as 30 × 24 × 60 = 43200, a
			// week as 10080 and a day as 1440.
			kState = 30 * 24 * 60;
			// Each K period replaces both K views with new ones before the download, so the new
			// data is drawn into views sized from the next layout pass.
			initChartKandKtarget();
			drawState = 2;
			k_state = 2;
			dialog.showDialog();
			// Arguments are code, period, bar count, then empty time and direction, which
			// ThreadGetKData leaves out of the request.
			new Thread(new ThreadGetKData(code, "month", "179", "", "")).start();
			break;

		case R.id.target_radio_btn05:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "week";
			kState = 10080;
			initChartKandKtarget();
			drawState = 2;
			k_state = 1;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "week", "179", "", "")).start();
			break;

		case R.id.radio_btn0:
			target_radio.setVisibility(View.VISIBLE);
			targetindex_radio.setVisibility(View.GONE);
			targetindex_radio2.setVisibility(View.GONE);
			targetdecision_radio.setVisibility(View.GONE);
			break;

		case R.id.radio_btn1:
			targetindex_radio.setVisibility(View.VISIBLE);
			targetindex_radio2.setVisibility(View.VISIBLE);
			target_radio.setVisibility(View.GONE);
			targetdecision_radio.setVisibility(View.GONE);
			break;

		case R.id.radio_btn2:
			targetdecision_radio.setVisibility(View.VISIBLE);
			target_radio.setVisibility(View.GONE);
			targetindex_radio2.setVisibility(View.GONE);
			targetindex_radio.setVisibility(View.GONE);
			break;

		case R.id.target_radio_btn06:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "day";
			kState = 24 * 60;
			initChartKandKtarget();
			drawState = 2;
			k_state = 0;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "day", "179", "", "")).start();
			break;

		case R.id.target_radio_btn07:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "240";
			kState = 240;
			initChartKandKtarget();
			drawState = 2;
			k_state = 3;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "240", "179", "", "")).start();
			break;

		case R.id.target_radio_btn08:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "60";
			kState = 60;
			initChartKandKtarget();
			drawState = 2;
			k_state = 4;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "60", "179", "", "")).start();
			break;

		case R.id.target_radio_btn09:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "45";
			kState = 45;
			initChartKandKtarget();
			drawState = 2;
			k_state = 5;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "45", "179", "", "")).start();
			break;

		case R.id.target_radio_btn10:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "30";
			kState = 30;
			initChartKandKtarget();
			drawState = 2;
			k_state = 6;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "30", "179", "", "")).start();
			break;

		case R.id.target_radio_btn11:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "15";
			kState = 15;
			initChartKandKtarget();
			drawState = 2;
			k_state = 7;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "15", "179", "", "")).start();
			break;

		case R.id.target_radio_btn12:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "5";
			kState = 5;
			initChartKandKtarget();
			drawState = 2;
			k_state = 8;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "5", "179", "", "")).start();
			break;

		case R.id.target_radio_btn13:
			radio_btn1.setEnabled(true);
			radio_btn2.setEnabled(true);
			cKType = "1";
			kState = 1;
			initChartKandKtarget();
			drawState = 2;
			k_state = 9;
			dialog.showDialog();
			new Thread(new ThreadGetKData(code, "1", "179", "", "")).start();
			break;

		// Overlay types used here are 4 and 3, with 5 set by the mr_hrms toggle; the lower panel
		// uses 0, 2 and 1.
		case R.id.target_radio_ma:
			drawState = 2;
			ChartLandKSurfaceView.zhibiaoType = 4;
			ChartLandKSurfaceView.draw();
			break;

		case R.id.target_radio_boll:
			drawState = 2;
			ChartLandKSurfaceView.zhibiaoType = 3;
			ChartLandKSurfaceView.draw();
			break;

		case R.id.target_radio_macd:
			drawState = 2;
			ChartLandKTargetSurfaceView.zhibiaoType = 0;
			ChartLandKTargetSurfaceView.draw();
			break;

		case R.id.target_radio_rsi:
			drawState = 2;
			ChartLandKTargetSurfaceView.zhibiaoType = 2;
			ChartLandKTargetSurfaceView.draw();
			break;

		case R.id.target_radio_kdj:
			drawState = 2;
			ChartLandKTargetSurfaceView.zhibiaoType = 1;
			ChartLandKTargetSurfaceView.draw();
			break;

		default:
			break;
		}
	}

	/**
	 * Finds the chart containers and, 300 ms later, asks mHandler to draw whichever chart the
	 * portrait screen was showing, using that screen's data. The K chart is drawn only if
	 * ChartActivity already has bars.
	 */
	private void initSurfaceView() {
		ll_ts = (LinearLayout) findViewById(R.id.ll_ts);
		ll_k = (LinearLayout) findViewById(R.id.ll_k);
		ll_tslayout = (LinearLayout) findViewById(R.id.ll_tslayout);

		ll_klayout = (LinearLayout) findViewById(R.id.ll_land_klayout);
		ll_ktargetlayout = (LinearLayout) findViewById(R.id.ll_land_ktargetlayout);

		initState = ChartActivity.drawState;

		if (ChartActivity.drawState == 1) {
			initChartTS();
			mHandler.sendEmptyMessageDelayed(INITTSDATA, 300);
		} else if (ChartActivity.drawState == 2) {
			initChartKandKtarget();
			if (ChartActivity.markmaList != null && !"".equals(ChartActivity.markmaList)) {
				Log.d("landtag", "marketsize>>>" + ChartActivity.markmaList.size());
				mHandler.sendEmptyMessageDelayed(INITKDATA, 300);
			}
		}

	}

	/**
	 * Each one-shot global layout listener removes itself on its first call and stores the
	 * measured container size in aserApp. It is registered before the new view is added, so the
	 * next layout pass reports the size.
	 */
	private void initChartKandKtarget() {
		ChartKTargetSurfaceView.isTouch = false;
		// 获取ksurfaceview及其布局控件的高度和宽度
		vto1 = ll_klayout.getViewTreeObserver();
		vto1.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ll_klayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = ll_klayout.getHeight();
				int width = ll_klayout.getWidth();
				aserApp.setKchart_land_width(width);
				aserApp.setKchart_land_high(height);
				Log.d("info", "ksv_H>>" + height + "     " + "ksv_W>>" + width);
			}
		});

		// Views from a previous period are removed from their containers before new ones are
		// added, so each container holds only one chart view.
		if (ksv != null && !"".equals(ksv)) {
			ll_k.setVisibility(View.GONE);
			ksv.setVisibility(View.GONE);
			ktsv.setVisibility(View.GONE);
			ll_klayout.removeView(ksv);
			ll_ktargetlayout.removeView(ktsv);
		}

		ll_ts.setVisibility(View.GONE);

		ll_k.setVisibility(View.VISIBLE);
		if (csv != null && !"".equals(csv)) {
			csv.setVisibility(View.GONE);
		}

		ksv = new ChartLandKSurfaceView(context, aserApp);
		ksv.setBackgroundColor(0x00000000);
		lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_klayout.addView(ksv, lp2);

		// 获取ktargetsurfaceview及其布局控件的高度和宽度
		vto2 = ll_ktargetlayout.getViewTreeObserver();
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ll_ktargetlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = ll_ktargetlayout.getHeight();
				int width = ll_ktargetlayout.getWidth();
				aserApp.setTargetchart_land_width(width);
				aserApp.setTargetchart_land_high(height);
				Log.d("info", "ktsv_H>>" + height + "     " + "ktsv_W>>" + width);
			}
		});

		ktsv = new ChartLandKTargetSurfaceView(context, aserApp);
		ktsv.setBackgroundColor(0x00000000);
		lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		ll_ktargetlayout.addView(ktsv, lp3);

	}

	/**
	 * Sizes the minute view from aserApp's screen values, with the width taken from getScreen_high
	 * and the height as three fifths of getScreen_width. For example, width 1080 and height 1920
	 * give a 1920 × 648 layout.
	 */
	private void initChartTS() {
		csv = new ChartLandTSSurfaceView(context, aserApp);
		csv.setBackgroundColor(0x00000000);
		int screenH = aserApp.getScreen_width();
		int screenW = aserApp.getScreen_high();

		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(screenW, (screenH) * 3 / 5);
		ll_tslayout.addView(csv, lp1);
	}

	@Override
	protected void onDestroy() {
		// The static views are cleared so that a later instance creates its own instead of reusing
		// views attached to this destroyed window.
		csv = null;
		ksv = null;
		ktsv = null;
		ChartLandTSSurfaceView.isTouch = false;
		Intent intent = new Intent();
		// Broadcasts com.mr.landchartactivityfeedbak when this screen closes, before the receiver
		// and the service connection are released.
		intent.setAction("com.mr.landchartactivityfeedbak");
		sendBroadcast(intent);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		if (connection != null) {
			context.getApplicationContext().unbindService(connection);
		}

		super.onDestroy();
	}

	/**
	 * Returns 0 when the new quote time is earlier than the last bar's open time, or when its bar
	 * (AserUtil.setMinToZero) is not after the last bar shown. Otherwise it returns that bar's open
	 * time, which the receiver treats as a new bar's open time.
	 */
	private long checkToAddOneKline(long tLast, long tNew, int type) {
		if (tNew < tLast)
			return 0;
		// Worked case: with tLast 900 and a tNew whose bar start is 1200, the result is 1200 and a
		// bar is appended; with a bar start of 900 the result is 0 and the last bar is updated.
		long open = AserUtil.setMinToZero(tNew, type);
		return open > tLast ? open : 0;
	}

	/**
	 * Maps k_state to the matching GET_K_DATA message, as ThreadGetKData does after a download,
	 * and sends nothing before the first K download has started or when k_state is outside 0 to 9.
	 */
	private void sendMsgtoHandler(int connect_count, int k_state) {
		if (connect_count > 0) {
			switch (k_state) {
			case 0:
				mHandler.sendEmptyMessage(GET_K_DATADAY);
				break;
			case 1:
				mHandler.sendEmptyMessage(GET_K_DATAWEEK);
				break;
			case 2:
				mHandler.sendEmptyMessage(GET_K_DATAMONTH);
				break;
			case 3:
				mHandler.sendEmptyMessage(GET_K_DATA240);
				break;
			case 4:
				mHandler.sendEmptyMessage(GET_K_DATA60);
				break;
			case 5:
				mHandler.sendEmptyMessage(GET_K_DATA45);
				break;
			case 6:
				mHandler.sendEmptyMessage(GET_K_DATA30);
				break;
			case 7:
				mHandler.sendEmptyMessage(GET_K_DATA15);
				break;
			case 8:
				mHandler.sendEmptyMessage(GET_K_DATA5);
				break;
			case 9:
				mHandler.sendEmptyMessage(GET_K_DATA1);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shared chart state: kState is the K bar length in minutes passed to AserUtil.setMinToZero,
	 * k_product holds the K range returned by MarketMAXmlPullParser.getproduct, and connect_count
	 * counts started K downloads.
	 */
	static String code = null;
	static GPAndShanghaiG gp = null;
	private static int kState = 0;
	public static double isUp = 0.0;
	public static KProduct k_product;
	public static List<MinProductMarket> metalTsList = null;
	public static MinProduct summary = null;
	public static String cKType = "";
	public static int connect_count = 0;
	public static int k_state = 0;

	/**
	 * Downloads K bars and the latest quote, computes indicators and signals mHandler. It runs
	 * through new Thread(runnable), so every UI effect goes through the handler.
	 */
	static class ThreadGetKData extends Thread {
		String code;
		String type;
		String count;
		String time;
		String direction;

		public ThreadGetKData(String code, String type, String count, String time, String direction) {
			this.code = code;
			this.type = type;
			this.count = count;
			this.time = time;
			this.direction = direction;

		}

		public synchronized void run() {
			try {
				// Set here as well as in onCheckedChanged, so that MetalReceiver treats incoming
				// quotes by the period that was last fetched.
				cKType = type;
				int actionTemp = 0;
				connect_count++;
				InputStream is;
				InputStream is0;
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);
				params.put("type", type);
				params.put("count", count);
				// time and direction are sent only when given; the calls shown pass empty strings,
				// so each request asks for the latest bars only.
				if (time != null && !"".equals(time))
					params.put("time", time);
				if (!"".equals(direction))
					params.put("direction", direction);
				is = NetTool.post(aserApp.getUrl() + "wes/market/getCodeKLine.do", params, "UTF-8");

				// Parsing happens outside the lock, and markmaList is swapped only once the new
				// list is complete.
				List<KProductMarket> parsedList = new MarketMAXmlPullParser().doParse(is);
				k_product = MarketMAXmlPullParser.getproduct();

				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("code", code);
				is0 = NetTool.post(aserApp.getUrl() + "wes/market/getCodesLastMarket.do", params00, "UTF-8");
				mQuotationList = FourGoodsParser.getFourGoods(is0);

				// Assigning the list and computing its indicators under the same lock
				// MetalReceiver uses means that the receiver never edits a list whose indicators
				// are only partly filled in.
				synchronized (ChartActivity.class) {
					markmaList = parsedList;
					setTargetData(actionTemp);
				}

				// k_state is read after the download, so if the user picked another period in the
				// meantime the message reflects that newer choice; all K messages redraw in the
				// same way.
				if (connect_count > 0) {
					switch (k_state) {
					case 0:
						mHandler.sendEmptyMessage(GET_K_DATADAY);
						break;
					case 1:
						mHandler.sendEmptyMessage(GET_K_DATAWEEK);
						break;
					case 2:
						mHandler.sendEmptyMessage(GET_K_DATAMONTH);
						break;
					case 3:
						mHandler.sendEmptyMessage(GET_K_DATA240);
						break;
					case 4:
						mHandler.sendEmptyMessage(GET_K_DATA60);
						break;
					case 5:
						mHandler.sendEmptyMessage(GET_K_DATA45);
						break;
					case 6:
						mHandler.sendEmptyMessage(GET_K_DATA30);
						break;
					case 7:
						mHandler.sendEmptyMessage(GET_K_DATA15);
						break;
					case 8:
						mHandler.sendEmptyMessage(GET_K_DATA5);
						break;
					case 9:
						mHandler.sendEmptyMessage(GET_K_DATA1);
						break;
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parse error sends GET_NODATA, so the loading dialog is still
				// dismissed.
				mHandler.sendEmptyMessage(GET_NODATA);
				Thread.currentThread().interrupt();
			}
		}
	}

	/**
	 * Downloads the latest quote and the minute points for a number of days, then tells mHandler
	 * whether both arrived.
	 */
	static class ThreadGetTSData extends Thread {
		String code;
		String days;// 天数
		String type;

		public ThreadGetTSData(String code, String days, String type) {
			this.code = code;
			this.days = days;
			this.type = type;
		}

		public synchronized void run() {

			try {
				// The day count is stored as cKType, and drawState 1 makes MetalReceiver extend
				// the minute list from now on.
				cKType = days;
				drawState = 1;
				isDataLoading = true;

				InputStream is;
				InputStream is0;

				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("code", code);
				// The quote list is fetched first, because the GET_TS_DATA handler and the minute
				// view both read mQuotationList.
				is0 = NetTool.post(aserApp.getUrl() + "wes/market/getCodesLastMarket.do", params00, "UTF-8");
				mQuotationList = FourGoodsParser.getFourGoods(is0);

				Map<String, String> params01 = new HashMap<String, String>();
				params01.put("code", code);
				params01.put("days", days);
				params01.put("type", type);
				is = NetTool.post(aserApp.getUrl() + "wes/market/getCodeTodayMinMarket.do", params01, "UTF-8");
				// The parser fills both the point list and the summary that the receiver later
				// widens with new highs and lows.
				metalTsList = new MetalProductXmlPullParser().doParse(is);
				summary = MetalProductXmlPullParser.getSummary();
				// The chart is drawn only when the summary and both lists are present and not
				// empty; otherwise the dialog is just closed.
				if (summary != null && metalTsList != null && metalTsList.size() > 0 && mQuotationList != null
						&& mQuotationList.size() > 0) {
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

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * index is not used. The try block lets a badly formed quote leave the header unchanged while
	 * MetalReceiver still goes on to update the chart.
	 */
	private void DataRefresh(int index, GPAndShanghaiG g) {
		try {
			setChartData(g);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * last, upnum and uprate keep the header's last text values, which are written to QuotationDao
	 * when the instrument is added to the watchlist.
	 */
	private static String last;
	public static List<GPAndShanghaiG> mQuotationList;
	private static String upnum;
	private static String uprate;
	int typeid = -1;
	private static Map<String, Integer> metalMap;
	public static double todayOpen = 0;
	/**
	 * Filled with ll_bottom's on-screen position after the first layout; only the y value is kept,
	 * in initBottomY.
	 */
	int[] location = new int[2];

	/**
	 * Fills the header from one quote. The change is measured against todayOpen, which falls back
	 * from the previous close to today's open, then to the first minute point's open, and finally
	 * to 0.
	 */
	private static void setChartData(GPAndShanghaiG g) {
		tv_name.setText(ChartActivity.name);

		double nowlast = Double.valueOf(g.getLast());
		todayOpen = Double.valueOf(g.getLastClose());// 从昨日收盘取
		if (todayOpen == 0.0) {
			// 服务器的昨日收盘为0的
			double open = Double.valueOf(g.getOpen());// 从今日开盘取
			if (open == 0.0) {
				// 服务器今日开盘也取不到，从分时图表第一个开盘取
				if (metalTsList != null && metalTsList.size() > 0) {
					String sOpen = metalTsList.get(0).getOpen();
					if (sOpen != null && !sOpen.trim().equals("")) {
						todayOpen = Double.valueOf(sOpen);
					} else {
						todayOpen = 0;
					}
				}
			} else {
				todayOpen = open;
			}
		}

		last = nowlast + "";
		double rlimit = 0;
		if (todayOpen != 0.0 && !"0.0".equals(todayOpen)) {
			// Percent change, for example a last of 105 against a base of 100 gives (105 − 100) /
			// 100 × 100 = 5 before AserUtil.myround.
			rlimit = AserUtil.myround((nowlast - todayOpen) / todayOpen * 100);
		}
		// isUp is the absolute change and is 0 when there is no base; its sign picks the colour
		// and whether a "+" is prefixed.
		isUp = todayOpen != 0.0 ? nowlast - todayOpen : 0.0;
		tv_last.setText(g.getLast());

		int color = Color.parseColor("#ffffff");
		if (isUp > 0) {
			tv_upnum.setText("+" + AserUtil.dToString2(Double.valueOf(isUp)));
			tv_uprate.setText("+" + rlimit + "%");
			upnum = AserUtil.myround(isUp) + "";
			uprate = "+" + rlimit + "%";
			color = Color.parseColor("#d80909");
		} else if (isUp < 0) {
			tv_upnum.setText(AserUtil.dToString2(Double.valueOf(isUp)) + "");
			tv_uprate.setText(rlimit + "%");
			upnum = AserUtil.myround(isUp) + "";
			uprate = rlimit + "%";
			color = Color.parseColor("#50df50");
		} else {
			tv_upnum.setText(AserUtil.dToString2(Double.valueOf(isUp)) + "");
			tv_uprate.setText(rlimit + "%");
			upnum = AserUtil.myround(isUp) + "";
			uprate = rlimit + "%";
			color = Color.parseColor("#ffffff");
		}

		// With no base price at all, the change fields show "--" instead of a zero change.
		if (todayOpen == 0.0) {
			tv_uprate.setText("--");
			tv_upnum.setText("--");
		}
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
	 * Clears the view's background and applies the stored text colour; it touches a view, so it
	 * must run on the thread that owns that view.
	 */
	class FlashBackground implements Runnable {
		private TextView view;
		private int color;

		public FlashBackground(TextView view, int color) {
			this.view = view;
			this.color = color;
		}

		public synchronized void run() {
			view.setBackgroundColor(0x00000000);
			view.setTextColor(color);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add:
			QuotationDao quotationDao = new QuotationDao(context);
			// Tapping ll_add toggles the watchlist entry: it adds the code when isAdd is set and
			// fewer than 7 rows are stored, otherwise it deletes the code. The icons on both
			// screens and the home list are then refreshed.
			if (ChartActivity.isAdd && (ChartActivity.code != null)) {
				Long count = quotationDao.getCount();
				if ((int) (long) count < 7) {
					ChartActivity.isAdd = false;
					quotationDao.insert(typeid + "", ChartActivity.code, ChartActivity.name, last, upnum, uprate);
					iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_desc));
					ChartActivity.iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_desc));
					HomeActivity homeActivity1 = new HomeActivity();
					homeActivity1.refrashMyChoice2();
					Toast.makeText(context, "\u6dfb\u52a0\u81ea\u9009\u6210\u529f~", Toast.LENGTH_LONG).show();

				} else {
					Toast.makeText(context, "\u81ea\u9009\u9879\u5df2\u8fbe\u4e0a\u9650", Toast.LENGTH_LONG).show();
				}
			} else if (!ChartActivity.isAdd && (ChartActivity.code != null)) {
				ChartActivity.isAdd = true;
				quotationDao.delete(ChartActivity.code);
				iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_add));
				ChartActivity.iv_action.setImageDrawable(context.getResources().getDrawable(R.drawable.gv_add));
				HomeActivity homeActivity2 = new HomeActivity();
				homeActivity2.refrashMyChoice2();
				Toast.makeText(context, "\u6dfb\u52a0\u81ea\u9009\u6210\u529f~", Toast.LENGTH_LONG).show();
			}
			break;

		// Returning to portrait simply finishes this screen; onDestroy then broadcasts its notice
		// and releases the receiver and the service.
		case R.id.title_btn_potrait:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Screen measurements taken after the first layout in onCreate; initChartTabbarY is only
	 * logged and keeps its default of 0.
	 */
	int initChartTabbarY;
	int initBottomY;
	int statusBarHeight;
	private int lastType = 4; // 5— mr_hrms; 4—ma; 3-boll
	private boolean flag = true;

	/**
	 * Computes indicators for every bar from oldest to newest. The order matters because each bar
	 * reads the EMA, DEA, K and D values just stored on the bar before it.
	 */
	private static void setTargetData(int actionTemp) {
		if (markmaList == null || "".equals(markmaList)) {
			return;
		}
		for (int i = 0; i < markmaList.size(); i++) {
			setOneTargetData(actionTemp, i);
		}
	}

	/**
	 * Fills one bar's indicators from the bars at or before index i, so it can run again on the
	 * last bar alone when a live quote changes it.
	 */
	private static void setOneTargetData(int actionTemp, int i) {
		if (markmaList == null || "".equals(markmaList))
			return;
		markmaList.get(i).setMa5(calMas(markmaList, i, 5) + "");
		markmaList.get(i).setMa10(calMas(markmaList, i, 10) + "");
		markmaList.get(i).setMa30(calMas(markmaList, i, 30) + "");

		// Average window used as ma26 and later as the Bollinger middle: it is i + 1 for the first
		// 25 bars and then 26. For example, i = 10 gives 11 and i = 30 gives 26.
		int n_Type = 46;
		if (i >= (n_Type - 1 - 20)) {
			n_Type = n_Type - 20;
		} else {
			n_Type = i + 1;
		}
		float ma26 = calMas(markmaList, i, n_Type);
		markmaList.get(i).setMa26(ma26);

		/**
		 * MACD指标各个参数计算公式：
		 * EMA（12）=11/13*昨天EMA（12）+2/13*今天收盘价；
		 * EMA（26）=25/27*昨天EMA（26）+2/27*今天收盘价；
		 * DIF=今天的EMA（12）-今天的EMA（26）；
		 */
		float dea = 0;
		float ema12;
		float ema26;
		float dif;
		// Smoothing weights 2/13 and 2/27; the previous EMA keeps weights 11/13 and 25/27.
		float mi12 = 2f / (12 + 1);
		float mi26 = 2f / (26 + 1);
		// The first bar seeds both EMAs with its close, so its dif is 0 and its dea is 0.
		if (i == 0) {
			ema12 = Float.valueOf(markmaList.get(i).getClose());
			ema26 = Float.valueOf(markmaList.get(i).getClose());
			dif = ema12 - ema26;
			dea = dif * 0.2f;

			markmaList.get(i).setEma12(ema12);
			markmaList.get(i).setEma26(ema26);
			markmaList.get(i).setDif(dif);
			markmaList.get(i).setDea(dea);
			markmaList.get(i).setDea(dea);
		} else {
			ema12 = (12f - 1) / (12 + 1) * markmaList.get(i - 1).getEma12()
					+ (Float.valueOf(markmaList.get(i).getClose())) * mi12;
			ema26 = (26f - 1) / (26 + 1) * markmaList.get(i - 1).getEma26()
					+ (Float.valueOf(markmaList.get(i).getClose())) * mi26;
			dif = ema12 - ema26;
			dea = markmaList.get(i - 1).getDea() * 0.8f + dif * 0.2f;

			markmaList.get(i).setEma12(ema12);
			markmaList.get(i).setEma26(ema26);
			markmaList.get(i).setDif(dif);
			markmaList.get(i).setDea(dea);
		}

		// From the tenth bar on, dea is replaced by the plain mean of the last nine dif values,
		// and MACD, KDJ, RSI, the signals and the bands are filled in. Earlier bars keep only the
		// moving averages, EMAs, dif and dea.
		if (i > 8) {
			// DEA取最近9个DIF的平均值
			float de = 0;
			for (int s = 0; s < 9; s++) {
				de += markmaList.get(i - s).getDif();
			}
			dea = de / 9f;
			markmaList.get(i).setDea(dea);

			// MACD=DIF-DEA
			float macd = markmaList.get(i).getDif() - markmaList.get(i).getDea();
			markmaList.get(i).setMacd(macd);

			/**
			 * rsv=(收盘价-最低价)/(最高价-最低价)*100 k=2/3*前一日的k+1/3*rsv d=2/3*前一日的d+1/3*k
			 * j=3*k-2*d
			 */
			float a;
			float b;
			// Finds the highest and lowest close over the current bar and the eight before it.
			float c_max9 = Float.valueOf(markmaList.get(i).getClose());
			float c_min9 = Float.valueOf(markmaList.get(i).getClose());
			for (int s = 0; s < 9; s++) {
				if (s < 9) {
					a = Float.valueOf(markmaList.get(i - s).getClose());
					if (!(c_max9 - a > 0)) {
						c_max9 = a;
					}
					b = Float.valueOf(markmaList.get(i - s).getClose());
					if ((b - c_min9) < 0) {
						c_min9 = b;
					}
				}
			}

			// A flat window, where the highest close equals the lowest, gives rsv 50 instead of
			// dividing by zero. For example, a high of 12, a low of 10 and a close of 11 give 50.
			float rsv = c_max9 == c_min9 ? 50 : (Float.valueOf(markmaList.get(i).getClose()) - c_min9) / (c_max9 - c_min9) * 100;
			markmaList.get(i).setRsv(rsv);
			float k;
			// A previous K of zero is first replaced by 50, so the smoothing starts from the
			// midpoint; D below is seeded the same way.
			if (markmaList.get(i - 1).getK() == 0.0 || "0.0".equals(markmaList.get(i - 1).getK())
					|| "".equals(markmaList.get(i - 1).getK())) {
				markmaList.get(i - 1).setK(50.0f);
			}
			k = (2f / 3f * Float.valueOf(markmaList.get(i - 1).getK()))
					+ (markmaList.get(i).getRsv() * (1f / 3f));
			markmaList.get(i).setK(k);
			float d;
			if (markmaList.get(i - 1).getD() == 0.0 || "0.0".equals(markmaList.get(i - 1).getD())
					|| "".equals(markmaList.get(i - 1).getD())) {
				markmaList.get(i - 1).setD(50.0f);
			}
			d = 2f / 3f * Float.valueOf(markmaList.get(i - 1).getD())
					+ markmaList.get(i).getK() * (1f / 3f);
			markmaList.get(i).setD(d);
			Log.d("kdj", "d>>>>>>>>" + markmaList.get(i).getD());
			float j = 3 * markmaList.get(i).getK() - 2 * markmaList.get(i).getD();
			markmaList.get(i).setJ(j);

			/**
			 * RSI=100*A÷(A+B)，A为最近14个周期阳线（收盘-开盘）之和，B为阴线（收盘-开盘）之和的绝对值
			 */
			float up = 0;
			float down = 0;
			float tmp = 0;
			// Uses close minus open over the last 14 bars, and only from the fifteenth bar on;
			// before that up and down stay 0 and RSI is 50.
			if (i > 13) {
				for (int n = 0; n < 14; n++) {
					tmp = Float.valueOf(markmaList.get(i - n).getClose())
							- Float.valueOf(markmaList.get(i - n).getOpen());
					if (tmp > 0) {
						up += tmp;
					} else {
						down += -tmp;
					}
				}
			}

			// For example, up 6 and down 2 give 100 × 6 / 8 = 75; no movement at all gives 50.
			float rsi = (up + down) == 0 ? 50 : 100 * up / (up + down);
			markmaList.get(i).setRsi(rsi);

			/**
			 * 买卖 点规则
			 */
			float nowdea = markmaList.get(i).getDea();
			// Every call shown passes actionTemp 0, so only the first two branches can mark a bar:
			// 1 when dif ≥ dea, RSI > 50 and MA5 ≥ MA30, or 2 for the mirrored conditions. Other
			// bars keep their action.
			float nowdif = markmaList.get(i).getDif();
			float nowMA5 = Float.valueOf(markmaList.get(i).getMa5());
			float nowMA30 = Float.valueOf(markmaList.get(i).getMa30());
			if (actionTemp != 1 && nowdif >= nowdea && rsi > 50 && nowMA5 >= nowMA30) {
				if (actionTemp == 2) {
					markmaList.get(i).setAction(201);// 反转买入(201)

				} else {
					markmaList.get(i).setAction(1);// 买点（1）

				}

			} else if (actionTemp != 2 && nowdif <= nowdea && rsi < 50 && nowMA5 <= nowMA30) {
				if (actionTemp == 1) {
					markmaList.get(i).setAction(102);// 反转卖出(102)
				} else {
					markmaList.get(i).setAction(2);// 卖点（2）
				}
			} else if (actionTemp == 1 && nowdif <= nowdea && nowMA5 <= nowMA30) {
				markmaList.get(i).setAction(10);// 超卖买入(10)
			} else if (actionTemp == 2 && nowdif >= nowdea && nowMA5 >= nowMA30) {
				markmaList.get(i).setAction(20);// 超买卖出(20)
			}

			/*
			 * 默认26个交易 BOLL布林线（默认以公式+参数定义）
			 * MB：收盘价的N个周期的简单移动平均 UP=MB + k 标准差
			 */
			float boll_def_day = 26;
			// Needs 26 bars. The middle line is the mean of the stored ma26 values, the width is
			// twice the root mean square of each close minus its own ma26, and the bands sit that
			// far above and below.
			if (i >= boll_def_day - 1) {
				float md = 0;
				float mb = 0;
				float _md = 0;
				float _ma = 0;
				int index = 0;
				for (int n = 0; n < boll_def_day; n++) {
					index = i - n;
					float close = Float.valueOf(markmaList.get(index).getClose());
					float indexMa26 = markmaList.get(index).getMa26();
					_md += (close - indexMa26) * (close - indexMa26);
					_ma += indexMa26;
				}
				_md = _md / boll_def_day;
				md = (float) Math.sqrt(_md);
				mb = _ma / boll_def_day;
				float boll_up = mb + 2 * md;
				float boll_dn = mb - 2 * md;

				markmaList.get(i).setMb(mb);
				markmaList.get(i).setBoll_up(boll_up);
				markmaList.get(i).setBoll_dn(boll_dn);
			}
		}
	}

	/**
	 * Simple average of the closes from index − type + 1 to index; it returns 0 when fewer than
	 * type bars exist. For example, index 4 with type 5 averages bars 0 to 4, while index 3 with
	 * type 5 returns 0.
	 */
	private static float calMas(List<KProductMarket> lists, int index, int type) {

		float sum = 0;
		if (index >= (type - 1)) {
			for (int i = index; i >= index + 1 - type; i--) {
				sum += Float.valueOf(lists.get(i).getClose());
			}
			sum = (float) sum / type;
			return sum;
		} else {
			return 0;
		}

	}

	// 广播发送的数据
	class MetalReceiver extends BroadcastReceiver {
		/**
		 * Parses pushed quotes from the "text" extra, updates the header for each subscribed code,
		 * then either edits the last K bar, appends a K bar or appends a minute point, depending
		 * on drawState. Any parse error aborts the rest of the batch.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String stringExtra = intent.getStringExtra("text");
			try {
				List<GPAndShanghaiG> lists = ParseJsonData.parseGPAndShanghaiGJSON(stringExtra);
				if (lists == null || lists.size() <= 0)
					return;
				for (int i = 0; i < lists.size(); i++) {
					GPAndShanghaiG g = lists.get(i);
					Integer index = metalMap.get(g.getCode());
					if (null == index) {
						continue;
					}
					DataRefresh(index, g);
					//实时更新K线图
					if (drawState == 2) {
						// Holds the same lock as ThreadGetKData, so a new bar list cannot be
						// swapped in while this quote edits the last bar.
						synchronized (ChartActivity.class) {
						// Before this screen's first K download finishes, live quotes update the
						// portrait screen's bar list instead.
						if (markmaList == null) {
							markmaList = ChartActivity.markmaList;
						}
						if (markmaList != null && markmaList.size() > 0) {
							KProductMarket kp = markmaList.get(markmaList.size() - 1);
							Float nPrice = Float.valueOf(lists.get(i).getLast());
							Float high = Float.valueOf(kp.getHigh());
							Float low = Float.valueOf(kp.getLow());
							long t = Long.valueOf(g.getQuoteTime());
							long lastTime = Long.valueOf(markmaList.get(markmaList.size() - 1).getOpenTime());
							// Widens the stored K range when the quote's day high or low goes
							// beyond it.
							if (k_product != null) {
								float gMax = Float.valueOf(g.getHigh());
								float gMin = Float.valueOf(g.getLow());
								float pMax = Float.valueOf(k_product.getMax());
								float pMin = Float.valueOf(k_product.getMin());
								if (gMax > pMax) {
									k_product.setMax(gMax + "");
								}
								if (gMin < pMin) {
									k_product.setMin(gMin + "");
								}
							}
							// Day, week and month bars never get a new bar from a quote: the last
							// bar's close is set to the price and its high or low is stretched.
							if (cKType.equals("month") || cKType.equals("day") || cKType.equals("week")) {
								if (nPrice < low) {
									markmaList.get(markmaList.size() - 1).setLow(nPrice + "");
								}
								if (nPrice > high) {
									markmaList.get(markmaList.size() - 1).setHigh(nPrice + "");
								}
								markmaList.get(markmaList.size() - 1).setClose(nPrice + "");
							} else {
								// Intraday periods ask whether the quote starts a new bar of
								// kState minutes; if so, a bar opening, closing and ranging at the
								// quote price is appended.
								long resultTime = checkToAddOneKline(lastTime, t, kState);
								if (resultTime != 0) {
									KProductMarket p = new KProductMarket();
									p.setOpen(g.getLast());
									p.setClose(g.getLast());
									p.setHigh(g.getLast());
									p.setLow(g.getLast());
									p.setOpenTime(resultTime + "");
									markmaList.add(p);
								} else {
									// 此处不加数据,更新数据
									if (nPrice < low) {
										markmaList.get(markmaList.size() - 1).setLow(nPrice + "");
									}
									if (nPrice > high) {
										markmaList.get(markmaList.size() - 1).setHigh(nPrice + "");
									}
									markmaList.get(markmaList.size() - 1).setClose(nPrice + "");
								}

							}
							// Only the last bar's indicators are recomputed, which is enough
							// because every indicator reads only earlier bars.
							setOneTargetData(0, markmaList.size() - 1);

							float now_line_x;
							float start_x;
							float range;
							float num;
							// While the user is touching the lower panel, the readouts are moved
							// to the newest bar and the K chart redrawn, but only when the
							// crosshair lies past the last visible bar.
							if (ChartLandKTargetSurfaceView.isTouch) {
								now_line_x = ChartLandKTargetSurfaceView.line_x;
								start_x = ChartLandKTargetSurfaceView.start_x;
								range = now_line_x - start_x;

								if (range != 0 && ChartLandKTargetSurfaceView.kLine_w != 0) {
									// num is the crosshair's distance from the panel start in bar
									// widths; for example, a range of 300 with a bar width of 10
									// gives 30, compared against screen_num − 1.
									num = range / ChartLandKTargetSurfaceView.kLine_w;
									if (num > (ChartLandKTargetSurfaceView.screen_num - 1)) {
										int len = markmaList.size();
										// k_state 0 to 2 are day, week and month, which show a
										// date without the year; the intraday periods show a time.
										if (k_state < 3) {
											ChartLandKSurfaceView.timeK = AserUtil
													.getStrDateNoYear(markmaList.get(len - 1).getOpenTime());
										} else {
											ChartLandKSurfaceView.timeK = AserUtil
													.getStrTime(markmaList.get(len - 1).getOpenTime());
										}

										ChartLandKSurfaceView.close_val = markmaList.get(len - 1).getClose() + "";
										ChartLandKSurfaceView.open_val = markmaList.get(len - 1).getOpen() + "";
										ChartLandKSurfaceView.high_val = markmaList.get(len - 1).getHigh() + "";
										ChartLandKSurfaceView.low_val = markmaList.get(len - 1).getLow() + "";
										ChartLandKSurfaceView.ma5_val = String.valueOf(markmaList.get(len - 1).getMa5());
										ChartLandKSurfaceView.ma10_val = String.valueOf(markmaList.get(len - 1).getMa10());
										ChartLandKSurfaceView.ma30_val = String.valueOf(markmaList.get(len - 1).getMa30());
										ChartLandKSurfaceView.diff_val = markmaList.get(len - 1).getDif() + "";
										ChartLandKSurfaceView.dea_val = markmaList.get(len - 1).getDea() + "";
										queryDraw(2);
									}
								}

							}

						}
						}
					} else if (drawState == 1) {
						// The minute chart grows only when the list, summary and quote list all
						// exist, and a new point is added once a quote is at least 60 time units
						// past the last point.
						if (metalTsList != null && metalTsList.size() > 0 && summary != null && mQuotationList != null
								&& mQuotationList.size() > 0) {
							MinProductMarket mp = metalTsList.get(metalTsList.size() - 1);
							long time = Long.valueOf(mp.getOpenTime());
							long nTime = Long.valueOf(g.getQuoteTime());
							if (nTime - time >= 60) {
								float p = Float.valueOf(g.getLast());
								// Running average: 100 points summing to 5000 plus a price of 53
								// gives 5053 / 101, about 50.03, for the new point.
								sum += p;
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
								// The new point's time is the last point's time plus 60, not the
								// quote time, so points stay evenly spaced even if quotes arrive
								// late.
								mp1.setOpenTime(time + 60 + "");
								metalTsList.add(mp1);
								// The handler resets sum from this new last average before
								// drawing, which keeps the next average consistent.
								mHandler.sendEmptyMessage(GET_TS_DATA);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}
