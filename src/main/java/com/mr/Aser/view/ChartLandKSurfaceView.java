/*
 * Draws a landscape candlestick chart for a list of bars on a SurfaceView and lets the user pinch
 * to change how many bars fit and drag to scroll back through older bars. Nearly all state is
 * static, so outside callers use the static selectProduct and draw, and the companion
 * ChartLandKTargetSurfaceView reads and writes the same slot count, scroll offset, bar width and
 * indicator ranges. Data flows in through selectProduct, then setData derives the price range and
 * scales, and draw paints the background grid, the candles with one overlay chosen by zhibiaoType,
 * and a crosshair box when the target view's isTouch is set. Touch handlers change screen_num or
 * scoll_num, then run refresh, draw and the target view's draw in that order. drawBackground sets
 * the plot bounds that every scale divides by, so the scales are valid only after one draw has
 * run.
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
 * The two-argument constructor stores the newest instance and its holder in static fields, so the
 * static draw always paints through whichever instance was built last.
 */
public class ChartLandKSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "ChartTSSurfaceView";
    private static ChartLandKSurfaceView cxt = null;
    /**
     * Holder whose canvas draw locks; while it is null, draw returns without painting anything.
     */
    private static SurfaceHolder sfh;
    /**
     * Shared paint for the background, the candles and the moving-average labels; drawBackground
     * resets it on each pass, so later steps must set their own style and color.
     */
    private static Paint p;

    private static Context mContext = null;
    private static AserApp aserApp;
    /**
     * DrawRunning keeps repainting while this is true; surfaceDestroyed sets it false so the loop
     * ends once the surface is gone.
     */
    public static boolean isRun = false;
    /**
     * Full chart size in pixels, read from the application object at the start of every background
     * pass.
     */
    static int width, height;
    /**
     * kLine_w is the pixel width of one bar slot and kLine_h the pixels per price unit; for
     * example 700 px over 35 slots gives 20 px per slot.
     */
    static float kLine_w, kLine_h;
    /**
     * Plot rectangle edges (left, right, top, bottom) plus the horizontal grid lines at one
     * quarter, one half and three quarters of the plot height, all set in drawBackground.
     */
    static int k_line_L, k_line_R, k_line_T, k_line_B, k_line_H1, k_line_H2, k_line_H3;
    /**
     * Vertical grid lines at the quarter points of the plot width; the crosshair compares its x
     * with the middle one to choose the side for its data box.
     */
    public static int k_line_V1, k_line_V2, k_line_V3;
    static float last_scollnum;
    static int kType = 4;
    public static int temp = 0;
    /**
     * Number of bar slots across the plot, 35 by default; a pinch keeps it between 10 and 50, and
     * refresh copies it to the target view.
     */
    public static int screen_num = 35;
    /**
     * Count of newest bars hidden past the right edge, with 0 showing the latest bar; with 100
     * bars, 35 slots and 10 hidden, the window shows indices 55 to 89.
     */
    public static int scoll_num = 0;
    /**
     * Selects the overlay drawkBysize adds over the candles: 4 for moving averages, 3 for bands, 5
     * for text marks; any other value leaves just the candles.
     */
    public static int zhibiaoType = 4;

    /**
     * Price range of the visible window; a price maps to y = k_line_B - (price - value_min) *
     * kLine_h, so value_min sits on the bottom edge.
     */
    public static double value_max, value_min;
    private static float bollUp_h, bollDn_h, mb_h;
    /**
     * Extremes of the band values over the scanned bars; the band pass in the short-list branch of
     * drawkBysize scales itself from boll_up_max and boll_dn_min.
     */
    private static float boll_up_max, boll_up_min, boll_dn_max, boll_dn_min, mb_max, mb_min;

    /**
     * Prices printed at the three horizontal grid lines: with max 110 and min 90 they are 105, 100
     * and 95 from the top line down.
     */
    public static double value_mpoint01, value_mpoint02, value_mpoint03;

    public static float topframe_w, topframe_h, topframe_x;
    public static float dataframe_w, dataframe_h, dataframe_x;
    /**
     * String readouts for the crosshair box; drawAnaylsisLineAndFrame parses open, close, high and
     * low with Float.valueOf each time it draws.
     */
    public static String close_val, high_val, open_val, low_val;
    public static String ma5_val, ma10_val, ma30_val;
    public static String K_val, D_val, J_val;
    public static String diff_val, dea_val, rsi_val, timeK;
    private static boolean isLineOut = false;

    /**
     * Horizontal gap between the first two fingers when the second one went down; each zoom ratio
     * divides the current gap by this value.
     */
    private float MultiStartDistance;

    public static KProduct product;
    public static String sKTime;
    public static List<KProductMarket> gpKlineList;
    public static List<GPAndShanghaiG> mQuotationList;

    //这里是放大缩小
    private boolean isZoom, isSingleTouch;
    /**
     * Pixel width of one bar, recomputed on every touch event; a pinch must change the finger gap
     * by more than this and a drag must move at least this minus one pixel before anything
     * happens.
     */
    private int step = 0;
    private boolean isModle = false;
    /**
     * Finger gap at the last applied zoom step, so the next step needs a fresh change of more than
     * one bar width.
     */
    float last_Dis = 0l;
    /**
     * X where the current drag step began; each applied drag step moves it to the new x so the
     * next step measures from there.
     */
    static float touch_startX, touch_startY;
    float touch_len = 0, init_x = 0;

    public static float line_x;
    public static float point_w, point_h;
    /**
     * Horizontal span of the candle area, set by drawkBysize; refresh divides their difference by
     * screen_num, so it relies on a prior draw having set them.
     */
    public static float start_x, end_x;
    public static int position = 0;
    /**
     * Raw x of the last applied drag step; a move event at exactly this x is ignored.
     */
    float last_L, last_R, last_point;

    /**
     * Canvas locked by draw for the current frame; drawBackground fills its outer rectangle on
     * this field rather than on its parameter, which is the same object when called from draw.
     */
    private static Canvas canvas;

    /**
     * This constructor registers no holder callback and sets none of the static fields, so on its
     * own it leaves sfh null and the static draw returns straight away.
     */
    public ChartLandKSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wires up the static context, app object, paint and holder, and registers this view for
     * surface callbacks so the first frame is drawn as soon as the surface exists.
     */
    public ChartLandKSurfaceView(Context context, AserApp aserApp) {
        super(context);
        mContext = context;
        cxt = this;
        ChartLandKSurfaceView.aserApp = aserApp;
        p = new Paint();
        p.setAntiAlias(true);
        sfh = this.getHolder();
        // Registering the callback is what makes surfaceCreated run; without it nothing triggers
        // the first draw.
        sfh.addCallback(this);
        this.setKeepScreenOn(true);
        this.setFocusable(true);

    }

    /**
     * Paints the first frame once the surface is ready; before this point lockCanvas can return
     * null, and draw would only catch and print the resulting exception.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Ends the DrawRunning loop so it stops locking a surface that no longer exists.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRun = false;
    }

    /**
     * Background repaint loop that calls draw about every 100 ms while isRun holds; an interrupted
     * sleep is swallowed and the loop simply continues.
     */
    class DrawRunning implements Runnable {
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
     * Wraps the range computation so a bad numeric string, a null type or an empty list is printed
     * and leaves the previous ranges in place rather than throwing to the caller.
     */
    public static void setData() {
        try {
            setDataBysize();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Derives the price range and scales for the visible window from the bars' high, low and band
     * values. Its precondition is a non-empty gpKlineList. It also reads k_line_T/B/L/R, which
     * drawBackground sets, so before the first draw those bounds are all 0 and both scales come
     * out as 0. When screen_num + scoll_num exceeds the list size, the start index is held at 0.
     * For example, with 40 bars, 35 on screen and 10 scrolled, the index would be -5.
     */
    private static void setDataBysize() {
        if (gpKlineList.size() > screen_num) {
            int mStart = Math.max(0, gpKlineList.size() - (screen_num + scoll_num));
            // Both ranges are seeded from the first bar of the window before the scan, so the loop
            // only widens them from there.
            value_min = AserUtil.myround(Double.valueOf(gpKlineList.get(mStart).getLow()));
            value_max = AserUtil.myround(Double.valueOf(gpKlineList.get(mStart).getHigh()));
            boll_up_max = Float.valueOf(gpKlineList.get(mStart).getBoll_up());
            boll_up_min = Float.valueOf(gpKlineList.get(mStart).getBoll_up());

            boll_dn_max = Float.valueOf(gpKlineList.get(mStart).getBoll_dn());
            boll_dn_min = Float.valueOf(gpKlineList.get(mStart).getBoll_dn());
            mb_max = Float.valueOf(gpKlineList.get(mStart).getMb());
            mb_min = Float.valueOf(gpKlineList.get(mStart).getMb());


            // For month, day, week or an empty type the scan end drops the hidden bars, and one
            // more when the last two bars share an open time; with 100 bars, nothing hidden and a
            // repeated last time, the scan stops before index 99. For any other type the end stays
            // at the full list size.
            int sizes = gpKlineList.size();
            // ChartActivity.cKType must be non-null here, since equals is called on it; otherwise
            // setData catches the exception.
            String type = ChartActivity.cKType;
            if (sizes > 1) {
                if (type.equals("month") || type.equals("day") || type.equals("week") || type.equals("")) {
                    if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime().equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
                        sizes = gpKlineList.size() - 1 - scoll_num;
                    } else {
                        sizes = gpKlineList.size() - scoll_num;
                    }
                }
            }
            for (int i = mStart; i < sizes; i++) {
                Log.i("info", "now_macd:" + gpKlineList.get(i).getMacd());
                value_max = (value_max > Double.valueOf(gpKlineList.get(i).getHigh())) ? value_max : Double.valueOf(gpKlineList.get(i).getHigh());
                value_min = (value_min < Double.valueOf(gpKlineList.get(i).getLow())) ? value_min : Double.valueOf(gpKlineList.get(i).getLow());
                boll_up_max = (boll_up_max > Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_max : Float.valueOf(gpKlineList.get(i).getBoll_up());
                boll_up_min = (boll_up_min < Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_min : Float.valueOf(gpKlineList.get(i).getBoll_up());

                boll_dn_max = (boll_dn_max > Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_max : Float.valueOf(gpKlineList.get(i).getBoll_dn());
                boll_dn_min = (boll_dn_min < Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_min : Float.valueOf(gpKlineList.get(i).getBoll_dn());

                mb_max = (mb_max > Float.valueOf(gpKlineList.get(i).getMb())) ? mb_max : Float.valueOf(gpKlineList.get(i).getMb());
                mb_min = (mb_min < Float.valueOf(gpKlineList.get(i).getMb())) ? mb_min : Float.valueOf(gpKlineList.get(i).getMb());
            }
            // Quarter points of the range for the grid labels: with max 110 and min 90 the three
            // values are 105, 100 and 95.
            value_mpoint01 = AserUtil.myround(value_max - (value_max - value_min) / 4);
            value_mpoint02 = AserUtil.myround(value_max - (value_max - value_min) / 2);
            value_mpoint03 = AserUtil.myround(value_max - (value_max - value_min) * 3 / 4);

            // Pixels per price unit; if every visible high and low is equal the range is zero and
            // the float division yields infinity, or NaN while the plot bounds are still 0.
            kLine_h = (float) (k_line_B - k_line_T) / (float) (value_max - value_min);

            // Slot width from the plot width: a 1090 px plot over 35 slots gives about 31.1 px per
            // slot.
            kLine_w = (float) (k_line_R - k_line_L) / screen_num;

            if (gpKlineList != null) {
                int sz = gpKlineList.size();
            }
            // The moving-average labels and the date shown at the top always come from the last
            // bar in the list, whatever the scroll offset.
            ma5_val = gpKlineList.get(gpKlineList.size() - 1).getMa5();
            ma10_val = gpKlineList.get(gpKlineList.size() - 1).getMa10();
            ma30_val = gpKlineList.get(gpKlineList.size() - 1).getMa30();
            sKTime = gpKlineList.get(gpKlineList.size() - 1).getOpenTime();
        } else {
            value_min = AserUtil.myround(Double.valueOf(gpKlineList.get(0).getLow()));
            value_max = AserUtil.myround(Double.valueOf(gpKlineList.get(0).getHigh()));
            boll_up_max = Float.valueOf(gpKlineList.get(0).getBoll_up());
            boll_up_min = Float.valueOf(gpKlineList.get(0).getBoll_up());

            boll_dn_max = Float.valueOf(gpKlineList.get(0).getBoll_dn());
            boll_dn_min = Float.valueOf(gpKlineList.get(0).getBoll_dn());
            mb_max = Float.valueOf(gpKlineList.get(0).getMb());
            mb_min = Float.valueOf(gpKlineList.get(0).getMb());

            int sizes = gpKlineList.size();
            String type = ChartActivity.cKType;
            if (sizes > 1) {
                if (type.equals("month") || type.equals("day") || type.equals("week") || type.equals("")) {
                    if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime().equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
                        sizes = gpKlineList.size() - 1 - scoll_num;
                    } else {
                        sizes = gpKlineList.size() - scoll_num;
                    }
                }
            }

            for (int i = 0; i < sizes; i++) {
                Log.i("info", "now_macd:" + gpKlineList.get(i).getMacd());
                value_max = (value_max > Double.valueOf(gpKlineList.get(i).getHigh())) ? value_max : Double.valueOf(gpKlineList.get(i).getHigh());
                value_min = (value_min < Double.valueOf(gpKlineList.get(i).getLow())) ? value_min : Double.valueOf(gpKlineList.get(i).getLow());

                boll_up_max = (boll_up_max > Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_max : Float.valueOf(gpKlineList.get(i).getBoll_up());
                boll_up_min = (boll_up_min < Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_min : Float.valueOf(gpKlineList.get(i).getBoll_up());

                boll_dn_max = (boll_dn_max > Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_max : Float.valueOf(gpKlineList.get(i).getBoll_dn());
                boll_dn_min = (boll_dn_min < Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_min : Float.valueOf(gpKlineList.get(i).getBoll_dn());

                mb_max = (mb_max > Float.valueOf(gpKlineList.get(i).getMb())) ? mb_max : Float.valueOf(gpKlineList.get(i).getMb());
                mb_min = (mb_min < Float.valueOf(gpKlineList.get(i).getMb())) ? mb_min : Float.valueOf(gpKlineList.get(i).getMb());
            }
            value_mpoint01 = AserUtil.myround(value_max - (value_max - value_min) / 4);
            value_mpoint02 = AserUtil.myround(value_max - (value_max - value_min) / 2);
            value_mpoint03 = AserUtil.myround(value_max - (value_max - value_min) * 3 / 4);

            kLine_h = (float) (k_line_B - k_line_T) / (float) (value_max - value_min);

            kLine_w = (float) (k_line_R - k_line_L) / screen_num;

            if (gpKlineList != null) {
                int sz = gpKlineList.size();
            }
            ma5_val = gpKlineList.get(gpKlineList.size() - 1).getMa5();
            ma10_val = gpKlineList.get(gpKlineList.size() - 1).getMa10();
            ma30_val = gpKlineList.get(gpKlineList.size() - 1).getMa30();
            sKTime = gpKlineList.get(gpKlineList.size() - 1).getOpenTime();
        }
    }


    /**
     * Recomputes scales after a zoom or scroll: slot width from the drawn span, ranges via
     * setMinOrMax, rounding, then pixels per unit for the price chart and the target view's MACD,
     * DEA and DIF scales. Any exception is printed and leaves the remaining values unchanged.
     */
    private void refresh() {

        try {

            // Copied first so the target view lays out the same number of slots as this chart.
            ChartLandKTargetSurfaceView.screen_num = screen_num;
            if (gpKlineList != null) {
                if (gpKlineList.size() > 0) {
                    Long refreshStartTime = System.currentTimeMillis();
                    long refreshEndTime = System.currentTimeMillis();

                    // Width per slot from the span drawkBysize last used; 700 px and 25 slots
                    // gives 28 px, and the target view gets the same width so both panes line up.
                    kLine_w = (end_x - start_x) / screen_num;
                    ChartLandKTargetSurfaceView.kLine_w = kLine_w;
                    // setMinOrMax reseeds only value_max and value_min; the band and indicator
                    // extremes are compared against whatever they already hold.
                    setMinOrMax();

                    // Both ends are rounded through AserUtil.myround before the scale is taken, so
                    // the scale matches the rounded labels.
                    value_max = AserUtil.myround(value_max);
                    value_min = AserUtil.myround(value_min);
                    ChartLandKTargetSurfaceView.macd_max = (float) AserUtil.myround(ChartLandKTargetSurfaceView.macd_max);
                    ChartLandKTargetSurfaceView.macd_min = (float) AserUtil.myround(ChartLandKTargetSurfaceView.macd_min);

                    // Same mapping as in setDataBysize: the plot height divided by the rounded
                    // price range.
                    kLine_h = (float) ((k_line_B - k_line_T) / (value_max - value_min));

                    // Each indicator scale divides target_h by one extreme, so an extreme of zero
                    // gives an infinite scale and a negative minimum gives a negative one.
                    ChartLandKTargetSurfaceView.macd_up_h = ChartLandKTargetSurfaceView.target_h
                            / ChartLandKTargetSurfaceView.macd_max;
                    ChartLandKTargetSurfaceView.macd_down_h = ChartLandKTargetSurfaceView.target_h
                            / ChartLandKTargetSurfaceView.macd_min;

                    ChartLandKTargetSurfaceView.dea_up_h = ChartLandKTargetSurfaceView.target_h
                            / ChartLandKTargetSurfaceView.dea_max;
                    ChartLandKTargetSurfaceView.dea_down_h = ChartLandKTargetSurfaceView.target_h
                            / ChartLandKTargetSurfaceView.dea_min;

                    ChartLandKTargetSurfaceView.dif_up_h = ChartLandKTargetSurfaceView.target_h
                            / ChartLandKTargetSurfaceView.dif_max;
                    ChartLandKTargetSurfaceView.dif_down_h = ChartLandKTargetSurfaceView.target_h
                            / ChartLandKTargetSurfaceView.dif_min;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Widens the ranges over the visible window only: from mStart for screen_num slots, skipping
     * indices at or past the hidden bars. With 100 bars, 35 slots and 10 hidden it scans 55 to 89;
     * with 80 hidden, mStart clamps to 0 and only indices 0 to 19 pass the filter.
     */
    private void setMinOrMax() {
        if (gpKlineList.size() > screen_num) {
            // Price range is reseeded from the window's first bar, read through Float and widened
            // to double, so later comparisons start from that bar's float value.
            value_max = Float.valueOf(gpKlineList.get(Math.max(0, gpKlineList.size() - (screen_num + scoll_num))).getHigh());
            value_min = Float.valueOf(gpKlineList.get(Math.max(0, gpKlineList.size() - (screen_num + scoll_num))).getLow());
            int msize = gpKlineList.size();
            int mStart = msize - (screen_num + scoll_num);
            int mEnd = msize - scoll_num;
            if (mStart < 0) {
                mStart = 0;
            }
            mEnd = mStart + screen_num;

            for (int i = mStart; i < mEnd; i++) {
                // Skips slots beyond the last shown bar, which happens when the start index was
                // clamped to 0 and the hidden count is large.
                if (i < gpKlineList.size() - scoll_num) {
                    value_max = (value_max > Double.valueOf(gpKlineList.get(i).getHigh())) ? value_max : Double.valueOf(gpKlineList.get(i).getHigh());
                    value_min = (value_min < Double.valueOf(gpKlineList.get(i).getLow())) ? value_min : Double.valueOf(gpKlineList.get(i).getLow());

                    boll_up_max = (boll_up_max > Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_max : Float.valueOf(gpKlineList.get(i).getBoll_up());
                    boll_up_min = (boll_up_min < Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_min : Float.valueOf(gpKlineList.get(i).getBoll_up());

                    boll_dn_max = (boll_dn_max > Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_max : Float.valueOf(gpKlineList.get(i).getBoll_dn());
                    boll_dn_min = (boll_dn_min < Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_min : Float.valueOf(gpKlineList.get(i).getBoll_dn());

                    mb_max = (mb_max > Float.valueOf(gpKlineList.get(i).getMb())) ? mb_max : Float.valueOf(gpKlineList.get(i).getMb());
                    mb_min = (mb_min < Float.valueOf(gpKlineList.get(i).getMb())) ? mb_min : Float.valueOf(gpKlineList.get(i).getMb());
                    // The target view's indicator type picks which extra ranges to track: 0 for
                    // MACD, DIF and DEA, 1 for K, D and J; other values track none.
                    if (ChartLandKTargetSurfaceView.zhibiaoType == 0) {
                        ChartLandKTargetSurfaceView.macd_max = (ChartLandKTargetSurfaceView.macd_max > gpKlineList.get(i).getMacd()) ? ChartLandKTargetSurfaceView.macd_max : gpKlineList.get(i).getMacd();
                        ChartLandKTargetSurfaceView.macd_min = (ChartLandKTargetSurfaceView.macd_min < gpKlineList.get(i).getMacd()) ? ChartLandKTargetSurfaceView.macd_min : gpKlineList.get(i).getMacd();

                        ChartLandKTargetSurfaceView.dif_max = (ChartLandKTargetSurfaceView.dif_max > gpKlineList.get(i).getDif()) ? ChartLandKTargetSurfaceView.dif_max : gpKlineList.get(i).getDif();
                        ChartLandKTargetSurfaceView.dif_min = (ChartLandKTargetSurfaceView.dif_min < gpKlineList.get(i).getDif()) ? ChartLandKTargetSurfaceView.dif_min : gpKlineList.get(i).getDif();

                        ChartLandKTargetSurfaceView.dea_max = (ChartLandKTargetSurfaceView.dea_max > gpKlineList.get(i).getDea()) ? ChartLandKTargetSurfaceView.dea_max : gpKlineList.get(i).getDea();
                        ChartLandKTargetSurfaceView.dea_min = (ChartLandKTargetSurfaceView.dea_min < gpKlineList.get(i).getDea()) ? ChartLandKTargetSurfaceView.dea_min : gpKlineList.get(i).getDea();
                    } else if (ChartLandKTargetSurfaceView.zhibiaoType == 1) {
                        ChartLandKTargetSurfaceView.k_max = (ChartLandKTargetSurfaceView.k_max > gpKlineList.get(i).getK()) ? ChartLandKTargetSurfaceView.k_max : gpKlineList.get(i).getK();
                        ChartLandKTargetSurfaceView.k_min = (ChartLandKTargetSurfaceView.k_min < gpKlineList.get(i).getK()) ? ChartLandKTargetSurfaceView.k_min : gpKlineList.get(i).getK();

                        ChartLandKTargetSurfaceView.d_max = (ChartLandKTargetSurfaceView.d_max > gpKlineList.get(i).getD()) ? ChartLandKTargetSurfaceView.d_max : gpKlineList.get(i).getD();
                        ChartLandKTargetSurfaceView.d_min = (ChartLandKTargetSurfaceView.d_min < gpKlineList.get(i).getD()) ? ChartLandKTargetSurfaceView.d_min : gpKlineList.get(i).getD();

                        ChartLandKTargetSurfaceView.j_max = (ChartLandKTargetSurfaceView.j_max > gpKlineList.get(i).getJ()) ? ChartLandKTargetSurfaceView.j_max : gpKlineList.get(i).getJ();
                        ChartLandKTargetSurfaceView.j_min = (ChartLandKTargetSurfaceView.j_min < gpKlineList.get(i).getJ()) ? ChartLandKTargetSurfaceView.j_min : gpKlineList.get(i).getJ();

                    }
                }
            }
        } else {
            // Short list: every bar is scanned from index 0, and the hidden count plays no part in
            // the range.
            value_max = Float.valueOf(gpKlineList.get(0).getHigh());
            value_min = Float.valueOf(gpKlineList.get(0).getLow());
            for (int i = 0; i < gpKlineList.size(); i++) {
                if (i < gpKlineList.size()) {
                    value_max = (value_max > Double.valueOf(gpKlineList.get(i).getHigh())) ? value_max : Double.valueOf(gpKlineList.get(i).getHigh());
                    value_min = (value_min < Double.valueOf(gpKlineList.get(i).getLow())) ? value_min : Double.valueOf(gpKlineList.get(i).getLow());

                    boll_up_max = (boll_up_max > Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_max : Float.valueOf(gpKlineList.get(i).getBoll_up());
                    boll_up_min = (boll_up_min < Float.valueOf(gpKlineList.get(i).getBoll_up())) ? boll_up_min : Float.valueOf(gpKlineList.get(i).getBoll_up());

                    boll_dn_max = (boll_dn_max > Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_max : Float.valueOf(gpKlineList.get(i).getBoll_dn());
                    boll_dn_min = (boll_dn_min < Float.valueOf(gpKlineList.get(i).getBoll_dn())) ? boll_dn_min : Float.valueOf(gpKlineList.get(i).getBoll_dn());

                    mb_max = (mb_max > Float.valueOf(gpKlineList.get(i).getMb())) ? mb_max : Float.valueOf(gpKlineList.get(i).getMb());
                    mb_min = (mb_min < Float.valueOf(gpKlineList.get(i).getMb())) ? mb_min : Float.valueOf(gpKlineList.get(i).getMb());

                    if (ChartLandKTargetSurfaceView.zhibiaoType == 0) {

                        ChartLandKTargetSurfaceView.macd_max = (ChartLandKTargetSurfaceView.macd_max > gpKlineList.get(i).getMacd()) ? ChartLandKTargetSurfaceView.macd_max : gpKlineList.get(i).getMacd();
                        ChartLandKTargetSurfaceView.macd_min = (ChartLandKTargetSurfaceView.macd_min < gpKlineList.get(i).getMacd()) ? ChartLandKTargetSurfaceView.macd_min : gpKlineList.get(i).getMacd();

                        ChartLandKTargetSurfaceView.dif_max = (ChartLandKTargetSurfaceView.dif_max > gpKlineList.get(i).getDif()) ? ChartLandKTargetSurfaceView.dif_max : gpKlineList.get(i).getDif();
                        ChartLandKTargetSurfaceView.dif_min = (ChartLandKTargetSurfaceView.dif_min < gpKlineList.get(i).getDif()) ? ChartLandKTargetSurfaceView.dif_min : gpKlineList.get(i).getDif();

                        ChartLandKTargetSurfaceView.dea_max = (ChartLandKTargetSurfaceView.dea_max > gpKlineList.get(i).getDea()) ? ChartLandKTargetSurfaceView.dea_max : gpKlineList.get(i).getDea();
                        ChartLandKTargetSurfaceView.dea_min = (ChartLandKTargetSurfaceView.dea_min < gpKlineList.get(i).getDea()) ? ChartLandKTargetSurfaceView.dea_min : gpKlineList.get(i).getDea();

                    } else if (ChartLandKTargetSurfaceView.zhibiaoType == 1) {
                        ChartLandKTargetSurfaceView.k_max = (ChartLandKTargetSurfaceView.k_max > gpKlineList.get(i).getK()) ? ChartLandKTargetSurfaceView.k_max : gpKlineList.get(i).getK();
                        ChartLandKTargetSurfaceView.k_min = (ChartLandKTargetSurfaceView.k_min < gpKlineList.get(i).getK()) ? ChartLandKTargetSurfaceView.k_min : gpKlineList.get(i).getK();

                        ChartLandKTargetSurfaceView.d_max = (ChartLandKTargetSurfaceView.d_max > gpKlineList.get(i).getD()) ? ChartLandKTargetSurfaceView.d_max : gpKlineList.get(i).getD();
                        ChartLandKTargetSurfaceView.d_min = (ChartLandKTargetSurfaceView.d_min < gpKlineList.get(i).getD()) ? ChartLandKTargetSurfaceView.d_min : gpKlineList.get(i).getD();

                        ChartLandKTargetSurfaceView.j_max = (ChartLandKTargetSurfaceView.j_max > gpKlineList.get(i).getJ()) ? ChartLandKTargetSurfaceView.j_max : gpKlineList.get(i).getJ();
                        ChartLandKTargetSurfaceView.j_min = (ChartLandKTargetSurfaceView.j_min < gpKlineList.get(i).getJ()) ? ChartLandKTargetSurfaceView.j_min : gpKlineList.get(i).getJ();


                    }
                }
            }

        }
    }

    /**
     * Locks the whole surface, paints the grid first because it sets the plot bounds the candles
     * use, then the candles when a product is set, then the crosshair box. Any exception is
     * printed, and the finally block posts the canvas whenever one was locked.
     */
    public static void draw() {
        if (sfh == null) {
            return;
        }

        try {
            canvas = sfh.lockCanvas();//锁定整个Canvas
            canvas.drawColor(Color.WHITE);//设置白色背景
            drawBackground(canvas);//绘制K线显示的模板
            if (product != null) {
                drawKChart(canvas, gpKlineList, product);//绘制K线

            }

            // The target view's touch flag decides whether the crosshair overlay is drawn;
            // onTouchEvent clears that flag on each event it handles.
            if (ChartLandKTargetSurfaceView.isTouch) {
                drawAnaylsisLineAndFrame(canvas);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null)
                sfh.unlockCanvasAndPost(canvas);
        }
    }


    /**
     * 绘制曲线图
     *
     * @param c  画布
     * @param pd 产品
     */
    private static void drawKChart(Canvas c, List<KProductMarket> gpKlineList, KProduct pd) {

        try {
            drawkBysize(c);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Paints one candle per slot, then the date and moving-average labels, then the overlay chosen
     * by zhibiaoType, and finally the highest-high and lowest-low labels. More bars than slots
     * uses the scrolled window; otherwise bars are laid out from index 0 through the end index
     * worked out in setDataBysize.
     */
    private static void drawkBysize(Canvas c) {

        float kLineX, kRect_top, kRect_bottom, kRect_left, kRect_right, kLine_highY, kLine_lowY, kNoUpDownY;
        // Both arrays hold price, y and x of the extreme bar seen so far, used for the labels
        // drawn at the end.
        float[] highPointPosition = new float[3];
        float[] lowPointPosition = new float[3];
        if (gpKlineList.size() > screen_num) {
            Long refreshStartTime = System.currentTimeMillis();
            int i = gpKlineList.size() - (screen_num + scoll_num);
            int k = -1;
            Log.i("info", "screen_num>>" + screen_num + "   scoll_num>>" + scoll_num + "    ");
            // Candles start one pixel inside the left border and end at the right border; refresh
            // later reads this span to size the slots.
            start_x = k_line_L + 1;//left;
            end_x = k_line_R;//right;
            int sizes = gpKlineList.size();
            String type = ChartActivity.cKType;
            if (sizes > 1) {
                if (type.equals("month") || type.equals("day") || type.equals("week") || type.equals("")) {
                    if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime().equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
                        sizes = gpKlineList.size() - 1 - scoll_num;
                    } else {
                        sizes = gpKlineList.size() - scoll_num;
                    }
                }
            }
            int msize = gpKlineList.size();
            // Window start is size minus slots minus hidden bars, clamped at 0, and the end is
            // always start plus screen_num; with 100 bars, 35 slots and 10 hidden that covers 55
            // to 89, filling slots 0 to 34.
            int mStart = msize - (screen_num + scoll_num);
            int mEnd = msize - scoll_num;
            if (mStart < 0) {
                mStart = 0;
            }
            mEnd = mStart + screen_num;

            for (i = mStart; i < mEnd; i++) {
                k++;
                // Body is inset by 1/50 of the slot on each side and the wick sits at the slot
                // centre; with a 20 px slot the body spans 0.4 to 19.6 px and the wick is at 10
                // px.
                kRect_left = start_x + k * kLine_w + kLine_w / 50;
                kRect_right = start_x + (k + 1) * kLine_w - kLine_w / 50;
                kLineX = start_x + k * kLine_w + kLine_w / 2;
                // High and low are mapped with the same formula as the grid labels, so value_min
                // lands on the bottom edge.
                kLine_highY = k_line_B - (Float.valueOf(gpKlineList.get(i).getHigh()) - (float) value_min) * kLine_h;
                kLine_lowY = k_line_B - (Float.valueOf(gpKlineList.get(i).getLow()) - (float) value_min) * kLine_h;
                // The first bar in the window seeds both extremes; later bars replace them only
                // when strictly higher or lower, so a tie keeps the leftmost bar.
                if (i == mStart) {
                    highPointPosition[0] = Float.valueOf(gpKlineList.get(i).getHigh());
                    highPointPosition[1] = kLine_highY;
                    highPointPosition[2] = kLineX;
                    lowPointPosition[0] = Float.valueOf(gpKlineList.get(i).getLow());
                    lowPointPosition[1] = kLine_lowY;
                    lowPointPosition[2] = kLineX;
                }
                if (Float.valueOf(gpKlineList.get(i).getHigh()) > highPointPosition[0]) {
                    highPointPosition[0] = Float.valueOf(gpKlineList.get(i).getHigh());
                    highPointPosition[1] = kLine_highY;
                    highPointPosition[2] = kLineX;
                }
                if (Float.valueOf(gpKlineList.get(i).getLow()) < lowPointPosition[0]) {
                    lowPointPosition[0] = Float.valueOf(gpKlineList.get(i).getLow());
                    lowPointPosition[1] = kLine_lowY;
                    lowPointPosition[2] = kLineX;
                }
                // Rising bar: the body runs from close at the top to open, and the wick is drawn
                // only where high or low reaches past the body.
                if ((Float.valueOf(gpKlineList.get(i).getClose()) - Float.valueOf(gpKlineList.get(i).getOpen())) > 0) {
                    kRect_top = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min) * kLine_h;
                    kRect_bottom = k_line_B - (Float.valueOf(gpKlineList.get(i).getOpen()) - (float) value_min) * kLine_h;

                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.parseColor("#d80909"));
                    c.drawRect(kRect_left, kRect_top, kRect_right, kRect_bottom, p);
                    if (kLine_highY < kRect_top) {
                        c.drawLine(kLineX, kLine_highY, kLineX, kRect_top, p);
                    }
                    if (kLine_lowY > kRect_bottom) {
                        c.drawLine(kLineX, kRect_bottom, kLineX, kLine_lowY, p);
                    }
                } else if ((Float.valueOf(gpKlineList.get(i).getClose()) - Float.valueOf(gpKlineList.get(i).getOpen())) < 0) {
                    kRect_top = k_line_B - (Float.valueOf(gpKlineList.get(i).getOpen()) - (float) value_min) * kLine_h;
                    kRect_bottom = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min) * kLine_h;

                    p.setColor(Color.parseColor("#50df50"));
                    p.setStyle(Paint.Style.FILL);
                    c.drawRect(kRect_left, kRect_top, kRect_right, kRect_bottom, p);
                    c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
                } else {
                    // Close equal to open: a horizontal tick across the slot at the close price,
                    // plus the full high-to-low line.
                    kNoUpDownY = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min) * kLine_h;
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.parseColor("#016901"));
                    c.drawLine(kRect_left, kNoUpDownY, kRect_right, kNoUpDownY, p);
                    c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
                }
            }

            Paint pg = new Paint();
            pg.setARGB(255, 155, 155, 155);
            pg.setTextSize(15);

            // Month, day, week or empty types show the date with the year format, any other type
            // the date-time format, placed just above the top-left corner of the plot.
            if (type.equals("month") || type.equals("day") || type.equals("week") || type.equals("")) {
                c.drawText(AserUtil.getStrDateYear(sKTime), k_line_L, k_line_T - 8, pg);
            } else {
                c.drawText(AserUtil.getStrDateTime2(sKTime), k_line_L, k_line_T - 8, pg);
            }


            p.setColor(Color.parseColor("#0f86c4"));
            // Empty or null average strings become "0" so Double.valueOf does not throw while
            // building the labels.
            if(ma5_val==null||ma5_val.equals("")){
                ma5_val = "0";
            }

            if(ma10_val==null||ma10_val.equals("")){
                ma10_val="0";
            }
            if(ma30_val==null||ma30_val.equals("")){
                ma30_val="0";
            }
            // The three labels sit at 160, 108 and 52 dp left of the right border, on the plot's
            // top line.
            c.drawText("ma5:" + AserUtil.myround(Double.valueOf(ma5_val)), k_line_R - AserUtil.dip2px(mContext, 160), k_line_T, p);
            p.setColor(Color.parseColor("#c82050"));
            c.drawText("ma10:" + AserUtil.myround(Double.valueOf(ma10_val)), k_line_R - AserUtil.dip2px(mContext, 108), k_line_T, p);
            p.setColor(Color.parseColor("#ffc600"));
            c.drawText("ma30:" + AserUtil.myround(Double.valueOf(ma30_val)), k_line_R - AserUtil.dip2px(mContext, 52), k_line_T, p);
            // Moving-average overlay: each line joins the previous slot's value to the current
            // bar's stored average, starting only once the index is at least 4, 9 or 29 so enough
            // earlier bars exist. The first segment of each line takes its start value from the
            // seed formula below; later segments start from the previous bar's average.
            if (zhibiaoType == 4) {
                int z = -1;
                Paint p1 = new Paint();
                p1.setAntiAlias(true);
                p1.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                p1.setColor(Color.parseColor("#00fff0"));

                Paint p2 = new Paint();
                p2.setAntiAlias(true);
                p2.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                p2.setColor(Color.parseColor("#c82050"));
                Paint p3 = new Paint();
                p3.setAntiAlias(true);
                p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                p3.setColor(Color.parseColor("#ffc600"));

                float start_bottom_y = k_line_B;
                float start_top_y = k_line_T;
                float ma5_pre = -1, ma10_pre = -1, ma30_pre = -1;
                // Slot counter z restarts at -1 so the first window bar lands in slot 0, matching
                // the candles.
                for (i = mStart; i < mEnd; i++) {
                    z++;
                    float x1 = start_x + z * kLine_w + kLine_w / 2;
                    float x0;
                    if (i >= 4) {
                        float ma5 = Float.valueOf(gpKlineList.get(i).getMa5());
                        float y1 = (float) (start_bottom_y - kLine_h * (ma5 - value_min));
                        if (z >= 0) {
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            if (ma5_pre == -1) {
                                float dis = ma5 * 5 - Float.valueOf(gpKlineList.get(i).getClose());
                                float ma5_pre_pre = Float.valueOf(gpKlineList.get(i - 4).getClose());

                                ma5_pre = (dis + ma5_pre_pre) / 5 / 5;
                            }
                            float y0 = start_bottom_y - kLine_h * (ma5_pre - (float) value_min);
                            ma5_pre = ma5;
                            // A segment is skipped when its start point falls above the top or
                            // below the bottom of the plot; the end point is not checked.
                            if (y0 > start_bottom_y || y0 < start_top_y) {
                            } else {
                                c.drawLine(x0, y0, x1, y1, p1);
                            }
                        }
                    }
                    if (i >= 9) {
                        float ma10 = Float.valueOf(gpKlineList.get(i).getMa10());

                        float y1 = start_bottom_y - kLine_h * (ma10 - (float) value_min);
                        if (z >= 0) {
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            if (ma10_pre == -1) {
                                float dis = ma10 * 10 - Float.valueOf(gpKlineList.get(i).getClose());
                                float ma10_pre_pre = Float.valueOf(gpKlineList.get(i - 9).getClose());

                                ma10_pre = (dis + ma10_pre_pre) / 10 / 10;
                            }
                            float y0 = start_bottom_y - kLine_h * (ma10_pre - (float) value_min);
                            ma10_pre = ma10;
                            if (y0 > start_bottom_y || y0 < start_top_y) {
                            } else {
                                c.drawLine(x0, y0, x1, y1, p2);
                            }
                        }

                    }
                    if (i >= 29) {
                        float ma30 = Float.valueOf(gpKlineList.get(i).getMa30());
                        float y1 = start_bottom_y - kLine_h * (ma30 - (float) value_min);
                        if (z >= 0) {
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            if (ma30_pre == -1) {
                                float dis = ma30 * 30 - Float.valueOf(gpKlineList.get(i).getClose());
                                float ma30_pre_pre = Float.valueOf(gpKlineList.get(i - 29).getClose());
                                ma30_pre = (dis + ma30_pre_pre) / 30 / 30;
                            }
                            float y0 = start_bottom_y - kLine_h * (ma30_pre - (float) value_min);
                            ma30_pre = ma30;
                            if (y0 > start_bottom_y || y0 < start_top_y) {
                            } else {
                                c.drawLine(x0, y0, x1, y1, p3);
                            }
                        }
                    }
                }

            } else if (zhibiaoType == 3) {
                int z = -1;
                Paint p3 = new Paint();
                p3.setAntiAlias(true);
                p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                float start_bottom_y = k_line_B;
                float start_top_y = k_line_T;
                // 布林线与K线共用同一价格坐标
                float ratio = (float) ((start_bottom_y - start_top_y) / (value_max - value_min));

                for (i = mStart; i < mEnd; i++) {
                    z++;
                    if (z > 0) {
                        p3.setARGB(255, 255, 255, 0);
                        float x1 = start_x + z * kLine_w + kLine_w / 2;
                        float y1 = (float) (start_bottom_y - ratio * (gpKlineList.get(i).getMb() - value_min));
                        float x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                        float y0 = (float) (start_bottom_y - ratio * (gpKlineList.get(i - 1).getMb() - value_min));
                        // When the previous bar's middle value is exactly 0 all three segments for
                        // that slot are skipped, so bars with no band data leave a gap.
                        if (gpKlineList.get(i - 1).getMb() != 0) {
                            Log.d("bollLIne", "" + y1 + "   ^  " + y0);

                            c.drawLine(x0, y0, x1, y1, p3);

                            p3.setARGB(255, 255, 0, 255);
                            x1 = start_x + z * kLine_w + kLine_w / 2;
                            y1 = (float) (start_bottom_y - ratio * (gpKlineList.get(i).getBoll_up() - value_min));
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            y0 = (float) (start_bottom_y - ratio * (gpKlineList.get(i - 1).getBoll_up() - value_min));
                            Log.d("bollLIne", "" + y1 + "   ^  " + y0);
                            c.drawLine(x0, y0, x1, y1, p3);

                            p3.setARGB(255, 0, 255, 240);
                            x1 = start_x + z * kLine_w + kLine_w / 2;
                            y1 = (float) (start_bottom_y - ratio * (gpKlineList.get(i).getBoll_dn() - value_min));
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            y0 = (float) (start_bottom_y - ratio * (gpKlineList.get(i - 1).getBoll_dn() - value_min));
                            Log.d("bollLIne", "" + y1 + "   ^  " + y0);
                            c.drawLine(x0, y0, x1, y1, p3);

                            // Restores the first color so the next slot's middle segment starts
                            // with it.
                            p3.setARGB(255, 255, 255, 0);
                        }
                    }
                }
            } else if (zhibiaoType == 5) {
                int z = -1;
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                Paint.FontMetrics fm;
                float txtSize = kLine_w;
                Log.d("info", "txtSize>>" + txtSize);
                p.setTextSize(txtSize);
                fm = p.getFontMetrics();
                int m_iFontHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
                for (i = mStart; i < mEnd; i++) {

                    z++;
                    // Action 1 draws "买" two rows above the bottom, 10 and 20 draw "平" one row up
                    // in two colors, 2 draws "卖" on the bottom line, and 201 and 102 each draw two
                    // glyphs in their rows.
                    if (gpKlineList.get(i).getAction() == 1) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("买", x, k_line_B - m_iFontHeight * 2, p);
                    }
                    if (gpKlineList.get(i).getAction() == 10) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                    }
                    if (gpKlineList.get(i).getAction() == 20) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                    }
                    if (gpKlineList.get(i).getAction() == 2) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("卖", x, k_line_B, p);
                    }
                    if (gpKlineList.get(i).getAction() == 201) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("买", x, k_line_B - m_iFontHeight * 2, p);
                    }
                    if (gpKlineList.get(i).getAction() == 102) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("卖", x, k_line_B, p);
                    }
                }
            }
        } else {
            int k = -1;
            // This local shadows the static temp; at 0 the running-sum branch below is taken for
            // every index past the seeding one.
            int temp = 0;
            float ma5_temp = 0, ma10_temp = 0, ma30_temp = 0;
            Long refreshStartTime = System.currentTimeMillis();
            start_x = k_line_L + 1;//left;
            end_x = k_line_R;//right;

            int sizes = gpKlineList.size();
            String type = ChartActivity.cKType;
            if (sizes > 1) {
                // Same end rule as in setDataBysize: with 20 bars of day type, nothing hidden and
                // the last two sharing an open time, 19 candles are drawn.
                if (type.equals("month") || type.equals("day") || type.equals("week") || type.equals("")) {
                    if (gpKlineList.get(gpKlineList.size() - 1).getOpenTime().equals(gpKlineList.get(gpKlineList.size() - 2).getOpenTime())) {
                        sizes = gpKlineList.size() - 1 - scoll_num;
                    } else {
                        sizes = gpKlineList.size() - scoll_num;
                    }
                }
            }

            int i;
            for (i = 0; i < sizes; i++) {
                k++;
                kRect_left = start_x + k * kLine_w + kLine_w / 50;
                kRect_right = start_x + (k + 1) * kLine_w - kLine_w / 50;
                kLineX = start_x + k * kLine_w + kLine_w / 2;
                kLine_highY = k_line_B - (Float.valueOf(gpKlineList.get(i).getHigh()) - (float) value_min) * kLine_h;
                kLine_lowY = k_line_B - (Float.valueOf(gpKlineList.get(i).getLow()) - (float) value_min) * kLine_h;
                if (i == 0) {
                    highPointPosition[0] = Float.valueOf(gpKlineList.get(i).getHigh());
                    highPointPosition[1] = kLine_highY;
                    highPointPosition[2] = kLineX;
                    lowPointPosition[0] = Float.valueOf(gpKlineList.get(i).getLow());
                    lowPointPosition[1] = kLine_lowY;
                    lowPointPosition[2] = kLineX;
                }
                if (Float.valueOf(gpKlineList.get(i).getHigh()) > highPointPosition[0]) {
                    highPointPosition[0] = Float.valueOf(gpKlineList.get(i).getHigh());
                    highPointPosition[1] = kLine_highY;
                    highPointPosition[2] = kLineX;
                }
                if (Float.valueOf(gpKlineList.get(i).getLow()) < lowPointPosition[0]) {
                    lowPointPosition[0] = Float.valueOf(gpKlineList.get(i).getLow());
                    lowPointPosition[1] = kLine_lowY;
                    lowPointPosition[2] = kLineX;
                }
                if ((Float.valueOf(gpKlineList.get(i).getClose()) - Float.valueOf(gpKlineList.get(i).getOpen())) > 0) {
                    kRect_top = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min) * kLine_h;
                    kRect_bottom = k_line_B - (Float.valueOf(gpKlineList.get(i).getOpen()) - (float) value_min) * kLine_h;

                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.parseColor("#d80909"));
                    c.drawRect(kRect_left, kRect_top, kRect_right, kRect_bottom, p);
                    if (kLine_highY < kRect_top) {
                        c.drawLine(kLineX, kLine_highY, kLineX, kRect_top, p);
                    }
                    if (kLine_lowY > kRect_bottom) {
                        c.drawLine(kLineX, kRect_bottom, kLineX, kLine_lowY, p);
                    }
                } else if ((Float.valueOf(gpKlineList.get(i).getClose()) - Float.valueOf(gpKlineList.get(i).getOpen())) < 0) {
                    kRect_top = k_line_B - (Float.valueOf(gpKlineList.get(i).getOpen()) - (float) value_min) * kLine_h;
                    kRect_bottom = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min) * kLine_h;

                    p.setColor(Color.parseColor("#50df50"));
                    p.setStyle(Paint.Style.FILL);
                    c.drawRect(kRect_left, kRect_top, kRect_right, kRect_bottom, p);
                    c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
                } else {
                    kNoUpDownY = k_line_B - (Float.valueOf(gpKlineList.get(i).getClose()) - (float) value_min) * kLine_h;
                    p.setStyle(Paint.Style.FILL);
                    p.setColor(Color.parseColor("#016901"));
                    c.drawLine(kRect_left, kNoUpDownY, kRect_right, kNoUpDownY, p);
                    c.drawLine(kLineX, kLine_highY, kLineX, kLine_lowY, p);
                }

            }
            Paint pg = new Paint();
            pg.setARGB(255, 155, 155, 155);
            pg.setTextSize(15);

            if (type.equals("month") || type.equals("day") || type.equals("week") || type.equals("")) {
                c.drawText(AserUtil.getStrDateYear(sKTime), k_line_L, k_line_T - 8, pg);
            } else {
                c.drawText(AserUtil.getStrDateTime2(sKTime), k_line_L, k_line_T - 8, pg);
            }


            if(ma5_val==null||ma5_val.equals("")){
                ma5_val = "0";
            }

            if(ma10_val==null||ma10_val.equals("")){
                ma10_val="0";
            }
            if(ma30_val==null||ma30_val.equals("")){
                ma30_val="0";
            }
            p.setColor(Color.parseColor("#0f86c4"));

            c.drawText("ma5:" + AserUtil.myround(Double.valueOf(ma5_val)), k_line_R - AserUtil.dip2px(mContext, 160), k_line_T, p);
            p.setColor(Color.parseColor("#c82050"));
            c.drawText("ma10:" + AserUtil.myround(Double.valueOf(ma10_val)), k_line_R - AserUtil.dip2px(mContext, 108), k_line_T, p);
            p.setColor(Color.parseColor("#ffc600"));
            c.drawText("ma30:" + AserUtil.myround(Double.valueOf(ma30_val)), k_line_R - AserUtil.dip2px(mContext, 52), k_line_T, p);

            // Here the averages are rebuilt from closes with running sums instead of the stored
            // fields, over the whole list. With closes 10, 11, 12, 13, 14 the sum at index 4 is
            // 60, giving 12; a close of 15 at index 5 gives 60 - 10 + 15 = 65, giving 13.
            if (zhibiaoType == 4) {
                int z = -1;
                Paint p1 = new Paint();
                p1.setAntiAlias(true);
                p1.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                p1.setColor(Color.parseColor("#0f86c4"));
                Paint p2 = new Paint();
                p2.setAntiAlias(true);
                p2.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                p2.setColor(Color.parseColor("#c82050"));
                Paint p3 = new Paint();
                p3.setAntiAlias(true);
                p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                p3.setColor(Color.parseColor("#ffc600"));
                float start_bottom_y = k_line_B;
                float start_top_y = k_line_T;
                float ma5_pre = -1, ma10_pre = -1, ma30_pre = -1;
                for (i = 0; i < gpKlineList.size(); i++) {
                    z++;
                    float x1 = start_x + z * kLine_w + kLine_w / 2;
                    float x0;
                    if (i >= 4) {
                        float ma5 = 0;
                        if (i == 4) {
                            ma5_temp = 0;
                            // The sum is seeded from the five closes ending at index 4, and every
                            // later index subtracts the close that leaves the window and adds the
                            // new one.
                            for (int j = 0; j < 5; j++) {
                                ma5_temp += Float.valueOf(gpKlineList.get(i - j).getClose());
                            }
                            ma5 = ma5_temp / 5;
                        } else if (i >= temp) {
                            ma5_temp -= Float.valueOf(gpKlineList.get(i - 5).getClose());
                            ma5_temp += Float.valueOf(gpKlineList.get(i).getClose());
                            ma5 = ma5_temp / 5;
                        }
                        float y1 = (float) (start_bottom_y - kLine_h * (ma5 - value_min));
                        // Segments need a previous slot, so none starts at slot 0.
                        if (z > 0) {
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            float y0;
                            if (ma5_pre == -1) {
                                float dis = ma5 * 5 - Float.valueOf(gpKlineList.get(i).getClose());
                                float ma5_pre_pre = Float.valueOf(gpKlineList.get(i - 4).getClose());
                                ma5_pre = (dis + ma5_pre_pre) / 5 / 5;
                            }
                            y0 = start_bottom_y - kLine_h * (ma5_pre - (float) value_min);
                            ma5_pre = ma5;
                            if (y0 > start_bottom_y || y0 < start_top_y) {
                            } else {
                                c.drawLine(x0, y0, x1, y1, p1);
                            }
                        }
                    }
                    if (i >= 9) {
                        float ma10 = 0;
                        // Same running-sum scheme over ten closes, seeded at index 9.
                        if (i == 9) {
                            ma10_temp = 0;
                            for (int j = 0; j < 10; j++) {
                                ma10_temp += Float.valueOf(gpKlineList.get(i - j).getClose());
                            }
                            ma10 = ma10_temp / 10;
                        } else if (i >= temp) {
                            ma10_temp -= Float.valueOf(gpKlineList.get(i - 10).getClose());
                            ma10_temp += Float.valueOf(gpKlineList.get(i).getClose());
                            ma10 = ma10_temp / 10;
                        }

                        float y1 = start_bottom_y - kLine_h * (ma10 - (float) value_min);
                        if (z > 0) {
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            float y0;
                            if (ma10_pre == -1) {
                                float dis = ma10 * 10 - Float.valueOf(gpKlineList.get(i).getClose());
                                float ma10_pre_pre = Float.valueOf(gpKlineList.get(i - 9).getClose());
                                ma10_pre = (dis + ma10_pre_pre) / 10 / 10;
                            }
                            y0 = start_bottom_y - kLine_h * (ma10_pre - (float) value_min);
                            ma10_pre = ma10;

                            if (y0 > start_bottom_y || y0 < start_top_y) {
                            } else {
                                c.drawLine(x0, y0, x1, y1, p2);
                            }
                        }
                    }
                    if (i >= 29) {
                        float ma30 = 0;
                        // Same scheme over thirty closes, seeded at index 29.
                        if (i == 29) {
                            ma30_temp = 0;
                            for (int j = 0; j < 30; j++) {
                                ma30_temp += Float.valueOf(gpKlineList.get(i - j).getClose());
                            }
                            ma30 = ma30_temp / 30;
                        } else if (i >= temp) {
                            ma30_temp -= Float.valueOf(gpKlineList.get(i - 30).getClose());
                            ma30_temp += Float.valueOf(gpKlineList.get(i).getClose());
                            ma30 = ma30_temp / 30;

                        }

                        float y1 = start_bottom_y - kLine_h * (ma30 - (float) value_min);
                        if (z > 0) {
                            x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                            float y0;
                            if (ma30_pre == -1) {
                                float dis = ma30 * 30 - Float.valueOf(gpKlineList.get(i).getClose());
                                float ma30_pre_pre = Float.valueOf(gpKlineList.get(i - 29).getClose());

                                ma30_pre = (dis + ma30_pre_pre) / 30 / 30;
                            }
                            y0 = start_bottom_y - kLine_h * (ma30_pre - (float) value_min);
                            ma30_pre = ma30;
                            if (y0 > start_bottom_y || y0 < start_top_y) {
                            } else {
                                c.drawLine(x0, y0, x1, y1, p3);
                            }
                        }
                    }
                }
            } else if (zhibiaoType == 3) {

                int z = -1;

                Paint p3 = new Paint();
                p3.setAntiAlias(true);
                p3.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                float sup_h;
                for (i = 0; i < gpKlineList.size(); i++) {
                    z++;
                    float start_bottom_y = k_line_B;
                    float start_top_y = k_line_T;
                    // All three band scales hold the same value, recomputed for each bar.
                    bollUp_h = (float) ((start_bottom_y - start_top_y) / (boll_up_max - boll_dn_min));
                    bollDn_h = (float) ((start_bottom_y - start_top_y) / (boll_up_max - boll_dn_min));
                    mb_h = (float) ((start_bottom_y - start_top_y) / (boll_up_max - boll_dn_min));
                    if (boll_dn_min < 0) {
                        sup_h = -(boll_dn_min * bollDn_h);
                    } else {
                        sup_h = -(boll_dn_min * bollDn_h);
                    }
                    // Every slot after the first joins bar i - 1 to bar i; unlike the windowed
                    // branch there is no check on a zero middle value.
                    if (z > 0) {
                        p3.setARGB(255, 255, 255, 0);
                        float x1 = start_x + z * kLine_w + kLine_w / 2;
                        float y1 = (float) (start_bottom_y - mb_h * gpKlineList.get(i).getMb() - sup_h);
                        float x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                        float y0 = (float) (start_bottom_y - mb_h * gpKlineList.get(i - 1).getMb() - sup_h);
                        Log.d("bollLIne", "" + y1 + "   ^  " + y0);
                        c.drawLine(x0, y0, x1, y1, p3);

                        p3.setARGB(255, 255, 0, 255);
                        x1 = start_x + z * kLine_w + kLine_w / 2;
                        y1 = (float) (start_bottom_y - bollUp_h * gpKlineList.get(i).getBoll_up() - sup_h);
                        x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                        y0 = (float) (start_bottom_y - bollUp_h * gpKlineList.get(i - 1).getBoll_up() - sup_h);
                        Log.d("bollLIne", "" + y1 + "   ^  " + y0);
                        c.drawLine(x0, y0, x1, y1, p3);

                        p3.setARGB(255, 255, 0, 255);
                        x1 = start_x + z * kLine_w + kLine_w / 2;
                        y1 = (float) (start_bottom_y - bollDn_h * gpKlineList.get(i).getBoll_dn() - sup_h);
                        x0 = start_x + (z - 1) * kLine_w + kLine_w / 2;
                        y0 = (float) (start_bottom_y - bollDn_h * gpKlineList.get(i - 1).getBoll_dn() - sup_h);
                        Log.d("bollLIne", "" + y1 + "   ^  " + y0);
                        c.drawLine(x0, y0, x1, y1, p3);


                        p3.setARGB(255, 255, 255, 0);
                    }
                }
            } else if (zhibiaoType == 5) {
                int z = -1;
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setStrokeWidth(AserUtil.dip2px(mContext, 1));
                Paint.FontMetrics fm;
                float txtSize = kLine_w;
                Log.d("info", "txtSize>>" + txtSize);
                p.setTextSize(txtSize);
                fm = p.getFontMetrics();
                int m_iFontHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
                for (i = 0; i < gpKlineList.size(); i++) {
                    z++;
                    if (gpKlineList.get(i).getAction() == 1) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("买", x, k_line_B - m_iFontHeight * 2, p);
                    }
                    if (gpKlineList.get(i).getAction() == 10) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                    }
                    if (gpKlineList.get(i).getAction() == 20) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                    }
                    if (gpKlineList.get(i).getAction() == 2) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("卖", x, k_line_B, p);
                    }
                    if (gpKlineList.get(i).getAction() == 201) {

                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("买", x, k_line_B - m_iFontHeight * 2, p);
                    }
                    if (gpKlineList.get(i).getAction() == 102) {
                        float x = start_x + z * kLine_w;
                        p.setColor(Color.parseColor("#ff0000"));
                        c.drawText("平", x, k_line_B - m_iFontHeight, p);
                        p.setColor(Color.parseColor("#00ff00"));
                        c.drawText("卖", x, k_line_B, p);
                    }
                }

            }
        }
        // Extreme labels use a fresh paint with default text size; their x is capped at the plot
        // width (right minus left), and the high label is pushed 10 px down when its y is on or
        // below the top line so it stays inside the plot.
        Paint pointP = new Paint();
        pointP.setColor(Color.parseColor("#FFFFFF"));
        c.drawText("" + AserUtil.dToString(highPointPosition[0]), highPointPosition[2] > k_line_R - k_line_L ? k_line_R - k_line_L : highPointPosition[2], highPointPosition[1] >= k_line_T ? highPointPosition[1] + 10 : highPointPosition[1], pointP);
        c.drawText("" + AserUtil.dToString(lowPointPosition[0]), lowPointPosition[2] > (k_line_R - k_line_L) ? (k_line_R - k_line_L) : lowPointPosition[2], lowPointPosition[1], pointP);
    }


    /**
     * Crosshair overlay: a vertical line at line_x, a translucent time box across the top margin,
     * and a data box a quarter of the plot wide and half its height. The box goes to the right
     * half when the line is left of the middle grid line and to the left half otherwise, so it
     * never covers the line.
     */
    private static void drawAnaylsisLineAndFrame(Canvas c) {
        try {
            Paint p = new Paint();
            p.setARGB(255, 155, 155, 155);
            c.drawLine(line_x, k_line_T, line_x, k_line_B, p);


            p.setARGB(120, 155, 155, 155);
            topframe_h = k_line_T;
            // The time box is an eighth of the plot wide and centred on the line; it spans from
            // one pixel below the top margin height down to twice that height, so with a 40 px
            // margin it covers 41 to 80.
            topframe_w = (k_line_R - k_line_L) / 8;
            topframe_x = line_x - topframe_w / 2;
            c.drawRect(topframe_x, topframe_h + 1, topframe_x + topframe_w, 2 * topframe_h, p);
            p.setARGB(255, 255, 255, 255);
            c.drawText(timeK, topframe_x + 8, 2 * topframe_h - 2, p);

            if (line_x < k_line_V2) {
                dataframe_x = k_line_R;
                dataframe_w = (k_line_R - k_line_L) / 4;
                dataframe_h = k_line_T + (k_line_B - k_line_T) / 2;
                p.setARGB(120, 120, 120, 120);
                c.drawRect(dataframe_x - 1, k_line_T + 1, dataframe_x - dataframe_w, dataframe_h - 1, p);
                p.setTextSize(AserUtil.dip2px(mContext, 11));
                p.setColor(Color.parseColor("#969696"));
                // Rows are laid out in 22 steps of the plot height, with the five labels on steps
                // 2, 4, 6, 8 and 10 so they fit inside the half-height box.
                float priod = (k_line_B - k_line_T) / 22;
                float y1 = k_line_T + (2 * priod);
                float y2 = k_line_T + (4 * priod);
                float y3 = k_line_T + (6 * priod);
                float y4 = k_line_T + (8 * priod);
                float y5 = k_line_T + (10 * priod);
                // The five labels stand for open, close, high, low and time, matching the values
                // written beside them.
                c.drawText("开", dataframe_x - dataframe_w + 10, y1, p);
                c.drawText("收", dataframe_x - dataframe_w + 10, y2, p);
                c.drawText("高", dataframe_x - dataframe_w + 10, y3, p);
                c.drawText("低", dataframe_x - dataframe_w + 10, y4, p);
                c.drawText("时", dataframe_x - dataframe_w + 10, y5, p);
                float open = Float.valueOf(open_val);
                float close = Float.valueOf(close_val);
                // Values use the rising color only when close is strictly above open; an equal
                // close uses the falling color.
                if (close > open) {
                    p.setColor(Color.parseColor("#d80909"));
                } else {
                    p.setColor(Color.parseColor("#50df50"));
                }
                // Each value is written 12 dp plus 10 px right of the box's left edge, leaving
                // room for the single-glyph label.
                c.drawText(AserUtil.dToString(Float.valueOf(open_val)), dataframe_x - dataframe_w + AserUtil.dip2px(mContext, 12) + 10, y1, p);//开
                c.drawText(AserUtil.dToString(Float.valueOf(close_val)), dataframe_x - dataframe_w + AserUtil.dip2px(mContext, 12) + 10, y2, p);//收
                c.drawText(AserUtil.dToString(Float.valueOf(high_val)), dataframe_x - dataframe_w + AserUtil.dip2px(mContext, 12) + 10, y3, p);//高
                c.drawText(AserUtil.dToString(Float.valueOf(low_val)), dataframe_x - dataframe_w + AserUtil.dip2px(mContext, 12) + 10, y4, p);//低
                p.setColor(Color.parseColor("#ffffff"));

                c.drawText((timeK), dataframe_x - dataframe_w + AserUtil.dip2px(mContext, 12) + 10, y5, p);

            } else {
                // Line in the right half: the same box anchored at the left border instead.
                dataframe_x = k_line_L;
                dataframe_w = (k_line_R - k_line_L) / 4;
                dataframe_h = k_line_T + (k_line_B - k_line_T) / 2;
                p.setARGB(120, 120, 120, 120);
                c.drawRect(dataframe_x + 1, k_line_T + 1, dataframe_x + dataframe_w, dataframe_h - 1, p);
                p.setTextSize(AserUtil.dip2px(mContext, 11));
                p.setColor(Color.parseColor("#969696"));
                float priod = (k_line_B - k_line_T) / 22;
                float y1 = k_line_T + (2 * priod);
                float y2 = k_line_T + (4 * priod);
                float y3 = k_line_T + (6 * priod);
                float y4 = k_line_T + (8 * priod);
                float y5 = k_line_T + (10 * priod);
                c.drawText("开", dataframe_x + 10, y1, p);
                c.drawText("收", dataframe_x + 10, y2, p);
                c.drawText("高", dataframe_x + 10, y3, p);
                c.drawText("低", dataframe_x + 10, y4, p);
                c.drawText("时", dataframe_x + 10, y5, p);
                float open = Float.valueOf(open_val);
                float close = Float.valueOf(close_val);
                if (close > open) {
                    p.setColor(Color.parseColor("#d80909"));
                } else {
                    p.setColor(Color.parseColor("#50df50"));
                }
                c.drawText(AserUtil.dToString(Float.valueOf(open_val)), dataframe_x + AserUtil.dip2px(mContext, 12) + 10, y1, p);//开
                c.drawText(AserUtil.dToString(Float.valueOf(close_val)), dataframe_x + AserUtil.dip2px(mContext, 12) + 10, y2, p);//收
                c.drawText(AserUtil.dToString(Float.valueOf(high_val)), dataframe_x + AserUtil.dip2px(mContext, 12) + 10, y3, p);//高
                c.drawText(AserUtil.dToString(Float.valueOf(low_val)), dataframe_x + AserUtil.dip2px(mContext, 12) + 10, y4, p);//低
                p.setColor(Color.parseColor("#ffffff"));
                c.drawText(timeK, dataframe_x + AserUtil.dip2px(mContext, 12) + 10, y5, p);//时
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绘制背景网格及坐标刻度
     *
     * @param c
     */
    private static void drawBackground(Canvas c) {
        p.setARGB(255, 19, 19, 19);
        width = aserApp.getKchart_land_width();
        height = aserApp.getKchart_land_high();
        // Fills the whole chart with the dark color, painting over the white from draw.
        canvas.drawRect(0, 0, width, height, p);
        k_line_L = width / 12;
        k_line_R = width - 5;
        k_line_T = height / 14;
        k_line_B = height - 5;

        k_line_V1 = k_line_L + (k_line_R - k_line_L) / 4;
        k_line_V2 = k_line_L + (k_line_R - k_line_L) / 2;
        k_line_V3 = k_line_L + (k_line_R - k_line_L) * 3 / 4;
        k_line_H1 = k_line_T + (k_line_B - k_line_T) * 2 / 8;
        k_line_H2 = k_line_T + (k_line_B - k_line_T) * 4 / 8;
        k_line_H3 = k_line_T + (k_line_B - k_line_T) * 6 / 8;
        // Resetting drops any style or color left from the previous frame's candles, so each
        // background pass starts the same.
        p.reset();
        p.setAntiAlias(true);
        p.setARGB(255, 19, 19, 19);
        c.drawRect(k_line_L, k_line_T, k_line_R, k_line_B, p);
        p.reset();
        p.setAntiAlias(true);
        p.setColor(Color.parseColor("#676767"));
        c.drawLine(k_line_L, k_line_T, k_line_R, k_line_T, p);
        c.drawLine(k_line_L, k_line_B, k_line_R, k_line_B, p);
        c.drawLine(k_line_L, k_line_T, k_line_L, k_line_B, p);
        c.drawLine(k_line_R, k_line_T, k_line_R, k_line_B, p);
        c.drawLine(k_line_L, k_line_H1, k_line_R, k_line_H1, p);
        c.drawLine(k_line_L, k_line_H2, k_line_R, k_line_H2, p);
        c.drawLine(k_line_L, k_line_H3, k_line_R, k_line_H3, p);
        c.drawLine(k_line_V1, k_line_T, k_line_V1, k_line_B, p);
        c.drawLine(k_line_V2, k_line_T, k_line_V2, k_line_B, p);
        c.drawLine(k_line_V3, k_line_T, k_line_V3, k_line_B, p);
        p.setColor(Color.parseColor("#b6b6b6"));
        // Fixed time labels under the left edge, the three verticals and the right edge, each
        // shifted left by half the left margin; the text does not depend on the bars.
        c.drawText("06:00", k_line_L - k_line_L / 2, k_line_B + AserUtil.dip2px(mContext, 10), p);
        c.drawText("12:00", k_line_V1 - k_line_L / 2, k_line_B + AserUtil.dip2px(mContext, 10), p);
        c.drawText("18:00", k_line_V2 - k_line_L / 2, k_line_B + AserUtil.dip2px(mContext, 10), p);
        c.drawText("24:00", k_line_V3 - k_line_L / 2, k_line_B + AserUtil.dip2px(mContext, 10), p);
        c.drawText("06:00", k_line_R - k_line_L / 2, k_line_B + AserUtil.dip2px(mContext, 10), p);
        p.setColor(Color.parseColor("#ffffff"));
        // Price labels in the left margin use the range from the last setData or refresh, so a new
        // range shows on the frame after it is computed.
        c.drawText(AserUtil.dToString2(value_min), AserUtil.dip2px(mContext, 1), k_line_B, p);
        c.drawText(AserUtil.dToString2(value_mpoint03), AserUtil.dip2px(mContext, 1), k_line_H3, p);
        c.drawText(AserUtil.dToString2(value_mpoint02), AserUtil.dip2px(mContext, 1), k_line_H2, p);
        c.drawText(AserUtil.dToString2(value_mpoint01), AserUtil.dip2px(mContext, 1), k_line_H1, p);
        c.drawText(AserUtil.dToString2(value_max), AserUtil.dip2px(mContext, 1), k_line_T + AserUtil.dip2px(mContext, 5), p);

    }


    /**
     * Every event is consumed; while ChartActivity.isDataLoading is set, or with no bars, nothing
     * else happens. Otherwise two or more pointers drive the pinch zoom and a single pointer the
     * drag scroll, and step is refreshed first so both use the current bar width.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ChartActivity.isDataLoading){

            return true;
        }
        if (gpKlineList != null) {
            if (gpKlineList.size() > 0) {
                ChartLandKTargetSurfaceView.isTouch = false;
                step = (int) Math.abs((end_x - start_x) / screen_num);

                if (event.getPointerCount() >= 2) {
                    int action = event.getAction();

                    // Masking with 0xff strips the pointer index bits so pointer down and up
                    // events match their constants.
                    switch (action & 0xff) {
                        case MotionEvent.ACTION_UP:
                            break;
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_POINTER_DOWN:
                            isZoom = true;
                            // Gap between pointer 0 and pointer 1, used as the fixed base for zoom
                            // ratios until the next pointer-down.
                            MultiStartDistance = Math.abs(event.getX() - event.getX(1));
                            last_Dis = MultiStartDistance;
                            break;
                        case MotionEvent.ACTION_MOVE:

                            if (isZoom && !isModle) {
                                float MultinewDistance = Math.abs(event.getX(0) - event.getX(1));
                                // Acts only when the gap has changed by more than one bar width
                                // since the last applied step, which keeps small finger jitter
                                // from redrawing.
                                if (Math.abs(MultinewDistance - last_Dis) > step) {

                                    // New slot count is the current one divided by the gap ratio
                                    // and truncated, then clamped to 10..50. Fingers moving from
                                    // 200 to 280 px turn 35 slots into 25; a further move to 300
                                    // px divides those 25 by 1.5, giving 16.
                                    float value = MultinewDistance / MultiStartDistance;
                                    int temp = (int) (screen_num / value);
                                    if (temp <= 10) {
                                        temp = 10;
                                    } else if (temp >= 50) {
                                        temp = 50;
                                    }
                                    if (temp != screen_num) {
                                        if (gpKlineList != null) {
                                            // The new count is applied only when the list holds at
                                            // least the hidden bars plus that many; otherwise the
                                            // zoom step is dropped.
                                            if (gpKlineList.size() >= (scoll_num + temp)) {
                                                screen_num = temp;
                                                // refresh must run before both draws so the new slot
                                                // width and ranges are used in this chart and in the
                                                // target view.
                                                refresh();
                                                draw();
                                                ChartLandKTargetSurfaceView.draw();
                                            }
                                        }
                                    }
                                    last_Dis = MultinewDistance;
                                }
                            }
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            // Lifting a finger ends the pinch; further moves are ignored until the
                            // next pointer-down.
                            isZoom = false;
                            break;

                    }

                } else {
                    // Raw screen coordinates are passed for moves, while the down event inside
                    // onSingleTouch records view coordinates from the event itself.
                    onSingleTouch(event.getRawX(), event.getRawY(), event);
                }
            }

        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Down records where the drag starts. A move with more bars than slots converts the distance
     * into whole bars using step, applies it to scoll_num here and in the target view, then
     * refreshes and redraws both. A 65 px drag with a 20 px step moves 3 bars.
     */
    public void onSingleTouch(float x, float y, MotionEvent e) {
        int start_top_y = k_line_T;
        int start_bottom_y = k_line_B;
        // Largest hidden count that still fills the screen: with 100 bars and 35 slots it is 65.
        int max_scrollnum = gpKlineList.size() - screen_num;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touch_startX = (float) e.getX();
            touch_startY = (float) e.getY();
            init_x = touch_startX;
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            isLineOut = true;
            Log.d("touch", "nowX " + x + "  nowY  " + y);

            if (gpKlineList != null) {
                if (gpKlineList.size() > screen_num) {

                    if (last_point != x) {

                        touch_len = x - touch_startX;
                        // Moves shorter than one bar width minus a pixel are ignored and the start
                        // point stays put, so they add up until they are long enough.
                        if (Math.abs(touch_len) < step - 1) {
                            return;
                        }
                        int t_step = (int) (Math.abs(x - touch_startX) / step);
                        Log.i("info", "step= " + step + " t_step= " + t_step + " touch_len= " + touch_len);
                        last_point = x;
                        // Measuring the next step from here means each applied move counts only
                        // the distance since the previous step.
                        touch_startX = last_point;

                        // Right drag adds t_step while the count is below the maximum; since the
                        // check comes before the addition, 64 hidden plus a 3-bar step gives 67,
                        // and the window start then clamps to 0.
                        if ((gpKlineList.size() - scoll_num) > screen_num) {
                            if (touch_len > 0) {      //向右拖动,显示更早的数据

                                if (scoll_num < max_scrollnum) {
                                    scoll_num += t_step;
                                    ChartLandKTargetSurfaceView.scoll_num += t_step;
                                }
                            }
                        } else {
                            // Hidden plus shown bars already reach the list size, so a right drag
                            // below the maximum sets the hidden count to the whole list size.
                            if (touch_len > 0) {      //向右拖动,显示更早的数据
                                if (scoll_num < max_scrollnum) {
                                    scoll_num = gpKlineList.size();
                                    ChartLandKTargetSurfaceView.scoll_num = gpKlineList.size();
                                }

                            }
                        }
                        // mEnd - mStart always equals screen_num + scoll_num, so the first branch
                        // below runs exactly when scoll_num is positive.
                        int mStart = gpKlineList.size() - (screen_num + scoll_num);
                        int mEnd = gpKlineList.size();
                        // The window plus the hidden bars is compared with the current
                        // screen_num. A leftward drag then either steps back by t_step,
                        // floored at 0, or jumps straight to the newest bars.
                        if ((mEnd - mStart) > screen_num) {

                            if (touch_len < 0) {     //向左拖动,回到较新的数据
                                if (scoll_num > 0) {
                                    // Left drag subtracts t_step and floors at 0: 2 hidden and a
                                    // 3-bar step gives 0, not -1.
                                    scoll_num -= t_step;
                                    ChartLandKTargetSurfaceView.scoll_num -= t_step;
                                    if (scoll_num <= 0) {
                                        scoll_num = 0;
                                        ChartLandKTargetSurfaceView.scoll_num = 0;
                                    }

                                }
                            }
                        } else if ((mEnd - mStart) <= screen_num) {
                            if (touch_len < 0) {     //向左拖动,回到较新的数据
                                if (scoll_num > 0) {
                                    scoll_num = 0;
                                    ChartLandKTargetSurfaceView.scoll_num = 0;
                                }
                            }

                        }

                        // Same order as the zoom path: new ranges first, then this chart, then the
                        // target view.
                        refresh();
                        draw();
                        ChartLandKTargetSurfaceView.draw();
                    }
                }
            }

        }
    }

    /**
     * Entry point for new data: stores the list, product and quotation references as given,
     * computes ranges only when there is a product and at least one bar, and always draws. Any
     * exception is printed.
     */
    public static void selectProduct(List<KProductMarket> mList, KProduct p, List<GPAndShanghaiG> quoList) {
        try {
            gpKlineList = mList;
            mQuotationList = quoList;
            product = p;
            // With a null product, a null list or no bars the ranges keep their earlier values and
            // the frame below shows the grid without candles.
            if (product != null && gpKlineList != null) {
                if (gpKlineList.size() > 0) {
                    setData();
                }
            }

            // Drawing even without data keeps the grid and labels on screen.
            draw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
