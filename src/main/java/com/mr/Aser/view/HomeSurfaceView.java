/*
 * Draws an intraday price trend chart on a SurfaceView, keeping layout coordinates, price range
 * and data lists in static fields shared by every instance and thread. The data constructor stores
 * the inputs and sizes. surfaceCreated starts a background loop that calls initData and then draw:
 * once at once, again after 100 ms, then every 60 s, until surfaceDestroyed clears isRun and the
 * holder. selectProduct lets callers swap in new data and redraw at once. draw paints the grid and
 * axis labels, copies the matching home4lList entry into the summary, and draws the line plus its
 * open/high/low/close captions.
 */
package com.mr.Aser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.DBQuotation;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.bean.TradePeriod;
import com.mr.Aser.util.AserUtil;
import com.mr.lushangsuo.activity.HomeActivity;

import java.util.Date;
import java.util.List;

public class HomeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "HomeSurfaceView";
    public String productName;
    /**
     * Loop flag shared by all instances; surfaceCreated starts a new drawing thread only while it
     * is false.
     */
    public static boolean isRun = false;
    /**
     * Set by lockCanvas in draw; a non-null value makes the finally block post it back to the
     * holder.
     */
    private static Canvas canvas = null;
    private static AserApp aserApp = null;
    private static Paint p = null;
    private static Context mContext = null;
    private static SurfaceHolder sfh;
    /**
     * Counts loop passes; only the first pass is followed by the short 100 ms pause.
     */
    public long flashTime = 0;
    /**
     * Identifies the current loop thread; a loop whose thread is no longer this one exits, so a
     * thread replaced by a later surfaceCreated stops after its sleep.
     */
    private static volatile Thread drawThread;

    /**
     * Chart size in pixels, derived from the app's screen size, e.g. 1080 x 1920 gives 600 x 533.
     */
    public static int view_width = 0, view_height = 0;

    // 走势图坐标
    public static int ts_line_L = 0;
    /**
     * Chart-area edges L, R, T and B, the horizontal midline M and the quarter, half and
     * three-quarter verticals V1 to V3, all recomputed in initData.
     */
    public static int ts_line_R = 0;
    public static int ts_line_T = 0;
    public static int ts_line_B = 0;
    public static int ts_line_M = 0;
    public static int ts_line_V1 = 0;
    public static int ts_line_V2 = 0;
    public static int ts_line_V3 = 0;
    public int screen_w;
    public int screen_h;
    private static List<TradePeriod> periodList;
    /**
     * Price range mapped onto the chart height: summary min and max widened by 5% of their span on
     * each side, with mid as their rounded average.
     */
    public static double value_min = 0;
    public static double value_max = 0;
    public static double value_mid = 0;
    /**
     * point_w is pixels per sample slot, point_h is pixels per price unit, and start_x is the x of
     * slot 0.
     */
    public static float point_w = 0;
    public static float point_h = 0;
    public static float start_x = 0;
    /**
     * Minutes per sample slot, copied from HomeActivity on each initData pass.
     */
    private static int ts_Line_Time_Interval_min = 1;
    private static MinProduct mSummary;
    private static List<MinProductMarket> gpTSlineList;
    private static List<GPAndShanghaiG> home4lList;

    /**
     * Only passes through to SurfaceView; no holder callback is registered here, so this instance
     * never starts the drawing loop itself.
     */
    public HomeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Writes the data and app into static fields, so each new instance replaces what earlier ones
     * set, and registers itself as holder callback so surfaceCreated starts the loop.
     */
    public HomeSurfaceView(Context context, AserApp aserApp, List<MinProductMarket> gpTSlineList, MinProduct mSummary,
            List<GPAndShanghaiG> home4lList) {
        super(context);
        // The application context is kept for the dip2px conversions used in every drawing step.
        this.mContext = context.getApplicationContext();
        this.aserApp = aserApp;
        this.view_width = this.aserApp.getScreen_width() * 5 / 9;
        this.view_height = this.aserApp.getScreen_high() * 5 / 18;

        p = new Paint();
        p.setAntiAlias(true);
        sfh = this.getHolder();
        sfh.addCallback(this);

        setKeepScreenOn(true);
        setFocusable(true);

        this.gpTSlineList = gpTSlineList;
        this.mSummary = mSummary;
        this.home4lList = home4lList;
    }

    class DrawRunning implements Runnable {
        public void run() {
            // Both the flag and the thread identity must hold; after a surface is destroyed and
            // recreated, the old thread sees a different drawThread and ends.
            while (isRun && drawThread == Thread.currentThread()) {
                flashTime++;
                initData();
                draw();
                try {
                    // The first pass sleeps 100 ms and is redrawn quickly; every later pass waits
                    // 60 s before refreshing.
                    if (flashTime <= 1)
                        Thread.sleep(100);
                    else
                        Thread.sleep(1000 * 60);
                } catch (Exception e) {
                }
            }

        }
    }

    /**
     * Recomputes the grid and price scale on every loop pass, so changes to the interval or
     * summary show on the next refresh.
     */
    public void initData() {
        ts_Line_Time_Interval_min = HomeActivity.ts_Line_Time_Interval_min;

        // Integer division truncates; with 600 x 533 this gives L 100, T 159, B 492 (533 - 41) and
        // M 325.
        ts_line_L = view_width / 6;
        ts_line_R = view_width - AserUtil.dip2px(mContext,7);
        ts_line_T = view_height * 3 / 10;
        ts_line_B = view_height - view_height / 13;
        ts_line_M = ts_line_T + (ts_line_B - ts_line_T) / 2;
        ts_line_V1 = ts_line_L + (ts_line_R - ts_line_L) / 4;
        ts_line_V2 = ts_line_L + (ts_line_R - ts_line_L) / 2;
        ts_line_V3 = ts_line_L + (ts_line_R - ts_line_L) * 3 / 4;
        // The chart width is split into 1320 / interval slots; e.g. width 600 and interval 1 give
        // about 0.45 px per slot.
        point_w = (float) ((ts_line_R - ts_line_L) * ts_Line_Time_Interval_min / 1320f);
        start_x = ts_line_L;

        Log.i(TAG, "-------------------logic-------------------");

        if (mSummary != null) {
            Log.i(TAG, "code>>" + mSummary.getCode());
            if (mSummary.getMax() != null && !mSummary.getMax().equals(""))
                value_max = AserUtil.myround(Float.valueOf(mSummary.getMax()).floatValue());
            if (mSummary.getMin() != null && !mSummary.getMin().equals(""))
                value_min = AserUtil.myround(Float.valueOf(mSummary.getMin()).floatValue());

            // Widening example: min 9.00 and max 10.00 give ext 0.05, so value_min 8.95, value_max
            // 10.05 and value_mid 9.50.
            double ext_value = 0.05 * (value_max - value_min);

            value_min -= ext_value;

            value_max += ext_value;

            if (mSummary.getMin() != null && !mSummary.getMin().equals(""))
                if (mSummary.getMin() != null && !mSummary.getMin().equals(""))
                    value_mid = AserUtil.myround((value_max * 1.0 + value_min * 1.0) / 2.0);
        }
        // Pixels per price unit; with B - T = 110 and a widened range of 1.10 this is 100.
        point_h = (float) ((ts_line_B - ts_line_T) / (value_max - value_min));
    }

    /**
     * Swaps in new data from the caller's thread, refreshes the summary from home4lList,
     * recomputes the price range and redraws at once. It reuses the grid from the last initData
     * pass, and it is the only place periodList is set.
     */
    public static void selectProduct(List<MinProductMarket> gpTSlineList, MinProduct mSummary,
            List<TradePeriod> periodList, List<GPAndShanghaiG> home4lList) {
        HomeSurfaceView.gpTSlineList = gpTSlineList;
        HomeSurfaceView.mSummary = mSummary;
        HomeSurfaceView.periodList = periodList;
        HomeSurfaceView.home4lList = home4lList;

        if (mSummary != null) {
            try {
              // Each entry whose code equals the summary's overwrites its close (from
              // getLastClose), open, max, min and last, so a later match wins over an earlier one.
              for (int i=0; i<home4lList.size(); ++i) {  
            	  String c1 = ((GPAndShanghaiG)home4lList.get(i)).getCode();  
                  String c2 = mSummary.getCode();  
                  if (c1.equals(c2)) {
                	  mSummary.setClose((((GPAndShanghaiG)home4lList.get(i)).getLastClose()));
                      mSummary.setOpen((((GPAndShanghaiG)home4lList.get(i)).getOpen()));
                      mSummary.setMax((((GPAndShanghaiG)home4lList.get(i)).getHigh()));
                      mSummary.setMin((((GPAndShanghaiG)home4lList.get(i)).getLow()));
                      mSummary.setLast((((GPAndShanghaiG)home4lList.get(i)).getLast()));
                  }
              }  

                if (mSummary.getMax() != null && !mSummary.getMax().equals(""))
                    value_max = AserUtil.myround(Float.valueOf(mSummary.getMax()).floatValue());
                if (mSummary.getMin() != null && !mSummary.getMin().equals(""))
                    value_min = AserUtil.myround(Float.valueOf(mSummary.getMin()).floatValue());
                double ext_value = 0.05 * (value_max - value_min);
                value_min -= ext_value;
                value_max += ext_value;

                if (mSummary.getMin() != null && !mSummary.getMin().equals(""))
                    if (mSummary.getMin() != null && !mSummary.getMin().equals(""))
                        value_mid = AserUtil.myround((value_max * 1.0 + value_min * 1.0) / 2.0);
            } catch (Exception ex) {
                // After a parse or lookup failure the method still rescales and redraws, using
                // whatever range values were set before the failure.
                Log.e("minfo", "解析数据异常---> " + ex.getMessage());
            }
        }
        point_w = (float) ((ts_line_R - ts_line_L) * ts_Line_Time_Interval_min / 1320f);
        point_h = (float) ((ts_line_B - ts_line_T) / (value_max - value_min));
        start_x = ts_line_L;

        draw();
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // isRun goes false so the loop stops after its current sleep; the holder is nulled under
        // the class lock that draw holds, so a draw in progress finishes first and later draws
        // return early.
        isRun = false;
        synchronized (HomeSurfaceView.class) {
            sfh = null;
        }
    }

    public void surfaceCreated(SurfaceHolder holder) {
        // The new holder is stored even when a loop is already running, so that loop draws onto
        // this surface.
        sfh = holder;
        if (!isRun) {
            drawThread = new Thread(new DrawRunning());
            isRun = true;
            drawThread.start();
        }
    }

    /**
     * Static and synchronized on the class, so the loop thread and selectProduct callers never
     * draw at the same time.
     */
    public static synchronized void draw() {
        if (sfh == null) {
            return;
        }
        try {
            canvas = sfh.lockCanvas();
            canvas.drawColor(Color.WHITE);
            // The background goes first and leaves its label settings on the shared paint, which
            // drawTSChart then uses for its lines.
            drawBackground(canvas);
            if (mSummary != null) {
            // The same summary refresh as in selectProduct, repeated so every redraw shows the
            // latest home4lList values.
            for (int i=0; i<home4lList.size(); ++i) {  
          	  String c1 = ((GPAndShanghaiG)home4lList.get(i)).getCode();  
              String c2 = mSummary.getCode();  
              if (c1.equals(c2)) {
            	  mSummary.setClose((((GPAndShanghaiG)home4lList.get(i)).getLastClose()));
                  mSummary.setOpen((((GPAndShanghaiG)home4lList.get(i)).getOpen()));
                  mSummary.setMax((((GPAndShanghaiG)home4lList.get(i)).getHigh()));
                  mSummary.setMin((((GPAndShanghaiG)home4lList.get(i)).getLow()));
                  mSummary.setLast((((GPAndShanghaiG)home4lList.get(i)).getLast()));
              }
          }  
            

                drawTSChart(canvas, gpTSlineList, mSummary);
            }

        } catch (Exception e) {
            // Any failure while drawing is printed and skipped, and the finally block still posts
            // a locked canvas to release the surface.
            e.printStackTrace();
        } finally {
            if (canvas != null)
                sfh.unlockCanvasAndPost(canvas);
        }
    }

    // 外框
    private static void drawBackground(Canvas canvas) {
        // 背景绘制
        p.setARGB(255, 35, 35, 35);
        canvas.drawRect(0, 0, view_width, view_height, p);
        p.reset();
        p.setAntiAlias(true);

        // 走势图背景绘制
        p.setARGB(255, 35, 35, 35);
        canvas.drawRect(ts_line_L, ts_line_T, ts_line_R, ts_line_B, p);
        p.reset();
        p.setAntiAlias(true);
        p.setStrokeWidth(2f);
        p.setTextSize(AserUtil.dip2px(mContext,8));
        // 绘制框线
        p.setColor(Color.parseColor("#676767"));

        canvas.drawLine(ts_line_L, ts_line_T, ts_line_R, ts_line_T, p);
        canvas.drawLine(ts_line_L, ts_line_B, ts_line_R, ts_line_B, p);
        canvas.drawLine(ts_line_L, ts_line_T, ts_line_L, ts_line_B, p);
        canvas.drawLine(ts_line_R, ts_line_T, ts_line_R, ts_line_B, p);

        // 绘制横线
        canvas.drawLine(ts_line_L, ts_line_M, ts_line_R, ts_line_M, p);
        // 绘制竖线
        canvas.drawLine(ts_line_V1, ts_line_T, ts_line_V1, ts_line_B, p);
        canvas.drawLine(ts_line_V2, ts_line_T, ts_line_V2, ts_line_B, p);
        canvas.drawLine(ts_line_V3, ts_line_T, ts_line_V3, ts_line_B, p);

        // 绘制坐标值
        p.setColor(Color.parseColor("#b6b6b6"));

        // Time labels are shifted left by half of ts_line_L to center them on their grid lines:
        // the start at L and 17:00 at V2.
        canvas.drawText("06:00", ts_line_L - ts_line_L / 2, ts_line_B + AserUtil.dip2px(mContext,10), p);

        canvas.drawText("17:00", ts_line_V2 - ts_line_L / 2, ts_line_B + AserUtil.dip2px(mContext,10), p);


        if (periodList != null && periodList.size() > 0) {
            // The end label depends on the last period's close time: an integer from 240 to 299
            // gives 04:00, anything else 06:00.
            int closeTime = Integer.parseInt(periodList.get(periodList.size() - 1).getCloseTime());
            if (closeTime / 60 == 4) {
                canvas.drawText("04:00", ts_line_R - ts_line_L / 2, ts_line_B + AserUtil.dip2px(mContext,10), p);
            } else
                canvas.drawText("06:00", ts_line_R - ts_line_L / 2, ts_line_B + AserUtil.dip2px(mContext,10), p);
        } else
            canvas.drawText("06:00", ts_line_R - ts_line_L / 2, ts_line_B + AserUtil.dip2px(mContext,10), p);

        // ----------------------绘制坐标----------------------------------------
        canvas.drawText(
                new StringBuilder(String.valueOf(AserUtil.dToString2(Double.valueOf(mSummary.getMin()))))
                        .toString(), ts_line_L - AserUtil.dip2px(mContext,30), ts_line_B, p);
        // The bottom and top edges are labelled with the summary min and max as stored, not the
        // widened range; this middle label shows value_mid, e.g. 9.50.
        canvas.drawText(new StringBuilder(String.valueOf(AserUtil.dToString2(value_mid))).toString(),
                ts_line_L - AserUtil.dip2px(mContext,30), ts_line_M + AserUtil.dip2px(mContext,3), p);
        canvas.drawText(
                new StringBuilder(String.valueOf(AserUtil.dToString2(Double.valueOf(mSummary.getMax()))))
                        .toString(), ts_line_L - AserUtil.dip2px(mContext,30), ts_line_T + AserUtil.dip2px(mContext,5), p);
    }

    // 绘制走势图
    private static void drawTSChart(Canvas canvas, List<MinProductMarket> mList, MinProduct mSummary) {
        // p1 draws the sample points, while the connecting lines use the shared paint p.
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        p1.setStrokeWidth(AserUtil.dip2px(mContext,2));
        p1.setARGB(80, 255, 255, 255);

        Paint p2 = new Paint();
        p2.setAntiAlias(true);
        p2.setARGB(80, 86, 97, 236);

        Shader mShader = new LinearGradient(0, ts_line_B - ts_line_T, 0, ts_line_B, new int[] {
                Color.argb(255, 35, 121, 198), Color.argb(255, 0, 49, 118) }, null, Shader.TileMode.CLAMP);
        p2.setShader(mShader);
        int delta_min = 0;
        for (int i = 0; i < mList.size(); i++) {
            // A close maps to y = B - (close - value_min) * point_h; e.g. 9.50 with value_min 8.95
            // and point_h 100 sits 55 px above B.
            float nowPointH = ts_line_B
                    - (Float.valueOf(mList.get(i).getClose()) - (float) value_min) * point_h;
            if (i == 0) {
                // Open time is epoch seconds, converted to milliseconds; the hour, minute and
                // second come out in the device's local time zone.
                Long opTime = Long.parseLong(mList.get(i).getOpenTime()) * 1000;
                Date date = new Date(opTime);
                int hour = date.getHours();
                int sec = date.getSeconds();
                int min = date.getMinutes();

                int opTime_second = hour * 3600 + min * 60 + sec;

                // 从6:00开始计时
                int start_Time_second = 6 * 3600;
                // Slots between 06:00 and the first sample; e.g. 06:30 with a 1-minute interval
                // gives 1800 s and delta_min 30, while times before 06:00 give a negative offset.
                int delta_sec = opTime_second - start_Time_second;
                delta_min = delta_sec / (ts_Line_Time_Interval_min * 60);
                // When the first sample starts more than one slot late, a flat open-price line
                // runs from slot 0 to slot delta_min - 1, then a segment rises or falls to the
                // first close.
                if (delta_min > 1) {
                    float openPointH = ts_line_B
                            - (Float.valueOf(mList.get(i).getOpen()) - (float) value_min) * point_h;
                    float closePointH = ts_line_B
                            - (Float.valueOf(mList.get(i).getClose()) - (float) value_min) * point_h;

                    canvas.drawPoint(start_x + i * point_w, openPointH, p1);

                    p.setStrokeWidth(2f);

                    canvas.drawLine(start_x + i * point_w, openPointH, start_x + (delta_min - 1) * point_w,
                            openPointH, p);
                    canvas.drawLine(start_x + (delta_min - 1) * point_w, openPointH, start_x + delta_min
                            * point_w, closePointH, p);
                }
            }
            // Every sample is shifted right by delta_min slots, so its x reflects its time of day
            // rather than its index.
            canvas.drawPoint(start_x + (i + delta_min) * point_w, nowPointH, p1);

            // From the second sample on, a segment joins the previous close to this one.
            if (i > 0) {
                float lastPointH = ts_line_B
                        - (Float.valueOf(mList.get(i - 1).getClose()) - (float) value_min) * point_h;

                p.setStrokeWidth(2f);
                canvas.drawLine(start_x + (i + delta_min - 1) * point_w, lastPointH, start_x
                        + (i + delta_min) * point_w, nowPointH, p);
            }

        }

        // Captions use the summary after the home4lList refresh done in draw.
        String code = mSummary.getCode();
        String open = mSummary.getOpen();
        String close = mSummary.getClose();
        String max = mSummary.getMax();
        String min = mSummary.getMin();
        String last = mSummary.getLast();
        drawText(canvas, code, open, close, max, min, last);
    }

    // 绘制名称和开高收低
    public static void drawText(Canvas canvas, String code, String open, String close, String max, String min,
            String last) {
        // Name lookup by code; the last matching quotation wins, and with no match the name stays
        // empty.
        String name = "";
        List<DBQuotation> h4list = aserApp.getH4QuotationList();
        for (int i = 0; i < h4list.size(); i++) {
            if (code.equals(h4list.get(i).getCode())) {
                name = h4list.get(i).getName();
            }
        }
        // 名称
        p.reset();
        p.setAntiAlias(true);

        p.setTextSize(AserUtil.dip2px(mContext,14));
        p.setColor(Color.parseColor("#ffffff"));

        canvas.drawText(name, AserUtil.dip2px(mContext,5), ts_line_T / 2 + AserUtil.dip2px(mContext,6), p);

        // 开高收低
        p.setTextSize(AserUtil.dip2px(mContext,12));

        canvas.drawText("开", view_width / 2 - AserUtil.dip2px(mContext,11), ts_line_T / 3, p);
        canvas.drawText("高", view_width / 2 - AserUtil.dip2px(mContext,11), ts_line_T * 3 / 4, p);

        canvas.drawText("收", view_width * 3 / 4 - AserUtil.dip2px(mContext,6), ts_line_T / 3, p);
        canvas.drawText("低", view_width * 3 / 4 - AserUtil.dip2px(mContext,6), ts_line_T * 3 / 4, p);

        // 涨跌设置
        double isUp = AserUtil.myround(Double.valueOf(close) - Double.valueOf(last));

        // close holds the value copied from getLastClose and last from getLast; e.g. 10.00 and
        // 9.80 give 0.2, so the positive color is chosen, with separate colors for negative and
        // zero.
        if (isUp > 0) {
            p.setColor(Color.parseColor("#50df50"));

        } else if (isUp < 0) {
            p.setColor(Color.parseColor("#d80909"));
        } else {
            p.setColor(Color.parseColor("#ffffff"));
        }

        // A non-numeric price throws NumberFormatException here, which the catch in draw absorbs.
        Double open_D = Double.valueOf(open);
        Double close_D = Double.valueOf(close);
        Double max_D = Double.valueOf(max);
        Double min_D = Double.valueOf(min);

        p.setTextSize(AserUtil.dip2px(mContext,10));

        // Values sit right of their captions: open and high in the middle column, close and low in
        // the right one, on rows at T / 3 and 3T / 4.
        canvas.drawText(AserUtil.dToString2(open_D), view_width / 2, ts_line_T / 3, p);
        canvas.drawText(AserUtil.dToString2(max_D), view_width / 2, ts_line_T * 3 / 4, p);

        canvas.drawText(AserUtil.dToString2(close_D), view_width * 3 / 4 + AserUtil.dip2px(mContext,5), ts_line_T / 3, p);
        canvas.drawText(AserUtil.dToString2(min_D), view_width * 3 / 4 + AserUtil.dip2px(mContext,5), ts_line_T * 3 / 4, p);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch, so none reach the parent views.
        return true;
    }

    public static void onTouch(int touch_x, int y) {
    }
}
