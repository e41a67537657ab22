/*
 * Draws an indicator panel below a K-line chart: MACD bars with DIF and DEA lines, KDJ lines, or
 * an RSI line, chosen by zhibiaoType, for the same window of bars the K-line chart shows. All
 * state is held in static fields, which ChartKSurfaceView and ChartActivity also read or write, so
 * static calls always act on the most recently constructed view. selectProduct stores the bar
 * list, calls setData to size bar slots and find the visible extremes, then calls draw. draw locks
 * the canvas, lays out the grid in drawBackground, then plots through drawTargetChart. A touch
 * snaps a shared analysis line to a bar, copies that bar's values into ChartKSurfaceView and
 * redraws both charts.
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

/**
 * Indicator chart (MACD / KDJ / RSI) drawn below the K-line chart.
 */
public class ChartKTargetSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "ChartTSSurfaceView";

	public String high_val;
	public String low_val;
	public String open_val;
	public String close_val;
	public String ma5_val;
	public String ma10_val;
	public String ma30_val;
	public String diff_val;
	public String dea_val;
	public String rsi_val;
	public String K_val;
	public String D_val;
	public String J_val;
	/**
	 * Formatted open time of the touched bar, copied from ChartKSurfaceView.timeK in setBysize.
	 */
	public static String time;
	/**
	 * Set by lockCanvas in draw; drawBackground fills its first rect through this field rather
	 * than its parameter, so it is only usable between lockCanvas and unlockCanvasAndPost.
	 */
	private static Canvas canvas;
	/**
	 * Static, so the holder, paint, data, context and app belong to whichever instance the first
	 * constructor ran for last; static draw() paints only that surface.
	 */
	private static SurfaceHolder sfh;
	private static Paint p;
	private static List<KProductMarket> gpKlineList;
	private static List<GPAndShanghaiG> mQuotationList;
	private static KProduct product;
	private static Context mContext;
	private static AserApp aserApp;

	/**
	 * Rounded MACD extremes of the visible bars, written by setData through AserUtil.myround.
	 */
	public static double value_min;
	public static double value_max;
	public static double value_mpoint01;
	public static double value_mpoint02;
	public static double value_mpoint03;
	public static double value_mpoint04;
	public static double value_mpoint05;
	public static double value_mpoint06;
	public static double value_mpoint07;
	/**
	 * Loop flag for DrawRunning; surfaceDestroyed clears it, which ends the loop after its current
	 * pass.
	 */
	public static boolean isRun = false;

	public static int screen_num = 35; // number of bars shown on one screen
	public static int position = 0;
	public static int scoll_num = 0; // number of bars scrolled back from the end
	public static int zhibiaoType = 0; // 0: MACD, 1: KDJ, 2: RSI
	static double value_period;
	/**
	 * Labels drawn under the left and right ends of the grid by drawTargetChart; both start empty.
	 */
	static String t1 = "";
	static String t2 = "";
	/**
	 * Set by the first touch and not cleared in this class; from then on every draw also paints
	 * the analysis line and redraws ChartKSurfaceView.
	 */
	public static boolean isTouch = false;
	public static boolean isLineOut = false;

	public static float point_w;
	public static float point_h;

	/**
	 * Left and right grid edges, copied from t_line_L and t_line_R by setData. kLine_w is the
	 * width of one bar slot, for example (475 - 40) / 35 = 12.43 px.
	 */
	public static float start_x;
	public static float end_x;
	public static float kLine_w;
	public static float kLine_h;

	/**
	 * Half the grid height, the distance from the middle line t_line_H to the top or bottom edge.
	 */
	public static float target_h;

	/**
	 * Visible MACD extremes. macd_up_h and macd_down_h are pixels per unit above and below the
	 * middle line; macd_min is normally negative, which makes macd_down_h negative too.
	 */
	public static float macd_max = 0;
	public static float macd_min = 0;
	public static float macd_up_h;
	public static float macd_down_h;
	public static float macd_point_h;
	public static float dif_max = 0;
	public static float dif_min = 0;
	public static float dea_max = 0;
	public static float dea_min = 0;
	/**
	 * Scales built in setData from target_h and the DIF and DEA extremes, in the same way as the
	 * MACD scales.
	 */
	public static float dif_up_h;
	public static float dif_down_h;
	public static float dea_up_h;
	public static float dea_down_h;

	/**
	 * KDJ extremes from setDataBysize. k_h, d_h and j_h are pixels per unit, recomputed for every
	 * bar in drawTargetBysize.
	 */
	public static float k_max;
	public static float k_min;
	public static float d_max;
	public static float d_min;
	public static float j_max;
	public static float j_min;
	public static float k_h;
	public static float d_h;
	public static float j_h;

	public static float rsi_max;
	public static float rsi_min;
	/**
	 * Pixels per RSI unit: grid height divided by 100.
	 */
	public static float rsi_h;

	public static int kType = 4;

	/**
	 * width and height come from AserApp, not from the view. The t_line values are the grid's
	 * left, right, top and bottom edges, the three quarter dividers V1 to V3, and the middle line
	 * H that serves as the MACD zero line.
	 */
	static int width;
	static int height;
	static int t_line_T, t_line_L, t_line_R, t_line_B, t_line_V1, t_line_V2,
			t_line_V3, t_line_H;

	/**
	 * Stores the context and app in static fields, creates the shared paint and registers this
	 * view as holder callback, so that surfaceCreated triggers the first paint.
	 */
	public ChartKTargetSurfaceView(Context context, AserApp app) {
		super(context);

		mContext = context;
		aserApp = app;

		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
	}

	/**
	 * Sets none of the static fields and registers no holder callback, so painting depends on the
	 * other constructor having run.
	 */
	public ChartKTargetSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// First paint once the surface exists; earlier draw calls find no lockable canvas and end
		// in the caught exception.
		draw();
	}

	/**
	 * Reads the grid from the most recent drawBackground; before the first draw all t_line values
	 * are 0, so kLine_w and target_h are 0. The caller must supply a non-empty list, which
	 * selectProduct checks. Any exception is printed and leaves the values computed up to that
	 * point.
	 */
	public static void setData() {
		try {
			start_x = t_line_L;
			end_x = t_line_R;

			kLine_w = (end_x - start_x) / screen_num;
			// Integer division of the grid height: with B = 374 and T = 5 this gives 369 / 2 =
			// 184, dropping the half pixel.
			target_h = (t_line_B - t_line_T) / 2;

			// The extremes must be refreshed before the scales below divide by them.
			setDataBysize();

			// Example: target_h 184 and macd_max 2 give 92 px per unit, so a bar of 1 rises 92 px
			// above the middle line. With macd_min -4, macd_down_h is -46, and a MACD of -1 times
			// -46 gives 46 px below the line.
			macd_up_h = target_h / macd_max;
			macd_down_h = target_h / macd_min;

			dif_up_h = target_h / dif_max;
			dif_down_h = target_h / dif_min;
			dea_up_h = target_h / dea_max;
			dea_down_h = target_h / dea_min;

			value_min = AserUtil.myround(Double.valueOf(macd_min));
			value_max = AserUtil.myround(Double.valueOf(macd_max));
			value_mpoint04 = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Recomputes the indicator maxima and minima over the visible bars.
	 */
	private static void setDataBysize() {
		// Example: size 100, screen_num 35 and scoll_num 10 give indices 55 to 89. When scoll_num
		// exceeds size - screen_num, the start index is held at 0.
		if (gpKlineList.size() > screen_num) {
			// visible range: [size - (screen_num + scoll_num), size - scoll_num)
			int mStart = Math.max(0, gpKlineList.size() - (screen_num + scoll_num));
			// Seeds every max and min with the first visible bar so the loop only has to widen
			// them; seeding with 0 would force zero into each range.
			macd_max = gpKlineList.get(
					mStart).getMacd();
			macd_min = gpKlineList.get(
					mStart).getMacd();
			dif_max = gpKlineList.get(
					mStart).getDif();
			dif_min = gpKlineList.get(
					mStart).getDif();
			dea_max = gpKlineList.get(
					mStart).getDea();
			dea_min = gpKlineList.get(
					mStart).getDea();
			k_max = gpKlineList.get(
					mStart).getK();
			k_min = gpKlineList.get(
					mStart).getK();
			d_max = gpKlineList.get(
					mStart).getD();
			d_min = gpKlineList.get(
					mStart).getD();
			j_max = gpKlineList.get(
					mStart).getJ();
			j_min = gpKlineList.get(
					mStart).getJ();

			// The end bound is exclusive. Example: size 40, screen_num 35 and scoll_num 10 clamp
			// the start to 0 and end at 30, so 30 bars are scanned.
			for (int i = mStart; i < gpKlineList
					.size() - scoll_num; i++) {

				Log.i("info", "now_macd:" + gpKlineList.get(i).getMacd());
				macd_max = (macd_max > gpKlineList.get(i).getMacd()) ? macd_max
						: gpKlineList.get(i).getMacd();
				macd_min = (macd_min < gpKlineList.get(i).getMacd()) ? macd_min
						: gpKlineList.get(i).getMacd();

				Log.i("info", "dif>>" + gpKlineList.get(i).getDif());
				dif_max = (dif_max > gpKlineList.get(i).getDif()) ? dif_max
						: gpKlineList.get(i).getDif();
				dif_min = (dif_min < gpKlineList.get(i).getDif()) ? dif_min
						: gpKlineList.get(i).getDif();

				dea_max = (dea_max > gpKlineList.get(i).getDea()) ? dea_max
						: gpKlineList.get(i).getDea();
				dea_min = (dea_min < gpKlineList.get(i).getDea()) ? dea_min
						: gpKlineList.get(i).getDea();

				k_max = (k_max > gpKlineList.get(i).getK()) ? k_max
						: gpKlineList.get(i).getK();
				k_min = (k_min < gpKlineList.get(i).getK()) ? k_min
						: gpKlineList.get(i).getK();

				d_max = (d_max > gpKlineList.get(i).getD()) ? d_max
						: gpKlineList.get(i).getD();
				d_min = (d_min < gpKlineList.get(i).getD()) ? d_min
						: gpKlineList.get(i).getD();

				j_max = (j_max > gpKlineList.get(i).getJ()) ? j_max
						: gpKlineList.get(i).getJ();
				j_min = (j_min < gpKlineList.get(i).getJ()) ? j_min
						: gpKlineList.get(i).getJ();
			}
		} else {
			// fewer bars than one screen: use all of them
			macd_max = gpKlineList.get(0).getMacd();
			// Index 0 throws on an empty list, so callers must check the size first, as
			// selectProduct does.
			macd_min = gpKlineList.get(0).getMacd();
			dif_max = gpKlineList.get(0).getDif();
			dif_min = gpKlineList.get(0).getDif();
			dea_max = gpKlineList.get(0).getDea();
			dea_min = gpKlineList.get(0).getDea();
			k_max = gpKlineList.get(0).getK();
			k_min = gpKlineList.get(0).getK();
			d_max = gpKlineList.get(0).getD();
			d_min = gpKlineList.get(0).getD();
			j_max = gpKlineList.get(0).getJ();
			j_min = gpKlineList.get(0).getJ();
			// This branch ignores scoll_num, so with a short list the range always covers every
			// bar.
			for (int i = 0; i < gpKlineList.size(); i++) {

				Log.i("info", "now_macd:" + gpKlineList.get(i).getMacd());
				macd_max = (macd_max > gpKlineList.get(i).getMacd()) ? macd_max
						: gpKlineList.get(i).getMacd();
				macd_min = (macd_min < gpKlineList.get(i).getMacd()) ? macd_min
						: gpKlineList.get(i).getMacd();

				Log.i("info", "dif>>" + gpKlineList.get(i).getDif());
				dif_max = (dif_max > gpKlineList.get(i).getDif()) ? dif_max
						: gpKlineList.get(i).getDif();
				dif_min = (dif_min < gpKlineList.get(i).getDif()) ? dif_min
						: gpKlineList.get(i).getDif();

				dea_max = (dea_max > gpKlineList.get(i).getDea()) ? dea_max
						: gpKlineList.get(i).getDea();
				dea_min = (dea_min < gpKlineList.get(i).getDea()) ? dea_min
						: gpKlineList.get(i).getDea();

				k_max = (k_max > gpKlineList.get(i).getK()) ? k_max
						: gpKlineList.get(i).getK();
				k_min = (k_min < gpKlineList.get(i).getK()) ? k_min
						: gpKlineList.get(i).getK();

				d_max = (d_max > gpKlineList.get(i).getD()) ? d_max
						: gpKlineList.get(i).getD();
				d_min = (d_min < gpKlineList.get(i).getD()) ? d_min
						: gpKlineList.get(i).getD();

				j_max = (j_max > gpKlineList.get(i).getJ()) ? j_max
						: gpKlineList.get(i).getJ();
				j_min = (j_min < gpKlineList.get(i).getJ()) ? j_min
						: gpKlineList.get(i).getJ();

			}
		}
	}

	/**
	 * The exception handler also covers a null canvas from lockCanvas: the fill throws, the
	 * exception is printed, and the finally block posts nothing because canvas is null.
	 */
	public static void draw() {

		if (sfh != null) {
			try {
				canvas = sfh.lockCanvas();

				// The white fill covers any part of the surface outside the width and height that
				// drawBackground paints dark.
				canvas.drawColor(Color.WHITE);
				drawBackground(canvas);

				// With no product only the grid and any analysis line are drawn.
				if (product != null)
					drawTargetChart(canvas, gpKlineList, product);
				if (isTouch) {
					drawAnaylsisLineAndFrame(canvas);
					// Redraws the upper chart too, so its crosshair and value readout follow the
					// line touched here.
					ChartKSurfaceView.draw();
				}

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null)
					sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * Draws a grey vertical line across the grid at ChartKSurfaceView.line_x, the bar centre
	 * chosen by onSingleTouch or setBysize. The local paint hides the static p, leaving its state
	 * untouched.
	 */
	private static void drawAnaylsisLineAndFrame(Canvas c) {
		try {
			Paint p = new Paint();
			p.setARGB(255, 155, 155, 155);
			c.drawLine(ChartKSurfaceView.line_x, t_line_T,
					ChartKSurfaceView.line_x, t_line_B, p);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void drawTargetChart(Canvas c,
			List<KProductMarket> gpKlineList, KProduct pd) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		// drawTargetBysize reads the static bar list, not this method's parameter; draw passes
		// that same list.
		drawTargetBysize(c);

		// t1 is drawn at x = L / 2, inside the left margin, and t2 at R - L + 8. With width 480: L
		// = 40 gives 20 and R = 475 gives 443, both 10 dp below the grid bottom in the height / 9
		// strip.
		p.setColor(Color.parseColor("#b6b6b6"));
		c.drawText(t1, t_line_L - t_line_L / 2, t_line_B
				+ AserUtil.dip2px(mContext, 10), p);
		c.drawText(t2, t_line_R - t_line_L + 8, t_line_B
				+ AserUtil.dip2px(mContext, 10), p);
	}

	/**
	 * Draws the selected indicator for the visible bars.
	 */
	private static void drawTargetBysize(Canvas c) {

		// z is the slot number of the current bar within the screen, counted from 0; it starts at
		// -1 because it is incremented at the top of each pass.
		int start, end, z;
		float kRect_left, kRect_right;
		float k_y = 0, k_x = 0, k_x1 = 0, k_y1 = 0;
		float d_y = 0, d_x = 0, d_x1 = 0, d_y1 = 0;
		float j_y = 0, j_x = 0, j_x1 = 0, j_y1 = 0;
		float rsi_y = 0, rsi_x = 0, rsi_x1 = 0, rsi_y1 = 0;
		float dif_y = 0, dif_x = 0, dif_x1 = 0, dif_y1 = 0;
		float dea_y = 0, dea_x = 0, dea_x1 = 0, dea_y1 = 0;
		z = -1;
		if (gpKlineList.size() > screen_num) {

			Paint p3 = new Paint();
			p3.setAntiAlias(true);
			// status is the bar count less a trailing bar that repeats the previous open time,
			// less scoll_num, and applies only to the month, day, week and empty period types.
			int status = gpKlineList.size();
			String duan_state = ChartActivity.cKType;
			if (status > 1
					&& (duan_state.equals("month") || duan_state.equals("day")
							|| duan_state.equals("week") || duan_state
								.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					status = gpKlineList.size() - 1;
				} else {
					status = gpKlineList.size();
				}

				status -= scoll_num;
			}

			// Example: size 100, screen_num 35 and scoll_num 10 give start 55 and end 90, the same
			// range setDataBysize scanned.
			start = gpKlineList.size()
					- (screen_num + ChartKTargetSurfaceView.scoll_num);
			end = gpKlineList.size() - ChartKTargetSurfaceView.scoll_num;
			if (start < 0)
				start = 0;
			if (end > gpKlineList.size())
				end = gpKlineList.size();
			// end is then fixed at start + screen_num, so exactly screen_num bars are drawn. Since
			// the list is longer than screen_num and start is at most size - screen_num, end never
			// passes the list size. With size 40 and scoll_num 10, start clamps to 0 and bars 0 to
			// 34 are drawn.
			end = start + screen_num;
			for (int i = start; i < end; i++) {
				z++;
				if (zhibiaoType == 0) {
					float kLine_x = start_x + kLine_w * z + kLine_w / 2;
					// Insets each bar by 1/50 of a slot on each side, about 0.25 px at 12.43 px
					// per slot, so neighbouring bars do not merge.
					kRect_left = start_x + kLine_w * z + kLine_w / 50;
					kRect_right = start_x + kLine_w * (z + 1) - kLine_w / 50;

					// MACD bar above or below the middle line
					if (gpKlineList.get(i).getMacd() > 0) {
						p3.setColor(Color.parseColor("#d80909"));
						// Example: MACD 1 with macd_up_h 92 and t_line_H 189 gives a rect from y
						// 188 up to 97.
						float kRect_y = (macd_up_h * gpKlineList.get(i)
								.getMacd());
						float kHeight = t_line_H - kRect_y;
						c.drawRect(kRect_left, t_line_H - 1, kRect_right,
								kHeight, p3);
						Log.d("count", "up~~~~" + kRect_y);
					} else {
						// Zero MACD also lands here and yields an empty rect at the middle line.
						p3.setColor(Color.parseColor("#50df50"));
						float kRect_y = (macd_down_h * gpKlineList.get(i)
								.getMacd());
						float kHeight = t_line_H + kRect_y;
						c.drawRect(kRect_left, t_line_H + 1, kRect_right,
								kHeight, p3);
						Log.d("count", "down" + gpKlineList.get(i).getMacd());
					}

					// Each line segment joins the previous slot to this one, so the first slot
					// only sets a starting point and draws nothing.
					if (z > 0) {
						float h = 0;
						float MA_bottom_y = t_line_B;
						float MA_top_y = t_line_T;

						// DIF and DEA share one scale over the whole panel height, using their
						// joint visible min and max. It does not share the MACD bars' zero line,
						// so DIF and DEA heights cannot be compared with the bars.
						float line_min = Math.min(dif_min, dea_min);
						float line_max = Math.max(dif_max, dea_max);
						// Example: line_min -2, line_max 3 and a 369 px grid give 73.8 px per
						// unit, so a DIF of 0 sits 147.6 px above the bottom edge.
						h = (MA_bottom_y - MA_top_y) / (line_max - line_min);

						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#00fff0"));
						dif_x = start_x + kLine_w * z + kLine_w / 2;
						dif_y = MA_bottom_y
								- ((gpKlineList.get(i).getDif() - line_min) * h);
						// The previous bar's x is one slot to the left, at its slot centre.
						dif_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						dif_y1 = MA_bottom_y
								- ((Float.valueOf(gpKlineList.get(i - 1)
										.getDif()) - line_min) * h);
						c.drawLine(dif_x1, dif_y1, dif_x, dif_y, p3);

						float h2 = 0, h3 = 0;
						float MA_bottom_y1 = t_line_B;
						float MA_top_y1 = t_line_T;

						// DEA uses the same full-height scale as DIF. h2 and h3 are
						// always equal.
						h2 = (MA_bottom_y1 - MA_top_y1)
								/ (line_max - line_min);
						h3 = (MA_bottom_y1 - MA_top_y1)
								/ (line_max - line_min);
						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#fa07f7"));
						dea_x = start_x + kLine_w * z + kLine_w / 2;
						dea_y = MA_bottom_y1
								- ((gpKlineList.get(i).getDea() - line_min) * h2);
						dea_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						dea_y1 = MA_bottom_y1
								- ((gpKlineList.get(i - 1).getDea() - line_min) * h3);
						c.drawLine(dea_x1, dea_y1, dea_x, dea_y, p3);
					}
				} else if (zhibiaoType == 1) {
					// K, D and J each get their own min-to-max scale, so each line fills the full
					// panel height, and where one line sits against another does not match their
					// values.
					float kdj_bottom_y = t_line_B;
					float kdj_top_y = t_line_T;
					// Example: k_min 20, k_max 80 and a 369 px grid give 6.15 px per unit, so a K
					// of 50 is drawn 184.5 px above the bottom.
					k_h = (kdj_bottom_y - kdj_top_y) / (k_max - k_min);
					d_h = (kdj_bottom_y - kdj_top_y) / (d_max - d_min);
					j_h = (kdj_bottom_y - kdj_top_y) / (j_max - j_min);

					if (z > 0) {
						
						// K is green, D yellow and J magenta.
						p3.setARGB(255, 0, 255, 0);
						k_x = start_x + kLine_w * z + kLine_w / 2;
						k_y = kdj_bottom_y
								- ((gpKlineList.get(i).getK() - k_min) * k_h);
						k_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						k_y1 = kdj_bottom_y
								- ((gpKlineList.get(i - 1).getK() - k_min) * k_h);
						c.drawLine(k_x1, k_y1, k_x, k_y, p3);
						

						p3.setARGB(255, 255, 255, 0);
						d_x = start_x + kLine_w * z + kLine_w / 2;
						d_y = kdj_bottom_y
								- ((gpKlineList.get(i).getD() - d_min) * d_h);
						d_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						d_y1 = kdj_bottom_y
								- ((gpKlineList.get(i - 1).getD() - d_min) * d_h);
						c.drawLine(d_x1, d_y1, d_x, d_y, p3);
						

						p3.setARGB(255, 255, 0, 255);
						j_x = start_x + kLine_w * z + kLine_w / 2;
						j_y = kdj_bottom_y
								- ((gpKlineList.get(i).getJ() - j_min) * j_h);
						j_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						j_y1 = kdj_bottom_y
								- ((gpKlineList.get(i - 1).getJ() - j_min) * j_h);
						c.drawLine(j_x1, j_y1, j_x, j_y, p3);
						p3.setARGB(255, 255, 255, 0);
					}
				} else if (zhibiaoType == 2) {
					float rsi_bottom_y = t_line_B;
					float rsi_top_y = t_line_T;

					// RSI ranges from 0 to 100
					rsi_h = (rsi_bottom_y - rsi_top_y) / (100);
					// Example: RSI 70 on a 369 px grid is drawn 258.3 px above the bottom edge;
					// values are not clamped to the grid.
					if (z > 0) {
						p3.setARGB(255, 255, 255, 0);
						rsi_x = start_x + kLine_w * z + kLine_w / 2;
						rsi_y = rsi_bottom_y
								- (gpKlineList.get(i).getRsi() * rsi_h);
						rsi_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						rsi_y1 = rsi_bottom_y
								- (gpKlineList.get(i - 1).getRsi() * rsi_h);
						c.drawLine(rsi_x1, rsi_y1, rsi_x, rsi_y, p3);	
						

					}
				}
			}
		} else {
			// fewer bars than one screen

			Paint p3 = new Paint();
			p3.setAntiAlias(true);
			int status = gpKlineList.size();
			String duan_state = ChartActivity.cKType;
			if (status > 1
					&& (duan_state.equals("month") || duan_state.equals("day")
							|| duan_state.equals("week") || duan_state
								.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					status = gpKlineList.size() - 1;
				} else {
					status = gpKlineList.size();
				}

				status -= scoll_num;
			}

			// Index i equals slot z here, since both start at the first bar.
			for (int i = 0; i < gpKlineList.size(); i++) {
				z++;
				if (zhibiaoType == 0) {
					float kLine_x = start_x + kLine_w * z + kLine_w / 2;
					kRect_left = start_x + kLine_w * z + kLine_w / 50;
					kRect_right = start_x + kLine_w * (z + 1) - kLine_w / 50;

					// MACD bar above or below the middle line
					if (gpKlineList.get(i).getMacd() > 0) {
						p3.setColor(Color.parseColor("#d80909"));
						float kRect_y = (macd_up_h * gpKlineList.get(i)
								.getMacd());
						float kHeight = t_line_H - kRect_y;
						c.drawRect(kRect_left, t_line_H - 1, kRect_right,
								kHeight, p3);
						Log.d("count", "up~~~~" + kRect_y);
					} else {
						p3.setColor(Color.parseColor("#50df50"));
						float kRect_y = (macd_down_h * gpKlineList.get(i)
								.getMacd());
						float kHeight = t_line_H + kRect_y;
						c.drawRect(kRect_left, t_line_H + 1, kRect_right,
								kHeight, p3);
						Log.d("count", "down" + gpKlineList.get(i).getMacd());
					}

					if (z > 0) {
						float h = 0;
						float MA_bottom_y = t_line_B;
						float MA_top_y = t_line_T;

						float line_min = Math.min(dif_min, dea_min);
						float line_max = Math.max(dif_max, dea_max);
						h = (MA_bottom_y - MA_top_y) / (line_max - line_min);

						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#00fff0"));
						dif_x = start_x + kLine_w * z + kLine_w / 2;
						dif_y = MA_bottom_y
								- ((gpKlineList.get(i).getDif() - line_min) * h);
						dif_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						dif_y1 = MA_bottom_y
								- ((Float.valueOf(gpKlineList.get(i - 1)
										.getDif()) - line_min) * h);
						c.drawLine(dif_x1, dif_y1, dif_x, dif_y, p3);

						float h2 = 0, h3 = 0;
						float MA_bottom_y1 = t_line_B;
						float MA_top_y1 = t_line_T;

						h2 = (MA_bottom_y1 - MA_top_y1)
								/ (line_max - line_min);
						h3 = (MA_bottom_y1 - MA_top_y1)
								/ (line_max - line_min);
						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#fa07f7"));
						dea_x = start_x + kLine_w * z + kLine_w / 2;
						dea_y = MA_bottom_y1
								- ((gpKlineList.get(i).getDea() - line_min) * h2);
						dea_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						dea_y1 = MA_bottom_y1
								- ((gpKlineList.get(i - 1).getDea() - line_min) * h3);
						c.drawLine(dea_x1, dea_y1, dea_x, dea_y, p3);
					}
				} else if (zhibiaoType == 1) {
					float kdj_bottom_y = t_line_B;
					float kdj_top_y = t_line_T;
					k_h = (kdj_bottom_y - kdj_top_y) / (k_max - k_min);
					d_h = (kdj_bottom_y - kdj_top_y) / (d_max - d_min);
					j_h = (kdj_bottom_y - kdj_top_y) / (j_max - j_min);

					if (z > 0) {
						p3.setARGB(255, 0, 255, 0);
						k_x = start_x + kLine_w * z + kLine_w / 2;
						k_y = kdj_bottom_y
								- ((gpKlineList.get(i).getK() - k_min) * k_h);
						k_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						k_y1 = kdj_bottom_y
								- ((gpKlineList.get(i - 1).getK() - k_min) * k_h);
						c.drawLine(k_x1, k_y1, k_x, k_y, p3);
						

						p3.setARGB(255, 255, 255, 0);
						d_x = start_x + kLine_w * z + kLine_w / 2;
						d_y = kdj_bottom_y
								- ((gpKlineList.get(i).getD() - d_min) * d_h);
						d_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						d_y1 = kdj_bottom_y
								- ((gpKlineList.get(i - 1).getD() - d_min) * d_h);
						c.drawLine(d_x1, d_y1, d_x, d_y, p3);
						

						p3.setARGB(255, 255, 0, 255);
						j_x = start_x + kLine_w * z + kLine_w / 2;
						j_y = kdj_bottom_y
								- ((gpKlineList.get(i).getJ() - j_min) * j_h);
						j_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						j_y1 = kdj_bottom_y
								- ((gpKlineList.get(i - 1).getJ() - j_min) * j_h);
						c.drawLine(j_x1, j_y1, j_x, j_y, p3);
						p3.setARGB(255, 255, 255, 0);
					}
				} else if (zhibiaoType == 2) {
					float rsi_bottom_y = t_line_B;
					float rsi_top_y = t_line_T;

					// RSI ranges from 0 to 100
					rsi_h = (rsi_bottom_y - rsi_top_y) / (100);
					if (z > 0) {
						p3.setARGB(255, 255, 255, 0);
						rsi_x = start_x + kLine_w * z + kLine_w / 2;
						rsi_y = rsi_bottom_y
								- (gpKlineList.get(i).getRsi() * rsi_h);
						rsi_x1 = start_x + kLine_w * (z - 1) + kLine_w / 2;
						rsi_y1 = rsi_bottom_y
								- (gpKlineList.get(i - 1).getRsi() * rsi_h);
						c.drawLine(rsi_x1, rsi_y1, rsi_x, rsi_y, p3);
				

					}
				}
			}
		}
	}

	/**
	 * Draws the background and the grid.
	 */
	private static void drawBackground(Canvas c) {

		// The first rect fills the whole chart area reported by AserApp, drawn through the static
		// canvas field.
		p.setARGB(255, 19, 19, 19);
		width = aserApp.getTargetchart_width();
		height = aserApp.getTargetchart_high();
		Log.d("screenInfo", "width>>>" + width);
		Log.i("screenInfo", "high>>>" + height);

		canvas.drawRect(0, 0, width, height, p);

		// Example: width 480 and height 420 give L 40, R 475, T 5, B 374, V1 148, V2 257, V3 366
		// and H 189, all by integer division.
		t_line_L = width / 12;
		t_line_R = width - 5;
		t_line_T = 5;
		t_line_B = height - height / 9;
		t_line_V1 = t_line_L + (t_line_R - t_line_L) / 4;
		t_line_V2 = t_line_L + (t_line_R - t_line_L) / 2;
		t_line_V3 = t_line_L + (t_line_R - t_line_L) * 3 / 4;
		t_line_H = t_line_T + (t_line_B - t_line_T) / 2;

		// reset clears anti-aliasing along with the colour, so it is set again before each use.
		p.reset();
		p.setAntiAlias(true);

		// grid interior
		p.setARGB(255, 19, 19, 19);
		c.drawRect(t_line_L, t_line_T, t_line_R, t_line_B, p);

		p.reset();
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#676767"));
		// outer frame
		c.drawLine(t_line_L, t_line_T, t_line_R, t_line_T, p);
		c.drawLine(t_line_L, t_line_B, t_line_R, t_line_B, p);
		c.drawLine(t_line_L, t_line_T, t_line_L, t_line_B, p);
		c.drawLine(t_line_R, t_line_T, t_line_R, t_line_B, p);

		// middle horizontal line and three vertical dividers
		c.drawLine(t_line_L, t_line_H, t_line_R, t_line_H, p);
		c.drawLine(t_line_V1, t_line_T, t_line_V1, t_line_B, p);
		c.drawLine(t_line_V2, t_line_T, t_line_V2, t_line_B, p);
		c.drawLine(t_line_V3, t_line_T, t_line_V3, t_line_B, p);

	}

	/**
	 * Entry point for new data. It stores the bar list, the quotation list and the product,
	 * recomputes scales only for a non-null product and a non-empty list, then always redraws.
	 * Because setData reads the grid left by the last draw, the first call before any draw
	 * produces zero slot widths until the next setData.
	 */
	public static void selectProduct(List<KProductMarket> mList, KProduct p,
			List<GPAndShanghaiG> quoList) {
		try {
			gpKlineList = mList;
			mQuotationList = quoList;

			product = p;

			if (product != null && gpKlineList != null && gpKlineList.size() > 0) {
				setData();
			}

			draw();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws every 100 ms while isRun is true; exceptions from sleep are ignored and the loop
	 * carries on.
	 */
	class DrawRunning implements Runnable {

		@Override
		public void run() {
			while (isRun) {
				draw();
				try {
					Thread.sleep(100);
				} catch (Exception e) {
				}
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// x coordinate of the analysis line
	public static float line_x;
	float touch_startX, touch_startY;

	/**
	 * Routes every motion event, whether down, move or up, to onSingleTouch; returning true keeps
	 * the following events of the gesture coming here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.onSingleTouch(event.getX(), event.getY(), event);

		return true;
	}

	float last_scollnum;

	/**
	 * Moves the analysis line to the touched bar.
	 */
	public void onSingleTouch(float actionX, float actionY, MotionEvent e) {
		// From now on draw also paints the analysis line and redraws ChartKSurfaceView.
		isTouch = true;

		if (actionX <= start_x) {
			// left of the chart: snap to the first bar
			line_x = start_x + kLine_w * 0 + kLine_w / 2;
			ChartKSurfaceView.line_x = line_x;
		} else if (actionX >= end_x) {
			// right of the chart: snap to the last bar
			line_x = start_x + kLine_w * 34 + kLine_w / 2;
			ChartKSurfaceView.line_x = line_x;
		} else {
			setBysize(actionX);
		}

		draw();
	}

	/**
	 * Finds the slot containing actionX. Example: start_x 40, kLine_w 12.43 and actionX 100 skip
	 * slots 0 to 3, since 100 lies beyond their right edges, match slot 4 (89.7 to 102.2) and move
	 * line_x to its centre 95.9. No later slot starts at or before 100. On an exact boundary both
	 * slots match and the right one wins.
	 */
	private static void setBysize(float actionX) {
		line_x = actionX;

		int start, end, z;

		z = 0;

		// Uses the same start and end as drawTargetBysize, so slot z maps to the same bar drawn
		// there.
		if (gpKlineList.size() > screen_num) {

			int status = gpKlineList.size();

			String duan_state = ChartActivity.cKType;
			if (status > 1
					&& (duan_state.equals("month") || duan_state.equals("day")
							|| duan_state.equals("week") || duan_state
								.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					status = gpKlineList.size() - 1;
				} else {
					status = gpKlineList.size();
				}
				status -= scoll_num;
			}

			start = gpKlineList.size()
					- (screen_num + ChartKTargetSurfaceView.scoll_num);
			end = gpKlineList.size() - ChartKTargetSurfaceView.scoll_num;
			if (start < 0)
				start = 0;
			if (end > gpKlineList.size())
				end = gpKlineList.size();
			end = start + screen_num;
			for (int i = start; i < end; i++) {
				if (start_x + kLine_w * z <= actionX
						&& line_x <= start_x + kLine_w * z + kLine_w) {
					line_x = start_x + kLine_w * z + kLine_w / 2;
					ChartKSurfaceView.line_x = line_x;

					// For k_state below 3 the time is formatted without the year; otherwise the
					// full time string is used.
					if (ChartActivity.k_state < 3)
						ChartKSurfaceView.timeK = AserUtil
								.getStrDateNoYear(gpKlineList.get(i)
										.getOpenTime());
					else
						ChartKSurfaceView.timeK = AserUtil
								.getStrTime(gpKlineList.get(i).getOpenTime());

					time = ChartKSurfaceView.timeK;
					// Copies the chosen bar's prices, averages, DIF and DEA as strings into
					// ChartKSurfaceView, whose readout shows them.
					ChartKSurfaceView.close_val = gpKlineList.get(i).getClose()
							+ "";
					ChartKSurfaceView.open_val = gpKlineList.get(i).getOpen()
							+ "";
					ChartKSurfaceView.high_val = gpKlineList.get(i).getHigh()
							+ "";
					ChartKSurfaceView.low_val = gpKlineList.get(i).getLow()
							+ "";
					ChartKSurfaceView.ma5_val = gpKlineList.get(i).getMa5()
							+ "";
					ChartKSurfaceView.ma10_val = gpKlineList.get(i).getMa10()
							+ "";
					ChartKSurfaceView.ma30_val = gpKlineList.get(i).getMa30()
							+ "";
					ChartKSurfaceView.diff_val = gpKlineList.get(i).getDif()
							+ "";
					ChartKSurfaceView.dea_val = gpKlineList.get(i).getDea()
							+ "";
					ChartKSurfaceView.sKTime = gpKlineList.get(i).getOpenTime();

				}
				z++;
			}

		} else {
			// fewer bars than one screen

			int status = gpKlineList.size();

			String duan_state = ChartActivity.cKType;
			if (status > 1
					&& (duan_state.equals("month") || duan_state.equals("day")
							|| duan_state.equals("week") || duan_state
								.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					status = gpKlineList.size() - 1;
				} else {
					status = gpKlineList.size();
				}
				status -= scoll_num;
			}

			// Here status bounds the loop. Example: 20 bars whose last two share an open time,
			// with scoll_num 0 and period type day, leave 19 selectable bars. For other period
			// types status stays at the full size and scoll_num is not subtracted.
			for (int i = 0; i < status; i++) {
				if (start_x + kLine_w * z <= actionX
						&& line_x <= start_x + kLine_w * z + kLine_w) {
					line_x = start_x + kLine_w * z + kLine_w / 2;
					ChartKSurfaceView.line_x = line_x;

					if (ChartActivity.k_state < 3)
						ChartKSurfaceView.timeK = AserUtil
								.getStrDateNoYear(gpKlineList.get(i)
										.getOpenTime());
					else
						ChartKSurfaceView.timeK = AserUtil
								.getStrTime(gpKlineList.get(i).getOpenTime());

					time = ChartKSurfaceView.timeK;
					ChartKSurfaceView.close_val = gpKlineList.get(i).getClose()
							+ "";
					ChartKSurfaceView.open_val = gpKlineList.get(i).getOpen()
							+ "";
					ChartKSurfaceView.high_val = gpKlineList.get(i).getHigh()
							+ "";
					ChartKSurfaceView.low_val = gpKlineList.get(i).getLow()
							+ "";
					ChartKSurfaceView.ma5_val = gpKlineList.get(i).getMa5()
							+ "";
					ChartKSurfaceView.ma10_val = gpKlineList.get(i).getMa10()
							+ "";
					ChartKSurfaceView.ma30_val = gpKlineList.get(i).getMa30()
							+ "";
					ChartKSurfaceView.diff_val = gpKlineList.get(i).getDif()
							+ "";
					ChartKSurfaceView.dea_val = gpKlineList.get(i).getDea()
							+ "";
					ChartKSurfaceView.sKTime = gpKlineList.get(i).getOpenTime();
				}
				z++;
			}
		}
	}

	/**
	 * Does nothing; the size is read again from AserApp on every draw.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/**
	 * Only stops the redraw loop; the static holder stays set.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
	}

}
