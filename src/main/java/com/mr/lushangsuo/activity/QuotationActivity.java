/*
 * Shows market quotes in scrolling lists with a category picker and a sliding side menu for trade
 * actions. Background threads fetch quote lists, which are parsed with FourGoodsParser or
 * ParseJsonData. Each thread rebuilds the static code-to-row map metalMap and passes the codes to
 * the bound PService binder, then posts a message to mHandler, which builds the list adapters on
 * the UI thread. Live updates come back as broadcasts on action "com.mr.Aser". ListReceiver uses
 * metalMap to locate each visible row and repaints it in place through DataRefresh. The catalog of
 * categories comes from the application cache, a cached category.xml file or a server request, in
 * that order.
 */
package com.mr.lushangsuo.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.CurrencyActivity;
import com.mr.Aser.activity.rank.LoginActivity;
import com.mr.Aser.adapter.BehindCataLogListAdapter;
import com.mr.Aser.adapter.BehindMenuListAdapter;
import com.mr.Aser.adapter.HScrollAdapter;
import com.mr.Aser.adapter.HScrollSubAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.CatalogInfosXmlPullParser;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.service.Task;
import com.mr.Aser.util.AnimationController;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.Aser.view.CHScrollView;
import com.mr.lushangsuo.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QuotationActivity extends BaseActivity implements IAserActivity {
	private ListView mListView,mSubListView;
	private CHScrollView headerScroll;
	private HScrollAdapter mAdapter;
	private HScrollSubAdapter mSubAdapter;
	/**
	 * Static so that the static sendCode can reach the service. It stays null until
	 * onServiceConnected runs, and every push call is guarded against that.
	 */
	private static PService.mBinder binder;
	private ServiceConnection connection;
	private AserApp aserApp;
	private RelativeLayout ll_loading;
	public HorizontalScrollView mTouchView;
	protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
	private ListReceiver listReceiver;
	private List<GPAndShanghaiG> gpList;
	private List<GPAndShanghaiG> gpSubList;
	private MetalChildReceiver mReceiver;
	/**
	 * Public static flag that other classes can read. In this file it is only cleared, when the
	 * header returns to the main list.
	 */
	public static boolean isSubMatel = false;
	private static final int LOGINERROR = 0;
	private static final int GETOTHER = 2;
	private static final int NODATA = 20;
	/**
	 * Maps each quote code to its row index in the list currently shown. It is replaced, never
	 * merged, each time a list loads. ListReceiver relies on it to turn a pushed code into a row
	 * tag.
	 */
	public static Map<String,Integer> metalMap;
	/**
	 * The push type last sent to the binder: GETOTHER (2) for the main metal list, GET_PRODUCTS
	 * (3) for category sub-lists.
	 */
	public static int AUTOTYPE = 3;
	private boolean isFirst = true; //判断第一次进行数据处理
	/**
	 * Static and recreated in each onCreate. Only the LOGINERROR message dismisses it.
	 */
	private static ProgressDialog progressDialog;
	
	private Button btn_more,btn_back,btn_right,btn_sel;
	private RelativeLayout mHead;
	private TextView tv_title;
	private Context context;
	private ArrayList<CatalogInfo> clist;
	SharedPrefUtil sharePFUtil;
	/**
	 * Negative, so it cannot clash with the other message codes that mHandler switches on.
	 */
	private static final int CATALOG_NODATA = -10;
	/**
	 * Gates the category button in onClick. It becomes true once clist is available, from the app
	 * cache or after GET_PRODUCTS.
	 */
	private boolean isCataEnable = false;

	private static final int GET_PRODUCTS = 3;
	private static final int GETMETAL = 1;
	private static final int LOGINTRADE = 12;

	private String username="";
	private String password="";
	private SharedPreferences shareT;
	public static final int CONN_FAIL = 100;
	private AnimationController animationController;
	private UserT userT=null;
	private MetalReceiver receiver;
	private int nowtypeId;
	/**
	 * Quote code to product name for the selected category, rebuilt in getChildList(int) and
	 * handed to HScrollSubAdapter.
	 */
	private Map<String,String> map;
	
	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.activity_quotation);
		MainService.addActivity(this);	//往MainService中添加当前实例		
		HomeActivity.isNotice = true;
		context = this;
		
		aserApp = (AserApp) getApplication();
		shareT = getSharedPreferences("userT", MODE_PRIVATE);
		
		progressDialog = new ProgressDialog(this);
		
		initView();
		setListener();
		
		// Once bound, pushes whatever codes are already in metalMap with type GET_PRODUCTS. A list
		// that loaded before the connection still gets live updates this way.
		connection = new ServiceConnection() {  
            public void onServiceDisconnected(ComponentName name) {  
                
            }  

            public void onServiceConnected(ComponentName name, IBinder service) {                   
               binder = (PService.mBinder) service;
				if (metalMap != null && metalMap.size() > 0) {//发送定时获取行情的代码集合
					String[] str = new String[metalMap.size()];
					String[] strs = metalMap.keySet().toArray(str);
					AUTOTYPE = GET_PRODUCTS;
					binder.sendCode(strs, GET_PRODUCTS);
				}
            }   
        };
        // Bound through the application context, so onDestroy must unbind through the same
        // context.
        context.getApplicationContext().bindService(new Intent(getApplicationContext(),  
                PService.class), connection, Context.BIND_AUTO_CREATE);
        
        // The three receivers share one action and differ only by category ("2", "3", "4"). Only
        // the category "3" receiver repaints rows.
        receiver = new MetalReceiver();
		IntentFilter intentFilter = new IntentFilter("com.mr.Aser");
		intentFilter.addCategory("2");
		registerReceiver(receiver, intentFilter);
		
		listReceiver = new ListReceiver();
		IntentFilter intentFilter1 = new IntentFilter("com.mr.Aser");
		intentFilter1.addCategory("3");
		registerReceiver(listReceiver, intentFilter1);
		
		mReceiver = new MetalChildReceiver();
		IntentFilter intentFilter2 = new IntentFilter("com.mr.Aser");
		intentFilter2.addCategory("4");
		registerReceiver(mReceiver, intentFilter2);	
		
		// Must run after initView, because setData touches tv_title and ll_loading.
		setData();
	}
	
	protected void onResume() {
		super.onResume();
		Log.d("info", "Home onResume****");
	}
	
	/**
	 * Stops the service push while the screen is hidden. Nothing in this file restarts it on
	 * resume; a later sendCode call is needed.
	 */
	protected void onStop() {
		if (binder != null) {
			binder.StopPush();
		}
		super.onStop();
	}
	
	/**
	 * Resets the adapter's static flag so the next instance starts in metal mode, then releases
	 * the service binding.
	 */
	@Override
	protected void onDestroy() {
		HScrollSubAdapter.isSubMetal = true;
		if(connection!=null){
			getApplicationContext().unbindService(connection);
		}
		super.onDestroy();
	}

	/**
	 * Static entry point for other screens to re-subscribe the current metalMap codes. It does
	 * nothing until the service is bound and a list has loaded.
	 */
	public static void sendCode() {
		if(binder!=null){
			if (metalMap != null && metalMap.size() > 0) {
				String[] str = new String[metalMap.size()];
				String[] strs = metalMap.keySet().toArray(str);
				AUTOTYPE = GET_PRODUCTS;
				binder.sendCode(strs, AUTOTYPE);
			}			
		}
	}
	
	/**
	 * Repaints one already drawn row in place instead of rebuilding the adapter. The row is found
	 * by the view tag equal to index, which is the position stored in metalMap for that code.
	 */
	private void DataRefresh(ListView lv, int index, GPAndShanghaiG g) {
		Log.d("info", "index> " + index);
		LinearLayout ll_info = (LinearLayout) lv.findViewWithTag(index);
		if (ll_info == null) {	// the row is scrolled off screen, so no view shows this quote
			return;
		}
		
		TextView txt10 = (TextView) ll_info.findViewById(R.id.item_data1);
		TextView txt2 = (TextView) ll_info.findViewById(R.id.item_data2);
		TextView txt3 = (TextView) ll_info.findViewById(R.id.item_data3);
		TextView txt44 = (TextView) ll_info.findViewById(R.id.item_data44);
		TextView txt4 = (TextView) ll_info.findViewById(R.id.item_data4);
		TextView txt5 = (TextView) ll_info.findViewById(R.id.item_data5);
		TextView txt6 = (TextView) ll_info.findViewById(R.id.item_data6);
		TextView txt7 = (TextView) ll_info.findViewById(R.id.item_data7);
		TextView txt8 = (TextView) ll_info.findViewById(R.id.item_data8);
		TextView txt9 = (TextView) ll_info.findViewById(R.id.item_data9);
		TextView txt11 = (TextView) ll_info.findViewById(R.id.item_data10);
		LinearLayout lll = (LinearLayout) ll_info.findViewById(R.id.ll_bg);
		
		// The reference price is the last close, falling back to the open when the close is 0. For
		// example, close "0" and open "98.5" give todayOpen 98.5.
		double last = Double.valueOf(g.getLast());	//最新成交价
		double todayOpen = Double.valueOf(g.getLastClose());
		if(todayOpen==0){
			todayOpen = Double.valueOf(g.getOpen());
		}
		// Percent change from the reference, rounded by AserUtil.myround. For example, last 105
		// and reference 100 give (105-100)/100*100 = 5 before rounding, shown as "+5...%" by the
		// branch further down.
		double rlimit = 0;
		if(todayOpen!=0&&!"0.0".equals(todayOpen))
			rlimit = AserUtil.myround((last-todayOpen)/todayOpen*100);
		String strLastClose = g.getLastClose();
		String strLast = g.getLast();
		String strOpen = g.getOpen();
		String lastSettle = g.getLastSettle();
		// Missing or "null" text becomes "0" so the parseDouble calls below do not throw.
		if(lastSettle==null||lastSettle.equals("")||lastSettle.equals("null")) {
			lastSettle ="0";
		}
		if(strLastClose==null||strLastClose.equals("")||strLastClose.equals("null")) {
			strLastClose ="0";
		}
		double dlsClose = Double.parseDouble(strLastClose);
		double dlsSettle = Double.parseDouble(lastSettle);
		double colsingRate = ((dlsClose-dlsSettle));
		
		double lastOpenRate;
		int color = Color.parseColor("#ffffff");
		
		String buy = g.getBuy();
		String sell = g.getSell();
		String hight = g.getHigh();
		String low = g.getLow();
		String lastTime = g.getQuoteTime();	//最新时间

		String date = AserUtil.getStrTime2(lastTime);
		
		// The absolute change picks the colour of the whole row: red above the reference, green
		// below, white when unchanged or when there is no reference. With last 105 and reference
		// 100 it is +5, so the text is red with a "+" prefix.
		lastOpenRate = todayOpen!=0 ? (last-todayOpen) : 0;
		if(lastOpenRate>0){
			color = Color.parseColor("#d80909");
			txt44.setText("+"+AserUtil.dToString2(lastOpenRate));
		}else if (lastOpenRate<0){
			color = Color.parseColor("#50df50");
			txt44.setText(""+AserUtil.dToString2(lastOpenRate));
		}else{
			color = Color.parseColor("#ffffff");
			txt44.setText(""+AserUtil.dToString2(lastOpenRate));
		}
		
		txt2.setTextColor(color);
		txt3.setTextColor(color);
		txt4.setTextColor(color);
		txt44.setTextColor(color);
		txt5.setTextColor(color);
		txt6.setTextColor(color);
		txt7.setTextColor(color);
		txt8.setTextColor(color);
		txt9.setTextColor(color);
		txt10.setTextColor(color);
		txt11.setTextColor(color);
		
		txt2.setText(AserUtil.changeData(buy));
		txt3.setText(AserUtil.changeData(sell));
		
		// Without a reference price, both change columns show "--" instead of a misleading 0.
		if(todayOpen==0){
			txt4.setText("--");
			txt44.setText("--");
		}else{
			if(lastOpenRate>0){
				txt4.setText("+"+rlimit+"%");
			}else{
				txt4.setText(""+rlimit+"%");
			}			
		}
		txt5.setText(AserUtil.changeData(strOpen));
		txt6.setText(AserUtil.changeData(strLastClose));
		txt7.setText(AserUtil.changeData(hight));
		txt8.setText(AserUtil.changeData(low));
		txt11.setText(AserUtil.changeData(lastSettle));
		txt9.setText(date);
		
		// Compares the displayed last price with the new one to flash the cell. For example, 104.5
		// shown and 105 pushed paints a red background, a drop paints green, and an equal price
		// skips the update entirely. An empty cell, as on first display, only gets colour, not new
		// text.
		String d = txt10.getText().toString();
		String last_n = g.getLast();
		if(d!=null && !"".equals(d)){
			double last_p = Double.parseDouble(d);
			double last_ = Double.parseDouble(last_n);
			if(last_p!=last_){
				txt10.setText(last_n);
				if(last_ > last_p){
					txt10.setTextColor(Color.WHITE);
					txt10.setBackgroundColor(Color.argb(180, 216, 9, 9)); 
					txt10.invalidate();
				}else if(last_<last_p){
					txt10.setTextColor(Color.WHITE);
					txt10.setBackgroundColor(Color.argb(180, 80, 223, 80)); 
					txt10.invalidate();
				}
				// After 300 ms, FlashBackground clears the highlight and restores the row colour,
				// which gives the short blink.
				mHandler.postDelayed(new FlashBackground(txt10, color), 300);
			}
		}
	}
	
	//获取贵金属行情
	class ThreadGetMetalQuotation extends Thread {
		/**
		 * Fetches a fixed set of metal codes in one POST and subscribes them with push type
		 * GETOTHER. It then posts GETMETAL so the handler can build the main list adapter.
		 */
		public void run() {
			try {
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/market/getCodesLastMarket.do?code=LSAG5&code=XAU&code=AUT%2BD&code=AU0000&code=XAGUSD&code=AG1&code=HXSIA&code=ZAUCNY&code=USD",null, "UTF-8");
				gpList=FourGoodsParser.getFourGoods(is);
				
				// TreeMap keys come out sorted, so the code array sent to the binder is in
				// alphabetical order, not list order. For example, list [XAU, AG1] gives map
				// {AG1=1, XAU=0} and codes [AG1, XAU].
				metalMap = new TreeMap<String, Integer>();
				for (int i = 0; i < gpList.size(); i++) {
					metalMap.put(gpList.get(i).getCode(), i);
				}
				
				// Subscription is skipped if the service has not connected yet. onServiceConnected
				// then subscribes from metalMap instead.
				if(binder!=null){
					String[] str = new String[metalMap.size()];
					String[] strs = metalMap.keySet().toArray(str);
					AUTOTYPE = GETOTHER;
					binder.sendCode(strs, AUTOTYPE);
				}
				if (gpList!=null && !"".equals(gpList)) {
					mHandler.sendEmptyMessage(GETMETAL);	
				} else {
					mHandler.sendEmptyMessage(NODATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NODATA);
			}
		}
	}
	
	/**
	 * Loads the category catalog into clist, preferring DataCache/category.xml over the network.
	 * Both paths post GET_PRODUCTS; any exception posts NODATA.
	 */
	class ThreadGetProduct extends Thread {
		public void run() {
			try {
				String path = CreateFiles.createSDCardDir("DataCache");
				String strFilePath = path + "/"+ "category" + ".xml";
				Log.d("filedemo","filepath>> "+strFilePath);
				File file = new File(strFilePath);
				// The cached file is parsed from memory, and in this branch clist is not put into
				// aserApp here. The GET_PRODUCTS handler stores it.
				if (file.isFile()&&file.exists()) {	//判断是否存在本地的 category.xml 文件
					
					String cateStr = CreateFiles.read("DataCache", "category.xml");
					InputStream cateStream = new ByteArrayInputStream(cateStr.getBytes());
					clist = (ArrayList<CatalogInfo>) new CatalogInfosXmlPullParser().doParse(cateStream,context);
					mHandler.sendEmptyMessage(GET_PRODUCTS);
				}else{//第一次打开时获取分类XML文件
		
					// On first run the catalog is requested with version "1" and stored in the
					// application straight away.
					Map<String, String> params00 = new HashMap<String, String>();
					String cVersion = "1";
					params00.put("version", cVersion);
					InputStream is0 = NetTool.post(aserApp.getUrl()+"wes/product/getProductList.do", params00, "UTF-8");
					clist = (ArrayList<CatalogInfo>) new CatalogInfosXmlPullParser().doParse(is0,context);
					aserApp.setClist(clist);
					mHandler.sendEmptyMessage(GET_PRODUCTS);
				}	
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NODATA);
			}
		}
	}
	
	/**
	 * Quotes for one category's product list: builds a GET query with one code parameter per
	 * product, parses the reply, remaps metalMap and subscribes. An empty or null list posts
	 * CATALOG_NODATA instead.
	 */
	class ThreadGetSubList extends Thread {
		List<Product> mList;
		public ThreadGetSubList(List<Product> list){
			this.mList = list;
		}
		public void run() {
			try {
				if(mList!=null&&mList.size()>0){
					String nowPath = aserApp.getUrl()+"wes/market/getCodesLastMarket.do";
					// A "+" in a code is escaped as %2B so it survives the query string. For
					// example, codes "AUT+D" and "AG1" give "?code=AUT%2BD&code=AG1".
					for (int i = 0; i < mList.size(); i++) {
						if(i==0){
							nowPath += "?";
							nowPath +="code="+mList.get(i).getCode().replace("+", "%2B");
						}else{
							nowPath +="&";
							nowPath +="code="+mList.get(i).getCode().replace("+", "%2B");
						}						
					}					
					
					Log.d("quotion", "nowPath>> "+nowPath);
					InputStream is =NetTool.post(nowPath,null,"UTF-8");
					// A null stream triggers IpChooseUtil.ipChoose, then one retry. The retry
					// keeps the query part from "?" onward and prefixes the base URL that
					// aserApp.getUrl() returns at that moment.
					if(is==null){//如果获取数据失败，则重新进行IP地址选择，重新获取。
						IpChooseUtil.ipChoose(context);						
						is = NetTool.post(aserApp.getUrl()+"wes/market/getCodesLastMarket.do"+nowPath.substring(nowPath.indexOf("?")),null, "UTF-8");
					}
					
					 gpSubList=FourGoodsParser.getFourGoods(is);
					 Log.d("quotion", "quotionlist>>"+gpSubList.size());
					
					// Indexes follow gpSubList order, which is the row order HScrollSubAdapter
					// gets. The handler's GETOTHER case shows gpSubList.
					metalMap = new TreeMap<String, Integer>();
					for (int i = 0; i < gpSubList.size(); i++) {
						metalMap.put(gpSubList.get(i).getCode(), i);
					}
					String[] str = new String[gpSubList.size()];
					
					String[] strs = metalMap.keySet().toArray(str);
					
					// The binder call comes before the message, so rows and push subscription
					// refer to the same metalMap.
					if(binder!=null){
						binder.sendCode(strs, GET_PRODUCTS);
						AUTOTYPE = GET_PRODUCTS;
					}
					mHandler.sendEmptyMessage(GETOTHER);
				}else{
					mHandler.sendEmptyMessage(CATALOG_NODATA);
				}
					
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NODATA);
			}
		}
	}
	//获取各分类的子品种行情
	class ThreadGetSubQuotation extends Thread {
		/**
		 * Numeric type id as text, passed to ParseJsonData to fetch that category's quotes.
		 */
		String typeid;
		public ThreadGetSubQuotation(String type){
			this.typeid = type;
		}
		/**
		 * Like ThreadGetSubList, but the list comes from ParseJsonData by type id rather than from
		 * a product list. It ends with GETOTHER on success.
		 */
		public void run() {
			try {				
				gpSubList=ParseJsonData.getJSONSubGeneralProducts(typeid);
				metalMap = new TreeMap<String, Integer>();
				for (int i = 0; i < gpSubList.size(); i++) {
					metalMap.put(gpSubList.get(i).getCode(), i);
				}
				String[] str = new String[gpSubList.size()];
				
				String[] strs = metalMap.keySet().toArray(str);
				
				if(binder!=null){
					binder.sendCode(strs, GET_PRODUCTS);
					AUTOTYPE = GET_PRODUCTS;
				}
				
				if (gpSubList!=null && !"".equals(gpSubList)) {
					mHandler.sendEmptyMessage(GETOTHER);
				} else {
					mHandler.sendEmptyMessage(NODATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(NODATA);
			}
		}
	}
	
	/**
	 * Runs on the thread that created the activity, so worker threads only post codes here and all
	 * view changes happen in this switch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Hides the spinner and builds the main list adapter from gpList. It also clears
			// isFirst.
			case GETMETAL:
				try{
					isFirst = false;
					ll_loading.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					
					mAdapter = new HScrollAdapter(R.layout.chscv_item,context,mListView,mSubListView,
							mHead,mHScrollViews,gpList,ll_loading,aserApp);
					mListView.setAdapter(mAdapter);
					Log.d("test",gpList.get(0).getCode()+"");
				}catch(Exception e){
 					e.printStackTrace();
				}
				
				break;
				
			// Shows the category sub-list and publishes gpSubList to the application. The adapter
			// receives childs, nowtypeId and map as they stand when the message arrives.
			case GETOTHER:
				try{
					ll_loading.setVisibility(View.GONE);
					aserApp.setGpAndshGoldList(gpSubList);
					mSubListView.setVisibility(View.VISIBLE);
					Log.i("GetOther", gpSubList.get(0).getLow()+"");
					
					mSubAdapter = new HScrollSubAdapter(R.layout.chscv_item,context,mListView,mHScrollViews,
							gpSubList,childs,nowtypeId,map);
					mSubListView.setAdapter(mSubAdapter);
				
					// Each row fades in over 50 ms while sliding down one row height over 200 ms.
					AnimationSet set = new AnimationSet(true);
						
						Animation animation = new AlphaAnimation(0.0f, 1.0f);
				        animation.setDuration(50);
				        set.addAnimation(animation);
				         
				        animation = new TranslateAnimation(
				                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
				        );
				        animation.setDuration(200);
				        set.addAnimation(animation);
				        
				        // A delay factor of 0.5 starts each row half an animation length after the
				        // previous one.
				        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
				        mSubListView.setLayoutAnimation(controller);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
				
			// With the catalog ready, enables the category button and opens the first category.
			case GET_PRODUCTS:
				isCataEnable = true;
				aserApp.setClist(clist);
				getChildList(0);
				break;
				
			case CATALOG_NODATA://服务器暂无品种数据
				Toast.makeText(context, "当前分类服务器还没有添加品种", Toast.LENGTH_SHORT).show();
				break;
				
			case NODATA:
				break;
			// Login failure: closes the progress dialog and tells the user to retry.
			case LOGINERROR:				//交易登录失败
				progressDialog.dismiss();
				Toast.makeText(context, "登录失败请重试~~", Toast.LENGTH_SHORT).show();
				break;
			case CONN_FAIL:					//链接服务器失败
				SingleToast.makeText(getApplicationContext(), "连接服务器失败", Toast.LENGTH_SHORT);
				break;
			default:
				break;
			}

		}
	};
	
	/**
	 * Finds the title bar, loading panel, lists and header. It must run before setListener and
	 * setData, which use these views.
	 */
	private void initView(){
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_sel = (Button) findViewById(R.id.title_btn_sel);
		btn_right.setVisibility(View.GONE);
		btn_more.setVisibility(View.VISIBLE);
		btn_sel.setVisibility(View.VISIBLE);
		
		btn_back = (Button)findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.GONE);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_quotation));
		
		ll_loading = (RelativeLayout) findViewById(R.id.ll_loading);
		
		//分类选择
		initRadioBtn(R.id.radio_btn0);
		// All four category tabs go through initRadioBtn; radio_btn0 then starts checked.
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		
		((RadioButton)findViewById(R.id.radio_btn0)).setChecked(true);
		
		// The header scroller joins mHScrollViews so onScrollChanged keeps it aligned with the
		// rows.
		headerScroll = (CHScrollView) super.findViewById(R.id.item_scroll_title);
		mHScrollViews.add(headerScroll);
		mListView = (ListView)findViewById(R.id.scroll_list);
		mSubListView = (ListView) findViewById(R.id.scroll_sublist);
		mHead = (RelativeLayout) findViewById(R.id.hsv_head);
		
		animationController = new AnimationController();
		
	}
	
	/**
	 * Chooses the catalog source. A catalog cached in aserApp opens the saved category at once;
	 * otherwise a worker thread loads it and GET_PRODUCTS opens category 0.
	 */
	private void setData(){
		
		sharePFUtil = new SharedPrefUtil(context, "data");
		tv_title.setText("");
		ll_loading.setVisibility(View.VISIBLE);
		clist = aserApp.getClist();
		if (!(clist==null||"".equals(clist))) {	//缓存目录品种数据
			isCataEnable = true;
			int defultPos = 0;
			// The saved selection from getChildList(int), with a fixed default code. If several
			// entries match, the last one wins; with no match, position 0 is used.
			String defultCode = sharePFUtil.getString("sel_code","QILUCE");
			for(int i=0;i<clist.size();i++){
				if(defultCode==clist.get(i).getTypeCode()||defultCode.equals(clist.get(i).getTypeCode())){
					defultPos = i;
				}
			}
			getChildList(defultPos);
			
		}else{
			
			tv_title.setText("贵金属");
			// The menu stays disabled until ThreadGetProduct finishes, and the title shows a
			// placeholder in the meantime.
			isCataEnable = false;
			/*-----------------判断 本地品种目录分类文件 xml 是否存在------------------*/
			new Thread(new ThreadGetProduct()).start();
		}
	}
	
	/**
	 * This activity is the click listener; the handling is in onClick.
	 */
	private void setListener() {
		mHead.setOnClickListener(this);
		btn_more.setOnClickListener(this);
		btn_sel.setOnClickListener(this);
	}

	/**
	 * super.onClick runs first, so any shared title-bar handling in BaseActivity still applies.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Tapping the header leaves the sub-list and re-subscribes the main metal codes from
		// gpList with push type 2. This expects gpList to be loaded and the service bound.
		case R.id.hsv_head:
			mHead.setVisibility(View.GONE);
			mSubListView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			isSubMatel = false;
			metalMap = new TreeMap<String, Integer>();
			for (int i = 0; i < gpList.size(); i++) {
				metalMap.put(gpList.get(i).getCode(), i);
			}
			String[] str = new String[metalMap.size()];
			String[] strs = metalMap.keySet().toArray(str);
			binder.sendCode(strs, 2);
			AUTOTYPE = 2;
			break;
		// Opens the left sliding menu listing clist. Choosing an entry loads that category and
		// toggles the menu.
		case R.id.title_btn_sel:
			if(isCataEnable){
				MainActivityGroup.ll_title.setVisibility(View.VISIBLE);
				MainActivityGroup.sm.setBehindOffsetRes(R.dimen.slidingmenu_offset2);
				MainActivityGroup.sm.setMode(0);	//左侧菜单
				MainActivityGroup.sm.setShadowDrawable(R.drawable.slidingmenu_shadow_l);
				MainService.newTask(new Task(GETMETAL, null, this));
				MainActivityGroup.lv_behind.setAdapter(new BehindCataLogListAdapter(context,clist));
				
				MainActivityGroup.lv_behind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
						getChildList(position);//跟据所选的那个分类进行刷新 子分类的 适配器
						if (MainActivityGroup.sm.isMenuShowing()) {
							Log.d("info", "gone--------");
							MainActivityGroup.sm.toggle();
						} else {
							Log.d("info", "show--------");
							MainActivityGroup.sm.showMenu();
						}
					}
				});
			}else{
				Toast.makeText(context, "数据正在加载，请稍候~", Toast.LENGTH_LONG).show();
			}
			break;
		// Opens the right sliding menu of trade actions: 0 and 1 broadcast trader requests, 2
		// opens CurrencyActivity.
		case R.id.title_btn_more:
			MainActivityGroup.sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
			MainActivityGroup.sm.setMode(1);	//右侧菜单
			MainActivityGroup.sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
			MainService.newTask(new Task(GETMETAL, null, this));
			MainActivityGroup.ll_title.setVisibility(View.GONE);
			MainActivityGroup.lv_behind.setAdapter(new BehindMenuListAdapter(context,MainActivityGroup.lv_behind));
				
			MainActivityGroup.lv_behind.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
					Intent it;
					switch(position){
					// Trade actions need stored credentials in the "userT" preferences. Without
					// them a "Logoff" broadcast is sent instead.
					case 0:
						username = shareT.getString("Tusername", "");
						password = shareT.getString("Tpassword", "");
						if(username!=null&&!username.trim().equals("")&&password!=null&&!password.trim().equals("")){
							long tTime = aserApp.getTradeTime();
							long nTime = System.currentTimeMillis();
							long res = nTime - tTime;
							int t= aserApp.getTresult();
							// A session counts as expired when a trade time is recorded and at
							// least getTresult() ms have passed. For example, tTime 1000, now
							// 61000 and t 60000 give res 60000 >= t, so the re-login dialog is
							// shown.
							if(tTime!=0&&res>=t){
								logoffDialog();
							}else{
								userT = aserApp.getUserT();
								userT.setuId(username);
								aserApp.setUserT(userT);
								aserApp.setPassword(password);
								// Refreshes the shared user with the stored id and password before
								// asking the trader receiver to act.
								Intent broadCast=new Intent("com.qiluce.trader"); 
								broadCast.putExtra("tag","JianCang");
								broadCast.putExtra("tCode", "XX");
								sendBroadcast(broadCast); 
							}
								
						}else{
							Intent broadcast = new Intent("com.qiluce.trader");
							broadcast.putExtra("tag", "Logoff");
							sendBroadcast(broadcast);
						}
						
						
						break;
					case 1:
						username = shareT.getString("Tusername", "");
						password = shareT.getString("Tpassword", "");
						if(username!=null&&!username.trim().equals("")&&password!=null&&!password.trim().equals("")){
							long tTime = aserApp.getTradeTime();
							long nTime = System.currentTimeMillis();
							long res = nTime - tTime;
							int t= aserApp.getTresult();
							if(tTime!=0&&res>=t){
								logoffDialog();
							}else{
								userT = aserApp.getUserT();
								userT.setuId(username);
								aserApp.setUserT(userT);
								aserApp.setPassword(password);
								Intent broadCast=new Intent("com.qiluce.trader"); 
								broadCast.putExtra("tag","PingCang");
								sendBroadcast(broadCast); 
							}
								
						}else{
							Intent broadcast = new Intent("com.qiluce.trader");
							broadcast.putExtra("tag", "Logoff");
							sendBroadcast(broadcast);
						}
						break;
					// The only entry that opens a screen directly.
					case 2:
						it = new Intent(context, CurrencyActivity.class);
						startActivity(it);
						break;
					default:break;
					}
				}
			});
			
			break;
		}
	}
	
    /**
     * Mirrors a horizontal scroll across the header and all rows. mTouchView, the view being
     * dragged, is skipped so it does not fight its own scroll.
     */
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView scrollView : mHScrollViews) {
            //防止重复滑动
			if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

	@Override
	public void refresh(Object... param) {

	}
	
	/**
	 * The other tabs load by fixed type id: "1", "4" and "9". radio_btn0 reloads the catalog
	 * through setData.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				// The first check of radio_btn0 is ignored; from the second check on, it restores
				// the main list and reloads.
				clickcount++;
				if(clickcount>1){
					mHead.setVisibility(View.GONE);
					mSubListView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					HScrollSubAdapter.isSubMetal = true;
					setData();
				}
				break;
			case R.id.radio_btn1:
				mHead.setVisibility(View.GONE);
				tv_title.setText("外汇");
				HScrollSubAdapter.isSubMetal = false;
				getChildList("1");
				break;
			case R.id.radio_btn2:
				mHead.setVisibility(View.GONE);
				tv_title.setText("全球");
				HScrollSubAdapter.isSubMetal = false;
				getChildList("4");
				break;
			case R.id.radio_btn3:
				mHead.setVisibility(View.GONE);
				tv_title.setText("商品");
				HScrollSubAdapter.isSubMetal = false;
				getChildList("9");
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 根据指定的分类编号获取行情
	 * @param typeid 分类编号
	 */
	public void getChildList(String typeid){
		// The id must be numeric, because Integer.valueOf throws otherwise. gpSubList is cleared
		// before the thread starts, which hides any earlier list until the new one arrives.
		nowtypeId = Integer.valueOf(typeid);
		mListView.setVisibility(View.GONE);
		ll_loading.setVisibility(View.VISIBLE);
		gpSubList = null;
		new Thread(new ThreadGetSubQuotation(typeid)).start();
	}
	
	/**
	 * Counts checks of radio_btn0, so the first one can be ignored.
	 */
	int clickcount = 0;
	/**
	 * Products of the selected category, passed to both ThreadGetSubList and the sub adapter.
	 */
	private List<Product> childs = null; 
	/**
	 * Loads the category at _position in clist, which must be in range. The choice is saved so
	 * setData reopens it next time.
	 */
	public void getChildList(int _position){	
		mListView.setVisibility(View.GONE);
		String nowCata=clist.get(_position).getTypeName();
		tv_title.setText(nowCata);
		// Stores the type code, not the position, so the saved choice still matches if the catalog
		// order changes.
		sharePFUtil.putString("sel_code", clist.get(_position).getTypeCode());
		sharePFUtil.commit();
		ll_loading.setVisibility(View.VISIBLE);
		childs = clist.get(_position).getpList();
		
		// Names are looked up by code, so duplicate codes keep only the last name.
		map = new TreeMap<String, String>();
		for (int i = 0; i < childs.size(); i++) {
			map.put(childs.get(i).getCode(), childs.get(i).getName());
		}
		new Thread(new ThreadGetSubList(childs)).start();
	}
	
	
	/**
	 * Returns false for Back without calling super, so this activity never finishes itself on
	 * Back. Other keys keep the default behaviour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Receives pushed quotes (category "3") as JSON in the "text" extra. Each quote is repainted
	 * in mSubListView at the row metalMap gives for its code.
	 */
	class ListReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getStringExtra("text");//解析 Json 数据报文
			List<GPAndShanghaiG> slist;
			try {
				slist = ParseJsonData.parseGPAndShanghaiGJSON(s);
				// An empty or unparsable message is dropped; parse errors are caught and logged.
				if (slist != null && slist.size() > 0) {
					for (int i = 0; i < slist.size(); i++) {
						// Codes that are not in the current metalMap, for example from a list the
						// user has left, are skipped.
						Integer index = metalMap.get(slist.get(i).getCode());
						if(index!=null){
							DataRefresh(mSubListView,index,slist.get(i));
						}
					}
				} else {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	class MetalChildReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getStringExtra("text");
			try{
				if (metalMap!=null) {
					int metalSize = metalMap.size();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	class MetalReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getStringExtra("text");
		}
	}

	/**
	 * Posted by DataRefresh to end a price flash. Holds the cell and the colour to restore.
	 */
	class FlashBackground implements Runnable{
		private TextView view;
		private int color;
		public FlashBackground(TextView view,int color){
			this.view = view;
			this.color = color;
		}
		@Override
		synchronized public void run() {
			// Clears the red or green flash and puts back the row's change colour.
			view.setBackgroundColor(Color.TRANSPARENT); 
			view.setTextColor(color);
		}
	}
	
	/**
	 * 交易密码无效提示，需重新登录
	 */
	protected void logoffDialog(){
		
        // Confirm opens LoginActivity with extras "more" = false and "to" = "biness"; Cancel only
        // closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("交易登录已失效，请重新登录！");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
					Intent it_lg = new Intent(context, LoginActivity.class);
					it_lg.putExtra("more", false);
					it_lg.putExtra("to", "biness");
					startActivity(it_lg);
                }
            });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                   dialog.dismiss();
                }
            });
        builder.create().show();
	}
	
}
