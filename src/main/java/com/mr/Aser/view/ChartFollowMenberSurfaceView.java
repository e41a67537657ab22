/*
 * Draws a line chart of a list of ETFandCFTC entries onto a SurfaceView. selectETF stores the
 * list, scans it for the minimum and maximum of the chosen series, derives four evenly spaced
 * gridline labels and then calls draw. draw locks the canvas and has drawBackground paint the
 * frame, grid, date labels, value labels and the plotted series. All chart state is static, so
 * every instance shares one holder, paint, data list and value range. The two-argument constructor
 * must run before any drawing, because draw needs the holder and paint it creates and
 * drawBackground reads the chart size from the AserApp it stores.
 */
package com.mr.Aser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.ETFandCFTC;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.KProduct;
import com.mr.Aser.bean.KProductMarket;
import com.mr.Aser.util.AserUtil;

import java.util.List;

/**
 * 跟单大户会员持仓走势图
 *
 */
public class ChartFollowMenberSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "ChartETFSurfaceView";
	/**
	 * These are static, so the most recently constructed view replaces the context, app, holder
	 * and paint used by every draw() call.
	 */
	private static Context mContext;
	private static AserApp aserApp;
	private static SurfaceHolder sfh;
	private static Canvas canvas;
	/**
	 * DrawRunning repeats draw() every 100 ms while this is true, and surfaceDestroyed clears it.
	 */
	public static boolean isRun = false;
	private static Paint p;
	/**
	 * Replaced by selectETF; drawBackground reads entries 0, 2, 4, 6, 8 and 9 for the date labels,
	 * so the list needs at least ten entries.
	 */
	public static List<ETFandCFTC> mList;// 图表数据
	public static List<KProductMarket> gpKlineList;
	public static List<GPAndShanghaiG> mQuotationList;
	public static KProduct product;
	private boolean isModle = false;
	private float MultiStartDistance;
	private boolean isSingleTouch;
	private boolean isZoom;
	static int kType = 4;
	static int height, width;
	static float kLine_w, kLine_h;// k线总高度,宽度
	/**
	 * Bottom and top of the plotted range, recomputed by selectETF from the current series.
	 */
	public static double value_max;
	public static double value_min;
	/**
	 * Values printed at the four inner horizontal gridlines, at 1/5 to 4/5 of the range above
	 * value_min.
	 */
	public static double value_mpoint01, value_mpoint02, value_mpoint03,
			value_mpoint04;// 5坐标点

	static float touch_startX;// 缩放
	static float touch_startY;
	static float last_scollnum;

	/**
	 * Frame edges in pixels, recomputed from the app's chart width and height on every draw.
	 */
	static int k_line_T, k_line_B, k_line_R, k_line_L;// k_line的框 的坐标
	public static int k_line_V1, k_line_V2, k_line_V3, k_line_V4;// k_line竖线
	static int k_line_H1, k_line_H2, k_line_H3, k_line_H4;// k_line横线
	public static int temp = 0;
	public static int screen_num = 35;// k_line显示根数
	public static int position = 0;// 有缩放时候，数据的起点
	public static int scoll_num = 0;// 拖动屏幕时候移动的点数
	public static float start_x;
	public static float end_x;

	public static float point_h;// 点的高度
	/**
	 * 0 plots open interest under report dates; any other value plots total value under publish
	 * times.
	 */
	public static int type = 0;// 0：持仓量，其他：总值

	/**
	 * Leaves the static holder, paint and app as they are, so this view draws nothing unless the
	 * two-argument constructor has run for some instance.
	 */
	public ChartFollowMenberSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 获取SurfaceView
	public ChartFollowMenberSurfaceView(Context context, AserApp app) {
		super(context);
		mContext = context;
		aserApp = app;
		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		// Registering the callback lets surfaceCreated draw once as soon as the surface exists.
		sfh.addCallback(this);
		setKeepScreenOn(true);
		setFocusable(true); // 设置焦点
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		draw();
	}

	/**
	 * Redraw loop driven by isRun; an interrupt during the sleep is swallowed and the loop goes
	 * on.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
	}

	public static void setData() {

	}

	/**
	 * 画背景
	 */
	public static void draw() {

		// If lockCanvas returns null because the surface is not ready, drawColor throws, the
		// exception is printed, and the null check in finally skips unlocking.
		if (sfh != null) {
			try {
				canvas = sfh.lockCanvas();
				canvas.drawColor(Color.WHITE);

				// An exception thrown inside drawBackground, such as a short list or an unparsable
				// value, is printed, and finally still posts the partly drawn canvas.
				drawBackground(canvas);// 背景
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (canvas != null)
					sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	// 背景
	private static void drawBackground(Canvas c) {
		p.setColor(Color.parseColor("#131313"));
		// 画背景
		width = aserApp.getEtfchart_width();
		height = aserApp.getEtfchart_high();
		canvas.drawRect(0, 0, width, height, p);
		// Example with a 600x400 chart: L=50, R=595, T=20, B=385, giving verticals at 159, 268,
		// 377 and 486 and horizontals at 93, 166, 239 and 312 (integer division).
		k_line_L = (width ) / 12;// k线左边界
		k_line_R = width - 5;// k线距离右侧5
		k_line_T = height / 20;
		k_line_B = height - 15;

		// The plot width is split into five equal columns by four inner lines.
		k_line_V1 = k_line_L + (k_line_R - k_line_L) / (7 - 2);
		k_line_V2 = k_line_L + (k_line_R - k_line_L) * 2 / (7 - 2);
		k_line_V3 = k_line_L + (k_line_R - k_line_L) * 3 / (7 - 2);
		k_line_V4 = k_line_L + (k_line_R - k_line_L) * 4 / (7 - 2);

		k_line_H1 = k_line_T + (k_line_B - k_line_T) / 5;
		k_line_H2 = k_line_T + (k_line_B - k_line_T) * 2 / 5;
		k_line_H3 = k_line_T + (k_line_B - k_line_T) * 3 / 5;
		k_line_H4 = k_line_T + (k_line_B - k_line_T) * 4 / 5;
		/*
		 * K线
		 */
		p.reset();
		p.setAntiAlias(true);
		p.setARGB(255, 19, 19, 19);
		c.drawRect(k_line_L, k_line_T, k_line_R, k_line_B, p);// 左上角，右下角坐标

		p.reset();
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#676767"));

		// 横线
		c.drawLine(k_line_L, k_line_T, k_line_R, k_line_T, p);// x轴上面
		c.drawLine(k_line_L, k_line_B, k_line_R, k_line_B, p);// x轴下面
		// 竖线
		c.drawLine(k_line_L, k_line_T, k_line_L, k_line_B, p);// x轴左面
		c.drawLine(k_line_R, k_line_T, k_line_R, k_line_B, p);// x轴右面
		// 横线
		c.drawLine(k_line_L, k_line_H1, k_line_R, k_line_H1, p);
		c.drawLine(k_line_L, k_line_H2, k_line_R, k_line_H2, p);
		c.drawLine(k_line_L, k_line_H3, k_line_R, k_line_H3, p);
		c.drawLine(k_line_L, k_line_H4, k_line_R, k_line_H4, p);
		// 纵线
		c.drawLine(k_line_V1, k_line_T, k_line_V1, k_line_B, p);
		c.drawLine(k_line_V2, k_line_T, k_line_V2, k_line_B, p);
		c.drawLine(k_line_V3, k_line_T, k_line_V3, k_line_B, p);
		c.drawLine(k_line_V4, k_line_T, k_line_V4, k_line_B, p);
		/*
		 * 日期坐标
		 */
		p.setColor(Color.parseColor("#b6b6b6"));
		p.setTextSize(9);
		// Points are half a column apart, so entry 2k falls on vertical line k; each label is
		// shifted left by half a column to sit under its point, and all labels sit 10 px below the
		// frame.
		if (type == 0) {
			c.drawText(mList.get(0).getReport_date(), k_line_L
					- (k_line_V1 - k_line_L) / 2 + 5, k_line_B + 00 + 10, p);
			c.drawText(mList.get(2).getReport_date(), k_line_V1
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第1个坐标
			c.drawText(mList.get(4).getReport_date(), k_line_V2
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第2个坐标
			c.drawText(mList.get(6).getReport_date(), k_line_V3
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第3个坐标
			c.drawText(mList.get(8).getReport_date(), k_line_V4
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第4个坐标
			c.drawText(mList.get(9).getReport_date(), k_line_R
					- (k_line_V1 - k_line_L) / 2 - 10, k_line_B + 00 + 10, p);// 第5个坐标
		} else {
			c.drawText(mList.get(0).getPubtime(), k_line_L
					- (k_line_V1 - k_line_L) / 2 + 5, k_line_B + 00 + 10, p);
			c.drawText(mList.get(2).getPubtime(), k_line_V1
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第1个坐标
			c.drawText(mList.get(4).getPubtime(), k_line_V2
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第2个坐标
			c.drawText(mList.get(6).getPubtime(), k_line_V3
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第3个坐标
			c.drawText(mList.get(8).getPubtime(), k_line_V4
					- (k_line_V1 - k_line_L) / 2 - 5, k_line_B + 00 + 10, p);// 第4个坐标
			c.drawText(mList.get(9).getPubtime(), k_line_R
					- (k_line_V1 - k_line_L) / 2 - 10, k_line_B + 00 + 10, p);// 第5个坐标
		}

		/**
		 * // 价格
		 */
		p.setColor(Color.parseColor("#ffffff"));
		// Value labels sit at the left margin: the minimum on the bottom edge, mpoint01 on the
		// lowest inner line up to mpoint04 on the highest, and the maximum 5 dp below the top edge
		// so it stays inside the frame.
		c.drawText(
				new StringBuilder().append(AserUtil.myround(value_min))
						.toString(), AserUtil.dip2px(mContext, 1),
				k_line_B, p);

		c.drawText(new StringBuilder()
				.append(AserUtil.myround(value_mpoint01)).toString(), AserUtil
				.dip2px(mContext, 1), k_line_H4, p);
		c.drawText(new StringBuilder()
				.append(AserUtil.myround(value_mpoint02)).toString(), AserUtil
				.dip2px(mContext, 1), k_line_H3, p);
		c.drawText(new StringBuilder()
				.append(AserUtil.myround(value_mpoint03)).toString(), AserUtil
				.dip2px(mContext, 1), k_line_H2, p);
		c.drawText(new StringBuilder()
				.append(AserUtil.myround(value_mpoint04)).toString(), AserUtil
				.dip2px(mContext, 1), k_line_H1, p);

		c.drawText(
				new StringBuilder().append(AserUtil.myround(value_max))
						.toString(), AserUtil.dip2px(mContext, 1), k_line_T
						+ AserUtil.dip2px(mContext, 5), p);
		/**
		 * 画点
		 */
		if (type == 0) {
			float pointH = 0;// 每个点的高度，同比例的

			// Pixels per unit of value. Example: max 1200, min 1000 and a 365 px frame give 1.825,
			// so 1100 plots at 20 + 100 × 1.825 = 202.5. When the range is flat the factor is 0
			// and every point lands on the top edge.
			pointH = value_max > value_min ? (float) ((k_line_B - k_line_T) / (value_max - value_min)) : 0;

			// Integer half-column width, 54 in the 600 px example; the series starts on the left
			// edge and steps right by this amount per entry.
			float proid = (k_line_V1 - k_line_L) / 2;// 每根线条的距离
			start_x = k_line_L;
			for (int i = 0; i < mList.size(); i++) {// 画点
				// Each entry gets a point, and from the second entry on, a segment back to the
				// previous one. A non-numeric open interest throws here and ends the drawing.
				c.drawPoint(start_x + i * proid, (float) (k_line_T + (value_max - Float.valueOf(mList.get(i).getOpen_interest())) * pointH), p);

				if (i > 0) {
					// 画线条
					float last = Float.valueOf(mList.get(i - 1)
							.getOpen_interest());
					float lastPointH = (float) (k_line_T + (value_max - last)
							* pointH);
					float now = Float
							.valueOf(mList.get(i).getOpen_interest());
					float nowPointH = (float) (k_line_T + (value_max - now)
							* pointH);
					c.drawLine((i - 1) * proid + start_x, lastPointH,
							i * proid + start_x, nowPointH, p);
				}

			}
		} else {
			Log.d("info", "etc???");
			float pointH = 0;// 每个点的高度，同比例的

			pointH = value_max > value_min ? (float) ((k_line_B - k_line_T) / (value_max - value_min)) : 0;

			float proid = (k_line_V1 - k_line_L) / 2;// 每根线条的距离
			start_x = k_line_L;
			for (int i = 0; i < mList.size(); i++) {// 画点
				// Entries whose total is "-" get no point; other totals have their thousands
				// separators stripped before parsing.
				if (!"-".equals(mList.get(i).getTotalvalue()))
					c.drawPoint(start_x + i * proid, (float) (k_line_T + (value_max - Float.valueOf(mList.get(i).getTotalvalue().replace(",", ""))) * pointH), p);

				if (i > 0) {
					// 画线条
					float last = 0;
					float lastPointH = 0f;
					float nowPointH = 0f;
					float now = 0;
					if (mList.get(i - 1).getTotalvalue() != "-"
							&& !"-".equals(mList.get(i - 1).getTotalvalue())) {
						String value = mList.get(i - 1).getTotalvalue()
								.replace(",", "");// 去掉千位分隔符
						last = Float.valueOf(value);
						lastPointH = (float) (k_line_T + (value_max - last)
								* pointH);
					}

					if (mList.get(i).getTotalvalue() != "-"
							&& !"-".equals(mList.get(i).getTotalvalue())) {
						String value = mList.get(i).getTotalvalue()
								.replace(",", "");// 去掉千位分隔符
						now = Float.valueOf(value);
						nowPointH = (float) (k_line_T + (value_max - now)
								* pointH);
					}
					// A "-" entry leaves its y at 0, so the segment to or from it is drawn to the
					// top edge of the frame instead of being skipped.
					if (lastPointH == 0.0f) {
						lastPointH = k_line_T;

					}
					if (nowPointH == 0) {
						nowPointH = k_line_T;
					}
					c.drawLine((i - 1) * proid + start_x, lastPointH,
							i * proid + start_x, nowPointH, p);
				}

			}
		}
	}

	/**
	 * 设置图表数据，计算纵坐标范围后重绘
	 */
	public static void selectETF(List<ETFandCFTC> list, int tp) {
		// Snapshot of the current state so that the catch block can restore it.
		int oldType = type;
		List<ETFandCFTC> oldList = mList;
		double oldMax = value_max, oldMin = value_min;
		try {
			type = tp;
			// With a null list, only type changes and nothing is redrawn.
			if (type == 0 && list != null) {
				mList = list;
				// The range is seeded from the first entry, so an empty list throws here and the
				// catch restores the previous state.
				value_max = Double.valueOf(mList.get(0).getOpen_interest());// 数据纵坐标最大值
				value_min = Double.valueOf(mList.get(0).getOpen_interest());// 数据纵坐标最小值
				for (int i = 0; i < mList.size(); i++) {
					// K线坐标最大值、最小值
					value_max = value_max > Double.valueOf(mList.get(i)
							.getOpen_interest()) ? value_max : Double
							.valueOf(mList.get(i).getOpen_interest());
					value_min = value_min < Double.valueOf(mList.get(i)
							.getOpen_interest()) ? value_min : Double
							.valueOf(mList.get(i).getOpen_interest());

				}
				// K线坐标、5点坐标值
				value_mpoint01 = value_min + (value_max - value_min) / (5 - 0);
				value_mpoint02 = value_min + (value_max - value_min) * 2
						/ (5 - 0);
				value_mpoint03 = value_min + (value_max - value_min) * 3
						/ (5 - 0);
				value_mpoint04 = value_min + (value_max - value_min) * 4
						/ (5 - 0);
				// draw() catches its own exceptions, so a drawing failure does not trigger the
				// rollback below.
				draw();
			} else if (type != 0 && list != null) {
				mList = list;
				// If the first total is "-", max and min start from the first total that is not
				// "-".
				if (!"-".equals(mList.get(0).getTotalvalue())
						&& mList.get(0).getTotalvalue() != "-") {
					String value = mList.get(0).getTotalvalue().replace(",", "");// 去掉千位分隔符
					Log.i("info", "value>>" + value);
					value_max = Float.valueOf(value);// 数据纵坐标最大值
					value_min = Float.valueOf(value);// 数据纵坐标最小值
				}
				// 通过筛选出来的数值比大小
				boolean seeded = false;
				for (int i = 0; i < mList.size(); i++) {
					// K线坐标最大值、最小值
					if (mList.get(i).getTotalvalue() != "-"
							&& !"-".equals(mList.get(i).getTotalvalue())) {
						String value = mList.get(i).getTotalvalue()
								.replace(",", "");// 去掉千位分隔符
						// Totals are parsed as float, so digits beyond about seven significant
						// figures are lost before the value is widened to double.
						float number = Float.valueOf(value);
						if (!seeded) {
							value_max = number;
							value_min = number;
							seeded = true;
						}
						value_max = value_max > number ? value_max : number;
						value_min = value_min < number ? value_min : number;
					}

				}
				// K线坐标、5点坐标值
				value_mpoint01 = value_min + (value_max - value_min) / (5 - 0);
				value_mpoint02 = value_min + (value_max - value_min) * 2
						/ (5 - 0);
				value_mpoint03 = value_min + (value_max - value_min) * 3
						/ (5 - 0);
				value_mpoint04 = value_min + (value_max - value_min) * 4
						/ (5 - 0);
				draw();
			}
		} catch (Exception e) {
			// A parse failure stops before draw(), and the previous data and range are kept.
			type = oldType;
			mList = oldList;
			value_max = oldMax;
			value_min = oldMin;
			e.printStackTrace();
		}
	}

}
