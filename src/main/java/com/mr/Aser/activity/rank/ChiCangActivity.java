/*
 * Shows the user's held positions in a horizontally scrolling list and keeps each row's profit and
 * fee figures current. A worker thread posts the user id to the hold-position endpoint, parses the
 * reply into mopositionList and messages the static handler, which builds the adapter and a
 * code-to-row map. Prices then arrive two ways: a polling thread that fetches last prices for the
 * held codes, and broadcasts pushed after the bound PService is sent the code list with type 7.
 * Both paths end in DataRefresh, which recomputes a row in place. The handler, threads and
 * receiver share state only through static fields.
 */
package com.mr.Aser.activity.rank;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mr.Aser.adapter.HScrollMopositionAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Moposition;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.MopositionXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.CHScrollViewCC;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChiCangActivity extends BaseActivity implements IAserActivity{
	private static Context context;
	static List<Moposition> mopositionList;
	private ServiceConnection connection;
	static HScrollMopositionAdapter mAdapter;
	/**
	 * Holds the header scroll view plus whatever the adapter registers; onScrollChanged keeps them
	 * all at one offset. Because it is static, initView clears it before adding the header again.
	 */
	protected static List<CHScrollViewCC> mHScrollViews = new ArrayList<CHScrollViewCC>();
	private CHScrollViewCC headerScroll;
	private Button btn_back,btn_right;
	private TextView tv_title;
	static PService.mBinder binder;
	static ListView mListView;
	public static List<GPAndShanghaiG> mchoiceList;
	private static final int GET_MOPOSITION = 1;
	private static final int GET_REFRESHSORT = 2;
	private static AserApp aserApp;
	private MetalReceiver receiver;
	/**
	 * Maps product code to list position; a code held twice maps to its last row.
	 */
	static Map<String,Integer> metalMap;
	/**
	 * Push type passed to sendCode, the same value as the broadcast category registered in
	 * onCreate.
	 */
	public static int AUTOTYPE = 7;
	static RelativeLayout rel_loading;
    /**
     * Binds to the looper of the thread that first loads this class, so messages run there and may
     * touch views.
     */
    private static Handler mHandler = new Handler(){
    	public void handleMessage(android.os.Message msg)
    	{
    		super.handleMessage(msg);
    		switch(msg.what)
    		{
    		case GET_MOPOSITION:
    			rel_loading.setVisibility(View.GONE);
    			Log.d("chicang", "moposition>>" + mopositionList.size());
    			mAdapter = new HScrollMopositionAdapter(R.layout.chscvcc_item, context, mListView, mHScrollViews, mopositionList);
    			mListView.setAdapter(mAdapter);
    			// An empty result only shows the empty adapter; no price polling or push starts.
    			if(mopositionList != null && mopositionList.size()>0){
    				new Thread(new ThreadRefreshSort()).start();
					metalMap = new TreeMap<String, Integer>();
					for (int i = 0; i < mopositionList.size(); i++) {
						metalMap.put(mopositionList.get(i).getProductCode(), i);
					}
					String[] arr = new String[metalMap.size()];
					String[] codes = metalMap.keySet().toArray(arr);
					AUTOTYPE = 7;
					// Waits one second so the service binding can set binder first; if it is still
					// unbound, onServiceConnected sends the codes once it connects.
					new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Log.i("chicang", "late???");
							if (binder != null && metalMap!=null && metalMap.size()>0) {
								Log.i("chicang", "binder != null'");
								String[] arr = new String[metalMap.size()];
								String[] codes = metalMap.keySet().toArray(arr);
								binder.sendCode(codes,AUTOTYPE);
							}
						}
					}).start();
    			}
    			break;
    		case GET_REFRESHSORT:
				for (GPAndShanghaiG g : mchoiceList) {
					DataRefresh(mListView, 100, g);
				}
    			break;
    		}
    	}
    };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chicang);
		context = ChiCangActivity.this;
		aserApp = (AserApp)getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		setData();
		connection = new ServiceConnection(){
			@Override
			public void onServiceDisconnected(ComponentName name) {

			}
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d("chicang", "connect????");
				binder = (PService.mBinder) service;
				// Covers the case where the positions finished loading before the binding
				// completed.
				if(metalMap!=null && metalMap.size()>0){
					Log.d("chicang", "metalMap!=null ??");
					String[] arr = new String[metalMap.size()];
					String[] codes = metalMap.keySet().toArray(arr);
					AUTOTYPE = 7;
					binder.sendCode(codes, AUTOTYPE);
				}
			}
		};
		// Binds through the application context, so onDestroy must unbind through that same
		// context.
		context.getApplicationContext().bindService(
				new Intent(getApplicationContext(), PService.class),
				connection, Context.BIND_AUTO_CREATE);
		
		receiver = new MetalReceiver();
		IntentFilter filter = new IntentFilter("com.mr.Aser");
		// Only broadcasts carrying category "7" reach the receiver.
		filter.addCategory("7");
		registerReceiver(receiver, filter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("chicang", "onResume~~~");
		// Restarts the push stopped in onStop; on first start metalMap is still null, so nothing
		// is sent here.
		if (binder != null && metalMap!=null && metalMap.size()>0) {
			Log.i("chicang", "binder != null'");
			String[] arr = new String[metalMap.size()];
			String[] codes = metalMap.keySet().toArray(arr);
			binder.sendCode(codes,AUTOTYPE);
		}
	}
	@Override
	protected void onStop() {
		if(binder!=null)
		 binder.StopPush();
		 super.onStop();
	}
	@Override
	protected void onDestroy() {
		if(receiver!=null){
		    unregisterReceiver(receiver);
		}
		if(connection!=null){
			context.getApplicationContext().unbindService(connection);
		}
		super.onDestroy();
	}
	/**
	 * 更新涨跌
	 */
	static void DataRefresh(ListView mList, int start, GPAndShanghaiG gpAndG) {
		// The start argument is only logged. Any failure, such as no row tagged with the code
		// because it is not currently shown, is caught, so that update is skipped.
		try {
			Log.d("info", "index> " + start);
			LinearLayout list = (LinearLayout) mList.findViewWithTag(gpAndG.getCode());
			TextView text1 = (TextView) list.findViewById(R.id.item_data1);
			TextView text2 = (TextView) list.findViewById(R.id.item_data2);
			TextView text3 = (TextView) list.findViewById(R.id.item_data3);
			TextView text4 = (TextView) list.findViewById(R.id.item_data4);
			TextView text5 = (TextView) list.findViewById(R.id.item_data5);
			TextView text6 = (TextView) list.findViewById(R.id.item_data6);
			TextView text7 = (TextView) list.findViewById(R.id.item_data7);
			TextView text8 = (TextView) list.findViewById(R.id.item_data8);
			TextView text9 = (TextView) list.findViewById(R.id.item_data9);
			TextView text10 = (TextView) list.findViewById(R.id.item_data10);
			LinearLayout ll_bg = (LinearLayout)list.findViewById(R.id.ll_bg);
			
			// Columns used: 2 is direction, 3 is quantity, 4 is buy price; column 5 gets the last
			// price.
			float buyPri = Float.valueOf(text4.getText().toString());
			float now = Float.valueOf(gpAndG.getLast());
			float tongchi = Float.valueOf(text3.getText().toString());
			float bs = 15;
			float chargeRate = 0.0008f;
			float gong,dou;
			String xx = text2.getText().toString();
			// For a buy with price 10, last 10.5 and quantity 2: (10.5 - 10) * 2 * 15 = 15. Any
			// other direction flips the sign to -15.
			if(xx=="买入"||"买入".equals(xx)){
				gong = (now - buyPri) * tongchi * bs;
			}else{
				gong = (now - buyPri) * tongchi * bs * (-1);
			}
			int dd = Color.parseColor("#ffffff");
			// Zero profit shows green, the same as a loss.
			if(gong > 0){
				dd = Color.parseColor("#d80909");
			}else{
				dd = context.getResources().getColor(R.color.tgreen); 
			}
			// Fee uses the buy price, not the last price: 0.0008 * 10 * 2 * 15 = 0.24.
			dou = chargeRate * buyPri * tongchi * bs;
			text2.setTextColor(dd);
			text3.setTextColor(dd);
			text4.setTextColor(dd);
			text5.setTextColor(dd);
			text6.setTextColor(dd);
			text7.setTextColor(dd);
			text8.setTextColor(dd);
			text9.setTextColor(dd);
			text10.setTextColor(dd);
			text1.setTextColor(dd);
			// Only columns 5 to 7 change text; columns 1 to 10 all take the profit color.
			text5.setText(gpAndG.getLast());
			text6.setText(AserUtil.myround(gong) + "");
			text7.setText(AserUtil.myround(dou) + "");
			Log.d("chicang", "chicang"+gpAndG.getCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("持牌/转让");
		btn_right = (Button)findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button)findViewById(R.id.title_btn_back);
		headerScroll = (CHScrollViewCC) findViewById(R.id.item_scroll_title);
		// Needed because the list is static and would otherwise keep views from a previous
		// instance.
		mHScrollViews.clear();
		mHScrollViews.add(headerScroll);
		mListView = (ListView) findViewById(R.id.scroll_list);
		rel_loading = (RelativeLayout)findViewById(R.id.rel_loading);
	}
	
	/**
	 * Must run after initView and after aserApp is set, since it uses rel_loading and the stored
	 * user.
	 */
	public static void setData()
	{
		rel_loading.setVisibility(View.VISIBLE);
		User u = aserApp.getUser_2();
		Thread thread = new Thread( new ThreadGetChicang(u.getId()));
		thread.start();
	}
	/**
	 * Moves every registered scroll view to the new offset except the one being touched, avoiding
	 * feedback into itself.
	 */
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		for (CHScrollViewCC scrollView : mHScrollViews) {
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}
	public HorizontalScrollView mTouchView;
	/**
	 * Runs the position request off the main thread and hands results to the handler through the
	 * static mopositionList.
	 */
	static class ThreadGetChicang extends Thread
	{
		String userId;
		public ThreadGetChicang(String userId)
		{
			this.userId = userId;
		}
		public void run()
		{
			try{ 
				Log.i("info","chicang~~~");
				Map<String, String> params = new HashMap<String, String>();
				params.put("userId",userId);
				InputStream in = NetTool.post(aserApp.getUrl()+ "wes/simulationExchange/holdPositionDetail.do",params, "UTF-8");
				mopositionList = new MopositionXmlPullParser().doParse(in);
				Log.d("homechoice", "size>>" + mopositionList.size());
				mHandler.sendEmptyMessage(GET_MOPOSITION);
			}catch (Exception e) {
				e.printStackTrace();
				// On failure the spinner is hidden on the handler's thread and the list stays
				// empty.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						rel_loading.setVisibility(View.GONE);
					}
				});
			}
		}
	}
	/**
	 * Fetches last prices for the held codes and asks the handler to redraw them.
	 */
	static class ThreadRefreshSort extends Thread {
		public void run() {
			try {
				String nowPath = aserApp.getUrl()+ "wes/market/getCodesLastMarket.do";
				Log.d("homechoice",mopositionList.size() + "");
				for (int i = 0; i < mopositionList.size(); i++) {
					if (i == 0) {
						// "+" is escaped as "%2B" so a query string does not read it as a space.
						nowPath = nowPath+ "?code="+ mopositionList.get(i).getProductCode().replace("+", "%2B");
					} else {
						nowPath = nowPath+ "&code="+ mopositionList.get(i).getProductCode().replace("+", "%2B");
					}
					Log.d("homechoice", "nowPath>> " + nowPath);
					// The request runs inside the loop, so with three codes it posts three times,
					// with one, two and then all three codes, each reply replacing mchoiceList.
					InputStream in = NetTool.post(nowPath, null, "UTF-8");
					mchoiceList = FourGoodsParser.getFourGoods(in);
					Log.d("homechoice", "mychoicelist>>" + mchoiceList.size());
					mHandler.sendEmptyMessage(GET_REFRESHSORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void refresh(Object... param) {
	    	
	}
	private void setListener() {
		btn_back.setOnClickListener(this);
	}
	public void onClick(View v)
	{
		// The base class handles the click first; only the back button has an action here.
		super.onClick(v);
	    switch (v.getId())
	    {   
	    case R.id.title_btn_back:
	    	this.finish();
	    	break;
	    }
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes this screen and reports the key as handled.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			handled = true;
		} else{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * Parses pushed JSON quotes and updates only rows whose code is in metalMap. A broadcast
	 * before metalMap exists throws inside the try and is only logged.
	 */
	class MetalReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String msg = intent.getStringExtra("text");
			try {
				List<GPAndShanghaiG> lists = ParseJsonData.parseGPAndShanghaiGJSON(msg);
				if(lists!=null && lists.size()>0){
					for(int i =0;i<lists.size();i++){
						GPAndShanghaiG g = lists.get(i);
						// Unknown codes give null and are ignored.
						Integer index = metalMap.get(g.getCode());
						Log.d("chicang", "index>>" +index);
						if(index!=null){
							Log.d("chicang", "g>>"+g.getCode());
							DataRefresh(mListView, index,g);
						}
					}
				}
			} catch (Exception e) {
	    		e.printStackTrace();
	    	}
		}
	}
	/**
	 * Runnable that clears a TextView's background and sets its text to the stored color.
	 */
	class FlashBackground implements Runnable{
		private TextView view;
		private int color;
		
		public FlashBackground(TextView view,int color) {
			this.view = view;
			this.color = color;
		}

		
		public synchronized void run() {
			view.setBackgroundColor(Color.TRANSPARENT);
			view.setTextColor(color);
		}

	}
}
