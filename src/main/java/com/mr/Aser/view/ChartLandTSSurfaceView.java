/*
 * Draws a landscape intraday price chart onto a SurfaceView and keeps all chart state in static
 * fields, so static callers can change the data and redraw. selectProduct stores the minute bars,
 * the product and the quotation list, runs setData to build a price scale centred on yesterday's
 * close, and then calls draw. draw locks the canvas and paints the grid and scale labels
 * (drawBackground), the price and average lines with max/min markers (drawTSChart), and the
 * crosshair once a touch has happened. onTouchEvent snaps the touch to a bar, sets the crosshair
 * and tooltip geometry, and redraws. setData reads the grid edges that only drawBackground sets,
 * so it uses the layout from the previous draw.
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

public class ChartLandTSSurfaceView extends SurfaceView implements SurfaceHolder.Callback{
	/**
	 * Set only by the Context/AserApp constructor; draw does nothing while this is null.
	 */
	private static SurfaceHolder sfh; 
	private static Paint paint;
	private static Context mContext;
	static int screen_w;// 手机屏幕长度
	static int screen_h;// 手机屏幕高度
	/**
	 * Chart area size in pixels, set by drawBackground on every frame.
	 */
	static int width; 
	static int height;
	/**
	 * Latest price from the quotation list. A value above 10 makes setData use AserUtil.myround;
	 * otherwise it uses myround3. drawBackground switches its percent format at below 10, so
	 * exactly 10 takes the myround3 scale but the two-decimal percent labels.
	 */
	public static float nowPrice;
	/**
	 * Loop condition for DrawRunning; surfaceDestroyed clears it.
	 */
	public static boolean isRun = false;   //线程控制开关
	private static AserApp aserApp;
	
	static int ts_line_L;    //分时图左距离
	static int ts_line_R;  //分时图右距离
	static int ts_line_T;         //分时图上距离
	static int ts_line_B;      //分时图下距离
	/**
	 * V1..V7 sit at one-eighth steps of the plot width between ts_line_L and ts_line_R;
	 * drawBackground recomputes them on each frame.
	 */
	static int ts_line_V1;   //分时图V 竖线距离
	static int ts_line_V2;    
	static int ts_line_V3; 
	static int ts_line_V4;
	static int ts_line_V5;
	static int ts_line_V6;
	static int ts_line_V7;
	/**
	 * H1..H7 sit at one-eighth steps of the plot height. H4 is the midline, where yesterday's
	 * close (value_mpoint04) is placed.
	 */
	static int ts_line_H1;    //分时图H 横线距离
	static int ts_line_H2;
	static int ts_line_H3;
	static int ts_line_H4;
	static int ts_line_H5;
	static int ts_line_H6;
	static int ts_line_H7;
	/**
	 * After setData these two are symmetric about value_mpoint04, so each half of the plot spans
	 * the same price distance.
	 */
	public static double  value_max;      //屏幕内最大价格
	public static double  value_min;      //屏幕内最小价格
	/**
	 * One quarter of the half-range. Four periods reach from the midline H4 to the top or bottom
	 * border.
	 */
	static double  value_period;    //分时图分时区间
	/**
	 * value_mpoint01..07 label the lines H7..H1 from bottom to top, and value_mpoint04 is the
	 * close on H4.
	 */
	public static  double  value_mpoint01;	//分时图最小点价格
	public static  double  value_mpoint02;
	public static  double  value_mpoint03;
	public static  double  value_mpoint04;
	public static  double  value_mpoint05;
	public static  double  value_mpoint06;
	public static  double  value_mpoint07;   //分时图最大点价格
	private static String   open;
	/**
	 * setData sets this equal to ts_line_L; bar i is drawn at start_x + i * point_w.
	 */
	public static float   start_x;     //分时图开始x   
	/**
	 * Horizontal distance between consecutive bars, so the last bar lands on the right border.
	 */
	public static float   point_w;        //分时图每价点宽度
	/**
	 * Pixels per price unit. It is recomputed for each price from whichever half (above or below
	 * the close) the price falls in.
	 */
	public static float   point_h;        //分时图每价点高度
	/**
	 * Entries are not cleared between draws, so a slot that no bar matches keeps its earlier
	 * value.
	 */
	private static String [] reSultTime=new String[7];//屏幕内竖线处的时间，数组下标0~6对应V1~V7
	/**
	 * The canvas locked by draw; drawBackground paints its full-area fill through this field as
	 * well as through its parameter.
	 */
	private static Canvas canvas;
	private static List<GPAndShanghaiG> mQuotationList; //行情数据集合
	public static boolean isTouch=false ;   //触摸触发操作
	/**
	 * Crosshair coordinates, set by onTouchEvent and drawn by drawTSAnalysisLine.
	 */
	static float   line_x;   //x轴指示线位置
	static float   line_y;   //y轴指示线位置
	public static String time;  //    x轴指示线日期时间
	private static List<MinProductMarket> gpTSlineList; // 分时线传递过来的集合
	public static boolean isLineOut = false;     //越限标记
	private static MinProduct product;   //产品信息对象;
	private static final String TAG="ChartTSSurfaceView";
	/**
	 * Tooltip time and raw close string of the touched bar.
	 */
	static String timeTS;
	static String closeTS;
	/**
	 * Tooltip box geometry, computed in onTouchEvent from the crosshair position.
	 */
	static float   topframe_w;   //提示框宽度
	static float   topframe_h;   //提示框高度
	static float   topframe_x;   //提示框x像素值
	static float   lframe_w;   //提示框宽度
	static float   lframe_x;   //提示框x像素值
	static float   lframe_bottom;   //提示框y像素值
	static float   lframe_top;   //提示框y像素值
	static float	mixPoint_radius ;   //指示线交点半径
	/**
	 * The paint, holder and app are static, so the latest instance built with this constructor
	 * supplies them for every static draw. Registering the callback makes surfaceCreated trigger
	 * the first frame.
	 */
	public ChartLandTSSurfaceView(Context context,AserApp aserApp){ 
		super(context); 
		mContext=context;
		this.aserApp=aserApp;
		paint = new Paint();
		paint.setAntiAlias(true);
		sfh = this.getHolder();
		sfh.addCallback(this);
		this.setKeepScreenOn(true);
		this.setFocusable(true);
	} 
	/**
	 * Sets none of the static drawing state, so drawing works only after the other constructor has
	 * run.
	 */
	public ChartLandTSSurfaceView(Context context, AttributeSet att) {
		super(context, att); 
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder){ 
		// The first frame. Until selectProduct supplies a product, only the grid and labels are
		// painted.
		draw();
	}  
	
	/**************************************************************************
	 *方法说明：根据产品最高价、最低价和昨收（或开盘价）计算分时图纵轴刻度和每点宽度
	 * *************************************************************************
	 */
	public static void setData(){
		// The whole calculation is in one try. A parse failure (for example a non-numeric min/max)
		// stops at that step and leaves the later statics holding their earlier values.
		try {
			   // The product's day low and high strings; they are parsed with Double.valueOf
			   // below.
			   String min=  product.getMin();    //最小值
	           String max=   product.getMax();   //最大值
	           // Only the first quotation entry is read; an empty or null list leaves open, current
	           // price and yesterday's close missing.
	           boolean hasQuote = mQuotationList != null && mQuotationList.size() > 0;
	           open=hasQuote ? mQuotationList.get(0).getOpen() : null;   //开盘价
	           String nPrice=hasQuote ? mQuotationList.get(0).getLast() : null;  //现价
	           String lastClose=hasQuote ? mQuotationList.get(0).getLastClose() : null;  //昨日收盘价
	           
	          // nowPrice changes only when a price string is present, so a missing price keeps the
	          // previous value for choosing the rounding path.
	          if(nPrice !=null && nPrice !="" && 
	                  !"".equals(nPrice)){
	                 nowPrice =Float.valueOf(nPrice);  //现价
	              }
	           
	          //10块以内的产品使用三位小数处理
	           if (nowPrice > 10) {
	        	   //判断价格显示几位小数
	   			value_min = AserUtil.myround(Double.valueOf(min));
	   			value_max = AserUtil.myround(Double.valueOf(max));
	   			double ext_value = (value_max  - value_min) * 0.05; // 最小max会造成指示点溢出图形范围，所以上下各扩展5%
	   			// Pads 5% of the range on each side. Example: low 19, high 21 gives a pad of 0.1,
	   			// so the range becomes 18.9..21.1.
	   			value_min = value_min - ext_value;
	   			value_max = value_max + ext_value;
	   			// The midline price falls back in this order: yesterday's close, then the
	   			// quotation open, then the first minute bar's open, then the middle of the padded
	   			// range. Empty, "0" and "0.00" values count as missing.
	   			if (lastClose != null && !lastClose.trim().equals("") && !lastClose.trim().equals("0.00") && !lastClose.trim().equals("0")) {
	   				value_mpoint04 = AserUtil.myround(Double.valueOf(lastClose+""));
	   			}else{
	   				if (open != null && !open.equals("") && !open.equals("0")) {
	   					value_mpoint04 = AserUtil.myround(Double.valueOf(open));
	   				} else {
	   					// Needs a non-empty minute list; selectProduct only calls setData when
	   					// that holds.
	   					String fOpen = gpTSlineList.get(0).getOpen();
	   					if (fOpen != null && !fOpen.trim().equals("") && !fOpen.trim().equals("0")) {
	   						// Unlike the other branches, this value is not passed through myround.
	   						value_mpoint04 = Double.valueOf(fOpen);
	   					} else {
	   						value_mpoint04 = AserUtil.myround((value_max + value_min) * 0.5);
	   					}
	   				}
	   			}
	   			// The range is widened to the larger distance from the close on both sides, so the
	   			// close sits on H4. Example: close 20.5 with range 18.9..21.1 gives distances 0.6
	   			// and 1.6, so the range becomes 18.9..22.1.
	   			Double value1=AserUtil.myround(Math.abs(value_max - value_mpoint04));
	   			Double value2=	  AserUtil.myround(Math.abs(value_min - value_mpoint04));
	   			if(value1>=value2){
	   				value_max = AserUtil.myround(value_mpoint04 + value1 );
	   				value_min = AserUtil.myround(value_mpoint04 - value1);
	   			}else{
	   				value_max = AserUtil.myround(value_mpoint04 + value2);
	   				value_min = AserUtil.myround(value_mpoint04 - value2);
	   			}
			} else {
				// Same steps as above, with AserUtil.myround3 for prices of 10 and below.
				value_min = AserUtil.myround3(Double.valueOf(min));// 初始化最小点数值
	   			value_max = AserUtil.myround3(Double.valueOf(max));// 初始化最大点数值
	   			double ext_value = (value_max - value_min) * 0.05; // 最小max会造成指示点溢出图形范围，所以上下各扩展5%
	   			value_min = value_min - ext_value;
	   			value_max = value_max + ext_value;

	   			// lastClose==昨收价
	   			if (lastClose != null && !lastClose.trim().equals("") && !lastClose.trim().equals("0.00") && !lastClose.trim().equals("0")) {
	   				value_mpoint04 = AserUtil.myround3(Double.valueOf(lastClose+""));  
	   			} else {
	   				if (open != null && !open.equals("") && !open.equals("0")) {  
	   					value_mpoint04 = AserUtil.myround3(Double.valueOf(open));  
	   				} else {
	   					String fOpen = gpTSlineList.get(0).getOpen();
	   					if (fOpen != null && !fOpen.trim().equals("") && !fOpen.trim().equals("0")) {
	   						value_mpoint04 = Double.valueOf(fOpen);
	   					} else {
	   						value_mpoint04 = AserUtil.myround3((value_max + value_min) * 0.5);
	   					}
	   				}
	   			}
	   			Double value1=AserUtil.myround3(Math.abs(value_max - value_mpoint04));
	   			Double value2=	  AserUtil.myround3(Math.abs(value_min - value_mpoint04));
	   			if(value1>=value2){
	   				value_max = AserUtil.myround3(value_mpoint04 + value1 );
	   				value_min = AserUtil.myround3(value_mpoint04 - value1);
	   			}else{
	   				value_max = AserUtil.myround3(value_mpoint04 + value2);
	   				value_min = AserUtil.myround3(value_mpoint04 - value2);
	   			}
			}

			// value_max最大点数值；value_min最小点数值；value_mpoint04昨收
			if (value_max - value_mpoint04 < value_mpoint04 - value_min) {
				if (value_max > value_mpoint04) {
					value_period = (value_max - value_mpoint04) / 4;
				} else {
					value_period = (value_mpoint04 - value_max) / 4;
				}
			} else {
				if (value_mpoint04 > value_min) {
					value_period = (value_mpoint04 - value_min) / 4;
				} else {
					value_period = (value_min - value_mpoint04) / 4;
				}
			}
			// Continuing the example without rounding: the labels become 19.3, 19.7, 20.1, 20.5,
			// 20.9, 21.3 and 21.7 from H7 up to H1.
			if (nowPrice > 10) {
				value_mpoint07 = AserUtil.myround(value_mpoint04 + value_period * 3);
				value_mpoint06 = AserUtil.myround(value_mpoint04 + value_period * 2);
				value_mpoint05 = AserUtil.myround(value_mpoint04 + value_period);
				value_mpoint03 = AserUtil.myround(value_mpoint04 - value_period);
				value_mpoint02 = AserUtil.myround(value_mpoint04 - value_period * 2);
				
				value_mpoint01 = AserUtil.myround(value_mpoint04 - value_period * 3);
			} else {
				value_mpoint07 =AserUtil.myround3( value_mpoint04 + value_period * 3);
				value_mpoint06 = AserUtil.myround3(value_mpoint04 + value_period * 2);
				value_mpoint05 = AserUtil.myround3(value_mpoint04 + value_period);
				value_mpoint03 = AserUtil.myround3(value_mpoint04 - value_period);
				value_mpoint02 = AserUtil.myround3(value_mpoint04 - value_period * 2);
				value_mpoint01 = AserUtil.myround3(value_mpoint04 - value_period * 3);
			}

			// 获取宽度
			point_w = (float) (ts_line_R - ts_line_L) / (float) Math.max(1, gpTSlineList.size() - 1);
			Log.d("pointinfo", "point>>"+point_w);
			start_x = ts_line_L;
	        } catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Repaints the whole frame each time: white clear, then the grid, then the lines, then the
	 * crosshair on top.
	 */
	public static void draw() { 

		   if(sfh!=null){ 
             try { 
                    // lockCanvas returns null when the surface is not ready. The exception that
                    // follows is caught, and the null check in finally skips the unlock.
                    canvas = sfh.lockCanvas();   
                    canvas.drawColor(Color.WHITE);  //整屏设置为白色 
                    drawBackground(canvas);         //画背景;
                    // Price lines need a product; the grid and labels draw without one.
                    if(product!=null){
                    	drawTSChart(canvas,gpTSlineList,product); //画分时线
                    }
                  // Drawn last so the crosshair and tooltips sit over the price lines.
                  if(isTouch){ //触摸后画指示线
                	 drawTSAnalysisLine(canvas);//画分时线x,y指示线
                  }
              }catch (Exception e){    
                    e.printStackTrace();   
              }finally{    
		         if(null != canvas){   
		            sfh.unlockCanvasAndPost(canvas);   
		         } 
              }
		  } 
	} 
	/****************************************************
	 * 方法说明：
	 * 1.触摸分时线时画x,y轴指示线
	 * 2.显示指示点的时间和价格
	 *****************************************************/
	private static void drawTSAnalysisLine(Canvas c){
		// Uses only the state onTouchEvent left behind. closeTS is parsed here, so an empty close
		// throws and the rest of the overlay is skipped for that frame.
		try{ 
			   Paint	 line_paint=new Paint();
			   line_paint.setARGB(255, 155, 155, 155);  //灰色
			   // The vertical line runs from the top to the bottom border at line_x; the
			   // horizontal line runs from the left to the right border at line_y.
			   c.drawLine(line_x, ts_line_T,line_x, ts_line_B, line_paint);
			   c.drawLine(ts_line_L, line_y,ts_line_R, line_y, line_paint);
			   line_paint.setARGB(120, 155, 155, 155); //灰色半透明框
			   // The top box spans y 5..topframe_h above the plot and is centred on the crosshair
			   // x.
			   c.drawRect(topframe_x, 5, topframe_x+topframe_w, topframe_h, line_paint);
			   // The left box spans lframe_top..lframe_bottom, a band around the crosshair y;
			   // lframe_w is passed as its right edge.
			   c.drawRect(lframe_x, lframe_top, lframe_w, lframe_bottom, line_paint);
			   
			   line_paint.setTextSize(35);
			   line_paint.setColor(Color.YELLOW);
			   // The time is written 8 px above the top border, inside the top box.
			   c.drawText(timeTS,  topframe_x+8,ts_line_T-8, line_paint); //时间
			   // The price is written at x=5, 5 px above the left box's bottom.
			   c.drawText(AserUtil.dToString2(Double.valueOf(closeTS)),  5,lframe_bottom -5, line_paint); //价格
			   
			    line_paint.setARGB(255, 255, 0, 0);// 红色
				mixPoint_radius=2.0f;
				c.drawCircle(line_x, line_y, mixPoint_radius, line_paint);// 画指示线交点
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/****************************************************************************
	 *方法说明：
	 *判断第i个点是否落在竖线V1~V7处，是则将该点时间存入reSultTime[0]~reSultTime[6]
	 *****************************************************************************
	 */
	private static void findTime(int i, float m_line_v1, float m_line_v2,
			float m_line_v3, float m_line_v4, float m_line_v5, float m_line_v6,
			float m_line_v7) {
		//i指gpTSlineList集合下标    第一个点  reSultTime[0]
		if (start_x + point_w * i <= ts_line_V1
				&& m_line_v1 <= start_x + point_w * i + point_w) {
			float pointX = start_x + i * point_w + point_w / 2;
			// Bar i covers x from start_x + i*point_w to one width further, and the test is true
			// when V1 falls inside that span. Example: start 160, width 6.67, V1 360: bar 29
			// covers about 353.4..360.0 and bar 30 covers 360.0..366.7. A line on a shared edge
			// matches both bars, and the later bar's time wins.
			reSultTime[0] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	  //i指gpTSlineList集合下标    第二个点  reSultTime[1]
		if (start_x + point_w * i <= ts_line_V2
				&& m_line_v2 <= start_x + point_w * i + point_w) {
			float pointX = start_x + i * point_w + point_w / 2;
			reSultTime[1] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	  //i指gpTSlineList集合下标    第三个点  reSultTime[2]
		if (start_x + point_w * i <= ts_line_V3
				&& m_line_v3 <= start_x + point_w * i + point_w) {
			float pointX = start_x + i * point_w + point_w / 2;
			reSultTime[2] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	   //i指gpTSlineList集合下标   第四个点  reSultTime[3]
		if (start_x + point_w * i <= ts_line_V4
				&& m_line_v4 <= start_x + point_w * i + point_w) {
			  float pointX= start_x + i * point_w + point_w /2;
			reSultTime[3] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	   // i指gpTSlineList集合下标 第五个点 reSultTime[4]
		if (start_x + point_w * i <= ts_line_V5
				&& m_line_v5 <= start_x + point_w * i + point_w) {
			float pointX = start_x + i * point_w + point_w / 2;
			reSultTime[4] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	   // i指gpTSlineList集合下标 第六个点 reSultTime[5]
		if (start_x + point_w * i <= ts_line_V6
				&& m_line_v6 <= start_x + point_w * i + point_w) {
			float pointX = start_x + i * point_w + point_w / 2;
			reSultTime[5] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	   //i指gpTSlineList集合下标   第七个点(最后一个点)  reSultTime[6]
		if (start_x + point_w * i <= ts_line_V7
				&& m_line_v7 <= start_x + point_w * i + point_w) {
			float pointX = start_x + i * point_w + point_w / 2;
			// The same test for V7; the last matching bar in the loop sets the time.
			reSultTime[6] = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
		}
	}
 	/**********************************************************************************
 	 *方法说明:
 	 *1.获取竖线V1~V7处的时间
 	 *2.绘制分时图x坐标轴时间
 	 *3.绘制现价线和均价线
 	 *4.标出最高价和最低价
 	 **********************************************************************************
 	 */
	private static void drawTSChart(Canvas c, List<MinProductMarket> mlist, MinProduct pd) {
		// Any exception (empty list, unparsable number) ends this frame's chart at that point;
		// whatever was drawn so far stays.
		try {
			// Reading element 0 makes an empty list fail here, before anything is drawn.
			Log.d("pointinfo", mlist.get(0).getOpenTime()+"");
			int hitLocation;
			String max_close = "0";
			String min_close = mlist.get(0).getClose();
			String lClose;
			double nowClose;
			double nowAverage;
			float avPoint_h;
			float nowPointH;
			float nowAvPointH;
			double lastClose;
			double lastAverage;
			float lastPointH;
			float lastAvPointH;
			float nowMaxPointh;
			float nowMinPointh;
			//时间差 -> 点下标，用于找最高/最低价所在的点
			TreeMap<Float, Integer> max_location = new TreeMap<Float, Integer>();
			TreeMap<Float, Integer> min_location = new TreeMap<Float, Integer>();

		    //竖线V1~V7的x坐标
			float m_line_v1 = ts_line_V1;
			float m_line_v2 = ts_line_V2;
			float m_line_v3 = ts_line_V3;
			float m_line_v4 = ts_line_V4;
			float m_line_v5 = ts_line_V5;
			float m_line_v6 = ts_line_V6;
			float m_line_v7 = ts_line_V7;
			// 获取竖线V1~V7处的时间
			for (int i = 0; i < mlist.size(); i++) {
				findTime(i, m_line_v1, m_line_v2, m_line_v3, m_line_v4,
						m_line_v5, m_line_v6, m_line_v7);
			}
			
            // 增加分时图时间x坐标轴
			paint.setColor(Color.parseColor("#b6b6b6"));
			// 这里获取左1的时间 L
			c.drawText(AserUtil.getStrTime(mlist.get(0).getOpenTime()), ts_line_L - ts_line_L/2, ts_line_B+ AserUtil.dip2px(mContext, 10),
					paint);  //x=left-left/2   y=bottom
			// 获取左2的时间 V1
			c.drawText(reSultTime[0], ts_line_V1 - ts_line_L/2, ts_line_B+ AserUtil.dip2px(mContext, 10),
					paint);
			// 获取左3的时间 V2
			c.drawText(reSultTime[1], ts_line_V2 - ts_line_L/2, ts_line_B+ AserUtil.dip2px(mContext, 10),
					paint);
			// 获取左4的时间 V3
			c.drawText(reSultTime[2], ts_line_V3 - ts_line_L/2, ts_line_B+ AserUtil.dip2px(mContext, 10),
					paint);
			// 获取左5的时间 V4
			c.drawText(reSultTime[3], ts_line_V4 - ts_line_L/2, ts_line_B+ AserUtil.dip2px(mContext, 10),
					paint);
			// 获取左6的时间 V5
			c.drawText(reSultTime[4], ts_line_V5 - ts_line_L/2,ts_line_B+ AserUtil.dip2px(mContext, 10),
					paint);
			// 获取左7的时间 V6
			c.drawText(reSultTime[5], ts_line_V6 - ts_line_L/2, ts_line_B+ AserUtil.dip2px(mContext, 10),
					paint);
			// 获取左8的时间 V7
			c.drawText(reSultTime[6], ts_line_V7 - ts_line_L/2, ts_line_B + AserUtil.dip2px(mContext, 10),
					paint);
			// 获取最右边的时间 R
			c.drawText(AserUtil.getStrTime(mlist.get(mlist.size() - 1).getOpenTime()), ts_line_R - ts_line_L/2,
					ts_line_B+ AserUtil.dip2px(mContext, 10), paint);

			// White paint for the price line.
			Paint paint_now = new Paint();
			paint_now.setAntiAlias(true);
			paint_now.setColor(Color.parseColor("#ffffff")); // 白色

			// Yellow paint for the average line and the max/min text.
			Paint paint_average = new Paint();
			paint_average.setAntiAlias(true);
			paint_average.setColor(Color.parseColor("#ffff00")); // 黄色
			
			Log.d(TAG, "size>> "+mlist.size());
			for (int i = 0; i < mlist.size(); i++) {
				lClose = mlist.get(i).getClose();
				// An empty close is read as 0, and a zero close falls back to the minute's open.
				if (lClose == null || lClose.trim().equals("")) {
					lClose = "0";
				}
				// Parsed as float, then widened to double; an empty close becomes 0, and 0 falls
				// back to the bar's open.
				nowClose = Float.valueOf(lClose);  //记录该点价格
				if (nowClose == 0)
					nowClose = Float.valueOf(mlist.get(i).getOpen());
				nowAverage = Float.valueOf(mlist.get(i).getAverage());  //记录该点均价
				// Prices above the close scale by the upper half, others by the lower half.
				// Example: H4 324, top 43, max 22.1, close 20.5 gives 281 / 1.6 ≈ 175.6 px per
				// unit, so a price of 21.3 lands at 324 - 0.8 * 175.6 ≈ 183.5.
				if (nowClose > value_mpoint04) { // 若现价高于昨收
					point_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));  // 每单位价格的像素高度
					nowPointH = (float) (ts_line_H4 - (nowClose - value_mpoint04)* point_h);  //以第四条H线为基准
				} else {// 若现价不高于昨收
					point_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
					nowPointH = (float) (ts_line_H4 + (value_mpoint04 - nowClose)* point_h);
				}
				if (nowAverage > value_mpoint04) {// 若均价高于昨收
					avPoint_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04))); // 计算每一点的像素
					nowAvPointH = (float) (ts_line_H4 - (nowAverage - value_mpoint04)* avPoint_h);
				} else {// 若均价不高于昨收
					avPoint_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
					nowAvPointH = (float) (ts_line_H4 + (value_mpoint04 - nowAverage)* avPoint_h);
				}

				// The times are compared as numbers, so a max time that is not numeric throws and
				// ends the frame.
				if (pd.getMaxTime()!= null) {
				
					hitLocation = i;
					max_location.put(Math.abs(Float.valueOf(pd.getMaxTime()) - Float.valueOf(mlist.get(i).getOpenTime())), hitLocation);
					
				}

				if (pd.getMinTime() != null) {
					
					hitLocation = i;
					min_location.put(Math.abs(Float.valueOf(pd.getMinTime()) - Float.valueOf(mlist.get(i).getOpenTime())), hitLocation);
				}
                // 画现价点
				c.drawPoint(start_x + point_w * i, nowPointH, paint_now);
				// 画均价点
				
				c.drawPoint(start_x + point_w * i, nowAvPointH, paint_average);

				if (Float.valueOf(max_close) <= Float.valueOf(lClose)) {
					max_close = lClose; // 最大价格
				}
				if (Float.valueOf(min_close) >= Float.valueOf(lClose)) {
					min_close = lClose; // 最小价格
				}
				// 画圆点之间的连线
				if (i > 0) {	
					// The previous bar's y values are recomputed with the same fallbacks, so the
					// segment joins the two plotted points.
					String lcStr = mlist.get(i - 1).getClose();
					lastClose = (lcStr == null || lcStr.trim().equals("")) ? 0 : Float.valueOf(lcStr);
					if (lastClose == 0)
						lastClose = Float.valueOf(mlist.get(i - 1).getOpen());
					lastAverage = Float.valueOf(mlist.get(i - 1).getAverage());
					if (lastClose > value_mpoint04) {
						point_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));
						lastPointH = (float) (ts_line_H4 - (lastClose - value_mpoint04)* point_h);
					} else {
						point_h = (float) (((ts_line_H4 - ts_line_T)/ (value_mpoint04 - value_min)));
						lastPointH = (float) (ts_line_H4+ (value_mpoint04 - lastClose)* point_h);
					}

					if (lastAverage > value_mpoint04) {
						avPoint_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));
						lastAvPointH = (float) (ts_line_H4 - (lastAverage - value_mpoint04)* avPoint_h);
					} else {
						avPoint_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
						lastAvPointH = (float) (ts_line_H4 + (value_mpoint04 - lastAverage)* avPoint_h);
					}

					// The width takes effect only for the segments; bar 0's points use the paints'
					// default width.
					paint_now.setStrokeWidth(1.5f);
					//画现价连线
					c.drawLine(start_x + (i - 1) * point_w, lastPointH, start_x
							+ i * point_w, nowPointH, paint_now);
					paint_average.setStrokeWidth(1.5f);
					//画均价连线
					c.drawLine(start_x + (i - 1) * point_w, lastAvPointH,
							start_x + i * point_w, nowAvPointH, paint_average);
				}
			}

			// 画最大值和最小值
			
            if (Float.valueOf(pd.getMax()) > value_mpoint04) {
				// The day high and low are mapped with the same upper/lower-half rule as the bars.
				point_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));
				nowMaxPointh = (float) (ts_line_H4 - (Float.valueOf(pd.getMax()) - value_mpoint04)* point_h);
			} else {
				point_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
				nowMaxPointh = (float) (ts_line_H4 + (value_mpoint04 - Float.valueOf(pd.getMax()))* point_h);
			}

			if (Float.valueOf(pd.getMin()) > value_mpoint04) {
				point_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));
				nowMinPointh = (float) (ts_line_H4 - (Float.valueOf(pd.getMin()) - value_mpoint04)* point_h);
			} else {
				point_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
				nowMinPointh = (float) (ts_line_H4 + (value_mpoint04 - Float.valueOf(pd.getMin()))* point_h);
			}

			// A fresh red paint with a stroke width of 10 makes the max/min markers large dots.
			paint_now = new Paint();
			paint_now.setAntiAlias(true);
			paint_now.setColor(Color.RED);
			paint_now.setStrokeWidth(10);
			// Null when the product has no max time, because the map then stays empty; the marker
			// is then skipped.
			Map.Entry<Float, Integer> entry = max_location.firstEntry();
			if(entry != null){
				c.drawPoint(start_x + point_w * entry.getValue(), nowMaxPointh, paint_now);
				c.drawText("max" + AserUtil.dToString(Float.valueOf(pd.getMax())),start_x + point_w * entry.getValue(),nowMaxPointh, paint_average);
			}
			
			Map.Entry<Float, Integer> entry2 = min_location.firstEntry();
			if(entry2 != null){
				  c.drawPoint(start_x + point_w * entry2.getValue(), nowMinPointh,
							paint_now);
				
					c.drawText("min" + AserUtil.dToString(Float.valueOf(pd.getMin())), start_x + point_w * entry2.getValue(), nowMinPointh, paint_average);
					
				  }
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 画背景
	 * 
	 * **/
	private static void drawBackground(Canvas c) {
		// 设置Paint的颜色
		paint.setARGB(255, 19, 19, 19);//黑色背景
		// 用setColor()和setARGB()来设置颜色，setColor(int color)里面的参数为 16 进制：0xAARRGGBB;
		// setARGB(int a,int r,int g,int b）函数参数的取值范围是 0...255
		// 设置整体背景色
		width = aserApp.getScreen_high();
		height = aserApp.getScreen_width()*3/5;
		// Fills through the static canvas, which is the same object draw passed in as c.
		canvas.drawRect(0, 0, width, height, paint);

		ts_line_L = width / 12;
        ts_line_R = width - width / 12;
		ts_line_T = height * 1 / 15;
		ts_line_B = height - height / 15;
		ts_line_V1 = ts_line_L + (ts_line_R - ts_line_L) / 8;
		ts_line_V2 = ts_line_L + (ts_line_R - ts_line_L) * 2 / 8;
		ts_line_V3 = ts_line_L + (ts_line_R - ts_line_L) * 3 / 8;
		ts_line_V4 = ts_line_L + (ts_line_R - ts_line_L) * 4 / 8;
		ts_line_V5 = ts_line_L + (ts_line_R - ts_line_L) * 5 / 8;
		ts_line_V6 = ts_line_L + (ts_line_R - ts_line_L) * 6 / 8;
		ts_line_V7 = ts_line_L + (ts_line_R - ts_line_L) * 7 / 8;
		ts_line_H1 = ts_line_T + (ts_line_B - ts_line_T) * 1 / 8;
		ts_line_H2 = ts_line_T + (ts_line_B - ts_line_T) * 2 / 8;
		ts_line_H3 = ts_line_T + (ts_line_B - ts_line_T) * 3 / 8;
		ts_line_H4 = ts_line_T + (ts_line_B - ts_line_T) * 4 / 8;
		ts_line_H5 = ts_line_T + (ts_line_B - ts_line_T) * 5 / 8;
		ts_line_H6 = ts_line_T + (ts_line_B - ts_line_T) * 6 / 8;
		ts_line_H7 = ts_line_T + (ts_line_B - ts_line_T) * 7 / 8;

		// Reset clears the earlier colour and settings before the plot fill.
		paint.reset();// 重置
		paint.setAntiAlias(true);// 设置画笔的锯齿效果 去除毛刺
		paint.setARGB(255, 19, 19, 19);
		//填充分时线内矩形区域背景
		c.drawRect(ts_line_L, ts_line_T, ts_line_R, ts_line_B, paint);
		
		
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#676767"));// 设置灰色
		//填充边界
		c.drawLine(ts_line_L, ts_line_T, ts_line_R, ts_line_T, paint);//分时线上边框
		c.drawLine(ts_line_L, ts_line_B, ts_line_R, ts_line_B, paint);//分时下边框
		c.drawLine(ts_line_L, ts_line_T, ts_line_L, ts_line_B, paint);//分时线左边边框
		c.drawLine(ts_line_R, ts_line_T, ts_line_R, ts_line_B, paint);//分时右边框
		//填充横线
		c.drawLine(ts_line_L, ts_line_H1, ts_line_R, ts_line_H1, paint);//H第一条从上到下横线
		c.drawLine(ts_line_L, ts_line_H2, ts_line_R, ts_line_H2, paint);
		c.drawLine(ts_line_L, ts_line_H3, ts_line_R, ts_line_H3, paint);
		c.drawLine(ts_line_L, ts_line_H4, ts_line_R, ts_line_H4, paint);
		c.drawLine(ts_line_L, ts_line_H5, ts_line_R, ts_line_H5, paint);
		c.drawLine(ts_line_L, ts_line_H6, ts_line_R, ts_line_H6, paint);
		c.drawLine(ts_line_L, ts_line_H7, ts_line_R, ts_line_H7, paint);
		//填充竖线
		c.drawLine(ts_line_V1, ts_line_T, ts_line_V1, ts_line_B, paint);
		c.drawLine(ts_line_V2, ts_line_T, ts_line_V2, ts_line_B, paint);
		c.drawLine(ts_line_V3, ts_line_T, ts_line_V3, ts_line_B, paint);
		c.drawLine(ts_line_V4, ts_line_T, ts_line_V4, ts_line_B, paint);
		c.drawLine(ts_line_V5, ts_line_T, ts_line_V5, ts_line_B, paint);
		c.drawLine(ts_line_V6, ts_line_T, ts_line_V6, ts_line_B, paint);
		c.drawLine(ts_line_V7, ts_line_T, ts_line_V7, ts_line_B, paint);
		
		// Green labels sit below the close, white at the close, and red above it.
		paint.setColor(Color.parseColor("#50df50"));

			// 分时图最小点价格
			c.drawText(AserUtil.dToString2(value_min), AserUtil.dip2px(mContext, 1), ts_line_B, paint);
			c.drawText(AserUtil.dToString2(value_mpoint01), AserUtil.dip2px(mContext, 1), ts_line_H7, paint);
			c.drawText(AserUtil.dToString2(value_mpoint02), AserUtil.dip2px(mContext, 1), ts_line_H6, paint);
			c.drawText(AserUtil.dToString2(value_mpoint03), AserUtil.dip2px(mContext, 1), ts_line_H5, paint);
			
			paint.setColor(Color.parseColor("#ffffff"));
			c.drawText(AserUtil.dToString2(value_mpoint04), AserUtil.dip2px(mContext, 1), ts_line_H4, paint);
			paint.setColor(Color.parseColor("#d80909"));
			c.drawText(AserUtil.dToString2(value_mpoint05), AserUtil.dip2px(mContext, 1), ts_line_H3, paint);
			c.drawText(AserUtil.dToString2(value_mpoint06), AserUtil.dip2px(mContext, 1), ts_line_H2, paint);
			c.drawText(AserUtil.dToString2(value_mpoint07), AserUtil.dip2px(mContext, 1), ts_line_H1, paint);
			// 分时图最大点价格
			c.drawText(AserUtil.dToString2(value_max), AserUtil.dip2px(mContext,1), ts_line_T + AserUtil.dip2px(mContext, 5), paint);
		
		
		
		// Percent labels default to empty, so a zero close shows only "%" next to each line.
		String tempMinPrice = "", tempPrice01 = "", tempPrice02 = "",
				tempPrice03 = "", tempPrice05 = "", tempPrice06 = "", tempPrice07 = "", tempMaxPrice = "";
			
		// With a zero close the percent division is skipped.
		if (value_mpoint04 == 0 || "0.0".equals(value_mpoint04)) {// 除数不能为0
		
		} else {
			// Prices below 10 use dToStringd for the percentages; others use dToString2. Example:
			// (21.7 - 20.5) / 20.5 * 100 ≈ 5.85.
			if (nowPrice < 10) {
				// 分时图点1涨跌幅
				tempPrice01 = AserUtil.dToStringd(((value_mpoint01- value_mpoint04) / value_mpoint04) * 100);
				// 分时图点2涨跌幅
				tempPrice02 = AserUtil.dToStringd((((value_mpoint02 - value_mpoint04) / value_mpoint04)) * 100);
				// 分时图点3涨跌幅
				tempPrice03 = AserUtil.dToStringd(((value_mpoint03 - value_mpoint04) / value_mpoint04) * 100);
				// 分时图点5涨跌幅
				tempPrice05 = AserUtil.dToStringd(((value_mpoint05- value_mpoint04) / value_mpoint04) * 100);
				// 分时图点6涨跌幅
				tempPrice06 = AserUtil.dToStringd(((value_mpoint06 - value_mpoint04) / value_mpoint04) * 100);
				// 分时图点7涨跌幅
				tempPrice07 = AserUtil.dToStringd(((value_mpoint07 - value_mpoint04) / value_mpoint04) * 100);
				// 最小值涨跌幅
				tempMinPrice = AserUtil.dToStringd(((value_min- value_mpoint04) / value_mpoint04) * 100);
				// 最大值涨跌幅
				tempMaxPrice = AserUtil.dToStringd(((value_max - value_mpoint04) / value_mpoint04) * 100);

				paint.setColor(Color.parseColor("#ffffff"));
				c.drawText("0.0000%", ts_line_R
						+ AserUtil.dip2px(mContext, 1), ts_line_H4, paint);
			} else {
				// 分时图点1涨跌幅
				tempPrice01 = AserUtil.dToString2(((value_mpoint01- value_mpoint04) / value_mpoint04) * 100);
				// 分时图点2涨跌幅
				tempPrice02 = AserUtil.dToString2((((value_mpoint02- value_mpoint04) / value_mpoint04)) * 100);
				// 分时图点3涨跌幅
				tempPrice03 = AserUtil.dToString2(((value_mpoint03- value_mpoint04) / value_mpoint04) * 100);
				// 分时图点5涨跌幅
				tempPrice05 = AserUtil
						.dToString2(((value_mpoint05 - value_mpoint04)/ value_mpoint04) * 100);
				// 分时图点6涨跌幅
				tempPrice06 = AserUtil.dToString2(((value_mpoint06- value_mpoint04) / value_mpoint04) * 100);
				// 分时图点7涨跌幅
				tempPrice07 = AserUtil.dToString2(((value_mpoint07- value_mpoint04) / value_mpoint04) * 100);
				// 最小值涨跌幅
				tempMinPrice = AserUtil.dToString2(((value_min- value_mpoint04) / value_mpoint04) * 100);
				// 最大值涨跌幅
				tempMaxPrice = AserUtil.dToString2(((value_max - value_mpoint04)/ value_mpoint04) * 100);

				paint.setColor(Color.parseColor("#ffffff"));
				c.drawText("0.00%", ts_line_R+ AserUtil.dip2px(mContext, 1), ts_line_H4, paint);
			}
		}

		// 分时图最小点涨跌幅
		paint.setColor(Color.parseColor("#50df50"));
		c.drawText(tempMinPrice + "%", ts_line_R + AserUtil.dip2px(mContext, 2),
				ts_line_B, paint);
		// 分时图点01涨跌幅
		c.drawText(tempPrice01 + "%", ts_line_R + AserUtil.dip2px(mContext, 2),
				ts_line_H7, paint);
		// 分时图点02涨跌幅
		c.drawText(tempPrice02 + "%", ts_line_R + AserUtil.dip2px(mContext, 2),
				ts_line_H6, paint);
		// 分时图点03涨跌幅
		c.drawText(tempPrice03 + "%", ts_line_R + AserUtil.dip2px(mContext, 2),
				ts_line_H5, paint);
		// 分时图昨收涨跌幅

		paint.setColor(Color.parseColor("#ffffff"));
		// The midline change is zero by construction. This covers the two-decimal case, including
		// a zero close where neither branch above ran.
		if (nowPrice >= 10 || value_mpoint04 == 0) {
			c.drawText("0.00%", ts_line_R + AserUtil.dip2px(mContext, 1),ts_line_H4, paint);
		}

		// 分时图点05涨跌幅
		paint.setColor(Color.parseColor("#d80909"));
		c.drawText(tempPrice05 + "%", ts_line_R + AserUtil.dip2px(mContext, 2),
				ts_line_H3, paint);
		// 分时图点06涨跌幅
		c.drawText(tempPrice06 + "%", ts_line_R + AserUtil.dip2px(mContext, 1),
				ts_line_H2, paint);
		// 分时图点07涨跌幅
		c.drawText(tempPrice07 + "%", ts_line_R + AserUtil.dip2px(mContext, 1),
				ts_line_H1, paint);
		// 分时图最大点涨跌幅
		c.drawText(tempMaxPrice + "%", ts_line_R + AserUtil.dip2px(mContext, 1),
				ts_line_T + AserUtil.dip2px(mContext, 5), paint);

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){    
		
    } 
	  
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends the DrawRunning loop on its next check.
		isRun = false;//关闭线程  
	} 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	} 
	  
	/**
	 * Redraws about every 100 ms while isRun is true; each pass repaints the whole frame through
	 * draw.
	 */
	class DrawRunning implements Runnable{
		@Override
		public void run() {
			while(isRun){ 
				draw(); 
				try {
					Thread.sleep(100);
				} catch (Exception dre) {}
			}
		}  
	}
	/**
	 * Uses the same empty-to-zero and zero-to-open fallbacks as drawTSChart, so the crosshair
	 * lands on the plotted line.
	 */
	private static float touchClose(int i) {
		String s = gpTSlineList.get(i).getClose();
		if (s == null || s.trim().equals("")) s = "0";
		float v = Float.valueOf(s);
		if (v == 0) v = Float.valueOf(gpTSlineList.get(i).getOpen());
		return v;
	}
	/******************************************************************************************
	 *方法说明:
	 *1.isTouch = true;
	 *2.isDataLoading  true:后台取数据中     false:允许触摸分时线显示指示线 
	 ******************************************************************************************
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// While data is loading or the list is empty the touch is consumed but ignored.
		if(ChartActivity.isDataLoading || gpTSlineList==null || gpTSlineList.size()<=0){
			return true;
		}
		    // isTouch is only ever set to true in this class, so once touched, every later frame
		    // draws the crosshair.
		    isTouch=true;
		    float x =event.getX(); //获取触摸时的屏幕坐标点x轴
		    float y=  event.getY();//获取触摸时的屏幕坐标点y轴
		    Log.i("touch", "x "+x+"  y "+y);
		   
		    // Spans size widths from start_x. Example: 241 bars at 6.67 px from 160 end near 1767;
		    // touches past it clamp to the last bar.
		    float point_end_w=start_x+gpTSlineList.size()*point_w;//分时图绘制区域右端x
			int realindex = -1;
			// Touches left of the plot clamp to bar 0, at the left border.
			if(x < start_x){
				line_x = start_x;
				realindex = 0;
				float nowClose = touchClose(realindex);
				 if (nowClose > value_mpoint04) { // 若现价高于昨收
			       point_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));  //(第四条H线-Top)/(最高点-昨收)
			       line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04)* point_h);  //第四条H线位置 - (现价-昨收)*(高度单位)
			} else{// 若现价不高于昨收
					point_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
					line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose)* point_h);
			 }
				 timeTS = AserUtil.getStrTime(gpTSlineList.get(realindex).getOpenTime());
				 closeTS=gpTSlineList.get(realindex).getClose();
			}else if(x > point_end_w ){
				line_x = point_end_w;
				realindex = gpTSlineList.size()-1;
				float nowClose = touchClose(realindex);
				if (nowClose > value_mpoint04) { // 若现价高于昨收
				point_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));  //(第四条H线-Top)/(最高点-昨收)
				line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04)* point_h);  //第四条H线位置 - (现价-昨收)*(高度单位)
			   } else{// 若现价不高于昨收
				point_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
				line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose)* point_h);
			  }
				timeTS = AserUtil.getStrTime(gpTSlineList.get(realindex).getOpenTime());
				closeTS=gpTSlineList.get(realindex).getClose();
		   }else{
			   // Inside the plot the crosshair snaps to the matching bar's centre, half a width
			   // right of its point. The loop does not stop at the first match, so a later bar
			   // that also passes the test overwrites the result.
			   line_x=x;
			   for(int i=0;i<gpTSlineList.size();i++){
					if(start_x+ point_w*i<=x&&line_x<=start_x+ point_w*i+point_w){
						line_x=start_x+ i*point_w+point_w/2;  
						float nowClose = touchClose(i);
						 if (nowClose > value_mpoint04) { // 若现价高于昨收
				       point_h = (float) (((ts_line_H4 - ts_line_T) / (value_max - value_mpoint04)));  //(第四条H线-Top)/(最高点-昨收)
				       line_y = (float) (ts_line_H4 - (nowClose - value_mpoint04)* point_h);  //第四条H线位置 - (现价-昨收)*(高度单位)
				} else{// 若现价不高于昨收
						point_h = (float) (((ts_line_H4 - ts_line_T) / (value_mpoint04 - value_min)));
						line_y = (float) (ts_line_H4 + (value_mpoint04 - nowClose)* point_h);
				 }

						 timeTS = AserUtil.getStrTime(gpTSlineList.get(i).getOpenTime());
					     closeTS= gpTSlineList.get(i).getClose();
					}
			   }
		   }
		   // Example with a 1600 px plot, L=160 and plot height 562: the top box is 200 wide,
		   // lframe_w = 160 + 66 = 226, and the left box extends about 17 px above and below
		   // line_y.
		   topframe_w=(ts_line_R - ts_line_L)/8;   //提示框宽度
		   topframe_h=ts_line_T-1;   //提示框高度
		   topframe_x=line_x-topframe_w/2;   //提示框x像素值
		   lframe_w=ts_line_L+(ts_line_R - ts_line_L)/24; 
		   lframe_x=start_x-lframe_w; 
		   lframe_bottom=line_y+(ts_line_B - ts_line_T)/32;   //提示框y像素值
		   lframe_top=line_y-(ts_line_B - ts_line_T)/32;   //提示框y像素值
		   // Redraws at once so the crosshair follows the finger.
		   draw();
		return true;
	}
	/**
	 * 方法说明:1.切换行情中所展示的分时图产品
	 * @param gpTSlineList 分时线数据
	 * @param pd 产品信息
	 * @param mQuotationList 行情数据
	 */
	public static void selectProduct(List<MinProductMarket> gpTSlineList,MinProduct pd,List<GPAndShanghaiG> mQuotationList) {
		// Stores the references first, so draw and later touches use the new data even when
		// setData is skipped.
		try {
			       ChartLandTSSurfaceView.gpTSlineList = gpTSlineList;
			       ChartLandTSSurfaceView.mQuotationList=mQuotationList;
                   product=pd;
			       // The scale is recomputed only when there are a product and at least one bar;
			       // otherwise draw reuses the previous scale.
			       if(product!=null&&gpTSlineList!=null&&gpTSlineList.size()>0){
						setData();
					}
			       draw();
		}catch (Exception e){
			e.printStackTrace();
		}
		
	}
}
