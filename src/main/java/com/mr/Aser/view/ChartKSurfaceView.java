/*
 * Draws a candlestick price chart on a SurfaceView, with a grid, price labels, one overlay chosen
 * by zhibiaoType (moving-average lines, mb/boll_up/boll_dn band lines, or action-code text
 * markers) and an optional crosshair detail box. Almost all state is static and shared with
 * ChartKTargetSurfaceView: selectProduct stores the list, setData computes the visible price range
 * and pixel scales, and draw locks the canvas and paints background, then candles, then the
 * crosshair frame. The visible window is the screen_num entries ending scoll_num entries before
 * the list end. Pinch gestures change screen_num and horizontal drags change scoll_num, and each
 * change runs refresh and then redraws this view and ChartKTargetSurfaceView so both stay aligned.
 * drawBackground computes the plot bounds that later scale calculations read, so those bounds stay
 * zero until one draw has run.
 */
package com.mr.Aser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mr.Aser.activity.rank.ChartActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.KProduct;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.util.AserUtil;

import java.util.List;

public class ChartKSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "ChartTSSurfaceView";
	/**
	 * Static so the static draw methods can reach them; the second constructor assigns them, so
	 * whichever instance was built last owns the surface and paint all drawing uses.
	 */
	private static Context mContext;
	private static AserApp aserApp;
	private static Paint p;
	private static Canvas canvas;
	private static SurfaceHolder sfh;
	private static ChartKSurfaceView cxt;
	/**
	 * DrawRunning keeps redrawing while this is true; surfaceDestroyed clears it to end that loop.
	 */
	public static boolean isRun = false;
	/**
	 * Candle entries. The window is always taken from the end of the list, so the last element is
	 * the rightmost candle when scoll_num is 0.
	 */
	public static List<KProductMarket> gpKlineList;
	public static List<GPAndShanghaiG> mQuotationList;// 上证和深证
	public static KProduct product;
	/**
	 * Price range of the visible window; every y coordinate maps a price through (price -
	 * value_min) * kLine_h up from k_line_B.
	 */
	public static double value_min, value_max = 0;
	/**
	 * Prices at one quarter, one half and three quarters of the way down from value_max, printed
	 * beside grid lines H1, H2 and H3.
	 */
	public static double value_mpoint01, value_mpoint02, value_mpoint03;
	/**
	 * drawAnaylsisLineAndFrame parses open_val, close_val, high_val and low_val with Float.valueOf
	 * and prints timeK; setDataBysize fills the three ma*_val legend strings and sKTime from the
	 * last list entry.
	 */
	public static String close_val, open_val, low_val, high_val, timeK, D_val,
			K_val, J_val, rsi_val, diff_val, dea_val, ma5_val, ma10_val,
			ma30_val, sKTime;
	/**
	 * line_x is the crosshair x; start_x and end_x bound the candle area horizontally and are set
	 * on every drawkBysize call.
	 */
	public static float point_w, point_h, line_x,
			topframe_x, topframe_w, topframe_h, dataframe_x, dataframe_w,
			dataframe_h, start_x, end_x;
	/**
	 * kLine_w is the width in pixels of one candle slot; kLine_h is the number of pixels per one
	 * unit of price.
	 */
	static float kLine_w, kLine_h;
	/**
	 * x positions of the three inner vertical grid lines at one quarter, one half and three
	 * quarters of the plot width.
	 */
	public static int k_line_V2, k_line_V1, k_line_V3;
	/**
	 * Plot bounds (left, right, top, bottom) and the three inner horizontal grid lines, all
	 * recomputed in drawBackground from the app's chart size.
	 */
	static int k_line_H2, k_line_H1, k_line_H3, k_line_L, k_line_R,
			k_line_T, k_line_B;
	/**
	 * Extremes of the mb, boll_up and boll_dn series; the small-list band overlay uses boll_up_max
	 * and boll_dn_min as its vertical range.
	 */
	private static float boll_up_max, boll_up_min, boll_dn_max, boll_dn_min,
			mb_max, mb_min, mb_h, bollUp_h, bollDn_h;
	/**
	 * Chart size in pixels, read from aserApp on every background draw.
	 */
	static int width, height;
	static int kType = 4;
	public static int temp = 0;
	/**
	 * Number of candle slots across the plot; pinch zoom keeps it between 10 and 50.
	 */
	public static int screen_num = 35;
	public static int position = 0;
	/**
	 * How many of the newest entries are hidden off the right edge; 0 shows the latest candle,
	 * larger values show older data.
	 */
	public static int scoll_num = 0;
	/**
	 * Overlay selector for drawkBysize: 4 draws the moving-average lines, 3 the band lines, 5 the
	 * action markers; other values draw no overlay.
	 */
	public static int zhibiaoType = 4;
	private static boolean isLineOut = false;
	/**
	 * Pixel width of one candle slot truncated to int, recomputed on each touch and used as the
	 * minimum drag or pinch change that counts.
	 */
	private int step = 0;// 短按单位
	/**
	 * Horizontal gap between the two fingers when the second pointer went down; zoom ratios are
	 * measured against it.
	 */
	private float MultiStartDistance;// 触摸开始时候俩手指的距离

	private boolean isZoom;// 是否是缩放
	private boolean isSingleTouch;// 是否是单点
	/**
	 * Pinch zoom only runs while this is false.
	 */
	private boolean isModle = false;// 当前是否显示可左右滑动，长按模式
	static float last_scollnum;// 上次滑动的k柱值

	/**
	 * Finger gap at the last zoom step; a new step needs the gap to change by more than step
	 * pixels from this.
	 */
	float last_Dis = 0;// 上一次两点间的距离
	float last_R;// 上次最大值
	float last_L;// 上次最小值
	/**
	 * Raw x of the last drag that moved the chart; a move event at exactly this x is ignored.
	 */
	float last_point;// 上一次滑动位置
	long[] mHits = new long[2];// 双击监听

	/**
	 * Layout-inflation constructor: it registers no holder callback and assigns none of the static
	 * fields, so drawing depends on the other constructor having run.
	 */
	public ChartKSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Stores the context and app into statics and registers this view as holder callback, so
	 * surfaceCreated paints the first frame once the surface exists.
	 */
	public ChartKSurfaceView(Context context, AserApp mAserApp) {
		super(context);
		mContext = context;
		cxt = this;
		aserApp = mAserApp;
		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
	}

	/**
	 * Paints a frame as soon as the surface exists; with no product yet only the background, grid
	 * and labels appear.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		draw();
	}

	/**
	 * Any exception from the range calculation, such as a NumberFormatException from a price
	 * string or an index error on an empty list, is printed and swallowed, leaving the range
	 * fields partly updated.
	 */
	public static void setData() {
		try {
			setDataBysize();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Computes value_min/value_max, the band extremes, the quarter labels and the two pixel scales
	 * for the initial window. With more entries than screen_num it scans from size - (screen_num +
	 * scoll_num); otherwise it scans from index 0. Example: 100 entries, screen_num 35, scoll_num
	 * 10, type "day", distinct last two open times: scan runs over indexes 55 to 89, exactly 35
	 * candles. For other cKType values the end bound is not reduced, so the scan runs to the list
	 * end.
	 */
	private static void setDataBysize() {

		if (gpKlineList.size() > screen_num) {

			// Clamped at 0 because scoll_num can be large enough to push the start below the list
			// head.
			int tm_start = Math.max(0, gpKlineList.size() - (screen_num + scoll_num));
			// Seeds every extreme from the first scanned entry so the comparisons start from real
			// data instead of 0.
			value_min = AserUtil.myround(Double.valueOf(gpKlineList.get(
					tm_start).getLow()));
			value_max = AserUtil
					.myround(Double.valueOf(gpKlineList.get(
							tm_start)
							.getHigh()));
			boll_up_max = Float.valueOf(gpKlineList.get(
					tm_start).getBoll_up());
			boll_up_min = Float.valueOf(gpKlineList.get(
					tm_start).getBoll_up());
			boll_dn_max = Float.valueOf(gpKlineList.get(
					tm_start).getBoll_dn());
			boll_dn_min = Float.valueOf(gpKlineList.get(
					tm_start).getBoll_dn());
			mb_max = Float.valueOf(gpKlineList.get(
					tm_start).getMb());
			mb_min = Float.valueOf(gpKlineList.get(
					tm_start).getMb());
			int tm_size = gpKlineList.size();
			String type = ChartActivity.cKType;
			// For month, day, week or empty type the end bound drops the scoll_num hidden entries,
			// and one more entry when the last two entries share an open time, so a repeated
			// latest bar is not counted twice. A null cKType throws here and setData swallows it.
			if (tm_size > 1&&(type.equals("month")||type.equals("day")||type.equals("week")||type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
					tm_size=gpKlineList.size()-1 - scoll_num;
				}else{
					tm_size=gpKlineList.size()-scoll_num;
				}
			}
			for (int i = tm_start; i < tm_size; i++) {
				Log.i("info", "now_macd:" + gpKlineList.get(i).getMacd());
				value_max = value_max > Double.valueOf(gpKlineList.get(i)
						.getHigh()) ? value_max : Double.valueOf(gpKlineList
						.get(i).getHigh());
				value_min = value_min < Double.valueOf(gpKlineList.get(i)
						.getLow()) ? value_min : Double.valueOf(gpKlineList
						.get(i).getLow());
				boll_up_max = boll_up_max > Float.valueOf(gpKlineList.get(i)
						.getBoll_up()) ? boll_up_max : Float
						.valueOf(gpKlineList.get(i).getBoll_up());
				boll_up_min = boll_up_min < Float.valueOf(gpKlineList.get(i)
						.getBoll_up()) ? boll_up_min : Float
						.valueOf(gpKlineList.get(i).getBoll_up());
				boll_dn_max = boll_dn_max > Float.valueOf(gpKlineList.get(i)
						.getBoll_dn()) ? boll_dn_max : Float
						.valueOf(gpKlineList.get(i).getBoll_dn());
				boll_dn_min = boll_dn_min < Float.valueOf(gpKlineList.get(i)
						.getBoll_dn()) ? boll_dn_min : Float
						.valueOf(gpKlineList.get(i).getBoll_dn());
				mb_max = mb_max > Float.valueOf(gpKlineList.get(i).getMb()) ? mb_max
						: Float.valueOf(gpKlineList.get(i).getMb());
				mb_min = mb_min < Float.valueOf(gpKlineList.get(i).getMb()) ? mb_min
						: Float.valueOf(gpKlineList.get(i).getMb());
			}

			// Example: max 120 and min 100 give labels 115, 110 and 105.
			value_mpoint01 = AserUtil.myround(value_max
					- (value_max - value_min) / 4);
			value_mpoint02 = AserUtil.myround(value_max
					- (value_max - value_min) / 2);
			value_mpoint03 = AserUtil.myround(value_max
					- (value_max - value_min) * 3 / 4);

			float tma = (k_line_B - k_line_T) / 2;
			float tma_top = k_line_T;
			float tma_bottom = k_line_B;

			// Pixels per price unit. Example: plot from y 42 to 595 is 553 px; range 20 gives
			// 27.65 px per unit. If the range is zero, float division yields Infinity rather than
			// throwing.
			kLine_h = (float) (k_line_B - k_line_T)
					/ (float) (value_max - value_min);// k线1个单位px值
			// Slot width from the full plot width; refresh later recomputes it from end_x -
			// start_x, one pixel narrower.
			kLine_w = (float) (k_line_R - k_line_L) / (float) screen_num;// K柱宽度
			if (gpKlineList != null) {
				int tm_slides = gpKlineList.size();
			}
			// Legend values always come from the last list entry, whatever the scroll position.
			ma5_val = gpKlineList.get(gpKlineList.size() - 1).getMa5();
			ma10_val = gpKlineList.get(gpKlineList.size() - 1).getMa10();
			ma30_val = gpKlineList.get(gpKlineList.size() - 1).getMa30();
			sKTime = gpKlineList.get(gpKlineList.size() - 1).getOpenTime();

		} else {
			// Short-list case: the whole list fits on screen, so the scan starts at index 0; an
			// empty list throws at this get(0).
			value_min = AserUtil.myround(Double.valueOf(gpKlineList.get(0)
					.getLow()));
			value_max = AserUtil.myround(Double.valueOf(gpKlineList.get(0)
					.getHigh()));
			boll_up_max = Float.valueOf(gpKlineList.get(0).getBoll_up());
			boll_up_min = Float.valueOf(gpKlineList.get(0).getBoll_up());
			boll_dn_max = Float.valueOf(gpKlineList.get(0).getBoll_dn());
			boll_dn_min = Float.valueOf(gpKlineList.get(0).getBoll_dn());
			mb_max = Float.valueOf(gpKlineList.get(0).getMb());
			mb_min = Float.valueOf(gpKlineList.get(0).getMb());
			int tm_size = gpKlineList.size();
			String type = ChartActivity.cKType;
			if (tm_size > 1&&(type.equals("month")||type.equals("day")||type.equals("week")||type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
					tm_size=gpKlineList.size()-1 - scoll_num;
				}else{
					tm_size=gpKlineList.size()-scoll_num;
				}
			}
			for (int i = 0; i < tm_size; i++) {
				Log.i("info", "now_macd:" + gpKlineList.get(i).getMacd());
				value_max = value_max > Double.valueOf(gpKlineList.get(i)
						.getHigh()) ? value_max : Double.valueOf(gpKlineList
						.get(i).getHigh());
				value_min = value_min < Double.valueOf(gpKlineList.get(i)
						.getLow()) ? value_min : Double.valueOf(gpKlineList
						.get(i).getLow());
				boll_up_max = boll_up_max > Float.valueOf(gpKlineList.get(i)
						.getBoll_up()) ? boll_up_max : Float
						.valueOf(gpKlineList.get(i).getBoll_up());
				boll_up_min = boll_up_min < Float.valueOf(gpKlineList.get(i)
						.getBoll_up()) ? boll_up_min : Float
						.valueOf(gpKlineList.get(i).getBoll_up());
				boll_dn_max = boll_dn_max > Float.valueOf(gpKlineList.get(i)
						.getBoll_dn()) ? boll_dn_max : Float
						.valueOf(gpKlineList.get(i).getBoll_dn());
				boll_dn_min = boll_dn_min < Float.valueOf(gpKlineList.get(i)
						.getBoll_dn()) ? boll_dn_min : Float
						.valueOf(gpKlineList.get(i).getBoll_dn());
				mb_max = mb_max > Float.valueOf(gpKlineList.get(i).getMb()) ? mb_max
						: Float.valueOf(gpKlineList.get(i).getMb());
				mb_min = mb_min < Float.valueOf(gpKlineList.get(i).getMb()) ? mb_min
						: Float.valueOf(gpKlineList.get(i).getMb());
			}

			value_mpoint01 = AserUtil.myround(value_max
					- (value_max - value_min) / 4);
			value_mpoint02 = AserUtil.myround(value_max
					- (value_max - value_min) / 2);
			value_mpoint03 = AserUtil.myround(value_max
					- (value_max - value_min) * 3 / 4);

			float tma = (k_line_B - k_line_T) / 2;
			float tma_top = k_line_T;
			float tma_bottom = k_line_B;

			kLine_h = (float) (k_line_B - k_line_T)
					/ (float) (value_max - value_min);// k线1个单位px值
			kLine_w = (float) (k_line_R - k_line_L) / (float) screen_num;// K柱宽度
			if (gpKlineList != null) {
				int tm_slides = gpKlineList.size();
			}
			ma5_val = gpKlineList.get(gpKlineList.size() - 1).getMa5();
			ma10_val = gpKlineList.get(gpKlineList.size() - 1).getMa10();
			ma30_val = gpKlineList.get(gpKlineList.size() - 1).getMa30();
			sKTime = gpKlineList.get(gpKlineList.size() - 1).getOpenTime();

		}
	}

	/**
	 * Recomputes scales after a zoom or scroll: it copies screen_num and kLine_w to
	 * ChartKTargetSurfaceView, rescans the window extremes, rounds them, rebuilds kLine_h and the
	 * indicator pixel scales used by the other view. Callers must follow it with draw calls, since
	 * it paints nothing.
	 */
	private void refresh() {
		try {

			// Copied first so the indicator view lays out the same number of slots as the candle
			// view.
			ChartKTargetSurfaceView.screen_num = screen_num;
			if (gpKlineList != null && gpKlineList.size() > 0) {
				Long xx = System.currentTimeMillis();
				System.currentTimeMillis();
				// Uses the start_x/end_x that the previous drawkBysize stored, i.e. plot width
				// minus one pixel. Example: 654 px over 35 slots gives about 18.7 px per slot.
				kLine_w = (float) (end_x - start_x) / (float) screen_num;// K柱宽度
				ChartKTargetSurfaceView.kLine_w = kLine_w;
				// setMinOrMax reseeds only value_max and value_min from the window start; the band
				// and indicator extremes fold new values into what they already hold, so across
				// calls they can only widen.
				setMinOrMax();
				value_max = AserUtil.myround(value_max);
				value_min = AserUtil.myround(value_min);
				ChartKTargetSurfaceView.macd_max = (float) AserUtil
						.myround(ChartKTargetSurfaceView.macd_max);
				ChartKTargetSurfaceView.macd_min = (float) AserUtil
						.myround(ChartKTargetSurfaceView.macd_min);
				// Must follow the rounding above so the y mapping matches the printed axis labels.
				kLine_h = (float) ((k_line_B - k_line_T) / (value_max - value_min));// k线1个单位px值

				// Positive and negative halves get separate scales: values above zero use target_h
				// / max, below zero target_h / min. Example: target_h 100 and macd_max 2 give 50
				// px per unit.
				ChartKTargetSurfaceView.macd_up_h = ChartKTargetSurfaceView.target_h
						/ ChartKTargetSurfaceView.macd_max;
				ChartKTargetSurfaceView.macd_down_h = ChartKTargetSurfaceView.target_h
						/ ChartKTargetSurfaceView.macd_min;
				ChartKTargetSurfaceView.dea_up_h = ChartKTargetSurfaceView.target_h
						/ ChartKTargetSurfaceView.dea_max;
				ChartKTargetSurfaceView.dea_down_h = ChartKTargetSurfaceView.target_h
						/ ChartKTargetSurfaceView.dea_min;
				ChartKTargetSurfaceView.dif_up_h = ChartKTargetSurfaceView.target_h
						/ ChartKTargetSurfaceView.dif_max;
				ChartKTargetSurfaceView.dif_down_h = ChartKTargetSurfaceView.target_h
						/ ChartKTargetSurfaceView.dif_min;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rescans the visible window for price, band and, depending on
	 * ChartKTargetSurfaceView.zhibiaoType (0 or 1), indicator extremes. Large list: indexes
	 * tm_start to tm_start + screen_num - 1, skipping any at or beyond size - scoll_num. Example:
	 * 40 entries, screen_num 35, scoll_num 10: tm_start -5 clamps to 0 and the guard limits the
	 * scan to indexes 0 to 29. Small list: every entry.
	 */
	private void setMinOrMax() {
		if (gpKlineList.size() > screen_num) {
			// Seeds go through Float, so the starting extremes carry float precision even though
			// the fields are double.
			value_max = Float.valueOf(
					gpKlineList.get(Math.max(0, gpKlineList.size() - (screen_num + scoll_num))).getHigh())
					.floatValue();
			value_min = Float.valueOf(
					gpKlineList.get(Math.max(0, gpKlineList.size() - (screen_num + scoll_num))).getLow())
					.floatValue();
			int tm_size = gpKlineList.size();
			int tm_start = tm_size - (screen_num + scoll_num);
			int tm_end = tm_size - scoll_num;
			if (tm_start < 0) {
				tm_start = 0;
			}
			int anImt = tm_start + screen_num;
			for (int i = tm_start; i < anImt; i++) {
				// Excludes entries hidden to the right when tm_start was clamped to 0 and the
				// window would otherwise reach into the hidden tail.
				if (i < gpKlineList.size() - scoll_num) {
					value_max = value_max > Double.valueOf(gpKlineList.get(i)
							.getHigh()) ? value_max : Double.valueOf(gpKlineList
							.get(i).getHigh());
					value_min = value_min < Double.valueOf(gpKlineList.get(i)
							.getLow()) ? value_min : Double.valueOf(gpKlineList
							.get(i).getLow());
					boll_up_max = boll_up_max > Float.valueOf(gpKlineList.get(
							i).getBoll_up()) ? boll_up_max : Float
							.valueOf(gpKlineList.get(i).getBoll_up());
					boll_up_min = boll_up_min < Float.valueOf(gpKlineList.get(
							i).getBoll_up()) ? boll_up_min : Float
							.valueOf(gpKlineList.get(i).getBoll_up());
					boll_dn_max = boll_dn_max > Float.valueOf(gpKlineList.get(
							i).getBoll_dn()) ? boll_dn_max : Float
							.valueOf(gpKlineList.get(i).getBoll_dn());
					boll_dn_min = boll_dn_min < Float.valueOf(gpKlineList.get(
							i).getBoll_dn()) ? boll_dn_min : Float
							.valueOf(gpKlineList.get(i).getBoll_dn());
					mb_max = mb_max > Float.valueOf(gpKlineList.get(i).getMb()) ? mb_max
							: Float.valueOf(gpKlineList.get(i).getMb());
					mb_min = mb_min < Float.valueOf(gpKlineList.get(i).getMb()) ? mb_min
							: Float.valueOf(gpKlineList.get(i).getMb());
					// Type 0 tracks macd, dif and dea extremes; type 1 tracks k, d and j; other
					// types leave the indicator extremes untouched.
					if (ChartKTargetSurfaceView.zhibiaoType == 0) {
						ChartKTargetSurfaceView.macd_max = ChartKTargetSurfaceView.macd_max > gpKlineList
								.get(i).getMacd() ? ChartKTargetSurfaceView.macd_max
								: gpKlineList.get(i).getMacd();
						ChartKTargetSurfaceView.macd_min = ChartKTargetSurfaceView.macd_min < gpKlineList
								.get(i).getMacd() ? ChartKTargetSurfaceView.macd_min
								: gpKlineList.get(i).getMacd();
						ChartKTargetSurfaceView.dif_max = ChartKTargetSurfaceView.dif_max > gpKlineList
								.get(i).getDif() ? ChartKTargetSurfaceView.dif_max
								: gpKlineList.get(i).getDif();
						ChartKTargetSurfaceView.dif_min = ChartKTargetSurfaceView.dif_min < gpKlineList
								.get(i).getDif() ? ChartKTargetSurfaceView.dif_min
								: gpKlineList.get(i).getDif();
						ChartKTargetSurfaceView.dea_max = ChartKTargetSurfaceView.dea_max > gpKlineList
								.get(i).getDea() ? ChartKTargetSurfaceView.dea_max
								: gpKlineList.get(i).getDea();
						ChartKTargetSurfaceView.dea_min = ChartKTargetSurfaceView.dea_min < gpKlineList
								.get(i).getDea() ? ChartKTargetSurfaceView.dea_min
								: gpKlineList.get(i).getDea();
					} else if (ChartKTargetSurfaceView.zhibiaoType == 1) {
						ChartKTargetSurfaceView.k_max = ChartKTargetSurfaceView.k_max > gpKlineList
								.get(i).getK() ? ChartKTargetSurfaceView.k_max
								: gpKlineList.get(i).getK();
						ChartKTargetSurfaceView.k_min = ChartKTargetSurfaceView.k_min < gpKlineList
								.get(i).getK() ? ChartKTargetSurfaceView.k_min
								: gpKlineList.get(i).getK();
						ChartKTargetSurfaceView.d_max = ChartKTargetSurfaceView.d_max > gpKlineList
								.get(i).getD() ? ChartKTargetSurfaceView.d_max
								: gpKlineList.get(i).getD();
						ChartKTargetSurfaceView.d_min = ChartKTargetSurfaceView.d_min < gpKlineList
								.get(i).getD() ? ChartKTargetSurfaceView.d_min
								: gpKlineList.get(i).getD();
						ChartKTargetSurfaceView.j_max = ChartKTargetSurfaceView.j_max > gpKlineList
								.get(i).getJ() ? ChartKTargetSurfaceView.j_max
								: gpKlineList.get(i).getJ();
						ChartKTargetSurfaceView.j_min = ChartKTargetSurfaceView.j_min < gpKlineList
								.get(i).getJ() ? ChartKTargetSurfaceView.j_min
								: gpKlineList.get(i).getJ();
					}
				}
			}
		} else {
			// Small-list case: every entry is scanned with no scoll_num limit.
			value_max = Float.valueOf(gpKlineList.get(0).getHigh()).floatValue();
			value_min = Float.valueOf(gpKlineList.get(0).getLow()).floatValue();
			for (int i = 0; i < gpKlineList.size(); i++) {
				if (i < gpKlineList.size()) {
					value_max = value_max > Double
							.valueOf(gpKlineList.get(i).getHigh()) ? value_max
							: Double.valueOf(gpKlineList.get(i).getHigh());
					value_min = value_min < Double
							.valueOf(gpKlineList.get(i).getLow()) ? value_min
							: Double.valueOf(gpKlineList.get(i).getLow());
					boll_up_max = boll_up_max > Float.valueOf(gpKlineList
							.get(i).getBoll_up()) ? boll_up_max : Float
							.valueOf(gpKlineList.get(i).getBoll_up());
					boll_up_min = boll_up_min < Float.valueOf(gpKlineList
							.get(i).getBoll_up()) ? boll_up_min : Float
							.valueOf(gpKlineList.get(i).getBoll_up());
					boll_dn_max = boll_dn_max > Float.valueOf(gpKlineList
							.get(i).getBoll_dn()) ? boll_dn_max : Float
							.valueOf(gpKlineList.get(i).getBoll_dn());
					boll_dn_min = boll_dn_min < Float.valueOf(gpKlineList
							.get(i).getBoll_dn()) ? boll_dn_min : Float
							.valueOf(gpKlineList.get(i).getBoll_dn());
					mb_max = mb_max > Float.valueOf(gpKlineList.get(i).getMb()) ? mb_max
							: Float.valueOf(gpKlineList.get(i).getMb());
					mb_min = mb_min < Float.valueOf(gpKlineList.get(i).getMb()) ? mb_min
							: Float.valueOf(gpKlineList.get(i).getMb());
					if (ChartKTargetSurfaceView.zhibiaoType == 0) {
						ChartKTargetSurfaceView.macd_max = ChartKTargetSurfaceView.macd_max > gpKlineList
								.get(i).getMacd() ? ChartKTargetSurfaceView.macd_max
								: gpKlineList.get(i).getMacd();
						ChartKTargetSurfaceView.macd_min = ChartKTargetSurfaceView.macd_min < gpKlineList
								.get(i).getMacd() ? ChartKTargetSurfaceView.macd_min
								: gpKlineList.get(i).getMacd();
						ChartKTargetSurfaceView.dif_max = ChartKTargetSurfaceView.dif_max > gpKlineList
								.get(i).getDif() ? ChartKTargetSurfaceView.dif_max
								: gpKlineList.get(i).getDif();
						ChartKTargetSurfaceView.dif_min = ChartKTargetSurfaceView.dif_min < gpKlineList
								.get(i).getDif() ? ChartKTargetSurfaceView.dif_min
								: gpKlineList.get(i).getDif();
						ChartKTargetSurfaceView.dea_max = ChartKTargetSurfaceView.dea_max > gpKlineList
								.get(i).getDea() ? ChartKTargetSurfaceView.dea_max
								: gpKlineList.get(i).getDea();
						ChartKTargetSurfaceView.dea_min = ChartKTargetSurfaceView.dea_min < gpKlineList
								.get(i).getDea() ? ChartKTargetSurfaceView.dea_min
								: gpKlineList.get(i).getDea();
					} else if (ChartKTargetSurfaceView.zhibiaoType == 1) {
						ChartKTargetSurfaceView.k_max = ChartKTargetSurfaceView.k_max > gpKlineList
								.get(i).getK() ? ChartKTargetSurfaceView.k_max
								: gpKlineList.get(i).getK();
						ChartKTargetSurfaceView.k_min = ChartKTargetSurfaceView.k_min < gpKlineList
								.get(i).getK() ? ChartKTargetSurfaceView.k_min
								: gpKlineList.get(i).getK();
						ChartKTargetSurfaceView.d_max = ChartKTargetSurfaceView.d_max > gpKlineList
								.get(i).getD() ? ChartKTargetSurfaceView.d_max
								: gpKlineList.get(i).getD();
						ChartKTargetSurfaceView.d_min = ChartKTargetSurfaceView.d_min < gpKlineList
								.get(i).getD() ? ChartKTargetSurfaceView.d_min
								: gpKlineList.get(i).getD();
						ChartKTargetSurfaceView.j_max = ChartKTargetSurfaceView.j_max > gpKlineList
								.get(i).getJ() ? ChartKTargetSurfaceView.j_max
								: gpKlineList.get(i).getJ();
						ChartKTargetSurfaceView.j_min = ChartKTargetSurfaceView.j_min < gpKlineList
								.get(i).getJ() ? ChartKTargetSurfaceView.j_min
								: gpKlineList.get(i).getJ();
					}
				}
			}
		}
	}

	/**
	 * Paints one full frame on the shared holder. Background runs first because it computes the
	 * plot bounds that the candle and frame drawing read. If the constructor has not run, sfh is
	 * null and nothing happens.
	 */
	public static void draw() {
		if (sfh != null) {
			try {
				// lockCanvas can return null when the surface is not ready; the following call
				// then throws, the catch prints it, and finally skips the unlock.
				canvas = sfh.lockCanvas();
				canvas.drawColor(Color.WHITE);

				drawBackground(canvas);
				if (product != null) {
					// 画出k线
					drawKChart(canvas, gpKlineList, product);
				}
				// The crosshair frame is drawn only while the indicator view reports a touch;
				// onTouchEvent here clears that flag.
				if (ChartKTargetSurfaceView.isTouch) {
					drawAnaylsisLineAndFrame(canvas);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Posting in finally keeps the surface unlocked even when any drawing step throws.
				if (canvas != null)
					sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Wraps drawkBysize so an exception from a bad price string stops candle drawing but still
	 * lets draw post what was painted.
	 */
	private static void drawKChart(Canvas canvas, List<KProductMarket> mList,
			KProduct p) {
		try {

			drawkBysize(canvas);

			System.currentTimeMillis();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Draws candles, the date and MA legends, the selected overlay and the high/low labels. With
	 * more entries than screen_num it draws exactly screen_num slots from the window start;
	 * otherwise it draws entries from index 0, left-aligned. Each price maps to y = k_line_B -
	 * (price - value_min) * kLine_h.
	 */
	private static void drawkBysize(Canvas canvas) {
		// Track the window's highest high and lowest low together with their pixel positions, used
		// for the two labels drawn at the end.
		float[] mItude1 = new float[3];// 第一个数据记录最高点；第二个数据记录第高点的Y；第三个数据记录第高点的X
		float[] mItude2 = new float[3];// 第一个数据记录最低点；第二个数据记录第低点的Y；第三个数据记录第低点的X
		if (gpKlineList.size() > screen_num) {
			Long xx = System.currentTimeMillis();
			int tm_position = gpKlineList.size()
					- (screen_num + scoll_num);

			Log.i("info", "screen_num>>" + screen_num + "   scoll_num>>" + scoll_num + "    ");
			// Candles start one pixel right of the left border; refresh and onTouchEvent read
			// start_x and end_x later for slot width and drag step.
			start_x = k_line_L + 1;
			end_x = k_line_R;
			float kRect_left;
			float kRect_right;
			float kRect_top;
			float kRect_bottom;
			float kLine_lowY;
			float kLine_highY;
			float kNoUpDownY;
			float kLineX;
			int tm_size = gpKlineList.size();
			// The type also picks the date formatter for the sKTime label below.
			String type = ChartActivity.cKType;
			if (tm_size > 1&&(type.equals("month")||type.equals("day")||type.equals("week")||type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
					tm_size=gpKlineList.size()-1 - scoll_num;
				}else{
					tm_size=gpKlineList.size()-scoll_num;
				}
			}
			// Window start. Example: 100 entries, screen_num 35, scoll_num 10 give 55, so indexes
			// 55 to 89 fill the 35 slots.
			int tm_start = gpKlineList.size() - (screen_num + scoll_num);
			int tm_end = gpKlineList.size() - scoll_num;
			if (tm_start < 0) {
				tm_start = 0;
			}
			// Since this branch has more entries than screen_num, tm_start + screen_num never
			// passes the list end, even when tm_start was clamped to 0.
			int anImt = tm_start + screen_num;
			int k = -1;
			for (int i = tm_start; i < anImt; i++) {
				k++;
				// Each body is inset by 1/50 of the slot on both sides. Example: 20 px slot leaves
				// 0.4 px gaps and a 19.2 px body.
				kRect_left = start_x + k * kLine_w + kLine_w / 50;
				kRect_right = start_x + (k + 1) * kLine_w - kLine_w / 50;
				// Wick x is the slot centre.
				kLineX = start_x + k * kLine_w + kLine_w / 2;
				// Example: bottom 595, value_min 100, 27.65 px per unit, high 110 maps to 595 -
				// 276.5 = 318.5.
				kLine_highY = k_line_B
						- ((float) Float.valueOf(gpKlineList.get(i).getHigh()) - (float) value_min)
								* kLine_h;
				kLine_lowY = k_line_B
						- ((float) Float.valueOf(gpKlineList.get(i).getLow()) - (float) value_min)
								* kLine_h;
				// The first drawn candle seeds both trackers; later candles replace them only on a
				// strictly higher high or strictly lower low.
				if (i == tm_start) {
					mItude1[0] = Float.valueOf(gpKlineList.get(i).getHigh());
					mItude1[1] = kLine_highY;
					mItude1[2] = kLineX;
					mItude2[0] = Float.valueOf(gpKlineList.get(i).getLow());
					mItude2[1] = kLine_lowY;
					mItude2[2] = kLineX;
				}
				if (Float.valueOf(gpKlineList.get(i).getHigh()) > mItude1[0]) {
					mItude1[0] = Float.valueOf(gpKlineList.get(i).getHigh());
					mItude1[1] = kLine_highY;
					mItude1[2] = kLineX;
				}
				if (Float.valueOf(gpKlineList.get(i).getLow()) < mItude2[0]) {
					mItude2[0] = Float.valueOf(gpKlineList.get(i).getLow());
					mItude2[1] = kLine_lowY;
					mItude2[2] = kLineX;
				}
				// Rising candle: body from close (top) to open (bottom); wick pieces are drawn
				// only where high or low lies beyond the body.
				if (Float.valueOf(gpKlineList.get(i).getClose())
						- Float.valueOf(gpKlineList.get(i).getOpen()) > 0) {
					kRect_top = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getClose()) - (float) value_min)
							* kLine_h;
					kRect_bottom = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getOpen()) - (float) value_min)
							* kLine_h;
					p.setStyle(Paint.Style.FILL);
					//red
					p.setColor(Color.parseColor("#d80909"));
					canvas.drawRect(kRect_left, kRect_top, kRect_right,
							kRect_bottom, p);
					if (kLine_highY < kRect_top) {
						canvas.drawLine(kLineX, kLine_highY, kLineX, kRect_top,
								p);// k上下线
					}
					if (kLine_lowY > kRect_bottom) {
						canvas.drawLine(kLineX, kRect_bottom, kLineX,
								kLine_lowY, p);// k上下线
					}
				}else if (Float.valueOf(gpKlineList.get(i).getClose())
						- Float.valueOf(gpKlineList.get(i).getOpen()) < 0) {
					// Falling candle: open is the body top; one line from high to low is drawn
					// over the body.
					kRect_top = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getOpen()) - (float) value_min)
							* kLine_h;
					kRect_bottom = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getClose()) - (float) value_min)
							* kLine_h;
					//green
					p.setColor(Color.parseColor("#50df50"));
					p.setStyle(Paint.Style.FILL);
					canvas.drawRect(kRect_left, kRect_top, kRect_right,
							kRect_bottom, p);
					canvas.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				} else {
					// Unchanged candle: a horizontal tick at the close across the slot plus the
					// full high-low line.
					kNoUpDownY = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getClose()) - (float) value_min)
							* kLine_h;
					p.setStyle(Paint.Style.FILL);
					//green line
					p.setColor(Color.parseColor("#016901"));
					canvas.drawLine(kRect_left, kNoUpDownY, kRect_right
							, kNoUpDownY, p);
					canvas.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				}
			}
			// Date of the last entry, printed just above the top-left corner of the plot.
			Paint pg = new Paint();
			pg.setARGB(255, 155, 155, 155);
			pg.setTextSize((float) 15);
			if(type.equals("month")||type.equals("day")||type.equals("week")||type.equals("")){
				canvas.drawText(AserUtil
						.getStrDateYear(sKTime), k_line_L, k_line_T - 8, pg);	
			}else{
				canvas.drawText(AserUtil
						.getStrDateTime2(sKTime), k_line_L, k_line_T - 8, pg);
			}
			
			p.setColor(Color.parseColor("#0f86c4"));
			// Empty or null legend strings become "0" so Double.valueOf below does not throw.
			if (ma5_val == null || ma5_val.equals("")) {
				ma5_val = "0";
			}
			if (ma10_val == null || ma10_val.equals("")) {
				ma10_val = "0";
			}
			if (ma30_val == null || ma30_val.equals("")) {
				ma30_val = "0";
			}
			// Legends sit at fixed offsets of 160, 108 and 52 dp left of the right border,
			// independent of text width.
			canvas.drawText(
					"ma5:" + AserUtil.myround(Double.valueOf(ma5_val)),k_line_R - AserUtil.dip2px(mContext, 160),
					k_line_T, p);
			p.setColor(Color.parseColor("#c82050"));
			canvas.drawText("ma10:" + AserUtil.myround(Double.valueOf(ma10_val)),
					k_line_R - AserUtil.dip2px(mContext, 108), k_line_T, p);
			p.setColor(Color.parseColor("#ffc600"));
			canvas.drawText("ma30:" + AserUtil.myround(Double.valueOf(ma30_val)),
					k_line_R - AserUtil.dip2px(mContext, 52), k_line_T, p);

			// Moving-average overlay from the list's ma5/ma10/ma30 values: each visible step joins
			// the previous point to the current one. A period needs enough earlier entries, so ma5
			// starts at index 4, ma10 at 9 and ma30 at 29.
			if (zhibiaoType == 4) {
				Paint myPaint = new Paint();
				myPaint.setAntiAlias(true);
				myPaint.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				// cyan
				myPaint.setColor(Color.parseColor("#00fff0"));
				Paint myPaint2 = new Paint();
				myPaint2.setAntiAlias(true);
				myPaint2.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				// red
				myPaint2.setColor(Color.parseColor("#c82050"));
				Paint myPaint3 = new Paint();
				myPaint3.setAntiAlias(true);
				myPaint3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				// Yellow
				myPaint3.setColor(Color.parseColor("#ffc600"));

				// Plot bottom and top, used both as the y origin and as the limits for skipping
				// segments.
				float kLine5_lowY = k_line_B;
				float kLine6_highY = k_line_T;
				// -1 marks that no previous point exists yet; the first segment's start is then
				// derived from the current entry.
				float kLine5_lowY1 = -1;
				float kLine5_lowY2 = -1;
				float kLine5_lowY3 = -1;
				k = -1;
				for (int i = tm_start; i < anImt; i++) {
					k++;
					float kNoUpDownX0 = start_x + k * kLine_w + kLine_w / 2;
					if (i >= 4) {
						float ma5;
						ma5 = Float.valueOf(gpKlineList.get(i).getMa5());

						float kNoUpDownY0 = (float) (kLine5_lowY - kLine_h
								* (ma5 - value_min));
						if (k >= 0) {
							float kNoUpDownX1 = start_x + (k - 1) * kLine_w
									+ kLine_w / 2;

							// First start point: ma5 * 5 minus the current close, plus the close
							// four entries back, divided by 5 and by 5 again. Example: ma5 10,
							// current close 12, earlier close 8 give (50 - 12 + 8) / 25 = 1.84.
							if (kLine5_lowY1 == -1) {

								float sum = 0;
								sum = ma5 * 5 - Float.valueOf(gpKlineList.get(i)
										.getClose());
								kLine5_lowY1 = (sum + Float.valueOf(gpKlineList
										.get(i - 4).getClose())) / 5 / 5;

							}
							float kNoUpDownY1 = kLine5_lowY - kLine_h
									* (kLine5_lowY1 - (float) value_min);
							// After the first segment, each segment starts at the previous entry's
							// ma5.
							kLine5_lowY1 = ma5;
							// Only the start point is tested against the plot bounds; a segment
							// starting outside them is skipped whatever its end point.
							if (kNoUpDownY1 > kLine5_lowY
									|| kNoUpDownY1 < kLine6_highY) {

							} else {
								canvas.drawLine(kNoUpDownX1, kNoUpDownY1,
										kNoUpDownX0, kNoUpDownY0, myPaint);
							}
						}
					}
					// Same scheme as ma5 with ten closes, beginning at index 9.
					if (i >= 9) {
						float ma10;
						ma10 = Float.valueOf(gpKlineList.get(i).getMa10());
						float kNoUpDownY0 = (float) (kLine5_lowY - kLine_h
								* (ma10 - (float) value_min));
						if (k >= 0) {
							float kNoUpDownX1 = start_x + (k - 1) * kLine_w
									+ kLine_w / 2;

							if (kLine5_lowY2 == -1) {

								float sum = 0;
								sum = ma10 * 10 - Float.valueOf(gpKlineList.get(i)
										.getClose());
								kLine5_lowY2 = (sum + Float.valueOf(gpKlineList
										.get(i - 9).getClose())) / 10 / 10;

							}
							float kNoUpDownY1 = (float) (kLine5_lowY - kLine_h
									* (kLine5_lowY2 - (float) value_min));
							kLine5_lowY2 = ma10;
							if (kNoUpDownY1 > kLine5_lowY
									|| kNoUpDownY1 < kLine6_highY) {

							} else {
								canvas.drawLine(kNoUpDownX1, kNoUpDownY1,
										kNoUpDownX0, kNoUpDownY0, myPaint2);
							}
						}

					}
					// Same scheme with thirty closes, beginning at index 29.
					if (i >= 29) {
						float ma30;
						ma30 = Float.valueOf(gpKlineList.get(i).getMa30());
						float kNoUpDownY0 = (float) (kLine5_lowY - kLine_h
								* (ma30 - (float) value_min));
						if (k >= 0) {
							float kNoUpDownX1 = start_x + (k - 1) * kLine_w
									+ kLine_w / 2;

							if (kLine5_lowY3 == -1) {

								float sum = 0;
								sum = ma30 * 30 - Float.valueOf(gpKlineList.get(i)
										.getClose());
								kLine5_lowY3 = (sum + Float.valueOf(gpKlineList.get(i - 29).getClose())) / 30 / 30;
							}
							float kNoUpDownY1 = (float) (kLine5_lowY - kLine_h
									* (kLine5_lowY3 - (float) value_min));
							kLine5_lowY3 = ma30;
							if (kNoUpDownY1 > kLine5_lowY
									|| kNoUpDownY1 < kLine6_highY) {

							} else {
								canvas.drawLine(kNoUpDownX1, kNoUpDownY1,
										kNoUpDownX0, kNoUpDownY0, myPaint3);
							}
						}

					}

				}
			} else if (zhibiaoType == 3) {
				// Band overlay on the price scale: mb, boll_up and boll_dn are each joined from
				// slot k-1 to slot k.
				k = -1;
				Paint myPaint3 = new Paint();
				myPaint3.setAntiAlias(true);
				myPaint3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				float kLine5_lowY = k_line_B;
				float kLine6_highY = k_line_T;
				// 价格每个单位对应的px值
				float ratio = (float) ((kLine5_lowY - kLine6_highY) / (value_max - value_min));
				for (int i = tm_start; i < anImt; i++) {
					k++;
					// Starts at the second slot so index i-1 is still inside the window.
					if (k > 0) {
						myPaint3.setARGB(255, 255, 255, 0);
						float xxm0 = start_x + k * kLine_w + kLine_w / 2;
						float y0 = (float) (kLine5_lowY
								- ratio * (gpKlineList.get(i).getMb() - value_min));
						float xxm1 = start_x + (k - 1) * kLine_w + kLine_w / 2;
						float y1 = (float) (kLine5_lowY
								- ratio * (gpKlineList.get(i - 1).getMb() - value_min));
						// A zero mb on the previous entry skips all three lines for that step.
						if (gpKlineList.get(i - 1).getMb() != 0) {
							Log.d("bollLIne", "" + y0 + "   ^  " + y1);
							canvas.drawLine(xxm1, y1, xxm0, y0, myPaint3);

							myPaint3.setARGB(255, 255, 0, 255);

							xxm0 = start_x + k * kLine_w + kLine_w / 2;
							y0 = (float) (kLine5_lowY
									- ratio * (gpKlineList.get(i).getBoll_up() - value_min));
							xxm1 = start_x + (k - 1) * kLine_w + kLine_w / 2;
							y1 = (float) (kLine5_lowY
									- ratio * (gpKlineList.get(i - 1).getBoll_up() - value_min));

							Log.d("bollLIne", "" + y0 + "   ^  " + y1);
							canvas.drawLine(xxm1, y1, xxm0, y0, myPaint3);
							myPaint3.setARGB(255, 0, 255, 240);

							xxm0 = start_x + k * kLine_w + kLine_w / 2;
							y0 = (float) (kLine5_lowY
									- ratio * (gpKlineList.get(i).getBoll_dn() - value_min));
							xxm1 = start_x + (k - 1) * kLine_w + kLine_w / 2;
							y1 = (float) (kLine5_lowY
									- ratio * (gpKlineList.get(i - 1).getBoll_dn() - value_min));

							Log.d("bollLIne", "" + y0 + "   ^  " + y1);
							canvas.drawLine(xxm1, y1, xxm0, y0, myPaint3);
							myPaint3.setARGB(255, 255, 255, 0);
						}
					}
				}

			} else if (zhibiaoType == 5) {
				// Action markers: text size equals the slot width; one code draws up to two
				// labels, stacked from the bottom at 0, 1 or 2 font heights above k_line_B.
				Paint myPaint3 = new Paint();
				myPaint3.setAntiAlias(true);
				myPaint3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				int m_iFontHeight = 0;
				float txtSize = (kLine_w);// 得到合适的
				Log.d("info", "txtSize>>" + txtSize);
				myPaint3.setTextSize(txtSize); // 设置文字大小
				Paint.FontMetrics ff = myPaint3.getFontMetrics(); // 获得刚才设置好的字体参数
				// Row height: font extent from top to descent rounded up, plus 2 px.
				m_iFontHeight = (int) (Math.ceil(ff.descent - ff.top)) + 2;
				k = -1;
				for (int i = tm_start; i < anImt; i++) {
					k++;
					// Code 1 puts its label on the top row; codes 10 and 20 use the middle row in
					// different colours; code 2 uses the bottom row; codes 201 and 102 each draw
					// two labels.
					if (gpKlineList.get(i).getAction() == 1) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						myPaint3.setColor(Color.parseColor("#ff0000"));
						// 买
						canvas.drawText("买", kNoUpDownX1,
								k_line_B - (m_iFontHeight * 2), myPaint3);
					}
					if (gpKlineList.get(i).getAction() == 10) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						// 平
						myPaint3.setColor(Color.parseColor("#ff0000"));
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
					}
					// 平空
					if (gpKlineList.get(i).getAction() == 20) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 平
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
					}
					// 卖空
					if (gpKlineList.get(i).getAction() == 2) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 卖
						canvas.drawText("卖", kNoUpDownX1, k_line_B, myPaint3);
					}
					// 反手买
					if (gpKlineList.get(i).getAction() == 201) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 平
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
						myPaint3.setColor(Color.parseColor("#ff0000"));
						// 买
						canvas.drawText("买", kNoUpDownX1,
								k_line_B - (m_iFontHeight * 2), myPaint3);
					}
					// 反手卖
					if (gpKlineList.get(i).getAction() == 102) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						myPaint3.setColor(Color.parseColor("#ff0000"));
						// 平
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 卖
						canvas.drawText("卖", kNoUpDownX1, k_line_B, myPaint3);
					}
				}
			}

			// A new local Paint named p hides the static p here, so these labels do not change the
			// shared paint's colour.
			Paint p = new Paint();
			p.setColor(Color.parseColor("#FFFFFF"));
			// Highest-high label: x is capped at k_line_R - k_line_L; y moves 10 px down when the
			// point is at or below the plot top.
			canvas.drawText("" + AserUtil.dToString(mItude1[0]),
					(mItude1[2] > (k_line_R  - k_line_L)) ? (k_line_R  - k_line_L)
							: mItude1[2],
					mItude1[1] >= k_line_T ? (mItude1[1] + 10) : mItude1[1], p);
			// Lowest-low label at the low's x, with the same cap, and at the low's y.
			canvas.drawText("" + AserUtil.dToString(mItude2[0]),
					mItude2[2] > (k_line_R  - k_line_L) ? (k_line_R  - k_line_L)
							: mItude2[2], mItude2[1], p);
		} else {

			// Short list: candles are drawn left-aligned from index 0, leaving empty slots on the
			// right.
			Long xx = System.currentTimeMillis();
			float kRect_left;
			float kRect_right;
			float kRect_top;
			float kRect_bottom;
			float kLine_lowY;
			float kLine_highY;
			float kNoUpDownY;
			float kLineX;
			// 可显示的k线数目与当前集合大小关系，如果当前的k的集合大小小于要显示的k，则从0点开始画
			int k = -1;
			// This local temp stays 0, so in the MA loop below the rolling-update branch runs for
			// every index after the seed index.
			int temp = 0;
			float ma5Temp = 0;
			float ma10Temp = 0;
			float ma30Temp = 0;
			int tm_size = gpKlineList.size();
			start_x = k_line_L + 1;
			end_x = k_line_R;
			String type = ChartActivity.cKType;
			if (tm_size > 1&&(type.equals("month")||type.equals("day")||type.equals("week")||type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
					tm_size=gpKlineList.size()-1 - scoll_num;
				}else{
					tm_size=gpKlineList.size()-scoll_num;
				}
			}
			// Ends at tm_size: for month, day, week or empty type that drops scoll_num entries and
			// a repeated last open time; for other types every entry is drawn.
			for (int i = 0; i < tm_size; i++)
			{
				k++;
				kRect_left = start_x + k * kLine_w + kLine_w / 50;
				kRect_right = start_x + (k + 1) * kLine_w - kLine_w / 50;
				kLineX = start_x + k * kLine_w + kLine_w / 2;
				kLine_highY = k_line_B
						- ((float) Float.valueOf(gpKlineList.get(i).getHigh()) - (float) value_min)
								* kLine_h;
				kLine_lowY = k_line_B
						- ((float) Float.valueOf(gpKlineList.get(i).getLow()) - (float) value_min)
								* kLine_h;
				if (i == 0) {
					mItude1[0] = Float.valueOf(gpKlineList.get(i).getHigh());
					mItude1[1] = kLine_highY;
					mItude1[2] = kLineX;
					mItude2[0] = Float.valueOf(gpKlineList.get(i).getLow());
					mItude2[1] = kLine_lowY;
					mItude2[2] = kLineX;
				}
				if (Float.valueOf(gpKlineList.get(i).getHigh()) > mItude1[0]) {
					mItude1[0] = Float.valueOf(gpKlineList.get(i).getHigh());
					mItude1[1] = kLine_highY;
					mItude1[2] = kLineX;
				}
				if (Float.valueOf(gpKlineList.get(i).getLow()) < mItude2[0]) {
					mItude2[0] = Float.valueOf(gpKlineList.get(i).getLow());
					mItude2[1] = kLine_lowY;
					mItude2[2] = kLineX;
				}
				if (Float.valueOf(gpKlineList.get(i).getClose())
						- Float.valueOf(gpKlineList.get(i).getOpen()) > 0) {
					kRect_top = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getClose()) - (float) value_min)
							* kLine_h;
					kRect_bottom = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getOpen()) - (float) value_min)
							* kLine_h;
					p.setStyle(Paint.Style.FILL);
					//red
					p.setColor(Color.parseColor("#d80909"));
					canvas.drawRect(kRect_left, kRect_top, kRect_right,
							kRect_bottom, p);
					if (kLine_highY < kRect_top) {
						canvas.drawLine(kLineX, kLine_highY, kLineX, kRect_top,
								p);// k上下线
					}
					if (kLine_lowY > kRect_bottom) {
						canvas.drawLine(kLineX, kRect_bottom, kLineX,
								kLine_lowY, p);// k上下线
					}
				}else if (Float.valueOf(gpKlineList.get(i).getClose())
						- Float.valueOf(gpKlineList.get(i).getOpen()) < 0) {
					kRect_top = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getOpen()) - (float) value_min)
							* kLine_h;
					kRect_bottom = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getClose()) - (float) value_min)
							* kLine_h;
					//green
					p.setColor(Color.parseColor("#50df50"));
					p.setStyle(Paint.Style.FILL);
					canvas.drawRect(kRect_left, kRect_top, kRect_right,
							kRect_bottom, p);
					canvas.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				} else {
					kNoUpDownY = k_line_B
							- ((float) Float.valueOf(gpKlineList.get(i)
									.getClose()) - (float) value_min)
							* kLine_h;
					p.setStyle(Paint.Style.FILL);
					//green line
					p.setColor(Color.parseColor("#016901"));
					canvas.drawLine(kRect_left, kNoUpDownY, kRect_right
							, kNoUpDownY, p);
					canvas.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
				}
			}

			// Date label and legends match the large-list branch.
			Paint pg = new Paint();
			pg.setARGB(255, 155, 155, 155);
			pg.setTextSize((float) 15);
			if(type.equals("month")||type.equals("day")||type.equals("week")||type.equals("")){
				canvas.drawText(AserUtil
						.getStrDateYear(sKTime), k_line_L, k_line_T - 8, pg);	
			}else{
				canvas.drawText(AserUtil
						.getStrDateTime2(sKTime), k_line_L, k_line_T - 8, pg);
			}
			
			if (ma5_val == null || ma5_val.equals("")) {
				ma5_val = "0";
			}
			if (ma10_val == null || ma10_val.equals("")) {
				ma10_val = "0";
			}
			if (ma30_val == null || ma30_val.equals("")) {
				ma30_val = "0";
			}
			p.setColor(Color.parseColor("#0f86c4"));
			canvas.drawText(
					"ma5:" + AserUtil.myround(Double.valueOf(ma5_val)),k_line_R - AserUtil.dip2px(mContext, 160),
					k_line_T, p);
			p.setColor(Color.parseColor("#c82050"));
			canvas.drawText("ma10:" + AserUtil.myround(Double.valueOf(ma10_val)),
					k_line_R - AserUtil.dip2px(mContext, 108), k_line_T, p);
			p.setColor(Color.parseColor("#ffc600"));
			canvas.drawText("ma30:" + AserUtil.myround(Double.valueOf(ma30_val)),
					k_line_R - AserUtil.dip2px(mContext, 52), k_line_T, p);
			// Moving-average overlay computed here from closes, not from the stored ma fields; it
			// loops over the whole list, not tm_size.
			if (zhibiaoType == 4) {
				Paint myPaint = new Paint();
				myPaint.setAntiAlias(true);
				myPaint.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				// blue
				myPaint.setColor(Color.parseColor("#0f86c4"));
				Paint myPaint2 = new Paint();
				myPaint2.setAntiAlias(true);
				myPaint2.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				// red
				myPaint2.setColor(Color.parseColor("#c82050"));
				Paint myPaint3 = new Paint();
				myPaint3.setAntiAlias(true);
				myPaint3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				// Yellow
				myPaint3.setColor(Color.parseColor("#ffc600"));

				float kLine5_lowY = k_line_B;
				float kLine6_highY = k_line_T;
				float kLine5_lowY1 = -1;
				float kLine5_lowY2 = -1;
				float kLine5_lowY3 = -1;
				k = -1;
				for (int i = 0; i < gpKlineList.size(); i++) {
					k++;
					float kNoUpDownX0 = start_x + k * kLine_w + kLine_w / 2;
					if (i >= 4) {
						float ma5;
						// At the seed index the sum of the last five closes gives the average;
						// afterwards the sum drops the close five back and adds the current one.
						// Example: closes 1 to 6: index 4 sum 15 gives 3; index 5 sum 15 - 1 + 6 =
						// 20 gives 4.
						if (i == 4) {
							float sum = 0;
							for (int jj = 0; jj < 5; jj++) {
								sum = sum
										+ Float.valueOf(gpKlineList.get(i - jj)
												.getClose());
							}
							ma5 = (float) (sum / 5f);
							ma5Temp = sum;
						} else if (i >= temp) {
							// Rolling update keeps each step O(1) instead of re-summing five
							// closes.
							ma5Temp = ma5Temp
									- Float.valueOf(gpKlineList.get(i - 5)
											.getClose());

							ma5Temp = ma5Temp
									+ Float.valueOf(gpKlineList.get(i)
											.getClose());
							ma5 = (float) (ma5Temp / 5f);
						} else {
							ma5 = 0;
						}
						float kNoUpDownY0 = (float) (kLine5_lowY - kLine_h
								* (ma5 - value_min));
						// Here k > 0, so the leftmost slot never starts a segment.
						if (k > 0) {
							float kNoUpDownX1 = start_x + (k - 1) * kLine_w
									+ kLine_w / 2;

							if (kLine5_lowY1 == -1) {

								float sum = 0;
								sum = ma5 * 5 - Float.valueOf(gpKlineList.get(i)
										.getClose());
								kLine5_lowY1 = (sum + Float.valueOf(gpKlineList
										.get(i - 4).getClose())) / 5 / 5;

							}
							float kNoUpDownY1 = kLine5_lowY - kLine_h
									* (kLine5_lowY1 - (float) value_min);
							kLine5_lowY1 = ma5;
							if (kNoUpDownY1 > kLine5_lowY
									|| kNoUpDownY1 < kLine6_highY) {

							} else {
								canvas.drawLine(kNoUpDownX1, kNoUpDownY1,
										kNoUpDownX0, kNoUpDownY0, myPaint);
							}
						}
					}
					if (i >= 9) {
						float ma10;
						// Ten-close version of the same rolling average, seeded at index 9.
						if (i == 9) {
							float sum = 0;
							for (int j = 0; j < 10; j++) {
								sum = sum
										+ Float.valueOf(gpKlineList.get(i - j)
												.getClose());
							}
							ma10 = (float) (sum / 10f);
							ma10Temp = sum;
						} else if (i >= temp) {
							ma10Temp = ma10Temp
									- Float.valueOf(gpKlineList.get(i - 10)
											.getClose());

							ma10Temp = ma10Temp
									+ Float.valueOf(gpKlineList.get(i)
											.getClose());
							ma10 = (float) (ma10Temp / 10f);
						} else {
							ma10 = 0;
						}
						float kNoUpDownY0 = (float) (kLine5_lowY - kLine_h
								* (ma10 - (float) value_min));
						if (k > 0) {
							float kNoUpDownX1 = start_x + (k - 1) * kLine_w
									+ kLine_w / 2;

							if (kLine5_lowY2 == -1) {

								float sum = 0;
								sum = ma10 * 10 - Float.valueOf(gpKlineList.get(i)
										.getClose());
								kLine5_lowY2 = (sum + Float.valueOf(gpKlineList
										.get(i - 9).getClose())) / 10 / 10;

							}
							float kNoUpDownY1 = (float) (kLine5_lowY - kLine_h
									* (kLine5_lowY2 - (float) value_min));
							kLine5_lowY2 = ma10;
							if (kNoUpDownY1 > kLine5_lowY
									|| kNoUpDownY1 < kLine6_highY) {

							} else {
								canvas.drawLine(kNoUpDownX1, kNoUpDownY1,
										kNoUpDownX0, kNoUpDownY0, myPaint2);
							}
						}

					}
					if (i >= 29) {
						float ma30;
						// Thirty-close version, seeded at index 29.
						if (i == 29) {
							float sum = 0;
							for (int j = 0; j < 30; j++) {
								sum = sum
										+ Float.valueOf(gpKlineList.get(i - j)
												.getClose());
							}
							ma30 = (float) (sum / 30f);
							ma30Temp = sum;
						} else if (i >= temp) {
							ma30Temp = ma30Temp
									- Float.valueOf(gpKlineList.get(i - 30)
											.getClose());

							ma30Temp = ma30Temp
									+ Float.valueOf(gpKlineList.get(i)
											.getClose());
							ma30 = (float) (ma30Temp / 30f);
						} else {
							ma30 = 0;
						}
						float kNoUpDownY0 = (float) (kLine5_lowY - kLine_h
								* (ma30 - (float) value_min));
						if (k > 0) {
							float kNoUpDownX1 = start_x + (k - 1) * kLine_w
									+ kLine_w / 2;

							if (kLine5_lowY3 == -1) {

								float sum = 0;
								sum = ma30 * 30 - Float.valueOf(gpKlineList.get(i)
										.getClose());
								kLine5_lowY3 = (sum + Float.valueOf(gpKlineList
										.get(i - 29).getClose())) / 30 / 30;
							}
							float kNoUpDownY1 = (float) (kLine5_lowY - kLine_h
									* (kLine5_lowY3 - (float) value_min));
							kLine5_lowY3 = ma30;
							if (kNoUpDownY1 > kLine5_lowY
									|| kNoUpDownY1 < kLine6_highY) {

							} else {
								canvas.drawLine(kNoUpDownX1, kNoUpDownY1,
										kNoUpDownX0, kNoUpDownY0, myPaint3);
							}
						}

					}

				}
			} else if (zhibiaoType == 3) {

				// Band overlay with its own scale: the range boll_dn_min to boll_up_max fills the
				// plot height, independent of the candle price scale.
				k = -1;
				Paint myPaint3 = new Paint();
				myPaint3.setAntiAlias(true);
				myPaint3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				float kLine5_lowY;
				for (int i = 0; i < gpKlineList.size(); i++) {
					k++;

					kLine5_lowY = k_line_B;
					float kLine6_highY = k_line_T;
					// Example: plot 553 px, boll_up_max 120, boll_dn_min 100 give 27.65 px per
					// unit; the three scales are identical.
					bollUp_h = (float) ((kLine5_lowY - kLine6_highY) / (boll_up_max - boll_dn_min));// k线1个单位px值
					bollDn_h = (float) ((kLine5_lowY - kLine6_highY) / (boll_up_max - boll_dn_min));// k线1个单位px值
					mb_h = (float) ((kLine5_lowY - kLine6_highY) / (boll_up_max - boll_dn_min));// k线1个单位px值
					float sup_h = 0;
					// Offset -boll_dn_min * scale makes boll_dn_min land on k_line_B. Example:
					// sup_h = -2765; value 100 maps to 595, value 120 to 42.
					if (boll_dn_min < 0) {
						sup_h = 0 - boll_dn_min * bollDn_h;
					} else {
						sup_h = 0 - boll_dn_min * bollDn_h;
					}
					if (k > 0) {
						myPaint3.setARGB(255, 255, 255, 0);
						float xxm0 = start_x + k * kLine_w + kLine_w / 2;
						// y = bottom - value * scale - sup_h, i.e. bottom - (value - boll_dn_min)
						// * scale.
						float y0 = (float) (kLine5_lowY - (mb_h * gpKlineList.get(i).getMb()) - sup_h);
						float xxm1 = start_x + (k - 1) * kLine_w + kLine_w / 2;
						float y1 = (float) (kLine5_lowY - (mb_h * gpKlineList.get(i - 1).getMb()) - sup_h);
						Log.d("bollLIne", "" + y0 + "   ^  " + y1);
						canvas.drawLine(xxm1, y1, xxm0, y0, myPaint3);

						myPaint3.setARGB(255, 255, 0, 255);

						xxm0 = start_x + k * kLine_w + kLine_w / 2;
						y0 = (float) (kLine5_lowY - (bollUp_h * gpKlineList.get(
								i).getBoll_up()) - sup_h);
						xxm1 = start_x + (k - 1) * kLine_w + kLine_w / 2;
						y1 = (float) (kLine5_lowY - (bollUp_h * gpKlineList
								.get(i - 1).getBoll_up()) - sup_h);

						Log.d("bollLIne", "" + y0 + "   ^  " + y1);
						canvas.drawLine(xxm1, y1, xxm0, y0, myPaint3);
						myPaint3.setARGB(255, 255, 0, 255);

						xxm0 = start_x + k * kLine_w + kLine_w / 2;
						y0 = (float) (kLine5_lowY - (bollDn_h * gpKlineList.get(
								i).getBoll_dn()) - sup_h);
						xxm1 = start_x + (k - 1) * kLine_w + kLine_w / 2;
						y1 = (float) (kLine5_lowY - (bollDn_h * gpKlineList
								.get(i - 1).getBoll_dn()) - sup_h);

						Log.d("bollLIne", "" + y0 + "   ^  " + y1);
						canvas.drawLine(xxm1, y1, xxm0, y0, myPaint3);

						myPaint3.setARGB(255, 255, 255, 0);
					}
				}

			} else if (zhibiaoType == 5) {
				// Action markers, identical in layout and codes to the large-list branch, over
				// every entry from index 0.
				Paint myPaint3 = new Paint();
				myPaint3.setAntiAlias(true);
				myPaint3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
				int m_iFontHeight = 0;
				float txtSize = (kLine_w);// 得到合适的
				Log.d("info", "txtSize>>" + txtSize);
				myPaint3.setTextSize(txtSize); // 设置文字大小
				Paint.FontMetrics ff = myPaint3.getFontMetrics(); // 获得刚才设置好的字体参数
				m_iFontHeight = (int) (Math.ceil(ff.descent - ff.top)) + 2;
				k = -1;
				for (int i = 0; i < gpKlineList.size(); i++) {
					k++;
					if (gpKlineList.get(i).getAction() == 1) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						//red
						myPaint3.setColor(Color.parseColor("#ff0000"));
						// 买
						canvas.drawText("买", kNoUpDownX1,
								k_line_B - (m_iFontHeight * 2), myPaint3);
					}
					if (gpKlineList.get(i).getAction() == 10) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						// 平
						myPaint3.setColor(Color.parseColor("#ff0000"));
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
					}
					// 平空
					if (gpKlineList.get(i).getAction() == 20) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						//green
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 平
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
					}
					// 卖空
					if (gpKlineList.get(i).getAction() == 2) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 卖
						canvas.drawText("卖", kNoUpDownX1, k_line_B, myPaint3);
					}
					// 反手买
					if (gpKlineList.get(i).getAction() == 201) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						// green
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 平
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
						//red
						myPaint3.setColor(Color.parseColor("#ff0000"));
						// 买
						canvas.drawText("买", kNoUpDownX1,
								k_line_B - (m_iFontHeight * 2), myPaint3);
					}
					// 反手卖
					if (gpKlineList.get(i).getAction() == 102) {
						float kNoUpDownX1 = start_x + k * kLine_w;
						//red
						myPaint3.setColor(Color.parseColor("#ff0000"));
						// 平
						canvas.drawText("平", kNoUpDownX1, k_line_B
								- m_iFontHeight, myPaint3);
						// green
						myPaint3.setColor(Color.parseColor("#00ff00"));
						// 卖
						canvas.drawText("卖", kNoUpDownX1, k_line_B, myPaint3);
					}
				}
			}

			// High/low labels with the same placement rules as the large-list branch.
			Paint p = new Paint();
			p.setColor(Color.parseColor("#FFFFFF"));
			canvas.drawText("" + AserUtil.dToString(mItude1[0]),
					(mItude1[2] > (k_line_R  - k_line_L)) ? (k_line_R  - k_line_L)
							: mItude1[2],
					mItude1[1] >= k_line_T ? (mItude1[1] + 10) : mItude1[1], p);
			canvas.drawText("" + AserUtil.dToString(mItude2[0]),
					mItude2[2] > (k_line_R  - k_line_L) ? (k_line_R  - k_line_L)
							: mItude2[2], mItude2[1], p);
		}
	}

	/**
	 * Draws the crosshair: a vertical line at line_x, a time box centred on it above the plot, and
	 * a box with open, close, high, low and time on the side away from the finger. Any parse
	 * failure of the value strings is caught, leaving a partly drawn frame.
	 */
	private static void drawAnaylsisLineAndFrame(Canvas canvas) {
		try {
			Paint myPaint = new Paint();
			myPaint.setARGB(255, 155, 155, 155);

			// Vertical crosshair line spans the whole plot height.
			canvas.drawLine(line_x, k_line_T, line_x, k_line_B, myPaint);// 纵向

			myPaint.setARGB(120, 155, 155, 155);
			// The time box is one eighth of the plot width (integer division), centred on line_x,
			// and runs from just below k_line_T to twice k_line_T.
			topframe_h = k_line_T;
			topframe_w = (k_line_R - k_line_L) / 8;
			topframe_x = line_x - topframe_w / 2;
			canvas.drawRect(topframe_x, topframe_h + 1, topframe_x + topframe_w,
					topframe_h * 2, myPaint);

			myPaint.setARGB(255, 255, 255, 255);
			canvas.drawText(timeK, topframe_x + 8, topframe_h * 2 - 2, myPaint);

			// Data box: a quarter of the plot width and half its height.
			dataframe_w = (k_line_R - k_line_L) / 4;
			dataframe_h = k_line_T + (k_line_B - k_line_T) / 2;
			myPaint.setARGB(120, 120, 120, 120);
			// 数据框的左边缘
			float frame_left;
			// Left of the middle grid line the box goes to the right edge, otherwise to the left
			// edge, so it never covers the crosshair.
			if (line_x < k_line_V2) {
				dataframe_x = k_line_R;
				canvas.drawRect(dataframe_x - 1, k_line_T + 1, dataframe_x
						- dataframe_w, dataframe_h - 1, myPaint);
				frame_left = dataframe_x - dataframe_w;
			} else {
				dataframe_x = k_line_L;
				canvas.drawRect(dataframe_x + 1, k_line_T + 1, dataframe_x
						+ dataframe_w, dataframe_h - 1, myPaint);
				frame_left = dataframe_x;
			}

			myPaint.setTextSize(AserUtil.dip2px(mContext, 11));
			myPaint.setColor(Color.parseColor("#969696"));
			// Row height is the plot height over 22 in integer division. Example: 553 / 22 = 25,
			// so rows sit at T + 50, 100, 150, 200 and 250.
			float txt_h = (k_line_B - k_line_T) / 22;
			canvas.drawText("开", frame_left + 10, k_line_T + txt_h
					* 2, myPaint);
			canvas.drawText("收", frame_left + 10, k_line_T + txt_h
					* 4, myPaint);
			canvas.drawText("高", frame_left + 10, k_line_T + txt_h
					* 6, myPaint);
			canvas.drawText("低", frame_left + 10, k_line_T + txt_h
					* 8, myPaint);
			canvas.drawText("时", frame_left + 10, k_line_T + txt_h
					* 10, myPaint);
			// Value text is one colour when close exceeds open and the other colour otherwise,
			// including equal prices.
			float open = Float.valueOf(open_val);
			float close = Float.valueOf(close_val);
			if (close > open) {
				myPaint.setColor(Color.parseColor("#d80909"));//red
			}else {
				myPaint.setColor(Color.parseColor("#50df50"));//green
			}
			canvas.drawText(AserUtil.dToString(Float.valueOf(open_val)),
					frame_left + AserUtil.dip2px(mContext, 12)
							+ 10, k_line_T + txt_h * 2, myPaint);
			canvas.drawText(AserUtil.dToString(Float.valueOf(close_val)),
					frame_left + AserUtil.dip2px(mContext, 12)
							+ 10, k_line_T + txt_h * 4, myPaint);
			canvas.drawText(AserUtil.dToString(Float.valueOf(high_val)),
					frame_left + AserUtil.dip2px(mContext, 12)
							+ 10, k_line_T + txt_h * 6, myPaint);
			canvas.drawText(AserUtil.dToString(Float.valueOf(low_val)),
					frame_left + AserUtil.dip2px(mContext, 12)
							+ 10, k_line_T + txt_h * 8, myPaint);
			myPaint.setColor(Color.parseColor("#ffffff"));//white
			canvas.drawText(timeK, frame_left
					+ AserUtil.dip2px(mContext, 12) + 10, k_line_T + txt_h
					* 10, myPaint);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Paints the dark background, border, grid and axis labels and recomputes all plot bounds from
	 * the app's chart size. Example: 720 x 600 gives L 60, R 715, T 42, B 595, V1 223, V2 387, V3
	 * 551, H1 180, H2 318, H3 456.
	 */
	private static void drawBackground(Canvas canvas) {
		p.setARGB(255, 19, 19, 19);
		// Size is read on every frame, so a changed chart size takes effect on the next draw.
		width = aserApp.getKchart_width();
		height = aserApp.getKchart_high();
		canvas.drawRect(0, 0, width, height, p);
		// Margins: one twelfth of the width on the left for price labels, one fourteenth of the
		// height on top for legends, 5 px on right and bottom.
		k_line_L = width / 12;
		k_line_R = width - 5;
		k_line_T = height / 14;
		k_line_B = height - 5;
		// Integer arithmetic truncates each grid position to a whole pixel.
		k_line_V1 = k_line_L + ((k_line_R - k_line_L) / 4);
		k_line_V2 = k_line_L + ((k_line_R - k_line_L) / 2);
		k_line_V3 = k_line_L + ((k_line_R - k_line_L) * 3 / 4);
		k_line_H1 = k_line_T + ((k_line_B - k_line_T) * 2 / 8);
		k_line_H2 = k_line_T + ((k_line_B - k_line_T) * 4 / 8);
		k_line_H3 = k_line_T + ((k_line_B - k_line_T) * 6 / 8);

		// reset clears style and colour left over from the previous frame's candles before the
		// plot fill; antialiasing is re-enabled after it.
		p.reset();
		p.setAntiAlias(true);
		p.setARGB(255, 19, 19, 19);
		canvas.drawRect(k_line_L, k_line_T, k_line_R, k_line_B, p);

		p.reset();
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#676767"));//gray
		// 边框k线
		canvas.drawLine(k_line_L, k_line_T, k_line_R, k_line_T, p);//上
		canvas.drawLine(k_line_L, k_line_B, k_line_R, k_line_B, p);//下
		canvas.drawLine(k_line_L, k_line_T, k_line_L, k_line_B, p);//左
		canvas.drawLine(k_line_R, k_line_T, k_line_R, k_line_B, p);//右

		// 坐标轴时间格子
		canvas.drawLine(k_line_L, k_line_H1, k_line_R, k_line_H1, p);//左右横线
		canvas.drawLine(k_line_L, k_line_H2, k_line_R, k_line_H2, p);//左右横线
		canvas.drawLine(k_line_L, k_line_H3, k_line_R, k_line_H3, p);//左右横线
		canvas.drawLine(k_line_V1, k_line_T, k_line_V1, k_line_B, p);//上下竖线
		canvas.drawLine(k_line_V2, k_line_T, k_line_V2, k_line_B, p);//上下竖线
		canvas.drawLine(k_line_V3, k_line_T, k_line_V3, k_line_B, p);//上下竖线

		p.setColor(Color.parseColor("#b6b6b6"));//gray
		// Fixed time labels under the bottom edge at the border and each vertical grid line,
		// shifted left by half the left margin; they do not come from the data.
		canvas.drawText("06:00", k_line_L - k_line_L / 2,
				k_line_B + AserUtil.dip2px(mContext, 10), p);
		canvas.drawText("12:00", k_line_V1 - k_line_L / 2,
				k_line_B + AserUtil.dip2px(mContext, 10), p);
		canvas.drawText("18:00", k_line_V2 - k_line_L / 2,
				k_line_B + AserUtil.dip2px(mContext, 10), p);
		canvas.drawText("24:00", k_line_V3 - k_line_L / 2,
				k_line_B + AserUtil.dip2px(mContext, 10), p);
		canvas.drawText("06:00", k_line_R - k_line_L / 2,
				k_line_B + AserUtil.dip2px(mContext, 10), p);

		// 坐标轴标记
		p.setColor(Color.parseColor("#ffffff"));//white
		// Price labels at the left margin: minimum at the bottom, quarter points at H3, H2, H1,
		// maximum 5 dp below the top.
		canvas.drawText(AserUtil.dToString2(value_min) + "",
				AserUtil.dip2px(mContext, 1), k_line_B, p);
		canvas.drawText(AserUtil.dToString2(value_mpoint03),
				AserUtil.dip2px(mContext, 1), k_line_H3, p);
		canvas.drawText(AserUtil.dToString2(value_mpoint02),
				AserUtil.dip2px(mContext, 1), k_line_H2, p);
		canvas.drawText(AserUtil.dToString2(value_mpoint01),
				AserUtil.dip2px(mContext, 1), k_line_H1, p);
		canvas.drawText(AserUtil.dToString2(value_max),
				AserUtil.dip2px(mContext, 1), k_line_T
						+ AserUtil.dip2px(mContext, 5), p);

	}

	/**
	 * 触屏事件监听
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While data is loading every touch is consumed and ignored.
		if (ChartActivity.isDataLoading)
			return true;
		if (gpKlineList != null && gpKlineList.size() > 0) {
			// Any touch hides the crosshair frame on the next draw.
			ChartKTargetSurfaceView.isTouch = false;
			// Slot width in whole pixels. Example: 654 px over 35 slots gives 18.
			step = (int) Math.abs((end_x - start_x) / screen_num);
			// Two or more pointers mean pinch zoom; a single pointer goes to onSingleTouch with
			// raw screen coordinates.
			if (event.getPointerCount() >= 2) {
				int action = event.getAction();
				// Masking with 255 drops the pointer index bits so pointer-down and pointer-up
				// match their base action codes.
				switch (action & 255) {
				case MotionEvent.ACTION_POINTER_DOWN:
					isZoom = true;

					// Horizontal distance only; vertical finger spread does not affect zoom.
					MultiStartDistance = Math.abs(event.getX() - event.getX(1));
					last_Dis = MultiStartDistance;

					break;
				case MotionEvent.ACTION_POINTER_UP:
					isZoom = false;

					break;
				case MotionEvent.ACTION_MOVE:
					if (isZoom && !isModle) {
						float newDistance = Math.abs(event.getX(0)
								- event.getX(1));
						// Ignores changes smaller than one slot, which keeps the chart from
						// redrawing on tiny finger jitter.
						if (Math.abs(newDistance - last_Dis) > step) {

							// 同比例变换
							float d_val = newDistance / MultiStartDistance;
							// Slot count scales inversely with the ratio to the starting gap,
							// applied to the current screen_num. Example: gap 200 to 400 gives
							// ratio 2 and 35 becomes 17.
							int s_num = (int) (screen_num / d_val);
							// Clamped to 10 to 50 slots.
							if (s_num <= 10) {
								s_num = 10;
							} else if (s_num >= 50) {
								s_num = 50;
							}
							// Zoom applies only when the list has at least scoll_num + s_num
							// entries, so the window keeps its full size.
							if (s_num != screen_num
									&& gpKlineList != null
									&& gpKlineList.size() >= scoll_num + s_num) {

								screen_num = s_num;

								// refresh must precede both draws so both views use the new scale.
								refresh();
								draw();
								ChartKTargetSurfaceView.draw();
							}

							last_Dis = newDistance;

						}
					}

				}
			} else {
				// 单点事件
				onSingleTouch(event.getRawX(), event.getRawY(), event);
			}
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the DrawRunning loop when the surface goes away.
		isRun = false;
	}

	/**
	 * Drag start x, shared across instances; init_x records the x at finger down.
	 */
	static float touch_startX, touch_startY;
	float touch_len = 0;
	float init_x = 0f;

	/**
	 * Scrolls the window by whole slots while one finger drags: right drags raise scoll_num to
	 * show older candles, left drags lower it toward the latest. ACTION_DOWN records the
	 * view-relative e.getX(), while nowX is the raw screen x; after the first step touch_startX
	 * holds raw values.
	 */
	public void onSingleTouch(float nowX, float nowY, MotionEvent e) {
		int limit_t = k_line_T;
		int limit_b = k_line_B;
		// Largest scoll_num from which a right drag may still advance; the check runs before the
		// increment, so one move can carry scoll_num past it, and the window-start calculations
		// clamp to 0.
		int max_cache_size = gpKlineList.size() - screen_num;

		// Any touch sequence starts here by recording where the finger landed.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			touch_startX = e.getX();
			touch_startY = e.getY();
			init_x = touch_startX;
		}

		// Scrolling applies only when there are more entries than slots and the finger moved since
		// the last step.
		if (e.getAction() == MotionEvent.ACTION_MOVE) {
			isLineOut = true;
			Log.d("touch", "nowX " + nowX + "  nowY  " + nowY);
			if (gpKlineList != null
					&& gpKlineList.size() > screen_num && last_point != nowX) {

				touch_len = nowX - touch_startX;
				// Moves shorter than step - 1 px are ignored.
				if (!(Math.abs(touch_len) < step - 1)) {
					// Whole slots moved. Example: step 18, drag 40 px gives 2, so scoll_num goes
					// from 0 to 2.
					int t_step = (int) (Math.abs(nowX - touch_startX) / step);
					Log.i("info", "step= " + step + " t_step= " + t_step
							+ " touch_len= " + touch_len);

					// Rebasing the start to the current x makes the next step measure from here,
					// not from finger down.
					last_point = nowX;
					touch_startX = last_point;

					// While more than screen_num entries remain visible the scroll advances by
					// t_step; otherwise a right drag sets scoll_num to the list size.
					if (gpKlineList.size() - scoll_num > screen_num) {
						if (touch_len > 0 && scoll_num < max_cache_size) {
							scoll_num += t_step;
							ChartKTargetSurfaceView.scoll_num += t_step;
						}
					} else {
						if (touch_len > 0 && scoll_num < max_cache_size) {
							scoll_num = gpKlineList.size();
							ChartKTargetSurfaceView.scoll_num = gpKlineList
									.size();
						}
					}
					int tm_position = gpKlineList.size()
							- (screen_num + scoll_num);
					int tm_size = gpKlineList.size();

					// tm_size - tm_position equals screen_num + scoll_num. Step-wise scrolling
					// back applies only when that sum exceeds screen_num; at screen_num or below,
					// a left drag resets the scroll to 0.
					if (tm_size - tm_position > screen_num) {
						if (touch_len < 0 && scoll_num > 0) {
							scoll_num -= t_step;
							ChartKTargetSurfaceView.scoll_num -= t_step;

							// A left drag cannot push scoll_num below 0, the position showing the
							// latest candle.
							if (scoll_num <= 0) {
								scoll_num = 0;
								ChartKTargetSurfaceView.scoll_num = 0;
							}
						}
					} else {
						if (tm_size - tm_position <= screen_num) {
							if (touch_len < 0 && scoll_num > 0) {
								scoll_num = 0;
								ChartKTargetSurfaceView.scoll_num = 0;
							}
						}
					}

					// Same refresh-then-draw order as zoom, keeping the indicator view in step.
					refresh();
					draw();
					ChartKTargetSurfaceView.draw();
				}
			}
		}
	}

	/**
	 * Entry point for new data: stores list, quotes and product, computes the range only when a
	 * product and a non-empty list are present, then always draws. screen_num and scoll_num are
	 * left as they are, so the previous zoom and scroll carry over.
	 */
	public static void selectProduct(List<KProductMarket> list, KProduct p,
			List<GPAndShanghaiG> quoList) {
		try {
			gpKlineList = list;
			mQuotationList = quoList;
			product = p;
			if (product != null && gpKlineList != null && gpKlineList.size() > 0) {
				setData();
			}
			// Draws even without data so the grid replaces any previous chart.
			draw();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Redraws roughly every 100 ms while isRun is true; an interrupted sleep is ignored and the
	 * loop goes on.
	 */
	class DrawRunning implements Runnable {

		@Override
		public void run() {
			while (isRun) {

				draw();
				try {
					Thread.sleep(100);
				} catch (Exception ex) {
				}
			}

		}

	}

}
