/*
 * Draws the lower indicator panel of a landscape stock chart on a SurfaceView. The panel shows
 * MACD bars with DIF and DEA lines, KDJ lines, or an RSI line, chosen by zhibiaoType, for the same
 * window of bars that the companion ChartLandKSurfaceView shows. Data arrives through the static
 * selectProduct, which stores the bar list, lets setData derive value ranges and pixel scales, and
 * then calls draw. Each draw locks the holder's canvas, lays out the frame in drawBackground and
 * plots the indicator; once the view has been touched, it also draws a vertical cursor and redraws
 * the companion chart. A touch snaps the cursor to the centre of a bar slot and copies that bar's
 * values into the companion view's static fields. Nearly all state is static, so every instance
 * shares one data set and draws through the holder of the most recently constructed instance.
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

public class ChartLandKTargetSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "ChartTSSurfaceView";

	/**
	 * Shared by all instances: the constructor taking an AserApp overwrites p, aserApp, sfh and
	 * mContext, so every static draw goes to the newest such instance's surface.
	 */
	private static Paint p;
	private static AserApp aserApp;
	/**
	 * Holds the canvas locked by draw; drawBackground paints its first rectangle on this field
	 * rather than on its parameter, which is the same object when called from draw.
	 */
	private static Canvas canvas;
	private static SurfaceHolder sfh;
	private static Context mContext;

	private static KProduct product;
	private static List<KProductMarket> gpKlineList;

	private static List<GPAndShanghaiG> mQuotationList;
	/**
	 * Loop flag for DrawRunning; surfaceDestroyed clears it so the loop exits.
	 */
	public static boolean isRun = false;
	/**
	 * kLine_w is the pixel width of one bar slot, set by setData as the frame width divided by
	 * screen_num.
	 */
	public static float point_w, point_h, kLine_w, kLine_h;
	public static double value_min, value_max;
	public static double value_mpoint01, value_mpoint02, value_mpoint03,
			value_mpoint04, value_mpoint05, value_mpoint06, value_mpoint07;

	public static float macd_max = 0, macd_min = 0, macd_point_h,
			macd_up_h, macd_down_h;
	public static float dif_max = 0, dif_min = 0, dif_up_h, dif_down_h;
	public static float dea_max = 0, dea_min = 0, dea_up_h, dea_down_h;
	public static float k_max = 0, k_min = 0, k_h;
	public static float d_max = 0, d_min = 0, d_h;
	public static float j_max = 0, j_min = 0, j_h;
	public static float rsi_max = 0, rsi_min = 0, rsi_h;
	public static float target_h;
	/**
	 * Number of bar slots across the frame; setDataBysize, drawTargetBysize and setBysize all
	 * derive their window of bars from it together with scoll_num.
	 */
	public static int screen_num = 35;
	public static int position = 0;
	public static int scoll_num = 0;// 你往历史翻阅多少条
	public static int zhibiaoType = 0;// 0:macd 1:kdj 2:rsi
	public static float start_x, end_x;
	static double value_period;
	static String t1 = "", t2 = "";
	/**
	 * Frame edges in pixels, recomputed by every drawBackground from the chart size stored in
	 * AserApp; setData reads the values left by the latest draw.
	 */
	static int t_line_L, t_line_R, t_line_T, t_line_B;
	/**
	 * V1 to V3 are the quarter, half and three-quarter vertical grid lines, and H is the
	 * horizontal midline that MACD bars grow from.
	 */
	static int t_line_V1, t_line_V2, t_line_V3, t_line_H;
	/**
	 * Set by the first touch; after that, draw adds the cursor line and redraws the companion
	 * chart.
	 */
	public static boolean isTouch = false;

	public static boolean isLineOut = false;
	public static float line_x;

	static int width, height;

	public static int kType = 4;

	public static String time;
	public String open_val;
	public String close_val;
	public String high_val;
	public String low_val;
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
	 * Registers this view as its own holder callback so surfaceCreated triggers the first draw,
	 * keeps the screen on and takes focus.
	 */
	public ChartLandKTargetSurfaceView(Context context, AserApp atp) {
		super(context);
		mContext = context;
		aserApp = atp;
		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		setFocusable(true);
	}

	/******************************
	 * xml使用
	 ******************************************/
	public ChartLandKTargetSurfaceView(Context context, AttributeSet attrs) {
		// Only calls the superclass: it registers no holder callback and sets none of the static
		// fields the drawing code reads.
		super(context, attrs);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The first frame appears here because draw can only lock a canvas once the surface has
		// been created.
		draw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the DrawRunning loop once the surface is gone.
		isRun = false;
	}

	/**************************************************
	 * 初始化绘制数据
	 */

	public static void selectProduct(List<KProductMarket> mList,
			KProduct p, List<GPAndShanghaiG> quoList) {
		// Stores the new list and product and recomputes ranges and scales only when there is a
		// product and at least one bar. It redraws in every case, so an empty list still repaints
		// the frame using the previous scales.
		try {
			gpKlineList = mList;
			mQuotationList = quoList;
			product = p;
			if (product != null && gpKlineList != null
					&& gpKlineList.size() > 0)
				setData();
			draw();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void setData() {
		try {
			// 设置显示的范围
			start_x = t_line_L;
			end_x = t_line_R;
			// Frame width over the slot count; with L 100 and R 1195, 1095 / 35 gives about 31.29
			// px per bar.
			kLine_w = (float) (t_line_R - t_line_L) / screen_num;
			// Half the frame height, the room above or below the midline; the subtraction and
			// halving are integer, so 235 becomes 117.
			target_h = (t_line_B - t_line_T) / 2;
			// Ranges must be found before the scales below divide by them.
			setDataBysize();
			// Pixels per MACD unit, so the tallest positive bar reaches target_h. macd_min is
			// divided the same way: with macd_min -2 and target_h 117 the down scale is -58.5, and
			// a MACD of -1 gives a positive 58.5 px drop below the midline.
			macd_up_h = target_h / macd_max;
			macd_down_h = target_h / macd_min;
			dif_up_h = target_h / dif_max;
			dif_down_h = target_h / dif_min;
			dea_up_h = target_h / dea_max;
			dea_down_h = target_h / dea_min;

			// Keeps the MACD extremes rounded through AserUtil.myround.
			value_min = AserUtil.myround((double) macd_min);
			value_max = AserUtil.myround((double) macd_max);
			value_mpoint04 = 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The visible window is indices size-(screen_num+scoll_num) up to but not including
	 * size-scoll_num. For example, size 100 with scoll_num 10 scans 55 to 89. When scoll_num
	 * exceeds size-screen_num, the start index is held at 0.
	 */
	private static void setDataBysize() {
		if (gpKlineList.size() > screen_num) {
			int mStart = Math.max(0, gpKlineList.size() - (screen_num + scoll_num));
			// Every max and min starts at the window's first bar so the loop only has to widen
			// them; bars outside the window never affect the scales.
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
			// The upper bound size - scoll_num leaves out the newest scoll_num bars, matching the
			// window drawn by drawTargetBysize.
			for (int j = mStart; j < gpKlineList
					.size() - scoll_num; j++) {
				Log.i("info", "now_macd:" + gpKlineList.get(j).getMacd());
				macd_max = macd_max > gpKlineList.get(j).getMacd() ? macd_max
						: gpKlineList.get(j).getMacd();
				macd_min = macd_min < gpKlineList.get(j).getMacd() ? macd_min
						: gpKlineList.get(j).getMacd();

				Log.i("info", "dif>>" + gpKlineList.get(j).getDif());
				dif_max = dif_max > gpKlineList.get(j).getDif() ? dif_max
						: gpKlineList.get(j).getDif();
				dif_min = dif_min < gpKlineList.get(j).getDif() ? dif_min
						: gpKlineList.get(j).getDif();

				dea_max = dea_max > gpKlineList.get(j).getDea() ? dea_max
						: gpKlineList.get(j).getDea();
				dea_min = dea_min < gpKlineList.get(j).getDea() ? dea_min
						: gpKlineList.get(j).getDea();

				k_max = k_max > gpKlineList.get(j).getK() ? k_max
						: gpKlineList.get(j).getK();
				k_min = k_min < gpKlineList.get(j).getK() ? k_min
						: gpKlineList.get(j).getK();

				d_max = d_max > gpKlineList.get(j).getD() ? d_max : gpKlineList
						.get(j).getD();
				d_min = d_min < gpKlineList.get(j).getD() ? d_min : gpKlineList
						.get(j).getD();

				j_max = j_max > gpKlineList.get(j).getJ() ? j_max : gpKlineList
						.get(j).getJ();
				j_min = j_min < gpKlineList.get(j).getJ() ? j_min : gpKlineList
						.get(j).getJ();
			}
		} else {

			// With no more bars than one screen, the whole list is scanned and scoll_num is
			// ignored; get(0) needs a non-empty list, which selectProduct checks before calling
			// setData.
			macd_max = gpKlineList.get(
					0).getMacd();
			macd_min = gpKlineList.get(
					0).getMacd();
			dif_max = gpKlineList.get(
					0).getDif();
			dif_min = gpKlineList.get(
					0).getDif();
			dea_max = gpKlineList.get(
					0).getDea();
			dea_min = gpKlineList.get(
					0).getDea();

			k_max = gpKlineList.get(
					0).getK();
			k_min = gpKlineList.get(
					0).getK();
			d_max = gpKlineList.get(
					0).getD();
			d_min = gpKlineList.get(
					0).getD();
			j_max = gpKlineList.get(
					0).getJ();
			j_min = gpKlineList.get(
					0).getJ();
			for (int j = 0; j < gpKlineList.size(); j++) {
				Log.i("info", "now_macd:" + gpKlineList.get(j).getMacd());
				macd_max = macd_max > gpKlineList.get(j).getMacd() ? macd_max
						: gpKlineList.get(j).getMacd();
				macd_min = macd_min < gpKlineList.get(j).getMacd() ? macd_min
						: gpKlineList.get(j).getMacd();

				Log.i("info", "dif>>" + gpKlineList.get(j).getDif());
				dif_max = dif_max > gpKlineList.get(j).getDif() ? dif_max
						: gpKlineList.get(j).getDif();
				dif_min = dif_min < gpKlineList.get(j).getDif() ? dif_min
						: gpKlineList.get(j).getDif();

				dea_max = dea_max > gpKlineList.get(j).getDea() ? dea_max
						: gpKlineList.get(j).getDea();
				dea_min = dea_min < gpKlineList.get(j).getDea() ? dea_min
						: gpKlineList.get(j).getDea();

				k_max = k_max > gpKlineList.get(j).getK() ? k_max
						: gpKlineList.get(j).getK();
				k_min = k_min < gpKlineList.get(j).getK() ? k_min
						: gpKlineList.get(j).getK();

				d_max = d_max > gpKlineList.get(j).getD() ? d_max : gpKlineList
						.get(j).getD();
				d_min = d_min < gpKlineList.get(j).getD() ? d_min : gpKlineList
						.get(j).getD();

				j_max = j_max > gpKlineList.get(j).getJ() ? j_max : gpKlineList
						.get(j).getJ();
				j_min = j_min < gpKlineList.get(j).getJ() ? j_min : gpKlineList
						.get(j).getJ();
			}
		}
	}

	/**************************************************
	 * Draw
	 */
	public static void draw() {
		// sfh stays null until the AserApp constructor has run, so earlier calls draw nothing.
		if (sfh != null) {
			try {
				// lockCanvas can return null while the surface is not ready; the next call then
				// throws, the exception is caught, and the finally block skips unlocking.
				canvas = sfh.lockCanvas();
				canvas.drawColor(Color.WHITE);
				// The background runs first because it recomputes the frame geometry that the
				// indicator and cursor drawing read.
				drawBackground(canvas);
				if (product != null) {
					drawTargetChart(canvas, gpKlineList, product);
				}
				if (isTouch) {
					drawAnaylsisLineAndFrame(canvas);
					// Redraws the companion chart so its cursor, whose x setBysize or
					// onSingleTouch has just set, stays in step with this one.
					ChartLandKSurfaceView.draw();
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
	 * 绘制触碰线条
	 * 
	 * @param c
	 * */
	private static void drawAnaylsisLineAndFrame(Canvas c) {
		try {
			Paint p = new Paint();
			p.setARGB(255, 155, 155, 155);
			// Spans the full frame height at the x position shared with the companion chart.
			c.drawLine(ChartLandKSurfaceView.line_x, t_line_T,
					ChartLandKSurfaceView.line_x, t_line_B, p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plots the indicator, then writes t1 and t2 below the frame with the shared paint. t1 sits at
	 * L minus half of L, and t2 at R minus L plus 8.
	 */
	private static void drawTargetChart(Canvas c,
			List<KProductMarket> gpKlineList, KProduct pd) {
		Paint mp = new Paint();
		mp.setAntiAlias(true);
		drawTargetBysize(c);
		p.setColor(Color.parseColor("#b6b6b6"));
		c.drawText(t1, t_line_L - t_line_L / 2, t_line_B
				+ AserUtil.dip2px(mContext, 10), p);
		c.drawText(t2, t_line_R - t_line_L + 8, t_line_B
				+ AserUtil.dip2px(mContext, 10), p);

	}

	private static void drawTargetBysize(Canvas c) {
		// More bars than slots: draws the window that ends scoll_num bars before the newest, one
		// slot per bar, with z counting slots from 0.
		if (gpKlineList.size() > screen_num) {
			int z = -1;
			float kdj_bottom_y = 0, kdj_top_y = 0;
			Paint p3 = new Paint();
			p3.setAntiAlias(true);
			int sizes = 0;
			int size = gpKlineList.size();
			String type = ChartActivity.cKType;
			if (size > 1
					&& (type.equals("month") || type.equals("day")
							|| type.equals("week") || type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					sizes = gpKlineList.size() - 1 - scoll_num;
				} else {
					sizes = gpKlineList.size() - scoll_num;
				}
			}
			sizes = gpKlineList.size() - scoll_num;
			// Same start as setDataBysize, but the end is always mStart + screen_num; when the
			// start clamps to 0 this differs from size - scoll_num, e.g. size 50 and scoll_num 20
			// draw bars 0 to 34.
			int mStart = gpKlineList.size() - (screen_num + scoll_num);
			int mEnd = 0;
			mEnd = gpKlineList.size() - scoll_num;
			if (mStart < 0)
				mStart = 0;
			mEnd = mStart + screen_num;

			for (int i = mStart; i < mEnd; i++) {
				z++;
				// 画出MACD指标
				if (zhibiaoType == 0) {
					// Each slot is kLine_w wide from start_x; the bar is inset by a fiftieth of a
					// slot on each side, leaving a gap between neighbours.
					float macd_point_x = start_x + kLine_w * z + kLine_w / 2;
					float rect_L = start_x + kLine_w * z + kLine_w / 50;
					float rect_R = start_x + kLine_w * (z + 1) - kLine_w / 50;
					// A positive MACD is drawn red, upward from one pixel above the midline. Zero
					// or negative is drawn green, downward from one pixel below, where the
					// negative value times the negative macd_down_h gives a positive offset.
					if (gpKlineList.get(i).getMacd() > 0) {// 当前简单k线为涨
						p3.setColor(Color.parseColor("#d80909"));
						float macdPointY = 0;
						float up_h = gpKlineList.get(i).getMacd() * macd_up_h;
						macdPointY = t_line_H - up_h;
						c.drawRect(rect_L, t_line_H - 1, rect_R, macdPointY, p3);
						Log.d("count", "up~~~~" + up_h);
					} else {// 当前简单k线 为跌
						p3.setColor(Color.parseColor("#50df50"));
						float macdPointY = 0;
						float down_h = gpKlineList.get(i).getMacd() * macd_down_h;
						macdPointY = t_line_H + down_h;
						c.drawRect(rect_L, t_line_H + 1, rect_R, macdPointY, p3);
						Log.d("count", "down" + gpKlineList.get(i).getMacd());
					}
					// 画出Dif指标 加 Dea指标
					if (z > 0) {
						// 画出DIF指标
						float dif_bottom_y = t_line_B;
						// DIF and DEA are drawn only when z > 0: each segment joins the previous
						// bar's point to this one, so the first slot gets only its MACD bar and i
						// - 1 stays inside the window.
						float dif_top_y = t_line_T;
						// DIF and DEA share one scale across the full frame height over their joint
						// min to max range, so their y positions do not share a scale with the MACD
						// bars.
						float line_min = Math.min(dif_min, dea_min);
						float line_max = Math.max(dif_max, dea_max);
						float dif_h = (dif_bottom_y - dif_top_y)
								/ (line_max - line_min);
						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#00fff0"));
						float dif_point_x = start_x + kLine_w * z + kLine_w / 2;
						// Maps a value to y, with the joint min at the frame bottom and the joint
						// max at the top; e.g. a range of -1 to 3 over 235 px gives 58.75 px per
						// unit, so DIF 1 sits 117.5 px above B.
						float dif_point_y = dif_bottom_y
								- (gpKlineList.get(i).getDif() - line_min)
								* dif_h;
						float dif_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float dif_point_y1 = dif_bottom_y
								- (float) (((gpKlineList.get(i - 1).getDif()) - line_min) * dif_h);
						c.drawLine(dif_point_x1, dif_point_y1, dif_point_x,
								dif_point_y, p3);
						// 画出Dea指标
						float dea_bottom_y = t_line_B;
						float dea_top_y = t_line_T;
						float dea_h = (dea_bottom_y - dea_top_y)
								/ (line_max - line_min);
						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#fa07f7"));
						float dea_point_x = start_x + kLine_w * z + kLine_w / 2;
						float dea_point_y = dea_bottom_y
								- (gpKlineList.get(i).getDea() - line_min)
								* dea_h;
						float dea_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float dea_point_y1 = dea_bottom_y
								- (gpKlineList.get(i - 1).getDea() - line_min)
								* dea_h;
						c.drawLine(dea_point_x1, dea_point_y1, dea_point_x,
								dea_point_y, p3);
					}
				} else if (zhibiaoType == 1) {
					// 画kdj指标
					kdj_bottom_y = t_line_B;
					kdj_top_y = t_line_T;
					// Unlike DIF and DEA, K, D and J each scale to their own min to max range, so
					// each line spans the full height independently and their crossings are not on
					// a common scale.
					k_h = (kdj_bottom_y - kdj_top_y) / (k_max - k_min);
					d_h = (kdj_bottom_y - kdj_top_y) / (d_max - d_min);
					j_h = (kdj_bottom_y - kdj_top_y) / (j_max - j_min);

					if (z > 0) {
						// K is drawn in green, D in yellow and J in magenta, each as a segment
						// from the previous bar.
						p3.setARGB(255, 0, 255, 0);
						float k_point_x = start_x + kLine_w * z + kLine_w / 2;
						float k_point_y = kdj_bottom_y
								- (gpKlineList.get(i).getK() - k_min) * k_h;
						float k_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float k_point_y1 = kdj_bottom_y
								- (gpKlineList.get(i - 1).getK() - k_min) * k_h;
						c.drawLine(k_point_x1, k_point_y1, k_point_x,
								k_point_y, p3);

						p3.setARGB(255, 255, 255, 0);
						float d_point_x = start_x + kLine_w * z + kLine_w / 2;
						float d_point_y = kdj_bottom_y
								- (gpKlineList.get(i).getD() - d_min) * d_h;
						float d_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float d_point_y1 = kdj_bottom_y
								- (gpKlineList.get(i - 1).getD() - d_min) * d_h;
						c.drawLine(d_point_x1, d_point_y1, d_point_x,
								d_point_y, p3);
						p3.setARGB(255, 255, 0, 255);
						float j_point_x = start_x + kLine_w * z + kLine_w / 2;
						float j_point_y = kdj_bottom_y
								- (gpKlineList.get(i).getJ() - j_min) * j_h;
						float j_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float j_point_y1 = kdj_bottom_y
								- (gpKlineList.get(i - 1).getJ() - j_min) * j_h;
						c.drawLine(j_point_x1, j_point_y1, j_point_x,
								j_point_y, p3);
						p3.setARGB(255, 255, 255, 0);
					}
				} else if (zhibiaoType == 2) {

					// 画rsi指标
					float rsi_bottom_y = t_line_B;
					float rsi_top_y = t_line_T;
					// RSI uses a fixed 0 to 100 scale rather than the window's range; with 235 px
					// of frame, RSI 70 sits 164.5 px above the bottom.
					rsi_h = (rsi_bottom_y - rsi_top_y) / 100;
					if (z > 0) {
						p3.setARGB(255, 255, 255, 0);
						float rsi_point_x = start_x + kLine_w * z + kLine_w / 2;
						float rsi_point_y = rsi_bottom_y - rsi_h
								* gpKlineList.get(i).getRsi();
						float rsi_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float rsi_point_y1 = rsi_bottom_y - rsi_h
								* (gpKlineList.get(i - 1).getRsi());
						c.drawLine(rsi_point_x1, rsi_point_y1, rsi_point_x,
								rsi_point_y, p3);
					}

				}
			}
		} else {
			// At most one screen of bars: every bar is drawn from index 0, left-aligned, ignoring
			// scoll_num, with the same per-indicator drawing as above.
			int z = -1;
			float kdj_bottom_y = 0, kdj_top_y = 0;
			Paint p3 = new Paint();
			p3.setAntiAlias(true);
			int sizes = 0;
			int size = gpKlineList.size();
			String type = ChartActivity.cKType;
			if (size > 1
					&& (type.equals("month") || type.equals("day")
							|| type.equals("week") || type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					sizes = gpKlineList.size() - 1 - scoll_num;
				} else {
					sizes = gpKlineList.size() - scoll_num;
				}
			}
			for (int i = 0; i < gpKlineList.size(); i++) {
				z++;
				// 画出MACD指标
				if (zhibiaoType == 0) {
					float macd_point_x = start_x + kLine_w * z + kLine_w / 2;
					float rect_L = start_x + kLine_w * z + kLine_w / 50;
					float rect_R = start_x + kLine_w * (z + 1) - kLine_w / 50;
					if (gpKlineList.get(i).getMacd() > 0) {// 当前简单k线为涨
						p3.setColor(Color.parseColor("#d80909"));
						float macdPointY = 0;
						float up_h = gpKlineList.get(i).getMacd() * macd_up_h;
						macdPointY = t_line_H - up_h;
						c.drawRect(rect_L, t_line_H - 1, rect_R, macdPointY, p3);
						Log.d("count", "up~~~~" + up_h);
					} else {// 当前简单k线 为跌
						p3.setColor(Color.parseColor("#50df50"));
						float macdPointY = 0;
						float down_h = gpKlineList.get(i).getMacd() * macd_down_h;
						macdPointY = t_line_H + down_h;
						c.drawRect(rect_L, t_line_H + 1, rect_R, macdPointY, p3);
						Log.d("count", "down" + gpKlineList.get(i).getMacd());
					}
					// 画出Dif指标 加 Dea指标
					if (z > 0) {
						// 画出DIF指标
						float dif_bottom_y = t_line_B;
						float dif_top_y = t_line_T;
						float line_min = Math.min(dif_min, dea_min);
						float line_max = Math.max(dif_max, dea_max);
						float dif_h = (dif_bottom_y - dif_top_y)
								/ (line_max - line_min);
						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#00fff0"));
						float dif_point_x = start_x + kLine_w * z + kLine_w / 2;
						float dif_point_y = dif_bottom_y
								- (gpKlineList.get(i).getDif() - line_min)
								* dif_h;
						float dif_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float dif_point_y1 = dif_bottom_y
								- (float) (((gpKlineList.get(i - 1).getDif()) - line_min) * dif_h);
						c.drawLine(dif_point_x1, dif_point_y1, dif_point_x,
								dif_point_y, p3);
						// 画出Dea指标
						float dea_bottom_y = t_line_B;
						float dea_top_y = t_line_T;
						float dea_h = (dea_bottom_y - dea_top_y)
								/ (line_max - line_min);
						p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
						p3.setColor(Color.parseColor("#fa07f7"));
						float dea_point_x = start_x + kLine_w * z + kLine_w / 2;
						float dea_point_y = dea_bottom_y
								- (gpKlineList.get(i).getDea() - line_min)
								* dea_h;
						float dea_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float dea_point_y1 = dea_bottom_y
								- (gpKlineList.get(i - 1).getDea() - line_min)
								* dea_h;
						c.drawLine(dea_point_x1, dea_point_y1, dea_point_x,
								dea_point_y, p3);
					}
				} else if (zhibiaoType == 1) {
					// 画kdj指标
					kdj_bottom_y = t_line_B;
					kdj_top_y = t_line_T;
					k_h = (kdj_bottom_y - kdj_top_y) / (k_max - k_min);
					d_h = (kdj_bottom_y - kdj_top_y) / (d_max - d_min);
					j_h = (kdj_bottom_y - kdj_top_y) / (j_max - j_min);

					if (z > 0) {
						p3.setARGB(255, 0, 255, 0);
						float k_point_x = start_x + kLine_w * z + kLine_w / 2;
						float k_point_y = kdj_bottom_y
								- (gpKlineList.get(i).getK() - k_min) * k_h;
						float k_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float k_point_y1 = kdj_bottom_y
								- (gpKlineList.get(i - 1).getK() - k_min) * k_h;
						c.drawLine(k_point_x1, k_point_y1, k_point_x,
								k_point_y, p3);

						p3.setARGB(255, 255, 255, 0);
						float d_point_x = start_x + kLine_w * z + kLine_w / 2;
						float d_point_y = kdj_bottom_y
								- (gpKlineList.get(i).getD() - d_min) * d_h;
						float d_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float d_point_y1 = kdj_bottom_y
								- (gpKlineList.get(i - 1).getD() - d_min) * d_h;
						c.drawLine(d_point_x1, d_point_y1, d_point_x,
								d_point_y, p3);
						p3.setARGB(255, 255, 0, 255);
						float j_point_x = start_x + kLine_w * z + kLine_w / 2;
						float j_point_y = kdj_bottom_y
								- (gpKlineList.get(i).getJ() - j_min) * j_h;
						float j_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float j_point_y1 = kdj_bottom_y
								- (gpKlineList.get(i - 1).getJ() - j_min) * j_h;
						c.drawLine(j_point_x1, j_point_y1, j_point_x,
								j_point_y, p3);
						p3.setARGB(255, 255, 255, 0);
					}
				} else if (zhibiaoType == 2) {

					// 画rsi指标
					float rsi_bottom_y = t_line_B;
					float rsi_top_y = t_line_T;
					rsi_h = (rsi_bottom_y - rsi_top_y) / 100;
					if (z > 0) {
						p3.setARGB(255, 255, 255, 0);
						float rsi_point_x = start_x + kLine_w * z + kLine_w / 2;
						float rsi_point_y = rsi_bottom_y - rsi_h
								* gpKlineList.get(i).getRsi();
						float rsi_point_x1 = start_x + kLine_w * (z - 1)
								+ kLine_w / 2;
						float rsi_point_y1 = rsi_bottom_y - rsi_h
								* (gpKlineList.get(i - 1).getRsi());
						c.drawLine(rsi_point_x1, rsi_point_y1, rsi_point_x,
								rsi_point_y, p3);
					}

				}
			}
		}
	}

	/**
	 * 绘制背景
	 * 
	 * @param c
	 */
	private static void drawBackground(Canvas c) {
		// Dark fill over the whole chart area first, sized by the dimensions stored in AserApp.
		p.setARGB(0xFF, 19, 19, 19);
		width = aserApp.getTargetchart_land_width();
		height = aserApp.getTargetchart_land_high();
		Log.d("screenInfo", "width>>>" + width);
		Log.i("screenInfo", "high>>>" + height);
		canvas.drawRect(0, 0, width, height, p);

		// Frame geometry uses integer arithmetic; for 1200 x 270 this gives L 100, R 1195, T 5, B
		// 240, H 122, and grid lines at 373, 647 and 921.
		t_line_L = width / 12;
		t_line_R = width - 5;
		t_line_T = 5;
		t_line_B = height - height / 9;
		t_line_V1 = t_line_L + (t_line_R - t_line_L) / 4;
		t_line_V2 = t_line_L + (t_line_R - t_line_L) / 2;
		t_line_V3 = t_line_L + (t_line_R - t_line_L) * 3 / 4;
		t_line_H = t_line_T + (t_line_B - t_line_T) / 2;

		// Reset so the antialias flag and colour come only from the lines below, not from earlier
		// settings on the shared paint.
		p.reset();
		p.setAntiAlias(true);
		p.setARGB(255, 19, 19, 19);
		c.drawRect(t_line_L, t_line_T, t_line_R, t_line_B, p);
		p.reset();
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#676767"));
		c.drawLine(t_line_L, t_line_T, t_line_R, t_line_T, p);
		c.drawLine(t_line_L, t_line_B, t_line_R, t_line_B, p);
		c.drawLine(t_line_L, t_line_T, t_line_L, t_line_B, p);
		c.drawLine(t_line_R, t_line_T, t_line_R, t_line_B, p);
		c.drawLine(t_line_L, t_line_H, t_line_R, t_line_H, p);
		c.drawLine(t_line_V1, t_line_T, t_line_V1, t_line_B, p);
		c.drawLine(t_line_V2, t_line_T, t_line_V2, t_line_B, p);
		c.drawLine(t_line_V3, t_line_T, t_line_V3, t_line_B, p);

	}

	/****************************************************
	 * 刷新线程
	 * 
	 * 
	 */
	class DrawRunning implements Runnable {
		/**
		 * Redraws about every 100 ms until isRun turns false; an exception from the sleep is
		 * swallowed and the loop simply continues.
		 */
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

	/**************************************************
	 /**************************************************
	 * 键盘点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Key events go straight to the default SurfaceView handling.
		return super.onKeyDown(keyCode, event);
	}

	/********************************************
	 * 屏幕触碰事件
	 */
	float touch_startX, touch_startY, last_scollnum;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch action, whether down, move or up, is passed on and consumed, so dragging
		// keeps moving the cursor.
		onSingleTouch(event.getX(), event.getY(), event);

		return true;
	}

	public void onSingleTouch(float x, float y, MotionEvent e) {
		isTouch = true;
		// Outside the frame, the cursor snaps to the centre of the first slot or of slot 34, the
		// last slot when screen_num is 35, and the value fields keep their previous contents. With
		// start_x 100 and 31.29 px slots that is 115.64 or 1179.36.
		if (x <= start_x) {
			line_x = start_x + kLine_w * 0 + kLine_w / 2;
			ChartLandKSurfaceView.line_x = line_x;
		} else if (x >= end_x) {
			line_x = start_x + kLine_w * 34 + kLine_w / 2;
			ChartLandKSurfaceView.line_x = line_x;
		} else {
			// Inside the frame, setBysize finds the slot and copies its bar's values.
			setBysize(x);
		}
		draw();
	}

	/**
	 * Snaps line_x to the centre of the slot containing x and publishes that bar's time, prices,
	 * moving averages, DIF and DEA to ChartLandKSurfaceView's static fields.
	 */
	private static void setBysize(float x) {
		line_x = x;
		int z = 0;
		int sizes = 0;
		if (gpKlineList.size() > screen_num) {
			int size = gpKlineList.size();
			String type = ChartActivity.cKType;
			if (size > 1
					&& (type.equals("month") || type.equals("day")
							|| type.equals("week") || type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					sizes = gpKlineList.size() - 1 - scoll_num;
				} else {
					sizes = gpKlineList.size() - scoll_num;
				}
			}
			sizes = gpKlineList.size() - scoll_num;
			// Same window as drawTargetBysize, so slot z maps to bar mStart + z.
			int mStart = gpKlineList.size() - (screen_num + scoll_num);
			int mEnd = 0;
			mEnd = gpKlineList.size() - scoll_num;
			if (mStart < 0)
				mStart = 0;
			mEnd = mStart + screen_num;

			for (int i = mStart; i < mEnd; i++) {

				// A slot matches when x is at or past its left edge and line_x, still equal to x
				// until a match, is at or before its right edge. For example, start_x 100, 31.29
				// px slots and x 170 match slot 2 (162.57 to 193.86), so the cursor snaps to
				// 178.21.
				if (start_x + kLine_w * z <= x
						&& line_x <= start_x + kLine_w * z + kLine_w) {
					line_x = start_x + kLine_w * z + kLine_w / 2;
					ChartLandKSurfaceView.line_x = line_x;
					// When k_state is below 3 the open time is formatted with getStrDateNoYear,
					// otherwise with getStrTime.
					if (ChartActivity.k_state < 3) {
						ChartLandKSurfaceView.timeK = AserUtil
								.getStrDateNoYear((gpKlineList.get(i)
										.getOpenTime()));
					} else {
						ChartLandKSurfaceView.timeK = AserUtil
								.getStrTime((gpKlineList.get(i).getOpenTime()));
					}
					// Keeps this view's time equal to the companion's label.
					time = ChartLandKSurfaceView.timeK;
					ChartLandKSurfaceView.close_val = (gpKlineList.get(i)
							.getClose()) + "";
					ChartLandKSurfaceView.open_val = (gpKlineList.get(i)
							.getOpen()) + "";
					ChartLandKSurfaceView.high_val = (gpKlineList.get(i)
							.getHigh()) + "";
					ChartLandKSurfaceView.low_val = (gpKlineList.get(i)
							.getLow()) + "";

					ChartLandKSurfaceView.ma5_val = ((gpKlineList.get(i)
							.getMa5())) + "";
					ChartLandKSurfaceView.ma10_val = ((gpKlineList.get(i)
							.getMa10())) + "";
					ChartLandKSurfaceView.ma30_val = gpKlineList.get(i)
							.getMa30() + "";
					ChartLandKSurfaceView.diff_val = gpKlineList.get(i)
							.getDif() + "";
					ChartLandKSurfaceView.dea_val = gpKlineList.get(i).getDea()
							+ "";
					ChartLandKSurfaceView.sKTime = gpKlineList.get(i)
							.getOpenTime();
				}
				z++;
			}
		} else {
			// For month, day, week or empty cKType, the scan drops scoll_num bars, plus the last
			// bar when its open time equals the previous bar's; for other types every bar is
			// scanned.
			sizes = gpKlineList.size();
			String type = ChartActivity.cKType;
			if (sizes > 1
					&& (type.equals("month") || type.equals("day")
							|| type.equals("week") || type.equals(""))) {
				if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime()
						.equals(gpKlineList.get(gpKlineList.size() - 2)
								.getOpenTime())) {
					sizes = gpKlineList.size() - 1 - scoll_num;
				} else {
					sizes = gpKlineList.size() - scoll_num;
				}
			}

			// Here slot z is bar i, matching the left-aligned layout of drawTargetBysize's second
			// branch.
			for (int i = 0; i < sizes; i++) {

				if (start_x + kLine_w * z <= x
						&& line_x <= start_x + kLine_w * z + kLine_w) {
					line_x = start_x + kLine_w * z + kLine_w / 2;
					ChartLandKSurfaceView.line_x = line_x;
					if (ChartActivity.k_state < 3) {
						ChartLandKSurfaceView.timeK = AserUtil
								.getStrDateNoYear((gpKlineList.get(i)
										.getOpenTime()));
					} else {
						ChartLandKSurfaceView.timeK = AserUtil
								.getStrTime((gpKlineList.get(i).getOpenTime()));
					}
					time = ChartLandKSurfaceView.timeK;
					ChartLandKSurfaceView.close_val = (gpKlineList.get(i)
							.getClose()) + "";
					ChartLandKSurfaceView.open_val = (gpKlineList.get(i)
							.getOpen()) + "";
					ChartLandKSurfaceView.high_val = (gpKlineList.get(i)
							.getHigh()) + "";
					ChartLandKSurfaceView.low_val = (gpKlineList.get(i)
							.getLow()) + "";

					ChartLandKSurfaceView.ma5_val = ((gpKlineList.get(i)
							.getMa5())) + "";
					ChartLandKSurfaceView.ma10_val = ((gpKlineList.get(i)
							.getMa10())) + "";
					ChartLandKSurfaceView.ma30_val = gpKlineList.get(i)
							.getMa30() + "";
					ChartLandKSurfaceView.diff_val = gpKlineList.get(i)
							.getDif() + "";
					ChartLandKSurfaceView.dea_val = gpKlineList.get(i).getDea()
							+ "";
					ChartLandKSurfaceView.sKTime = gpKlineList.get(i)
							.getOpenTime();
				}
				z++;
			}
		}

	}

}
