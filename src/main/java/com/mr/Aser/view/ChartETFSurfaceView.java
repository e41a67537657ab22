/*
 * Draws a grid chart of ETFandCFTC records onto a SurfaceView, plotting open interest (type 0) or
 * volume (any other type) as a polyline. Nearly all state is static. selectETF stores the list and
 * type, scans the values for the axis range and four gridline values, then calls draw. draw locks
 * the surface and hands the canvas to drawBackground, which sizes the grid from the chart width
 * and height held by AserApp and then writes date labels, axis values and the line. The
 * constructor taking AserApp must run first, since it sets the paint, holder, context and app that
 * drawing reads.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChartETFSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "ChartETFSurfaceView";
	/**
	 * DrawRunning keeps redrawing while this is true; surfaceDestroyed clears it.
	 */
	public static boolean isRun = false;
	/**
	 * Range of the vertical axis, set by selectETF; the top edge maps to value_max and the bottom
	 * edge to value_min.
	 */
	public static double value_max;
	public static double value_min;
	private static SurfaceHolder sfh;
	private static Canvas canvas;
	private static Paint p;
	static float kLine_w;
	static float kLine_h;
	static int k_line_B;
	static int k_line_L;
	static int k_line_T;
	static int k_line_R;
	public static int k_line_V1;
	public static int k_line_V2;
	public static int k_line_V3;
	public static int k_line_V4;
	static int k_line_H1;
	static int k_line_H2;
	static int k_line_H3;
	static int k_line_H4;
	/**
	 * Values printed at the four horizontal gridlines, at 1/5 to 4/5 of the range; for min 100 and
	 * max 200 they are 120, 140, 160 and 180.
	 */
	public static double value_mpoint01;
	public static double value_mpoint02;
	public static double value_mpoint03;
	public static double value_mpoint04;
	public static float point_h;
	public static float start_x;
	public static float end_x;

	static int width;
	static int height;
	static float last_scollnum;
	static float touch_startY;

	public static KProduct product;
	public static List<KProductMarket> gpKlineList;
	public static List<GPAndShanghaiG> mQuotationList;

	private boolean isModle = false;
	static int kType = 4;
	public static int temp = 0;
	public static int screen_num = 35;
	public static int position = 0;
	public static int scoll_num = 0;
	private boolean isSingleTouch;
	private float MultiStartDistance;
	/**
	 * Records being charted; index 0 is labelled and plotted at the right edge, the last index at
	 * the left.
	 */
	public static List<ETFandCFTC> mList = new ArrayList<ETFandCFTC>();
	private static Context mContext;
	/**
	 * 0 selects open interest with report dates; any other value selects volume with publish
	 * times.
	 */
	public static int type = 0;
	private boolean isZoom;
	private static AserApp aserApp;

	/**
	 * Sets the static paint, holder, context and app used by every later draw, and registers for
	 * surface callbacks so the first frame is drawn when the surface appears.
	 */
	public ChartETFSurfaceView(Context context, AserApp aserApp) {
		super(context);
		mContext = context;
		this.aserApp = aserApp;
		p = new Paint();
		p.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
	}

	/**
	 * Leaves all static drawing state untouched; drawing then relies on what an earlier use of the
	 * other constructor set, and is skipped while the holder is still null.
	 */
	public ChartETFSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		draw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
	}

	/**
	 * Redraws about every 100 ms until isRun is false; an interrupted sleep is ignored and the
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

	/**
	 * Draws on whichever holder the last constructor stored. If lockCanvas returns null, the next
	 * call throws, the error is printed and the finally block skips unlocking; an exception inside
	 * drawBackground is also printed, and the partly drawn frame is still posted.
	 */
	public static void draw() {
		if (sfh != null) {
			try {
				canvas = sfh.lockCanvas();
				canvas.drawColor(Color.WHITE);
				drawBackground(canvas);
			} catch (Exception err) {
				err.printStackTrace();
			} finally {
				if (canvas != null)
					sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	public static void setData() {
	}

	/**
	 * 画布背面
	 * 
	 * @param canvas
	 */
	private static void drawBackground(Canvas canvas) {
		// The grid is laid out in integer pixels. For width 600 and height 400: left 55, right
		// 595, top 20, bottom 375; vertical lines at 163, 271, 379, 487 and horizontal lines at
		// 91, 162, 233, 304.
		p.setARGB(255, 35, 35, 35);
		width = aserApp.getEtfchart_width();
		height = aserApp.getEtfchart_high();
		canvas.drawRect(0, 0, width, height, p);
		k_line_L = width / 12 + 5;
		k_line_R = width - 5;
		k_line_T = height / 20;
		k_line_B = height - 25;
		k_line_V1 = k_line_L + (k_line_R - k_line_L) / 5;
		k_line_V2 = k_line_L + (k_line_R - k_line_L) * 2 / 5;
		k_line_V3 = k_line_L + (k_line_R - k_line_L) * 3 / 5;
		k_line_V4 = k_line_L + (k_line_R - k_line_L) * 4 / 5;
		k_line_H1 = k_line_T + (k_line_B - k_line_T) / 5;
		k_line_H2 = k_line_T + (k_line_B - k_line_T) * 2 / 5;
		k_line_H3 = k_line_T + (k_line_B - k_line_T) * 3 / 5;
		k_line_H4 = k_line_T + (k_line_B - k_line_T) * 4 / 5;
		p.reset();
		p.setAntiAlias(true);
		p.setARGB(255, 19, 19, 19);
		// 画K线坐标区域
		canvas.drawRect(k_line_L, k_line_T, k_line_R, k_line_B, p);
		// 画线
		p.reset();// 重置
		p.setAntiAlias(true);
		p.setColor(Color.parseColor("#676767"));
		// 边框
		canvas.drawLine(k_line_L, k_line_T, k_line_R, k_line_T, p);
		canvas.drawLine(k_line_L, k_line_B, k_line_R, k_line_B, p);
		canvas.drawLine(k_line_L, k_line_T, k_line_L, k_line_B, p);
		canvas.drawLine(k_line_R, k_line_T, k_line_R, k_line_B, p);

		canvas.drawLine(k_line_L, k_line_H1, k_line_R, k_line_H1, p);
		canvas.drawLine(k_line_L, k_line_H2, k_line_R, k_line_H2, p);
		canvas.drawLine(k_line_L, k_line_H3, k_line_R, k_line_H3, p);
		canvas.drawLine(k_line_L, k_line_H4, k_line_R, k_line_H4, p);

		canvas.drawLine(k_line_V1, k_line_T, k_line_V1, k_line_B, p);
		canvas.drawLine(k_line_V2, k_line_T, k_line_V2, k_line_B, p);
		canvas.drawLine(k_line_V3, k_line_T, k_line_V3, k_line_B, p);
		canvas.drawLine(k_line_V4, k_line_T, k_line_V4, k_line_B, p);

		// Label x positions sit about half a column left of each vertical line; in the 600-wide
		// example the half column is 54, giving 6, 104, 212, 320, 428 and 521.
		int k_line_VL1 = k_line_L - (k_line_V1 - k_line_L) / 2 + 5;
		int k_line_VL2 = k_line_V1 - (k_line_V1 - k_line_L) / 2 - 5;
		int k_line_VL3 = k_line_V2 - (k_line_V1 - k_line_L) / 2 - 5;
		int k_line_VL4 = k_line_V3 - (k_line_V1 - k_line_L) / 2 - 5;
		int k_line_VL5 = k_line_V4 - (k_line_V1 - k_line_L) / 2 - 5;
		int k_line_VL6 = k_line_R - (k_line_V1 - k_line_L) / 2 - 20;

		p.setColor(Color.parseColor("#b6b6b6"));
		p.setTextSize(12);

		// 横坐标显示日期
		if (type == 0) {
			if (mList != null) {
				// The first entry is labelled at the right edge and the last at the left. For 30
				// entries the indices are 0, 6, 12, 18, 24 and 29.
				canvas.drawText(mList.get(0).getReport_date(), k_line_VL6,
						k_line_B + 20, p);
				canvas.drawText(
						mList.get(mList.size() * 1 / 5).getReport_date(),
						k_line_VL5, k_line_B + 20, p);
				canvas.drawText(
						mList.get(mList.size() * 2 / 5).getReport_date(),
						k_line_VL4, k_line_B + 20, p);
				canvas.drawText(
						mList.get(mList.size() * 3 / 5).getReport_date(),
						k_line_VL3, k_line_B + 20, p);
				canvas.drawText(
						mList.get(mList.size() * 4 / 5).getReport_date(),
						k_line_VL2, k_line_B + 20, p);
				canvas.drawText(mList.get(mList.size() - 1).getReport_date(),
						k_line_VL1, k_line_B + 20, p);
			}
		} else {
			canvas.drawText(mList.get(0).getPubtime(), k_line_VL6,
					k_line_B + 20, p);
			canvas.drawText(mList.get(mList.size() * 1 / 5).getPubtime(),
					k_line_VL5, k_line_B + 20, p);
			canvas.drawText(mList.get(mList.size() * 2 / 5).getPubtime(),
					k_line_VL4, k_line_B + 20, p);
			canvas.drawText(mList.get(mList.size() * 3 / 5).getPubtime(),
					k_line_VL3, k_line_B + 20, p);
			canvas.drawText(mList.get(mList.size() * 4 / 5).getPubtime(),
					k_line_VL2, k_line_B + 20, p);
			canvas.drawText(mList.get(mList.size() - 1).getPubtime(),
					k_line_VL1, k_line_B + 20, p);

		}

		// 索要显示的数值
		p.setTextSize(14);
		p.setColor(Color.parseColor("#ffffff"));
		// Axis values run from value_min on the bottom edge up to value_max, whose baseline is set
		// 5 dp below the top edge so the text stays inside the view.
		canvas.drawText(AserUtil.myround(value_min) + "", AserUtil.dip2px(mContext, 1), k_line_B,
				p);
		canvas.drawText(AserUtil.myround(value_mpoint01) + "",
				AserUtil.dip2px(mContext, 1), k_line_H4, p);
		canvas.drawText(AserUtil.myround(value_mpoint02) + "",
				AserUtil.dip2px(mContext, 1), k_line_H3, p);
		canvas.drawText(AserUtil.myround(value_mpoint03) + "",
				AserUtil.dip2px(mContext, 1), k_line_H2, p);
		canvas.drawText(AserUtil.myround(value_mpoint04) + "",
				AserUtil.dip2px(mContext, 1), k_line_H1, p);
		canvas.drawText(AserUtil.myround(value_max) + "", AserUtil.dip2px(mContext, 1), k_line_T
				+ AserUtil.dip2px(mContext, 5), p);
		if (mList != null) {
			if (mList.size() > 0) {
				// The line is drawn from a reversed copy, so the caller's list from selectETF and
				// the date labels above keep their order on every draw.
				List<ETFandCFTC> mList = new ArrayList<ETFandCFTC>(ChartETFSurfaceView.mList);
				Collections.reverse(mList);
				if (type == 0) {
					float value_y = 0;// 数据level
					float value_x = 0;// 每个数据的横向间距

					float point_x0;// 处理过的数据高度
					float point_x1;// 处理过的数据高度
					// These are pixels per data unit. If max equals min, the scale is 0 and the
					// line lies on the top edge.
					value_y = value_max > value_min ? (float) ((k_line_B - k_line_T) / (value_max - value_min)) : 0;// 数字的放大倍数
					// Integer division of the grid width by the count, so the last point can fall
					// short of the right edge: 540 pixels over 7 entries gives 77, ending at 55 +
					// 6 × 77 = 517.
					value_x = (k_line_R - k_line_L) / mList.size();
					start_x = k_line_L;// 数据起始位置X，及黑箱子起始位置X
					for (int i = 0; i < mList.size(); i++) {

						// A segment is drawn only when both neighbouring values are present, so
						// each "-" leaves a gap on both sides of its slot.
						if (i > 0 && !"-".equals(mList.get(i - 1).getOpen_interest())
								&& !"-".equals(mList.get(i).getOpen_interest())) {
							// Thousands separators are stripped first; any other non-numeric text
							// throws NumberFormatException, which draw catches.
							String m_string0 = mList.get(i - 1)
									.getOpen_interest().replace(",", "");
							float m_float0 = Float.valueOf(m_string0);
							// Height runs downward from the top: y = top + (max - value) × scale.
							// With top 20, bottom 375 and range 100 to 200, the scale is 3.55 and
							// a value of 150 lands at 197.5.
							point_x0 = (float) (k_line_T + (value_max - m_float0)
									* value_y);

							String m_string1 = mList.get(i).getOpen_interest()
									.replace(",", "");
							float m_float1 = Float.valueOf(m_string1);
							point_x1 = (float) (k_line_T + (value_max - m_float1)
									* value_y);
							canvas.drawLine(start_x + (i - 1) * value_x,
									point_x0, start_x + i * value_x, point_x1, p);
							canvas.drawPoint(start_x + i * value_x, point_x1, p);
						}
					}

				} else {
					float value_y = 0;// 数据level
					float value_x = 0;// 每个数据的横向间距
					float point_x0;// 处理过的数据高度
					float point_x1;// 处理过的数据高度
					value_y = value_max > value_min ? (float) ((k_line_B - k_line_T) / (value_max - value_min)) : 0;// 数字的放大倍数
					value_x = (k_line_R - k_line_L) / mList.size();
					start_x = k_line_L;// 数据起始位置X，及黑箱子起始位置X
					// 无数据("-")时沿用上一次算出的高度
					float point_temp0 = 0;
					float point_temp1 = 0;
					for (int i = 0; i < mList.size(); i++) {
						if (i > 0) {

							if (mList.get(i - 1).getVolume_ton() == "-"
									|| "-".equals(mList.get(i - 1)
											.getVolume_ton())) {
								point_x0 = point_temp0;
							} else {
								String m_string0 = mList.get(i - 1)
										.getVolume_ton().replace(",", "");
								float m_float0 = Float.valueOf(m_string0);
								point_x0 = (float) (k_line_T + (value_max - m_float0)
										* value_y);
								point_temp0 = point_x0;
							}
							if (mList.get(i).getVolume_ton() == "-"
									|| "-".equals(mList.get(i).getVolume_ton())) {
								point_x1 = point_temp1;
							} else {
								String m_string1 = mList.get(i).getVolume_ton()
										.replace(",", "");
								float m_float1 = Float.valueOf(m_string1);
								point_x1 = (float) (k_line_T + (value_max - m_float1)
										* value_y);
								point_temp1 = point_x1;
							}
							// A height of exactly 0 is treated as no data and drawn on the top
							// edge instead.
							if (point_x0 == 0) {
								point_x0 = k_line_T;
							}
							if (point_x1 == 0) {
								point_x1 = k_line_T;
							}
							canvas.drawLine(start_x + (i - 1) * value_x,
									point_x0, start_x + i * value_x,
									point_x1, p);
							canvas.drawPoint(start_x + i * value_x, point_x1, p);

						}
					}

				}
			}
		}
	}

	/*
	 * 设置当前显示的数据类型并计算纵轴刻度
	 */
	public static void selectETF(List<ETFandCFTC> list, int num) {
		// The type is stored even when list is null; a null list then leaves the old records and
		// scale in place and triggers no redraw.
		try {
			type = num;
			// In either branch an empty list throws at get(0); the catch below prints it, leaving
			// type and mList already replaced but the previous range in place.
			if (type == 0 && list != null) {
				mList = list;
				StringBuilder stringbuilder = new StringBuilder();
				// Seeding with opposite extremes lets the first real number replace both bounds.
				// Entry 0 is seen again by the loop, which starts at 0, without changing the
				// result.
				if ("-".equals(mList.get(0).getOpen_interest())) {
					value_max = -Double.MAX_VALUE;
					value_min = Double.MAX_VALUE;
				} else if (mList.get(0).getOpen_interest().contains(",")) {
					String[] string = mList.get(0).getOpen_interest().split(",");
					for (String string2 : string) {
						stringbuilder.append(string2);
					}
					value_max = Double.valueOf(stringbuilder.toString());
					value_min = Double.valueOf(stringbuilder.toString());
				} else {
					value_max = Double.valueOf(mList.get(0).getOpen_interest());
					value_min = Double.valueOf(mList.get(0).getOpen_interest());
				}
				for (int i = 0; i < mList.size(); i++) {
					if ("-".equals(mList.get(i).getOpen_interest())
							|| mList.get(i).getOpen_interest() == "-") {
					} else {
						String string = mList.get(i).getOpen_interest()
								.replace(",", "");
						value_max = value_max > Double.valueOf(string) ? value_max
								: Double.valueOf(string);
						value_min = value_min < Double.valueOf(string) ? value_min
								: Double.valueOf(string);
					}
				}
				// The bounds stay inverted only when no entry had a number; both become 0, so the
				// labels read 0 and drawBackground uses a scale of 0.
				if (value_max < value_min) {
					value_max = 0;
					value_min = 0;
				}
				value_mpoint01 = value_min + (value_max - value_min) / 5.00;
				value_mpoint02 = value_min + (value_max - value_min) * 2 / 5.00;
				value_mpoint03 = value_min + (value_max - value_min) * 3 / 5.00;
				value_mpoint04 = value_min + (value_max - value_min) * 4 / 5.00;
				// Redraws at once with the new scale.
				draw();
			} else if (type != 0 && list != null) {
				mList = list;
				if ("-".equals(mList.get(0).getVolume_ton())
						|| mList.get(0).getVolume_ton() == "-") {
					value_max = -Double.MAX_VALUE;
					value_min = Double.MAX_VALUE;
				} else {
					String m_string = mList.get(0).getVolume_ton()
							.replace(",", "");
					Log.i("info", "value>>" + m_string);
					// Volume is parsed as float, so the range and gridline values carry float
					// precision here.
					value_max = Float.valueOf(m_string);
					value_min = Float.valueOf(m_string);
				}
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getVolume_ton() == "-"
							|| "-".equals(mList.get(i).getVolume_ton())) {
					} else {
						float string = Float.valueOf(mList.get(i)
								.getVolume_ton().replace(",", ""));
						value_max = value_max > string ? value_max : string;
						value_min = value_min < string ? value_min : string;
					}
				}
				if (value_max < value_min) {
					value_max = 0;
					value_min = 0;
				}
				value_mpoint01 = value_min + (value_max - value_min) / 5.00;
				value_mpoint02 = value_min + (value_max - value_min) * 2 / 5.00;
				value_mpoint03 = value_min + (value_max - value_min) * 3 / 5.00;
				value_mpoint04 = value_min + (value_max - value_min) * 4 / 5.00;
				draw();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	static float touch_startX;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
