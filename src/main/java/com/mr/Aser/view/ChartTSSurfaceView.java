/*
 * Draws an intraday price chart on a SurfaceView, plotting each market sample as a close line and
 * an average line against a price axis centred on a reference price. Callers pass data through the
 * static selectProduct, which stores the lists and product, runs setData to build the price scale
 * and the horizontal step, and then calls draw. draw locks the canvas and calls drawBackground
 * first, because that method lays out the pixel grid. drawTSChart then plots the series using that
 * grid, and drawTSAnalysisLine adds the crosshair while isTouch is set. onTouchEvent maps a touch
 * to a sample, stores the crosshair geometry and redraws. All state is static, so every instance
 * and every static caller share one chart.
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
import com.mr.Aser.bean.MinProduct;
import com.mr.Aser.bean.MinProductMarket;
import com.mr.Aser.util.AserUtil;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 分时走势图
 */
public class ChartTSSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "ChartTSSurfaceView";
    /**
     * Set only by the two-argument constructor; draw does nothing while it is still null.
     */
    private static SurfaceHolder sfh;
    /**
     * Used only for dip-to-pixel conversions when placing axis labels.
     */
    private static Context mContext;
    /**
     * Shared paint that drawBackground resets and recolours each frame, and that drawTSChart then
     * reuses for the time labels under the frame.
     */
    private static Paint p;
	/**
	 * point_w is the pixel step between samples. point_h is the pixels per price unit, recomputed
	 * before each use because the scale above the reference can differ from the scale below it.
	 */
	public static float point_w,point_h;
	
	/**
	 * DrawRunning keeps redrawing while this is true; surfaceDestroyed sets it false so the loop
	 * ends.
	 */
	public static boolean isRun = false;

	// 市场数据
	private static List<MinProductMarket> gpTSlineList;
	/**
	 * Time labels for the seven interior vertical grid lines, filled by findTime; an entry keeps
	 * its previous text when no sample covers its line.
	 */
	private static String [] reSultTime = new String[7];
	// 产品数据
	private static AserApp aserApp;
	/**
	 * Only element 0 is read, for the open, last and previous-close strings.
	 */
	private static List<GPAndShanghaiG> mQuotationList;
	private static Canvas canvas;// 画布
	/**
	 * Supplies the day's min and max prices and the times at which they occurred.
	 */
	private static MinProduct product;// 所有数据
	/**
	 * Pixel edges of the plot frame (top, bottom, left, right), written by drawBackground on every
	 * frame.
	 */
	static int ts_line_T,ts_line_B,ts_line_L,ts_line_R;
	//摸尺
	static float line_x,line_y;
	/**
	 * Set by onTouchEvent; draw paints the crosshair whenever it is true.
	 */
	public static boolean isTouch = false;
    /**
     * Geometry of the translucent time box above the frame, centred horizontally on line_x.
     */
    static float topframe_w,topframe_h,topframe_x;
    /**
     * Geometry of the translucent price box at the left edge, centred vertically on line_y.
     */
    static float lframe_w,lframe_x,lframe_bottom,lframe_top;
	static float mixPoint_radius;
	/**
	 * Last traded price; its size picks the rounding and label format (myround and dToString2 for
	 * larger prices, myround3 and dToStringd for smaller ones).
	 */
	public static float nowPrice;
    /**
     * Price scale: value_mpoint04 is the reference price on the middle line H4, points 01 to 03
     * lie below it and 05 to 07 above it, spaced value_period apart.
     */
    public static double value_min,value_max,value_mpoint01,value_mpoint02,value_mpoint03,
    	value_mpoint04,value_mpoint05,value_mpoint06,value_mpoint07;
	private static String open;
    static int screen_w,screen_h;
    /**
     * x of sample 0; setData sets it to ts_line_L.
     */
    public static float start_x;
    public static boolean isLineOut = false;
    /**
     * Price step between adjacent horizontal grid lines.
     */
    static double value_period;
    /**
     * x positions of the seven interior vertical grid lines, at eighths of the frame width.
     */
    static int ts_line_V1,ts_line_V2,ts_line_V3,ts_line_V4,ts_line_V5,ts_line_V6,ts_line_V7;
    /**
     * y positions of the seven interior horizontal grid lines; H4 is the middle and carries the
     * reference price.
     */
    static int ts_line_H1,ts_line_H2,ts_line_H3,ts_line_H4,ts_line_H5,ts_line_H6,ts_line_H7;
    /**
     * Drawing area: the full screen width and half the screen height, as reported by AserApp.
     */
    static int width,height;
    /**
     * Only this constructor sets the static holder, paint and app, and registers the surface
     * callbacks.
     */
    public ChartTSSurfaceView(Context context, AserApp app) {
        super(context);
        mContext = context;
        aserApp = app;
        p = new Paint();			//画笔	
        p.setAntiAlias(true);		//去除锯齿
        sfh = this.getHolder();		//SurfaceView传给SurfaceHolder
        sfh.addCallback(this);		//SurfaceHolder控制监听事件
        // 保持屏幕常亮
        this.setKeepScreenOn(true);
        // 可获得焦点
        this.setFocusable(true);
    }
	/**
	 * Leaves sfh, p and aserApp unchanged, so drawing depends on values set earlier by an instance
	 * built with the other constructor.
	 */
	public ChartTSSurfaceView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
    
	/**
	 * 创建surface,开始画画..
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	 // Paints once as soon as the surface exists, using whatever static data is already present.
	 draw();
	}

	/**
	 * Nothing is done here because drawBackground recomputes the grid from the app's screen size
	 * on every frame.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * 释放资源
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the DrawRunning loop so it stops locking a surface that no longer exists.
		isRun = false;
	}

	/**
	 * Redraws roughly ten times a second for as long as isRun stays true; an interrupted sleep is
	 * ignored and the loop continues.
	 */
	class DrawRunning implements Runnable {
		@Override
		public void run() {
			// isRun is read again before each frame, so clearing it from another thread stops the
			// loop after at most one more draw.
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
	 * Requires product, a non-empty gpTSlineList and a non-empty mQuotationList. Any parse or
	 * index failure is caught and printed, which can leave the scale fields partly updated.
	 */
	public static void setData(){
		try {
			// 获取上一个交易日收盘价算跌涨幅
			String min = product.getMin();
			String max = product.getMax();
			open = mQuotationList.get(0).getOpen();
			String price = mQuotationList.get(0).getLast();
			String lastClose = mQuotationList.get(0).getLastClose();
			
			// nowPrice changes only when a non-empty last price arrives; otherwise the previous
			// value still chooses the rounding.
			if(price != null && price != "" && !"".equals(price)){
				nowPrice = Float.valueOf(price);
			}
			
			// 计算最高，最低
			if (nowPrice > 10) {
				value_min = AserUtil.myround(Double.valueOf(min ));// 最小值
				value_max = AserUtil.myround(Double.valueOf(max ));// 最大值
				
				// Pads the range by 5% on each side. For example, min 100 and max 110 give
				// ext_value 0.5, so the range becomes 99.5 to 110.5.
				double ext_value = (value_max - value_min)*0.05;// 差值	
				value_min = value_min - ext_value;// 防止不能到达/上下浮动5%
				value_max = value_max + ext_value;
				// 计算主要数据点
				if(lastClose != null && !lastClose.trim().equals("") && !lastClose.trim().equals("0.00") && !lastClose.trim().equals("0")){
					value_mpoint04= AserUtil.myround(Double.valueOf(lastClose));
				}else if(open != null && !open.equals("") && !open.equals("0")){
					value_mpoint04 = AserUtil.myround(Double.valueOf(open));
				}else {
					String fOpen = gpTSlineList.get(0).getOpen();
					if(fOpen != null && !fOpen.trim().equals("") && !fOpen.trim().equals("0"))
						value_mpoint04 = Double.valueOf(fOpen);
					else {
						value_mpoint04 = AserUtil.myround((value_max + value_min) * 0.5);
					}
				}

				// Makes the range symmetric around the reference by using the larger distance on
				// both sides. With a reference of 104 and a range of 99.5 to 110.5, value1 is 6.5
				// and value2 is 4.5, so the range becomes 97.5 to 110.5 and the reference falls
				// exactly on the middle line.
				Double value1 = AserUtil.myround(Math.abs(value_max - value_mpoint04));
				Double value2 = AserUtil.myround(Math.abs(value_min - value_mpoint04));
				
				if (value1 >= value2) {
					value_max = AserUtil.myround(value_mpoint04 + value1);
					value_min = AserUtil.myround(value_mpoint04 - value1);
				} else {
					value_max = AserUtil.myround(value_mpoint04 + value2);
					value_min = AserUtil.myround(value_mpoint04 - value2);
				}
			} else {
				value_min = AserUtil.myround3(Double.valueOf(min ));
				value_max = AserUtil.myround3(Double.valueOf(max ));
				double ext_value = (value_max - value_min)*0.05;
				value_min = value_min - ext_value;// 防止不能到达/上下浮动5%
				value_max = value_max + ext_value;

				// 计算主要数据点
				if(lastClose != null && !lastClose.trim().equals("") && !lastClose.trim().equals("0.00") && !lastClose.trim().equals("0")){
					value_mpoint04 = AserUtil.myround3(Double.valueOf(lastClose));
				}else if(open != null && !open.equals("") && !open.equals("0")){
					value_mpoint04 = AserUtil.myround3(Double.valueOf(open));
				}else {
					String fOpen = gpTSlineList.get(0).getOpen();
					if(fOpen != null && !fOpen.trim().equals("")&& !fOpen.trim().equals("0")){
						value_mpoint04 = Double.valueOf(fOpen);
					}else  {
						value_mpoint04 = AserUtil.myround3((value_max + value_min) * 0.5);
					}
				}
				Double value1 = AserUtil.myround3(Math.abs(value_max - value_mpoint04));
				Double value2 = AserUtil.myround3(Math.abs(value_min - value_mpoint04));
				
				if (value1 >= value2) {
					value_max = AserUtil.myround3(value_mpoint04 + value1);
					value_min = AserUtil.myround3(value_mpoint04 - value1);
				} else {
					value_max = AserUtil.myround3(value_mpoint04 + value2);
					value_min = AserUtil.myround3(value_mpoint04 - value2);
				}
			} 
			/**
			 * 距离
			 */
			if(value_max - value_mpoint04 < value_mpoint04 -value_min){
				if(value_max > value_mpoint04){
					value_period = (value_max-value_mpoint04)/4;
				} else {
					value_period = (value_mpoint04-value_max)/4;
				}
			} else {
				if(value_mpoint04 > value_min ){
					value_period = (value_mpoint04-value_min)/4;
				} else {
					value_period = (value_min-value_mpoint04)/4;
				}
				
			}
			// 取点
			if(nowPrice > 10){
				// Ticks fall at reference ± 1, 2 and 3 periods. In the example above they are
				// 105.625, 107.25 and 108.875 above the reference and 102.375, 100.75 and 99.125
				// below it, before rounding.
				value_mpoint07= AserUtil.myround(value_mpoint04 + 3*value_period);
				value_mpoint06= AserUtil.myround(value_mpoint04 + 2*value_period);
				value_mpoint05= AserUtil.myround(value_mpoint04 + value_period);
				value_mpoint03= AserUtil.myround(value_mpoint04 - value_period);
				value_mpoint02= AserUtil.myround(value_mpoint04 - 2*value_period);
				value_mpoint01= AserUtil.myround(value_mpoint04 - 3*value_period);
			}else{
				value_mpoint07= AserUtil.myround3(value_mpoint04 + 3*value_period);
				value_mpoint06= AserUtil.myround3(value_mpoint04 + 2*value_period);
				value_mpoint05= AserUtil.myround3(value_mpoint04+ value_period);
				value_mpoint03= AserUtil.myround3(value_mpoint04 - value_period);
				value_mpoint02= AserUtil.myround3(value_mpoint04 - 2*value_period);
				value_mpoint01= AserUtil.myround3(value_mpoint04 - 3*value_period);
			}
			
			// 每个数据点占的水平像素
			point_w=(float)(ts_line_R-ts_line_L)/ Math.max(1, gpTSlineList.size()-1);  	
			Log.d("pointinfo", "point>>" + point_w);
			//一根完整曲线起始于Ｘ轴坐标
			start_x = ts_line_L;
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 画
	 */
	public static void draw() {	
		// sfh stays null until the full constructor has run, so the static callers can reach draw
		// safely before the view exists.
		if(sfh != null){
			try {
				// 开辟一个画布
				canvas = sfh.lockCanvas();	
				// 画布白色
				canvas.drawColor(Color.WHITE);	
				// 绘制背景及X、Y刻度
				drawBackground(canvas);		
				// 画分时走势
				if(product != null)
				drawTSChart(canvas,gpTSlineList,product);	
				// 画摸尺
				if(isTouch){ drawTSAnalysisLine(canvas); }
			} catch (Exception e) {
				e.printStackTrace();
			}finally{	
				// Posting releases the lock taken above; it runs even if a drawing step threw, so
				// the surface is not left locked.
				if (canvas != null)
				sfh.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 摸尺的画法
	 * @param c					画布
	 */
	private static void drawTSAnalysisLine(Canvas c) {
		try {
			//时间
			Paint p2= new Paint();//画笔	
			p2.setARGB(255,155,155,155);		
			p2.setTextSize(20);
			// sTstime holds the raw open time of the touched sample, formatted here as a date-time
			// at the top-left corner above the frame.
			String aTime = AserUtil.getStrDateTime2(sTstime);
			c.drawText(aTime, ts_line_L, ts_line_T - 8, 	p2);	
			//摸尺
			Paint p= new Paint();//画笔	
			p.setARGB(255,155,155,155);			//摸尺线的颜色	
			//画时间线
			c.drawLine(line_x, ts_line_T, line_x, ts_line_B, p);
			//画价格线
			c.drawLine(ts_line_L, line_y, ts_line_R, line_y, p);
			// Alpha 120 makes both boxes translucent, so the grid and series stay visible beneath
			// them.
			Paint pt1 = new Paint();
			pt1.setTextSize(150);
			pt1.setARGB(120,155,155,155);
			//画时间框
			c.drawRect(topframe_x, 5, topframe_x+topframe_w, topframe_h, pt1);
			//画价格框
			c.drawRect(lframe_x, lframe_top, lframe_w, lframe_bottom, pt1);
			//时间价格
			Paint pt= new Paint();
			pt.setTextSize(35);
			pt.setColor(Color.YELLOW);
			
			c.drawText(timeTS,topframe_x+8 , ts_line_T-8, 	pt);
			
			// closeTS holds the raw close string; if it is blank, Double.valueOf throws and the
			// catch skips the price label and the dot for this frame.
			if(Double.valueOf(closeTS)<10)
				c.drawText(AserUtil.dToStringd(Double.valueOf(closeTS)),5,lframe_bottom-5 , 	pt);
			else
				c.drawText(AserUtil.dToString2(Double.valueOf(closeTS)),5,lframe_bottom-5 , 	pt);
			//画交点
			p.setARGB(255, 255, 0, 0);
			// The dot is drawn last, so it sits on top of both crosshair lines.
			mixPoint_radius = 2;
			c.drawCircle(line_x, line_y, mixPoint_radius, p);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 查找各竖线位置对应的时间
	 */
	private static void findTime(int i,float ts_line_X1,float ts_line_X2, float ts_line_X3
			, float ts_line_X4, float ts_line_X5, float ts_line_X6, float ts_line_X7) {
		// Stores sample i's time for each vertical line whose x falls inside the slot [start_x +
		// i*point_w, start_x + (i+1)*point_w]. Because drawTSChart calls this for every i in
		// order, the last sample covering a line wins. With start 90, step 2.5 and V1 = 202,
		// sample 44 covers 200 to 202.5 and sets reSultTime[0].
		if (start_x + i * point_w <= ts_line_V1&&ts_line_X1 <= start_x + i*point_w + point_w) {
			float x = start_x + i * point_w + point_w/2;// 当前位置时间X轴显示坐标
			reSultTime[0] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
		if(start_x + i * point_w <= ts_line_V2&&ts_line_X2<= start_x+ i*point_w + point_w){
			float x = start_x+ i*point_w + point_w/2;// 当前位置时间X轴显示坐标
			reSultTime[1] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
		if(start_x + i * point_w <= ts_line_V3&&ts_line_X3<= start_x+ i*point_w + point_w){
			float x = start_x+ i*point_w + point_w/2;// 当前位置时间X轴显示坐标
			reSultTime[2] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
		if(start_x + i * point_w <= ts_line_V4&&ts_line_X4<= start_x+ i*point_w + point_w){
			float x = start_x+ i*point_w + point_w/2;// 当前位置时间X轴显示坐标
			reSultTime[3] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
		if(start_x + i * point_w <= ts_line_V5&&ts_line_X5<= start_x+ i*point_w + point_w){
			float x = start_x+ i*point_w + point_w/2;// 当前位置时间X轴显示坐标
			reSultTime[4] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
		if(start_x + i * point_w <= ts_line_V6&&ts_line_X6<= start_x+ i*point_w + point_w){
			float x = start_x+ i*point_w + point_w/2;// 当前位置时间X轴显示坐标
			reSultTime[5] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
		if(start_x + i * point_w <= ts_line_V7&&ts_line_X7<= start_x+ i*point_w + point_w){
			float x = start_x+ i*point_w + point_w/2;// 当前位置时间X轴显示坐标
			reSultTime[6] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	}

	/**
	 * 画分时走势的点和线
	 * @param c					画布
	 * @param mList				产品集合
	 * @param pd				产品
	 */
	private static void drawTSChart(Canvas c,List<MinProductMarket> mList, MinProduct pd) {
		// Fills the time labels, then draws the close series (white) and the average series
		// (yellow) as points joined by segments, and finally marks the day's max and min in red
		// next to the nearest samples.
		try{
			// Both maps are keyed by the distance between the product's max or min time and each
			// sample's open time, so firstEntry returns the nearest sample; an equal distance
			// overwrites the earlier index with the later one.
			TreeMap<Float,Integer> maxLocation = new TreeMap<Float, Integer>();
			TreeMap<Float,Integer> minLocation = new TreeMap<Float, Integer>();
			
			Log.d("pointinfo", String.valueOf(mList.get(0).getOpenTime()));
			//复写X轴数值标注
			p.setColor(Color.parseColor("#b6b6b6"));
			float line_x1 =ts_line_V1;
			float line_x2 =ts_line_V2;
			float line_x3 = ts_line_V3;
			float line_x4 = ts_line_V4;
			float line_x5 = ts_line_V5;
			float line_x6 = ts_line_V6;
			float line_x7 = ts_line_V7;
			
			for (int i = 0; i < mList.size(); i++) {
				findTime(i, line_x1, line_x2, line_x3, line_x4, line_x5, line_x6, line_x7);
			}
		p.setColor(Color.parseColor("#b6b6b6"));
			// Each label is shifted left by half the left margin so the text sits roughly centred
			// on its grid line, and 10 dp below the frame. The first and last labels come straight
			// from the first and last samples.
			c.drawText(AserUtil.getStrTime(mList.get(0).getOpenTime()), ts_line_L-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			c.drawText(reSultTime[0], ts_line_V1-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			c.drawText(reSultTime[1], ts_line_V2-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			c.drawText(reSultTime[2], ts_line_V3-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			c.drawText(reSultTime[3], ts_line_V4-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			c.drawText(reSultTime[4], ts_line_V5-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			c.drawText(reSultTime[5], ts_line_V6-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			c.drawText(reSultTime[6], ts_line_V7-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);
			
			c.drawText(AserUtil.getStrTime(mList.get(mList.size()-1).getOpenTime()), ts_line_R-ts_line_L/2, ts_line_B+AserUtil.dip2px(mContext, 10), p);

			Paint p1 = new Paint();
			p1.setAntiAlias(true);//去除锯齿 
			p1.setARGB(255, 255, 255,255);
			Paint p2 = new Paint();
			p2.setAntiAlias(true);//去除锯齿 
			p2.setARGB(255, 255, 255,  0);
			String max = "0";
			String min =  mList.get(0).getClose();
			//画成交
			for(int i=0;i<mList.size();i++){
					//固定收盘价
					String lClose = mList.get(i).getClose();
					// A blank close is treated as 0, and a zero close then falls back to the
					// sample's open. touchClose applies the same rule, so the crosshair lands on
					// the plotted point.
					if(lClose == null || lClose.trim().equals("")) {
						lClose = "0";
					}
					double nowClose = Float.valueOf(lClose);
					if(nowClose==0)
						nowClose = Float.valueOf(mList.get(i).getOpen());				
					// 平均价格
					double nowAverage = Float.valueOf(mList.get(i).getAverage());
                // 价格换算成Y坐标：中线为基准价，上下按比例分布
                float point1_h ,point2_h;
				// Price-to-y mapping: above the reference, the half-height H4 - T is spread over
				// value_max - reference; below it, over reference - value_min. For example, with
				// H4 = 480, T = 64 and a half-range of 6.5, that is 64 px per unit, so a close of
				// 106 maps to 480 - 2 * 64 = 352. When the divisor would be zero, the whole
				// half-height per unit is used instead.
				if(nowClose > value_mpoint04){
					if(value_max == value_mpoint04)
						point_h =ts_line_H4 - ts_line_T;
					else
						point_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
					point1_h =(float)( ts_line_H4 - (nowClose-value_mpoint04)*point_h);
				} else {
					if(value_mpoint04 == value_min)
						point_h = ts_line_H4 - ts_line_T;
					else
						point_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
					point1_h =(float)( ts_line_H4 + (value_mpoint04-nowClose)*point_h);
				}
				
				// The average price uses the same mapping, so both series share one scale.
				float avPoint_h;
				if(nowAverage> value_mpoint04){
					if(value_max == value_mpoint04)
						avPoint_h =ts_line_H4 - ts_line_T;
					else
						avPoint_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
					point2_h =(float)( ts_line_H4 - (nowAverage-value_mpoint04)*avPoint_h);
				} else {
					if(value_min == value_mpoint04)
						avPoint_h = ts_line_H4 - ts_line_T;
					else
						avPoint_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
					point2_h =(float)( ts_line_H4 + (value_mpoint04-nowAverage)*avPoint_h);
				}
				// Keys are float distances from the extreme's time, so the marker goes to the
				// nearest sample even when no sample matches that time exactly.
				if(pd.getMaxTime() != null){
					maxLocation.put(Math.abs(Float.valueOf(pd.getMaxTime()) - Float.valueOf(mList.get(i).getOpenTime())), i);
				}
				if(pd.getMinTime() != null){
					minLocation.put(Math.abs(Float.valueOf(pd.getMinTime()) - Float.valueOf(mList.get(i).getOpenTime())), i);
				}
				c.drawPoint(start_x+i*point_w, (float)point1_h, p1);
				c.drawPoint(start_x+i*point_w, (float)point2_h, p2);
				if(Float.valueOf(max) <= Float.valueOf(lClose)) 
					max = lClose;
				if(Float.valueOf(min) >= Float.valueOf(lClose)) 
					min = lClose;
				
				// Recomputes the previous sample's two y values with the same mapping rather than
				// carrying them over from the last iteration.
				if(i>0){
					
					//收盘价
					String lcStr = mList.get(i-1).getClose();
					double lastClose = (lcStr == null || lcStr.trim().equals("")) ? 0 : Float.valueOf(lcStr);
					if(lastClose==0)
						lastClose = Float.valueOf(mList.get(i-1).getOpen());
					
					// 平均价格
					double lastAverage= Float.valueOf(mList.get(i-1).getAverage());
					
					float last_p1,last_p2;
					if(lastClose > value_mpoint04){
						if(value_max == value_mpoint04)
							point_h =ts_line_H4 - ts_line_T;
						else
							point_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
						last_p1 =(float)( ts_line_H4 - (lastClose-value_mpoint04)*point_h);
					} else {
						if(value_mpoint04 == value_min)
							point_h =ts_line_H4 - ts_line_T;
						else
							point_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
						last_p1 =(float)( ts_line_H4 + (value_mpoint04-lastClose)*point_h);
					}
					
					if(lastAverage > value_mpoint04){
						if(value_max == value_mpoint04)
							avPoint_h =ts_line_H4 - ts_line_T;
						else
							avPoint_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
						last_p2 =(float)( ts_line_H4 - (lastAverage-value_mpoint04)*avPoint_h);
					} else {
						if(value_mpoint04 == value_min)
							avPoint_h =ts_line_H4 - ts_line_T;
						else
							avPoint_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
						last_p2 =(float)( ts_line_H4 + (value_mpoint04-lastAverage)*avPoint_h);
					}
						// Stroke width 1.5 applies to the segments; the single points before them
						// were drawn with the default width.
						p1.setStrokeWidth((float) 1.5);//定义画笔宽度
						c.drawLine(start_x+(i-1)*point_w, last_p1,start_x+i*point_w, (float)point1_h,p1);

						p2.setStrokeWidth((float) 1.5);//定义画笔宽度
						c.drawLine(start_x+(i-1)*point_w, last_p2,start_x+i*point_w, (float)point2_h,p2);

				}
			}

			// The day's max and min are mapped to y the same way as the samples, so the red
			// markers line up with the curve.
			float max_pointh, min_pointh;
			if(Float.valueOf(pd.getMax())> value_mpoint04){
				if(value_max == value_mpoint04)
					point_h =ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
				max_pointh =(float)( ts_line_H4 - (Float.valueOf(pd.getMax())-value_mpoint04)*point_h);
			} else {
				if(value_mpoint04 == value_min)
					point_h =ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
				max_pointh =(float)( ts_line_H4 + (value_mpoint04-Float.valueOf(pd.getMax()))*point_h);
			}
			
			if(Float.valueOf(pd.getMin())> value_mpoint04){
				if(value_max == value_mpoint04)
					point_h =ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
				min_pointh =(float)( ts_line_H4 - (Float.valueOf(pd.getMin())-value_mpoint04)*point_h);
			} else {
				if(value_mpoint04 == value_min)
					point_h =ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
				min_pointh =(float)( ts_line_H4 + (value_mpoint04-Float.valueOf(pd.getMin()))*point_h);
			}
			
			Paint p3 = new Paint();
			p3.setAntiAlias(true);//去除锯齿 
			p3.setColor(Color.RED);
			p3.setStrokeWidth(10);
			
			// The label starts point_w + 5 px right of the marker. If the marker's x is greater
			// than ts_line_R - ts_line_L, the label starts at that x value instead.
			Map.Entry<Float,Integer> en = maxLocation.firstEntry();
			if(en != null){
				c.drawPoint(start_x+en.getValue()*point_w, max_pointh, p3);
				String pmax = "max"+AserUtil.dToString(Float.valueOf(pd.getMax()));
				c.drawText(pmax, 
						start_x + en.getValue()* point_w > ts_line_R - ts_line_L ? 
								ts_line_R - ts_line_L : start_x + en.getValue()* point_w + point_w + 5, max_pointh, p2);
			}
			Map.Entry<Float,Integer> en1 = minLocation.firstEntry();
			if(en1 != null){
				c.drawPoint(start_x+en1.getValue()*point_w, min_pointh, p3);
				String pmin = "min"+AserUtil.dToString(Float.valueOf(pd.getMin()));
				c.drawText(pmin, 
						start_x + en1.getValue()* point_w > ts_line_R - ts_line_L ? 
								ts_line_R - ts_line_L : start_x + en1.getValue()* point_w + point_w + 5, min_pointh, p2);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 画坐标线
	 * @param c					画布
	 */
	private static void drawBackground(Canvas c) {
		p.setARGB(255, 19, 19, 19);
		p.setTextSize(14);
		width = aserApp.getScreen_width();
		height = aserApp.getScreen_high()/2;
		
		// Fills through the static canvas, which draw has just set to the same object as c.
		canvas.drawRect(0,0, width,height, p);
		/* 设置坐标点 */
		ts_line_L = width/12  ;
		ts_line_R = (width - width/12);
		ts_line_T = height * 1/15;
		ts_line_B = (height - height /15);
		
		/* 垂直轴刻度 */
		ts_line_V1 = ts_line_L + (ts_line_R-ts_line_L)/8 ;
		ts_line_V2 = ts_line_L + (ts_line_R-ts_line_L)*2/8 ;
		ts_line_V3 = ts_line_L + (ts_line_R-ts_line_L)*3/8 ;
		ts_line_V4 = ts_line_L + (ts_line_R-ts_line_L)*4/8 ;
		ts_line_V5 = ts_line_L + (ts_line_R-ts_line_L)*5/8 ;
		ts_line_V6 = ts_line_L + (ts_line_R-ts_line_L)*6/8 ;
		ts_line_V7 = ts_line_L + (ts_line_R-ts_line_L)*7/8 ;
		
		// 水平轴刻度
		ts_line_H1 = ts_line_T + (ts_line_B-ts_line_T)/8 ; 
		ts_line_H2 = ts_line_T + (ts_line_B-ts_line_T)*2/8 ; 
		ts_line_H3 = ts_line_T + (ts_line_B-ts_line_T)*3/8; 
		ts_line_H4 = ts_line_T + (ts_line_B-ts_line_T)*4/8; 
		ts_line_H5 = ts_line_T + (ts_line_B-ts_line_T)*5/8; 
		ts_line_H6 = ts_line_T + (ts_line_B-ts_line_T)*6/8; 
		ts_line_H7 = ts_line_T + (ts_line_B-ts_line_T)*7/8; 
		
		// Background
		p.reset();
		p.setAntiAlias(true);//去除锯齿 
		p.setARGB(255, 19, 19, 19);
		c.drawRect(ts_line_L, ts_line_T, ts_line_R, ts_line_B, p);
		// Grid
		p.reset();
		p.setAntiAlias(true);//去除锯齿 
		p.setColor(Color.parseColor("#676767"));

		// Draw Grid top,bottom,left,right
        c.drawLine(ts_line_L, ts_line_T , ts_line_R, ts_line_T, p);
        c.drawLine(ts_line_L, ts_line_B, ts_line_R, ts_line_B, p);
        
        c.drawLine(ts_line_L, ts_line_T, ts_line_L, ts_line_B, p);
        c.drawLine(ts_line_R, ts_line_T, ts_line_R, ts_line_B, p);
        
        // Horizontal
        c.drawLine(ts_line_L, ts_line_H1, ts_line_R, ts_line_H1, p);
        c.drawLine(ts_line_L, ts_line_H2, ts_line_R, ts_line_H2, p);
        c.drawLine(ts_line_L, ts_line_H3, ts_line_R, ts_line_H3, p);
        c.drawLine(ts_line_L, ts_line_H4, ts_line_R, ts_line_H4, p);
        c.drawLine(ts_line_L, ts_line_H5, ts_line_R, ts_line_H5, p);
        c.drawLine(ts_line_L, ts_line_H6, ts_line_R, ts_line_H6, p);
        c.drawLine(ts_line_L, ts_line_H7, ts_line_R, ts_line_H7, p);
        
        // Vertical
        c.drawLine(ts_line_V1, ts_line_T, ts_line_V1, ts_line_B, p);
        c.drawLine(ts_line_V2, ts_line_T, ts_line_V2, ts_line_B, p);
        c.drawLine(ts_line_V3, ts_line_T, ts_line_V3, ts_line_B, p);
        c.drawLine(ts_line_V4, ts_line_T, ts_line_V4, ts_line_B, p);
        c.drawLine(ts_line_V5, ts_line_T, ts_line_V5, ts_line_B, p);  
        c.drawLine(ts_line_V6, ts_line_T, ts_line_V6, ts_line_B, p);
        c.drawLine(ts_line_V7, ts_line_T, ts_line_V7, ts_line_B, p);
        // Y轴价格刻度：中线为基准价，上下各三条刻度线加最高、最低
		String s_min,s_max,s_mpoint01,s_mpoint02,s_mpoint03,s_mpoint04 
			,s_mpoint05,s_mpoint06,s_mpoint07;
		// Label precision follows nowPrice, matching the rounding that setData used for the
		// values.
		if(nowPrice < 10){
			s_min = AserUtil.dToStringd(value_min);
			s_max = AserUtil.dToStringd(value_max);
			s_mpoint01 = AserUtil.dToStringd(value_mpoint01);
			s_mpoint02 = AserUtil.dToStringd(value_mpoint02);
			s_mpoint03 = AserUtil.dToStringd(value_mpoint03);
			s_mpoint04 = AserUtil.dToStringd(value_mpoint04);
			s_mpoint05 = AserUtil.dToStringd(value_mpoint05);
			s_mpoint06 = AserUtil.dToStringd(value_mpoint06);
			s_mpoint07 = AserUtil.dToStringd(value_mpoint07);
		}
		else{
			s_min = AserUtil.dToString2(value_min);
			s_max = AserUtil.dToString2(value_max);
			s_mpoint01 = AserUtil.dToString2(value_mpoint01);
			s_mpoint02 = AserUtil.dToString2(value_mpoint02);
			s_mpoint03 = AserUtil.dToString2(value_mpoint03);
			s_mpoint04 = AserUtil.dToString2(value_mpoint04);
			s_mpoint05 = AserUtil.dToString2(value_mpoint05);
			s_mpoint06 = AserUtil.dToString2(value_mpoint06);
			s_mpoint07 = AserUtil.dToString2(value_mpoint07);
		}
		
       // Left-axis colours: ticks below the reference are green, the reference is white and ticks
       // above it are red; every label sits 1 dp from the left edge.
       p.setColor(Color.parseColor("#50df50"));
        p.setTextSize(15);
        c.drawText(s_min, AserUtil.dip2px(mContext, 1), ts_line_B,p);
        c.drawText(s_mpoint01, AserUtil.dip2px(mContext, 1),ts_line_H7,p);
        c.drawText(s_mpoint02, AserUtil.dip2px(mContext, 1),ts_line_H6,p);
        c.drawText(s_mpoint03, AserUtil.dip2px(mContext, 1),ts_line_H5,p);
        p.setColor(Color.parseColor("#ffffff"));
        c.drawText(s_mpoint04, AserUtil.dip2px(mContext, 1), ts_line_H4, p);
        p.setColor(Color.parseColor("#d80909"));
        c.drawText(s_mpoint05, AserUtil.dip2px(mContext, 1), ts_line_H3, p);
        c.drawText(s_mpoint06, AserUtil.dip2px(mContext, 1), ts_line_H2, p);
        c.drawText(s_mpoint07, AserUtil.dip2px(mContext, 1),ts_line_H1, p);
        // The max label is pushed 5 dp below the frame top so its baseline falls inside the frame.
        c.drawText(s_max, AserUtil.dip2px(mContext, 1), 
        		ts_line_T + AserUtil.dip2px(mContext, 5), p);
      
        // Right-axis labels give each tick's percentage change from the reference. For example, a
        // reference of 104 and a tick of 108.875 give 4.6875%.
        String rlimit_min="",rlimit01="",rlimit02="",rlimit03="",rlimit05="",rlimit06="",rlimit07="",rlimit_max="";
        // Skipped when the reference is 0 to avoid dividing by zero; the right axis then shows
        // only "%" signs.
        if(value_mpoint04 != 0 && !"0.0".equals(value_mpoint04)){
        	if(nowPrice < 10){
	        	rlimit01 = AserUtil.dToStringd(((value_mpoint01-value_mpoint04)/value_mpoint04)*100);
	        	rlimit02 = AserUtil.dToStringd(((value_mpoint02-value_mpoint04)/value_mpoint04)*100);
	        	rlimit03 = AserUtil.dToStringd(((value_mpoint03-value_mpoint04)/value_mpoint04)*100);
	        	rlimit05 = AserUtil.dToStringd(((value_mpoint05-value_mpoint04)/value_mpoint04)*100);
	        	rlimit06 = AserUtil.dToStringd(((value_mpoint06-value_mpoint04)/value_mpoint04)*100);
	        	rlimit07 = AserUtil.dToStringd(((value_mpoint07-value_mpoint04)/value_mpoint04)*100);
	        	rlimit_min = AserUtil.dToStringd(((value_min-value_mpoint04)/value_mpoint04)*100);
	        	rlimit_max = AserUtil.dToStringd(((value_max-value_mpoint04)/value_mpoint04)*100);
	        	
	        	p.setColor(Color.parseColor("#ffffff"));
	         	// The middle line is always 0% relative to the reference, so a fixed string is
	         	// drawn.
	         	c.drawText("0.0000%",ts_line_R + AserUtil.dip2px(mContext, 1), ts_line_H4, p);
        	} else {
        		rlimit01 = AserUtil.dToString2(((value_mpoint01-value_mpoint04)/value_mpoint04)*100);
	        	rlimit02 = AserUtil.dToString2(((value_mpoint02-value_mpoint04)/value_mpoint04)*100);
	        	rlimit03 = AserUtil.dToString2(((value_mpoint03-value_mpoint04)/value_mpoint04)*100);
	        	rlimit05 = AserUtil.dToString2(((value_mpoint05-value_mpoint04)/value_mpoint04)*100);
	        	rlimit06 = AserUtil.dToString2(((value_mpoint06-value_mpoint04)/value_mpoint04)*100);
	        	rlimit07 = AserUtil.dToString2(((value_mpoint07-value_mpoint04)/value_mpoint04)*100);
	        	rlimit_min = AserUtil.dToString2(((value_min-value_mpoint04)/value_mpoint04)*100);
	        	rlimit_max = AserUtil.dToString2(((value_max-value_mpoint04)/value_mpoint04)*100);
	        	
	        	p.setColor(Color.parseColor("#ffffff"));
	        	c.drawText("0.00%",ts_line_R + AserUtil.dip2px(mContext, 1), ts_line_H4, p);
        	}
         }
    	p.setColor(Color.parseColor("#50df50"));
        c.drawText(rlimit_min+"%", ts_line_R + AserUtil.dip2px(mContext, 2), ts_line_B, p);
        
        c.drawText(rlimit01+"%", ts_line_R + AserUtil.dip2px(mContext, 2), ts_line_H7, p);
        c.drawText(rlimit02+"%", ts_line_R + AserUtil.dip2px(mContext, 2), ts_line_H6, p);
        c.drawText(rlimit03+"%", ts_line_R + AserUtil.dip2px(mContext, 2), ts_line_H5, p);
    	p.setColor(Color.parseColor("#d80909"));
        c.drawText(rlimit05+"%", ts_line_R + AserUtil.dip2px(mContext, 2), ts_line_H3, p);
        c.drawText(rlimit06+"%", ts_line_R + AserUtil.dip2px(mContext, 1),ts_line_H2, p);
        c.drawText(rlimit07+"%", ts_line_R + AserUtil.dip2px(mContext, 1), ts_line_H1, p);
        
        c.drawText(rlimit_max+"%", ts_line_R + AserUtil.dip2px(mContext, 1), 
        		ts_line_T + AserUtil.dip2px(mContext, 5), p);
       
	}

	/**
	 * 按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Leaves every key to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Last pointer position, updated on each move so that each step's direction is judged from the
	 * previous event.
	 */
	int startX = 0, startY = 0;
	
	long[] mHits = new long[2];
	/**
	 * 滑动屏幕事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startX = (int) event.getX();
				startY = (int) event.getY();
				// 请求父类不要拦截事件
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				int endX = (int) event.getX();
				int endY = (int) event.getY();
				// 竖直滑动远大于水平滑动时交给父控件处理
				if(Math.abs(endY - startY) > Math.abs(endX - startX)*3)
				{
					getParent().requestDisallowInterceptTouchEvent(false);
				}else
				{
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				startX = endX;
				startY = endY;
				break;
		}
		// The event still reaches onTouchEvent, which moves the crosshair.
		return super.dispatchTouchEvent(event);
	}
	
	/**
	 * sTstime is the raw open time, timeTS the formatted time and closeTS the raw close of the
	 * sample under the crosshair.
	 */
	static String sTstime;
	public static String time;
	static String closeTS;
	static String timeTS;
	/**
	 * Uses the same close fallback as drawTSChart, so the crosshair y matches the plotted point.
	 */
	private static float touchClose(int i) {
		String s = gpTSlineList.get(i).getClose();
		if (s == null || s.trim().equals("")) s = "0";
		float v = Float.valueOf(s);
		if (v == 0) v = Float.valueOf(gpTSlineList.get(i).getOpen());
		return v;
	}
	/**
	 * 触摸屏幕事件
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 如果正在切换股票，就不画了
		if(ChartActivity.isDataLoading) {
			// Consumes the touch without drawing while the activity is loading another product's
			// data.
			return true;
		}
		
		// With no samples, the touch is consumed and isTouch stays unchanged.
		if(gpTSlineList == null || gpTSlineList.size() <= 0)
			return true;
		isTouch = true;
		//获取事件位置
		float x = event.getX();
		float y = event.getY();
		Log.i("touch","x "+x+"  y "+y);
		
		// This is the x just past the last sample's slot, one point_w beyond the last plotted
		// point.
		float ts_draw_width = start_x + gpTSlineList.size() * point_w;
		// A touch left of the first sample snaps to sample 0.
		if(x < (start_x)){
			line_x = (start_x);
			int i = 0;
			float nowClose = touchClose(i);
			if(nowClose > value_mpoint04){
				if(value_max == value_mpoint04)
					point_h =ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
				line_y =(float)( ts_line_H4 - (nowClose-value_mpoint04)*point_h);
			} else {
				if(value_mpoint04 == value_min)
					point_h = ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
				line_y =(float)( ts_line_H4 + (value_mpoint04-nowClose)*point_h);
			}
			timeTS = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
			sTstime = gpTSlineList.get(i).getOpenTime();
			closeTS = gpTSlineList.get(i).getClose();
		} else if(x > ts_draw_width){
			line_x = (ts_draw_width);
			int i = gpTSlineList.size() - 1;
			float nowClose = touchClose(i);
			if(nowClose > value_mpoint04){
				if(value_max == value_mpoint04)
					point_h =ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
				line_y =(float)( ts_line_H4 - (nowClose-value_mpoint04)*point_h);
			} else {
				if(value_mpoint04 == value_min)
					point_h = ts_line_H4 - ts_line_T;
				else
					point_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
				line_y =(float)( ts_line_H4 + (value_mpoint04-nowClose)*point_h);
			}
			timeTS = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
			sTstime = gpTSlineList.get(i).getOpenTime();
			closeTS = gpTSlineList.get(i).getClose();
		} else{
			line_x = x;
			for (int i = 0; i < gpTSlineList.size(); i++) {
				// Each slot whose start is at or before x passes the test, so the last such slot
				// wins: i = floor((x - start_x) / point_w). With start 90, step 2.5 and x = 100, i
				// is 4 and line_x becomes 101.25, the centre of the slot.
				if(start_x + i * point_w <= x&&line_x <= start_x+ i*point_w + point_w){
					line_x = start_x+ i*point_w + point_w/2;// 当前位置X轴坐标
					float nowClose = touchClose(i);
					if(nowClose > value_mpoint04){
						if(value_max == value_mpoint04)
							point_h =ts_line_H4 - ts_line_T;
						else
							point_h = (float)((ts_line_H4-ts_line_T)/(value_max - value_mpoint04));
						line_y =(float)( ts_line_H4 - (nowClose-value_mpoint04)*point_h);
					} else {
						if(value_mpoint04 == value_min)
							point_h = ts_line_H4 - ts_line_T;
						else
							point_h = (float)((ts_line_H4-ts_line_T)/(value_mpoint04 - value_min));
						line_y =(float)( ts_line_H4 + (value_mpoint04-nowClose)*point_h);
					}
					timeTS = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
					sTstime = gpTSlineList.get(i).getOpenTime();
					closeTS = gpTSlineList.get(i).getClose();
				}
			}
		}
		// The time box is an eighth of the frame width wide, centred on line_x, and spans from y =
		// 5 to just above the frame.
		topframe_w = (ts_line_R - ts_line_L)/8;
		topframe_h = ts_line_T -1;
		topframe_x = line_x-topframe_w/2;
		
		// lframe_w is used as the right edge: L plus 1/24 of the frame width. With L = 90 and a
		// width of 900, that gives a right edge of 127 and a left edge of 90 - 127 = -37, so the
		// box reaches past the view's left edge. Its height is 2 * (B - T) / 32, which is 52 px
		// here, centred on line_y.
		lframe_w = ts_line_L+(ts_line_R - ts_line_L)/24;
		lframe_x = start_x-lframe_w;
		lframe_bottom = line_y+(ts_line_B - ts_line_T)/32;
		lframe_top = line_y-(ts_line_B - ts_line_T)/32;
		// Redraws straight away, on the thread delivering the touch.
		draw();		
        return true;
	}
	
	/**
	 * 切换产品
	 * @param tsList
	 * @param p
	 * @param quoList
	 */
	public static void selectProduct(List<MinProductMarket> tsList, MinProduct p, List<GPAndShanghaiG> quoList){
		// Entry point for new data: it replaces the shared lists and product before anything is
		// computed from them.
		try{
			gpTSlineList = tsList;
			mQuotationList = quoList;
			product = p;
			
			// The scale is rebuilt only when both a product and at least one sample exist;
			// otherwise draw reuses the previous scale values.
			if(product != null && gpTSlineList != null && gpTSlineList.size() > 0){
				setData();
			}
			// Draws even when setData was skipped; drawTSChart itself runs only when product is
			// non-null.
			draw();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
