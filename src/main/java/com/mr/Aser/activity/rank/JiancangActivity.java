/*
 * Runs one order-entry screen: the user picks a commodity, a direction with two mutually exclusive
 * checkboxes, a quantity and an order type, then confirms an XML order request. tradetype 1 sends
 * a typed price with optional stop values, and tradetype 2 sends the live quote with a dot diff.
 * Selecting a commodity loads its spread, offset, margin and limit parameters and starts a c_d_q
 * quotation request on a worker thread. The handler shows that quote, puts the code in metalMap
 * and subscribes it through the PService binder. MetalReceiver then gets pushed price updates that
 * refresh the prices and the margin. Most trading state sits in static fields, so it is shared
 * with static callers such as setSortName and is partly cleared in onDestroy.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.MarginRatios;
import com.mr.Aser.bean.Others;
import com.mr.Aser.bean.Product;
import com.mr.Aser.bean.Quotation;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.FourGoodsParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.parser.trade.QuotationParser;
import com.mr.Aser.service.PService;
import com.mr.Aser.service.PService.mBinder;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class JiancangActivity  extends Activity implements OnClickListener{
	static Spinner spCode;
	private ArrayAdapter<String> adapter;

	static EditText et_jiancangjia,et_zhisun,et_zhiying,et_shoushu;
	Button btn_right,bt_Back,btn_max,bt_ok;
	TextView tv_title;
	private static Context context;
	private int index;
	static int tradetype = 2;   //1:指价 2：市价
	private static int direction = 0;//买卖方向  1:买 2：卖
	static double jianchangPrice = 0;
	private static float sellPrice = 0;
	private static float buyPrice = 0;
	static double shouxuPrice = 0;
	static double needbaozhengjin = 0;
	static int shoushu;
	static float commissionRate;
	/**
	 * Codes subscribed for push prices, each mapped to the index handed to DataRefresh. The
	 * GET_QUOTATIONS handler rebuilds it with a single entry of value 0. Because it is static, it
	 * outlives this instance and is also copied into SimulateTraderSimpleActivity.
	 */
	private static Map<String, Integer> metalMap;
	RelativeLayout rl_title;
	LinearLayout ll_jianchangjia,ll_zhisun,ll_zhiying,ll_pri,ll_bors;
	RelativeLayout rl_shangpin,rl_jiaoyileixing;
	
	static TextView tv_shangpin,tv_baozhengjin,tv_baozhengjinbili,tv_buy,tv_sell,tv_range;
	static List<MarginRatios> mrList;
	private ServiceConnection connection;
	private static mBinder binder;
	private String[] codes;

	private static Quotation quo;
	private List<Quotation> qList;
	private MetalReceiver receiver;
	private List<Commodity> lists;
	private static UserT userT;
	private List<Others> others;
	public static FirmInfo fInfo;
	AserApp aserApp;
	private static Commodity comm;
	private static List<GPAndShanghaiG> mList;
	String price="0";
	private String param;
	static String send_name;
	static String send_code;
	String pendingdirection;
	String stopgainprice,stoplossprice;
	private static String message;
	Map<String,GPAndShanghaiG> map=new TreeMap<String,GPAndShanghaiG>();
	static String jiancang_result;
	private static String[] tjjiaoyi_code_name;
	private static String code;
	private String settlebasic = "1";
	
	private static String qCode;
	private static String qMsg;
	
	/**
	 * Push type handed to binder.sendCode with every subscription; it is set to 6 before each
	 * send, and the receiver's filter uses category "6".
	 */
	public static int AUTOTYPE =6 ;

	/**
	 * Quantity bounds. The spinner selection loads them from the commodity's pmaxh/pminh, the
	 * quantity watcher overrides them from product when product is set, and the confirm button
	 * checks against maxCount.
	 */
	private int maxCount = 5;
	private int minCount = 0;
	static double marginRatio;
	static float unit;
	/**
	 * Sent as DOT_DIFF in market orders. It starts as the commodity's uodddf and is replaced by
	 * the dot-diff input after the range check, or reset to "0" when that input is empty.
	 */
	private String dotdiff = "0";
	/**
	 * Per-commodity factors loaded on spinner selection. spread scales every offset: xobdd and
	 * xosdd shift the shown buy and sell, while stoplp, stoppp and bpdd shape the stop bounds.
	 */
	private float spread = 0;
	private float xobdd = 0;
	private float xosdd = 0;
	private float bpdd = 0;
	private float spdd = 0;
	private float stoplp = 0;
	private float stoppp = 0;
	/**
	 * mav is the margin rate and conu the contract size from getCts; setMargin multiplies them by
	 * quantity and price.
	 */
	private float mav = 0;
	private float conu = 0;
	private float margin = 0;
	/**
	 * Quote prices after the spread offsets, as shown in tv_buy and tv_sell. The limit-price check
	 * compares against these, whereas buyPrice and sellPrice keep the raw quote.
	 */
	private float buy=0;
	private float sell=0;
	private String[] def_products;
	private ArrayList<Product> products;
	/**
	 * Selected commodity for the empty check on confirm. findViewID sets it to the first spinner
	 * name, and a spinner selection replaces it with that commodity's codeId.
	 */
	private String sCode;
	private static ProgressDialog progressDialog;
	/**
	 * Code from the launching intent; it is converted with switchQtoJ and used to preselect the
	 * matching spinner row.
	 */
	private String tCode = "";
	private static String total="";
	/**
	 * Stop bounds last computed from the typed price; the confirm button reads them back from
	 * tv_loss and tv_profit.
	 */
	private float sloss;
	private float sprofit;
	
	CheckBox cb_buy,cb_sell,cb_stopLoss,cb_stopProfit;
	
	TextView tv_buyprice,tv_sellprice,tv_mav,tv_margin,tv_loss,tv_profit,tv_jiaoyileixing,tv_highprice,tv_lowprice,
		tv_1,tv_2,tv_doff;
	EditText et_doff;
	LinearLayout ll_doff;
	double jianchang = 0;
	TextView tv_jcBuy,tv_jcSell;
	/**
	 * Time of the last onPause, or 0 if the screen has not paused since setData; onResume uses it
	 * to measure how long the user was away.
	 */
	private long pTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before setContentView, or the window rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_jiancang);	
		aserApp = (AserApp) this.getApplication();
		products = aserApp.getProducts();
		lists = aserApp.getQuotations();
		context=JiancangActivity.this;
		// These are static and would otherwise keep the values of an earlier instance, so a new
		// screen starts as a market order with no direction and zero quantity.
		tradetype=2;
		direction =0;
		shoushu = 0;
		// Comma-separated entries that findName searches by code.
		tjjiaoyi_code_name = getResources().getStringArray(R.array.tjjiaoyi_code_name);
		progressDialog = new ProgressDialog(this);
		tCode = getIntent().getStringExtra("tCode");
		// Views must be found before listeners attach to them. setData runs after setListener, so
		// its quantity text already goes through the quantity watcher.
		findViewID();
		setListener();
		setData();
		super.onCreate(savedInstanceState);
		
		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d("jiancang", "connect????");
				binder = (mBinder) service;
				if(metalMap!=null&&metalMap.size()>0){
					Log.d("jiancang", "metalMap!=null ??");
					String[] codes = new String[metalMap.size()];
					codes = metalMap.keySet().toArray(codes);
					AUTOTYPE = 6;
					binder.sendCode(codes,AUTOTYPE);
					SimulateTraderSimpleActivity.metalMap = metalMap;
					SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
				}
			}
		};
		// Bound through the application context; onDestroy unbinds through the same context.
		context.getApplicationContext().bindService(new Intent(getApplicationContext(),PService.class), connection, Context.BIND_AUTO_CREATE);
		receiver = new MetalReceiver();
		// Push updates arrive as broadcasts with action "com.mr.Aser" and category "6". On Android
		// 13 and later the receiver is not exported, so only broadcasts from inside this app reach
		// it.
		IntentFilter filter = new IntentFilter(
				"com.mr.Aser");
		filter.addCategory("6");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}

		
	}
	
	class MetalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String result = intent.getStringExtra("text");
			try {
				List<GPAndShanghaiG> gs = ParseJsonData
						.parseGPAndShanghaiGJSON(result);
				if(gs!=null&&gs.size()>0){
					for (int i = 0; i < gs.size(); i++) {
						GPAndShanghaiG g = gs.get(i);
						Integer index = metalMap.get(g.getCode());
						Log.d("jiancang", "index>>"+index);
						if(index!=null){
							Log.d("jiancang", "g>>"+g.getCode());
							DataRefresh(tv_buy, tv_sell, index, g);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	private void DataRefresh(TextView tv_buy, TextView tv_sell, int index,
			GPAndShanghaiG g) {
		double lastClose = Double.valueOf(g.getLastClose());
		if(lastClose==0){
			lastClose=Double.valueOf(g.getOpen());
		}
		double nowPrice=Double.valueOf(g.getLast());
		double isUp = nowPrice - lastClose;
		int color = Color.parseColor("#ffffff");
		if(isUp>0){
			color = Color.parseColor("#d80909");
		}else if(isUp<0){
			color = context.getResources().getColor(R.color.tgreen);
		}else{
			color = Color.parseColor("#000000");
		}
		String b = AserUtil.dToString(Float.valueOf(g
				.getBuy()));
		buy=Float.valueOf(b);
		String s = AserUtil.dToString(Float.valueOf(g
				.getSell()));
		sell=Float.valueOf(s);
		String bs = AserUtil.dToString(buy+(xobdd*spread));
		buy=Float.valueOf(bs);
		String ss = AserUtil.dToString(sell-(xosdd*spread));
		sell=Float.valueOf(ss);
		tv_buy.setText(bs);
		tv_sell.setText(ss);
		tv_jcBuy.setTextColor(color);
		tv_jcSell.setTextColor(color);
		tv_buyprice.setTextColor(color);
		tv_sellprice.setTextColor(color);
		tv_buyprice.setText(b);
		tv_sellprice.setText(s);
		String hs = AserUtil.dToString(Float.valueOf(g
				.getHigh()));
		tv_highprice.setText(hs);
		String ls = AserUtil.dToString(Float.valueOf(g
				.getLow()));
		tv_lowprice.setText(ls);
		String sp = AserUtil.dToString(Float.valueOf(g
				.getSell()));
		sellPrice = Float.valueOf(sp);
		String bp = AserUtil.dToString(Float.valueOf(g
				.getBuy()));
		buyPrice = Float.valueOf(bp);
		setMargin();
	}

	/**
	 * Static so code outside this instance can replace the user used by the next request.
	 */
	public static void setUserT(UserT u) {
		userT = u;
	}
	private void setData() {
		// Resets per-screen state. Setting the quantity text to "1" fires the quantity watcher,
		// which sets shoushu and the margin.
		MainActivityGroup.isLock = false;
		pTime = 0;
		userT = aserApp.getUserT();
		others = aserApp.getOther();
		settlebasic = "1";
		fInfo =aserApp.getfInfo();
		if(fInfo!=null){
			total=fInfo.getIof();
		}
		et_shoushu.setText("1");
		tv_sell.setText("--");
		tv_buy.setText("--");
	}
	private void setMargin(){
		// Chooses the price for the margin: the typed price for tradetype 1, or the raw buy or
		// sell quote for tradetype 2 with no direction giving "0". For example, mav 0.1, quantity
		// 2, conu 10 and price 300 give a margin of 600, and mav shows as 10%.
		if(tradetype==1){
			price=et_jiancangjia.getText().toString().trim();
			if(price.equals("")){
				price="0";
			}
		}else if(tradetype==2){
			if(direction==1){
				
				price=new StringBuilder().append(buyPrice).toString();
			}else if(direction==2){
				
				price=new StringBuilder().append(sellPrice).toString();
			}else{
				price="0";
			}
		}
		margin=mav*shoushu*conu*Float.valueOf(price);
		tv_mav.setText(new StringBuilder().append(AserUtil.dToString(mav*100)).append("%").toString());
		tv_margin.setText(AserUtil.dToString(margin));
	}
	private void setListener() {
		spCode.setOnItemSelectedListener(new SpinnerselectListener());
		
		rl_jiaoyileixing.setOnClickListener(this);
		rl_shangpin.setOnClickListener(this);
		bt_ok.setOnClickListener(this);
		bt_Back.setOnClickListener(this);
		btn_max.setOnClickListener(this);
		// Checking buy sets direction 1 and unchecks sell. Unchecking sell fires sell's listener,
		// whose buy branch computes the bounds again. With a typed price p the buy bounds are
		// p-(stoplp+bpdd)*spread for the loss and p+(stoppp-bpdd)*spread for the profit. For
		// example, p 300, spread 0.1, stoplp 5, stoppp 5 and bpdd 2 give 299.3 and 300.3.
		cb_buy.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String pp=et_jiancangjia.getText().toString().trim();
				if(isChecked){
					direction =1;
					setMargin();
					if(pp!=null&&!pp.trim().equals("")){
						float p=Float.valueOf(pp);
						sloss=p-(stoplp*spread)-(bpdd*spread);
						sprofit=(stoppp*spread)+p-(bpdd*spread);
						String sls = AserUtil.dToString(sloss);
						String sps = AserUtil.dToString(sprofit);
						tv_loss.setText(sls);
						tv_profit.setText(sps);
					}
					jianchangPrice=buyPrice;
					tv_1.setText("<");
					tv_2.setText(">");
					cb_sell.setChecked(false);
				}else if(cb_sell.isChecked()){
					jianchangPrice=sellPrice;
					direction=2;
					if(pp!=null&&!pp.trim().equals("")){
						float p=Float.valueOf(pp);
						sloss=p+(stoplp*spread)+(bpdd*spread);
						sprofit=p-(stoppp*spread)+(bpdd*spread);
						String sls = AserUtil.dToString(sloss);
						String sps = AserUtil.dToString(sprofit);
						tv_loss.setText(sls);
						tv_profit.setText(sps);
					}
					tv_1.setText(">");
					tv_2.setText("<");
					
				}else{
					direction=0;
				}	
			}
		});
		// Mirror of the buy box. The sell bounds are p+(stoplp+bpdd)*spread for the loss and
		// p-(stoppp-bpdd)*spread for the profit; with the numbers above that is 300.7 and 299.7.
		// tv_1 and tv_2 flip to show which side of each bound a stop must lie.
		cb_sell.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String pp=et_jiancangjia.getText().toString().trim();
				if(isChecked){
					direction =2;
					setMargin();
					if(pp!=null&&!pp.trim().equals("")){
						float p=Float.valueOf(pp);
						sloss=p+(stoplp*spread)+(bpdd*spread);
						sprofit=p-(stoppp*spread)+(bpdd*spread);
						String sls = AserUtil.dToString(sloss);
						String sps = AserUtil.dToString(sprofit);
						tv_loss.setText(sls);
						tv_profit.setText(sps);
					}
					tv_1.setText(">");
					tv_2.setText("<");
					cb_buy.setChecked(false);
				}else if(cb_buy.isChecked()){
					direction =1;
					if(pp!=null&&!pp.trim().equals("")){
						float p=Float.valueOf(pp);
						sloss=p-(stoplp*spread)-(bpdd*spread);
						sprofit=(stoppp*spread)+p-(bpdd*spread);
						String sls = AserUtil.dToString(sloss);
						String sps = AserUtil.dToString(sprofit);
						tv_loss.setText(sls);
						tv_profit.setText(sps);
					}
					tv_1.setText("<");
					tv_2.setText(">");
				}else{
					direction=0;
				}	
			}
		});
		// The stop-profit input is editable only while its box is checked; the same holds for the
		// stop-loss box below.
		cb_stopProfit.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					et_zhiying.setEnabled(true);
				}else{
					et_zhiying.setEnabled(false);
				}
			}
		});
		cb_stopLoss.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					et_zhisun.setEnabled(true);
				}else{
					et_zhisun.setEnabled(false);
				}
			}
		});
		et_doff.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				// A lone "." clears the field. A value outside mindiff to maxdiff is replaced by
				// "50", or cleared when "50" is also outside, and that setText runs this watcher
				// again on the new value. An empty field sends a dot diff of "0".
				String d=et_doff.getText().toString().trim();
				if(d!=null&&!d.trim().equals(".")){
					if(d!=null&&!d.trim().equals("")){
						float ed=Float.valueOf(d);
						// For example, with a range of 0 to 30, typing 40 fails the check and 50
						// fails it too, so the field is cleared and the rerun sets dotdiff to "0".
						if(ed<mindiff||ed>maxdiff){
							String minf=AserUtil.keepTwofloat(mindiff);
							String maxf=AserUtil.keepTwofloat(maxdiff);
							Toast.makeText(context, "点差范围最小"+minf+",最大"+maxf, 0).show();
							et_doff.setText((50>=mindiff&&50<=maxdiff)?"50":"");
						}else{
							String edof = AserUtil.keepTwofloat(ed);
							dotdiff = edof;
						}
					}else{
						dotdiff = "0";
					}
				}else{
					et_doff.setText("");
					Toast.makeText(context, "请输入有效的数据", 0).show();
				}
			}
		});	
		et_shoushu.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Limits from product, when set through setSortName, override the spinner
				// commodity's limits. Below the minimum the text ends up as "1", or as the minimum
				// when that is above 1. Above the maximum
				// shoushu is clamped, but the text is kept and the margin is not refreshed.
				// Non-integer input is caught and shoushu stays unchanged.
				try {
					if(product!=null){
						
						maxCount=Integer.valueOf(product.getSingleCommissionMaxNum());
						minCount=Integer.valueOf(product.getSingleCommissionMinNum());
					}
					String ss=et_shoushu.getText().toString().trim();
					if(ss!=null&&!ss.equals(".")){
						if(et_shoushu.getText().toString().trim() != null && !"".equals(et_shoushu.getText().toString().trim())){
							shoushu =Integer.valueOf(et_shoushu.getText().toString().trim());
						 if(shoushu < minCount||et_shoushu.getText().toString().trim()==null||et_shoushu.getText().toString().trim()==""){
							 shoushu = minCount;
							 et_shoushu.setText(new StringBuilder().append(shoushu).toString());
							 SingleToast.makeText(context, "请输入正确的交易数量：最小"+minCount+"单、最大"+maxCount+"单，且必须为整数!", Toast.LENGTH_SHORT);
							 et_shoushu.setText(minCount > 1 ? String.valueOf(minCount) : "1");
							 return;
						 }else if(shoushu > maxCount){
								 shoushu = maxCount;
								 SingleToast.makeText(context, "请输入正确的交易数量：最小"+minCount+"单、最大"+maxCount+"单，且必须为整数!", Toast.LENGTH_SHORT);
								 return;
						 }
					  
						}else{
							shoushu = 0;
						}
						setMargin();
					}else{
						et_shoushu.setText("");
						SingleToast.makeText(context, "请输入有效的数据", Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});		
		et_jiancangjia.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the stop bounds in step with the typed price for the current direction,
				// showing "0.00" when there is no direction or no price. It then refreshes the
				// margin, since in limit mode the margin uses this price.
				String pp=et_jiancangjia.getText().toString().trim();
				if(pp!=null&&!pp.equals(".")){
					if(pp!=null&&!pp.trim().equals("")){
						float p=Float.valueOf(pp);
						switch (direction) {
							case 1:
								sloss=p-(stoplp*spread)-(bpdd*spread);
								sprofit=(stoppp*spread)+p-(bpdd*spread);
								String sls = AserUtil.dToString(sloss);
								String sps = AserUtil.dToString(sprofit);
								tv_loss.setText(sls);
								tv_profit.setText(sps);
								break;
							case 2:
								sloss=p+(stoplp*spread)+(bpdd*spread);
								sprofit=p-(stoppp*spread)+(bpdd*spread);
								String sls2 = AserUtil.dToString(sloss);
								String sps2 = AserUtil.dToString(sprofit);
								tv_loss.setText(sls2);
								tv_profit.setText(sps2);
								break;
								
							default:
								tv_loss.setText("0.00");
								tv_profit.setText("0.00");
								break;
						}
						
					}else{
						tv_loss.setText("0.00");
						tv_profit.setText("0.00");
					}
					setMargin();
				}else{
					// Clearing the field fires this watcher again with an empty value, which sets
					// the bounds back to "0.00".
					et_jiancangjia.setText("");
					Toast.makeText(context, "请输入有效的数据", 0).show();
				}
			}
		});
		
	}
	private static void computeAndsetData() {
		if(tradetype == 2){//市价

			if(direction==1){//买
				jianchangPrice = buyPrice;
				shouxuPrice = jianchangPrice * shoushu * commissionRate * unit;
			    
			    needbaozhengjin = jianchangPrice * shoushu*marginRatio  * unit;
			    needbaozhengjin = AserUtil.myround(needbaozhengjin);
			    tv_baozhengjin.setText(new StringBuilder().append(needbaozhengjin).toString());
			    
			}else if(direction==2){//卖
				jianchangPrice = sellPrice;
				shouxuPrice = jianchangPrice * shoushu * commissionRate * unit;
				double needbaozhengjin = jianchangPrice * shoushu*marginRatio  * unit;
				needbaozhengjin = AserUtil.myround(needbaozhengjin);
				tv_baozhengjin.setText(new StringBuilder().append(needbaozhengjin).toString());
			} else{
				tv_baozhengjin.setText("");
			}
		}else if(tradetype == 1){//指价
			if(direction ==1){
				jianchangPrice = buyPrice;
				shouxuPrice= jianchangPrice * shoushu*marginRatio * unit;
				
				double needbaozhengjin = jianchangPrice * shoushu*commissionRate  * unit;
				needbaozhengjin = AserUtil.myround(needbaozhengjin);
				tv_baozhengjin.setText(new StringBuilder().append(needbaozhengjin).toString());
			}else if(direction ==2){
				jianchangPrice = sellPrice;
				shouxuPrice= jianchangPrice * shoushu * marginRatio* unit;
				
				double needbaozhengjin = jianchangPrice * shoushu*commissionRate  * unit;
				needbaozhengjin = AserUtil.myround(needbaozhengjin);
				tv_baozhengjin.setText(new StringBuilder().append(needbaozhengjin).toString());
			}else{
				tv_baozhengjin.setText("");
			}
		}
	}
	private void findViewID() {
		// Drops from lists each quotation whose code is not among the tradable products, then
		// sorts the rest; spinner row i therefore matches lists.get(i), which the selection
		// listener relies on.
		Iterator<Commodity> it=lists.iterator();
		while(it.hasNext()){
			String codeId = it.next().getCodeId();
			boolean isExist = AserUtil.tradeCompareQuotation(codeId,products);
			if(!isExist){
				it.remove();
			}
		}
		AserUtil.sortColl(lists, false);
		spCode = (Spinner)findViewById(R.id.sp_code);
		int index = 0;
		// Converted to the same code form that the list's codeId uses before matching.
		if(tCode!=null&&!tCode.trim().equals("")){
			tCode = AserUtil.switchQtoJ(tCode,products);
		}
		if(lists!=null&&lists.size()>0){
			codes= new String[lists.size()];
			for (int i = 0; i < lists.size(); i++) {
				if(tCode!=null&&!tCode.trim().equals("")&&tCode.equals(lists.get(i).getCodeId())){
					index = i;
				}
				cName = lists.get(i).getCodeName();
			    codes[i] = cName;
			}
			sCode = codes[0];
			Product p = (Product) ((CatalogInfo) aserApp.getClist().get(0)).getpList().get(0);
			p.getName();
			adapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, codes);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
			spCode.setAdapter(adapter);
		}
		
		// Row 0 is what the spinner shows by default, so only a later match needs an explicit
		// selection.
		if(tCode!=null&&!tCode.trim().equals("")&&index!=0){
			spCode.setSelection(index);
		}
		tradetype=2;
		rl_title=(RelativeLayout)findViewById(R.id.title_rel);
		ll_zhiying = (LinearLayout)findViewById(R.id.ll_zhiying);
		et_zhiying = (EditText)findViewById(R.id.et_zhiying);
		ll_zhisun = (LinearLayout)findViewById(R.id.ll_zhisun);
		et_zhisun = (EditText)findViewById(R.id.et_zhisun);
		ll_jianchangjia = (LinearLayout)findViewById(R.id.ll_jianchangjia);
		et_jiancangjia = (EditText)findViewById(R.id.et_jiancangjia);
		ll_pri = (LinearLayout)findViewById(R.id.ll_pri);
		ll_bors = (LinearLayout)findViewById(R.id.ll_prill_pri);
		ll_doff = (LinearLayout)findViewById(R.id.ll_doff);
		
		tv_buyprice = (TextView)findViewById(R.id.tv_buyprice);
		tv_sellprice = (TextView)findViewById(R.id.tv_sellprice);
		tv_jcBuy = (TextView)findViewById(R.id.tv_jcbuy);
		tv_jcSell = (TextView)findViewById(R.id.tv_jcsell);
		tv_highprice = (TextView)findViewById(R.id.tv_highprice);
		tv_lowprice = (TextView)findViewById(R.id.tv_lowprice);
		tv_loss = (TextView)findViewById(R.id.stopless);
		tv_profit = (TextView)findViewById(R.id.stopprofit);
		tv_1 = (TextView)findViewById(R.id.tv_s1);
		tv_2 = (TextView)findViewById(R.id.tv_s2);
		tv_mav = (TextView) findViewById(R.id.tv_mav);
		tv_margin =(TextView) findViewById(R.id.tv_margin);
		tv_doff = (TextView)findViewById(R.id.tv_doff);
		et_doff = (EditText)findViewById(R.id.et_doff);
		
		tv_sell = (TextView)findViewById(R.id.tv_sell);
		tv_buy =(TextView) findViewById(R.id.tv_buy);
		tv_range = (TextView)findViewById(R.id.tv_range);
		et_shoushu=(EditText)findViewById(R.id.et_shoushu);
		rl_shangpin=(RelativeLayout)findViewById(R.id.rl_shangpin);
		tv_shangpin=(TextView)findViewById(R.id.tv_shangpin);

		rl_jiaoyileixing=(RelativeLayout)findViewById(R.id.rl_jiaoyileixing);
		tv_jiaoyileixing=(TextView)findViewById(R.id.tv_jiaoyileixing);
		btn_right=(Button)findViewById(R.id.title_btn_right);
		bt_Back=(Button)findViewById(R.id.title_btn_back);
		btn_right.setVisibility(View.GONE);
		btn_max = (Button)findViewById(R.id.btn_max);
		tv_baozhengjin=(TextView)findViewById(R.id.tv_baozhengjin);
		tv_baozhengjinbili=(TextView)findViewById(R.id.tv_baozhengjinbili);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_title.setText("摘牌/委托");
		bt_ok = (Button)findViewById(R.id.bt_ok);

		cb_buy = (CheckBox)findViewById(R.id.cb_buy);
		cb_sell = (CheckBox)findViewById(R.id.cb_sell);
		cb_stopProfit = (CheckBox)findViewById(R.id.cb_stopProfit);
		cb_stopLoss = (CheckBox)findViewById(R.id.cb_stopLoss);
		
	}

	@Override
	public void onClick(View v) {
		// The title back button and the hardware back key both finish this screen and restore the
		// SimulateTraderSimpleActivity switch, its title view and its detail view.
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			SimulateTraderSimpleActivity.setChecked(true);
			SimulateTraderSimpleActivity.title_txt_right.setVisibility(View.VISIBLE);
			SimulateTraderSimpleActivity.goDetail();
			break;
		case R.id.rl_jiaoyileixing://交易类型
			// The label names the current order type; tapping it switches to the other type.
			// Moving to tradetype 1 shows the price, stop and bid/ask rows and hides the dot diff
			// row, and moving to tradetype 2 does the reverse.
			String jiaoyi = tv_jiaoyileixing.getText().toString().trim();
			if("市价摘牌单".equals(jiaoyi)){
				ll_doff.setVisibility(View.GONE);
				ll_bors.setVisibility(View.VISIBLE);
				ll_jianchangjia.setVisibility(View.VISIBLE);
				ll_zhisun.setVisibility(View.VISIBLE);
				ll_zhiying.setVisibility(View.VISIBLE);
				tradetype=1;
				tv_jiaoyileixing.setText("指价摘牌单");
			} else if("指价摘牌单".equals(jiaoyi)){
				ll_jianchangjia.setVisibility(View.GONE);
				ll_zhisun.setVisibility(View.GONE);
				ll_zhiying.setVisibility(View.GONE);
				ll_bors.setVisibility(View.GONE);
				ll_doff.setVisibility(View.VISIBLE);
				tradetype=2;
				tv_jiaoyileixing.setText("市价摘牌单");
			}
			break;
		case R.id.rl_shangpin://商品
			Intent intent = new Intent(context, SelectNoticeSortActivity.class);
			intent.putExtra("state", 2);
			startActivity(intent);
			break;
		// The button text names the bound it will apply next; the quantity text it sets goes
		// through the quantity watcher.
		case R.id.btn_max:
			String text = btn_max.getText().toString().trim();
			if(text.equals("最大")){
				et_shoushu.setText(new StringBuilder().append(maxCount).toString());
				shoushu = maxCount;
				btn_max.setText("最小");
			}else if(text.equals("最小")){
				et_shoushu.setText(new StringBuilder().append(minCount).toString());
				shoushu = minCount;
				btn_max.setText("最大");
			}
			break;
		case R.id.bt_ok://确定
			// Checks run in order: a selected commodity, a direction, then a quantity not above
			// maxCount. The first failure shows a toast and stops before any request is built.
			userT = aserApp.getUserT();
			tv_shangpin.getText().toString();
			if(sCode==""||"".equals(sCode)){
				Toast.makeText(context, "未选择商品,摘牌失败", 1).show();
				progressDialog.dismiss();
				return;
			}
			Double.valueOf(fInfo.getIof());//可用资金
				if(!cb_buy.isChecked()&&!cb_sell.isChecked()){
					Toast.makeText(context, "您当前未选方向,摘牌失败", 1).show();
					progressDialog.dismiss();
					return;
				}
				if(et_shoushu.getText().toString().trim() != null && !"".equals(et_shoushu.getText().toString().trim())){
					String pCount = et_shoushu.getText().toString();
					int c = Integer.parseInt(pCount);
					if(c>maxCount){
						SingleToast.makeText(context, "请输入正确的交易数量：最小"+minCount+"单、最大"+maxCount+"单，且必须为整数!", 1);
						return;
					}
					shoushu =Integer.valueOf(et_shoushu.getText().toString());
				}else{
						Toast.makeText(context, "请填写交易数量", 0).show();
						progressDialog.dismiss();
						return;
				}
				
				// A limit price must be positive and must not fall strictly between the adjusted
				// sell and buy prices. For example, with a buy of 300.7 and a sell of 299.8, 300.2
				// is rejected but 301 is accepted.
				if(tradetype==1){//指价
					price=et_jiancangjia.getText().toString().trim();
					if(price==null||"".equals(price)||Float.valueOf(price)<=0){
						Toast.makeText(JiancangActivity.this, "指价摘牌价不符合条件", 1).show();
						progressDialog.dismiss();
						return;
					}
					String ps=AserUtil.dToString(Float.valueOf(price));
					float pf=Float.valueOf(ps);
					stopgainprice=et_zhiying.getText().toString().trim();
					stoplossprice=et_zhisun.getText().toString().trim();
					if(pf<buy&&pf>sell){
						Toast.makeText(JiancangActivity.this, "指价摘牌价不能在买价和卖价之间", 1).show();
						progressDialog.dismiss();
						return;
					}
					// For a buy, stop profit must be above the bound in tv_profit and stop loss
					// below the bound in tv_loss; for a sell, both comparisons are reversed. A
					// stop whose box is unchecked is sent as "0".
					if(cb_stopProfit.isChecked()){
						if(stopgainprice==null||stopgainprice.equals("")||stopgainprice.equals(".")||Float.valueOf(stopgainprice)<=0){
							Toast.makeText(JiancangActivity.this, "止盈价格不符合条件", 1).show();
							return;
						}
						float stp=Float.valueOf(tv_profit.getText().toString().trim());
						if(direction==1){
							if(Float.valueOf(stopgainprice)<=stp){
								progressDialog.dismiss();
								Toast.makeText(JiancangActivity.this, "止盈价格不符合条件", 1).show();
								return;
							}
							if(Float.valueOf(price)<buyPrice){
								pendingdirection="1";
							}else{
								pendingdirection="3";
							}
						}else{
							if(direction==2){
								if(Float.valueOf(stopgainprice)>=stp){
									progressDialog.dismiss();
									Toast.makeText(JiancangActivity.this, "止盈价格不符合条件", 1).show();
									return;
								}
								if(Float.valueOf(price)>sellPrice){
									pendingdirection="2";
								}else{
									pendingdirection="4";
								}
							}
						}
					}else{
						stopgainprice="0";
					}
					if(cb_stopLoss.isChecked()){
						if(stoplossprice==null||stoplossprice.equals("")||stoplossprice.equals(".")||Float.valueOf(stoplossprice)<=0){
							Toast.makeText(JiancangActivity.this, "止损价格不符合条件", 1).show();
							return;
						}
						float sl=Float.valueOf(tv_loss.getText().toString().trim());
						if(direction==1){
							if(Float.valueOf(stoplossprice)>=sl){
								progressDialog.dismiss();
								Toast.makeText(JiancangActivity.this, "止损价格不符合条件", 1).show();
								return;
							}
							if(Float.valueOf(price)<buyPrice){
								pendingdirection="1";
							}else{
								pendingdirection="3";
							}
						}else{
							if(direction==2){
								if(Float.valueOf(stoplossprice)<=sl){
									progressDialog.dismiss();
									Toast.makeText(JiancangActivity.this, "止损价格不符合条件", 1).show();
									return;
								}
								if(Float.valueOf(price)>sellPrice){
									pendingdirection="2";
								}else{
									pendingdirection="4";
								}
							}
						}
					}else{
						stoplossprice="0";
					}					
				}else if(tradetype==2){//市价
					// Market orders send the raw quote of the chosen side as the price.
					if(direction == 1){
						
						price = new StringBuilder().append(buyPrice).toString();
					}else if(direction == 2){
						
						price = new StringBuilder().append(sellPrice).toString();
					}else{
						Toast.makeText(this, "请选择方向", 0).show();
						return;
					}
				}else{
					
					Toast.makeText(this, "摘牌失败", 0).show();
					return;
				}
				aserApp.getUser_2();

				// order_x carries the typed price, the stop values and VALIDITY_TYPE 0. order_s
				// carries the quote price and the dot diff, with CLOSEMODE, HOLDING_ID and both
				// stops set to 0. All values are placed into the XML text as they are, and others
				// must hold at least one entry.
				if(tradetype == 1){
						param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='order_x'><USER_ID>" + userT.getuId()
							+ "</USER_ID><BUY_SELL>" + direction
							+ "</BUY_SELL><COMMODITY_ID>" + send_code + "</COMMODITY_ID><PRICE>" + price
							+ "</PRICE><QTY>" + shoushu + "</QTY>"
							+ "<SETTLE_BASIS>" + settlebasic + "</SETTLE_BASIS><STOP_LOSS>" + stoplossprice + "</STOP_LOSS><STOP_PROFIT>" + stopgainprice + "</STOP_PROFIT>"
							+ "<VALIDITY_TYPE>0</VALIDITY_TYPE>"
							+ "<OTHER_ID>" + others.get(0).getEmId() + "</OTHER_ID><SESSION_ID>" + userT.getCode() + "</SESSION_ID>"
										+ "<A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
					
				}else if(tradetype == 2){
						param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='order_s'><USER_ID>" + userT.getuId()
							+ "</USER_ID><BUY_SELL>" + direction
							+ "</BUY_SELL><COMMODITY_ID>" + send_code + "</COMMODITY_ID><PRICE>" + price
							+ "</PRICE><QTY>" + shoushu + "</QTY>"
							+ "<SETTLE_BASIS>" + settlebasic + "</SETTLE_BASIS><DOT_DIFF>" + dotdiff + "</DOT_DIFF><CLOSEMODE>0</CLOSEMODE>"
							+ "<HOLDING_ID>0</HOLDING_ID>"
							+ "<OTHER_ID>" + others.get(0).getEmId() + "</OTHER_ID><SESSION_ID>" + userT.getCode() + "</SESSION_ID>"
										+ "<STOP_LOSS>0</STOP_LOSS><STOP_PROFIT>0</STOP_PROFIT>"
										+ "<A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
					
				}
				// Nothing is sent until the user confirms the dialog.
				confirmDialog("是否确定?", param, tradetype);
			break;
		default:
			break;
		}
	}
	/**
	 * Returns the second comma-separated field of the first entry that contains code anywhere, so
	 * a short code can match a longer one; returns null when no entry matches.
	 */
	private static String findName(String code){
		for(String str : tjjiaoyi_code_name){
			if(str.contains(code)){
				String s = str.split(",")[1];
				return s;
			}
		}
		return null;
	}
	static Product product;
	/**
	 * Applies a product chosen outside this screen. Its quantity limits are read by the quantity
	 * watcher, and its code becomes send_code for the next order. The margin ratio comes from the
	 * tier where beginfund < rm/10000 < endfund, with strict bounds and the last matching tier
	 * winning. For example, an rm of 150000 gives 15, which falls in a 10 to 20 tier. If no tier
	 * matches, marginRatio keeps its earlier value. fInfo must be set whenever the list is not
	 * empty.
	 */
	public void setSortName(Product p,List<MarginRatios> list,float commission,float u){
		Log.d("info", "name>>"+p.getName());
		product = p;
		tv_shangpin.setText(p.getName());
		tv_range.setText("("+p.getSingleCommissionMinNum()+"-"+p.getSingleCommissionMaxNum()+")");
		send_name = p.getName();
		send_code = p.getCode();
		mrList = list;
		commissionRate = commission;
		unit = u;
		Log.d("txtinfo", "unit>>"+unit);
		if(list!=null&&list.size()>0){
			String rm = fInfo.getRm();
			double nowblance = 0;
			if(rm!=null&&rm!=""&&rm!="0"&&!"0".equals(rm)){
				nowblance=(Double.valueOf(rm))/10000;
			}
			int proidSize = list.size();
			for (int i = 0; i < proidSize; i++) {
				double beginfund=Double.valueOf(list.get(i).getBeginfund());
				double endfund=Double.valueOf(list.get(i).getEndfund());
				if(beginfund<nowblance&&nowblance<endfund){
					marginRatio=Double.valueOf(list.get(i).getMarginRatio());
				}
			}
		}	
		tv_baozhengjinbili.setText("(当前保证金比例 "+ marginRatio*100 + "%)");
		new Thread(new ThreadGetNowQuo(p.getCode())).start();
	}
	//获取商品最新行情
	class ThreadGetNowQuo extends Thread{
		String code;
		
		public ThreadGetNowQuo(String code) {
			this.code = code;
		}

		@Override
		public void run() {
			try {	
				Map<String, String> params = new HashMap<String, String>();
				params.put("code", code);
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/market/getCodesLastMarket.do", params, "UTF-8");
				mList = FourGoodsParser.getFourGoods(is);
				handler.sendEmptyMessage(GET_NOW_QUO);
			} catch (IOException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	static List<GPAndShanghaiG> jsonSubGeneralProducts;
	static GPAndShanghaiG gpAndShanghaiG;
	private float maxdiff=0, mindiff=0;
	/**
	 * The handler's cases 0, 1 and 2 use these values as literal numbers.
	 */
	private static final int GETSHANGPING = 0;
	private static final int CREATESUESSCUS = 1;
	private static final int CREATEFAIL = 2;
	private static final int GET_NOW_QUO = 10;	

	private void sendMyBrocatsts(int value) {
		// Tells other screens to log out with the given tagPosition, then sends an empty code list
		// through the binder when it is connected.
		Intent brocastLoseToHome = new Intent(
				"com.mr.Aser.Logout");
		brocastLoseToHome.putExtra("tagPosition",value);
		this.sendBroadcast(brocastLoseToHome);
		
		if(binder!=null){
			String[] codes = new String[0];
			binder.sendCode(codes,AUTOTYPE);
		}
	}
	
	private static final int GET_CREATEPOSITION = 8;
	public static final int GET_QUOTATIONS = 9;  //请求商品行情
	String cName = "";
	public static final int GET_QUOTATIONS_ERROR = 11;
	/**
	 * 处理摘牌结果与选中商品的行情
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				gpAndShanghaiG = jsonSubGeneralProducts.get(0);
				tv_shangpin.setTag(jsonSubGeneralProducts.get(0).getCode());
				tv_shangpin.setText(JiancangActivity.findName(jsonSubGeneralProducts.get(0).getCode()));
				tv_buy.setText(jsonSubGeneralProducts.get(0).getBuy());
				tv_sell.setText(jsonSubGeneralProducts.get(0).getSell());
				
				break;
			case 1:
				// 创建建仓成功
				progressDialog.dismiss();
				((Activity) context).finish();  
				Toast.makeText(context, "摘牌成功", Toast.LENGTH_SHORT).show();
				break;
			// Request failure. A null code sends the logout broadcast with tagPosition 3, "-201"
			// sends it without extras, any other code shows a toast, and in every case the confirm
			// button is enabled again.
			case 2:
				// 建仓失败
				progressDialog.dismiss();
				if(code!=null){
					if(code.equals("-201")||code == "-201"){
						Intent intent = new Intent("com.mr.Aser.Logout");
						sendBroadcast(intent);
					}else{
						Toast.makeText(context, "摘牌失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Intent intent = new Intent("com.mr.Aser.Logout");
					intent.putExtra("tagPosition", 3);
					sendBroadcast(intent);
				}
				bt_ok.setEnabled(true);
				break;
			case GET_QUOTATIONS://9
				// Finds the selected code in the reply. If none matches, index keeps the spinner
				// position set before the request.
				for(int i = 0;i<qList.size();i++){
					String co = qList.get(i).getCode();
					if(co.equals(send_code)){
						index = i;
						break;
					}
				}
				quo = qList.get(index);
				buy=Float.valueOf(quo.getBuy());
				sell=Float.valueOf(quo.getSell());

				buy=buy+(xobdd*spread);
				sell=sell-(xosdd*spread);
				String tb=AserUtil.dToString(buy);
				String ts=AserUtil.dToString(sell);
				tv_buy.setText(tb);
				tv_sell.setText(ts);
				
				String bp=AserUtil.dToString(Float.valueOf(quo.getBuy()));
				tv_buyprice.setText(bp);
				String sp=AserUtil.dToString(Float.valueOf(quo.getSell()));
				tv_sellprice.setText(sp);
				String hp=AserUtil.dToString(Float.valueOf(quo.getHeigh()));
				tv_highprice.setText(hp);
				String lp=AserUtil.dToString(Float.valueOf(quo.getLow()));
				tv_lowprice.setText(lp);
				sellPrice = Float.valueOf(quo.getSell());
				buyPrice = Float.valueOf(quo.getBuy());
				String c = AserUtil.setSwitch(quo.getCode(),products);
				// Subscribes only the selected commodity, using the code form that setSwitch
				// returns. The delayed thread sends the subscription about a second later if the
				// binder is connected; onServiceConnected covers the case where it connects later.
				metalMap = new TreeMap<String, Integer>();
				metalMap.put(c, 0);
				SimulateTraderSimpleActivity.metalMap = metalMap;
				SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
				String[] codes=new String[metalMap.size()];
				codes=metalMap.keySet().toArray(codes);
				AUTOTYPE = 6;
				new Thread(new Runnable(){

					@Override
					public void run() {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if(binder!=null&&metalMap!=null&&metalMap.size()>0){
							Log.i("jiancang","binder != null'");
							String[] codes=new String[metalMap.size()];
							codes=metalMap.keySet().toArray(codes);
							binder.sendCode(codes,AUTOTYPE);
							SimulateTraderSimpleActivity.metalMap = metalMap;
							SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
						}
					}
					
				}).start();
			    break;
			case GET_QUOTATIONS_ERROR:
				//code = -201 时退出登录
				if("-201".equals(qCode)||qCode == "-201"){
					sendMyBrocatsts(1);
					((Activity) context).finish();
				}else{
					if(qMsg!=null&&qMsg!=""){
						Toast.makeText(context, qMsg, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "获取商品行情失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					bt_ok.setEnabled(true);
				}
				break;
			case GET_CREATEPOSITION:
				progressDialog.dismiss();
				// Code "0" means the order was accepted: the screen restores the parent switch and
				// closes. "-201" logs out, and any other code shows the server message and enables
				// confirm again.
				if(code.equals("0")||code == "0"){
					// 创建建仓成功
					Toast.makeText(context, "操作成功~", Toast.LENGTH_SHORT).show();
					SimulateTraderSimpleActivity.setChecked(true);
					SimulateTraderSimpleActivity.title_txt_right.setVisibility(View.VISIBLE);
					finish(); 
				}else{
					if(code.equals("-201")||code == "-201"){
						sendMyBrocatsts(1);
						(((Activity) context)).finish();
					}else{
						if(message!=null&&!"".equals(message)){
							Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(context, "操作失败，请稍后重试~", Toast.LENGTH_SHORT).show();
						}
						progressDialog.dismiss();
						bt_ok.setEnabled(true);
					}
					
					
				}
				break;
	
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes the screen and sends the logout broadcast when the user is logged out, has paused
		// at least once, and stayed away at least getTresult milliseconds. For example, a limit of
		// 300000 ms with six minutes away closes it. onPause always clears the login flag, so the
		// check depends on whether something else sets it again before resume.
		long nTime = System.currentTimeMillis();
		long res = nTime - pTime;
		int t = aserApp.getTresult();
		boolean isLogin = aserApp.isLogin();
		if(!isLogin&&pTime!=0&&res>=t){
			sendMyBrocatsts(2);
			finish();
		}
		// onStop stopped the push, so returning to the screen subscribes the metalMap codes again.
		if(binder!=null&&metalMap!=null&&metalMap.size()>0){
			Log.i("jiancang","binder != null'");
			String[] codes=new String[metalMap.size()];
			codes=metalMap.keySet().toArray(codes);
			binder.sendCode(codes,AUTOTYPE);
			SimulateTraderSimpleActivity.metalMap = metalMap;
			SimulateTraderSimpleActivity.AUTOTYPE = AUTOTYPE;
		}
	}
	
	@Override
	protected void onStop() {
		if(binder!=null){
			binder.StopPush();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Clears static trade values that would otherwise carry into the next instance, then
		// releases the receiver and the service binding made in onCreate.
		this.jianchangPrice=0;
		this.buyPrice = 0;
		this.shouxuPrice=0;
		shoushu=0;
		marginRatio=0;
		unit=0;
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		if(connection!=null){
			getApplicationContext().unbindService(connection);
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// 记录离开时间
		super.onPause();
		// Saves the leave time for the idle check in onResume.
		pTime = System.currentTimeMillis();
		aserApp.setLogin(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		userT = aserApp.getUserT();
		// Handles back the same way as the title back button.
		if(keyCode==KeyEvent.KEYCODE_BACK)  {
			finish();
			SimulateTraderSimpleActivity.setChecked(true); //设置开关状态为开
			SimulateTraderSimpleActivity.title_txt_right.setVisibility(View.VISIBLE);
			SimulateTraderSimpleActivity.goDetail();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 摘牌
	 *
	 */
	class ThreadCreatePosition extends Thread {
		String param;

		public ThreadCreatePosition(String httpend) {
			param = httpend;
		}

		@Override
		public void run() {
			// Posts the order XML to TRADE_ADD and parses the reply. CommitParser's static code
			// and message are copied into the static fields the handler reads. A non-empty parse
			// result goes to GET_CREATEPOSITION; an empty reply, an empty parse result or any
			// exception goes to CREATEFAIL.
			try {			
				String result = HttpRequest.sendPost(Urls.TRADE_ADD,param);
				Log.i("minfo","jc result>>"+result);
				if(result!=null&&!result.trim().equals("")){
					InputStream is = new ByteArrayInputStream(result.getBytes());  
					jiancang_result = new CommitParser().doParse(is);
					new CommitParser();
					code = CommitParser.getCode();
					new CommitParser();
					message = CommitParser.getMsg();
					if(jiancang_result!=null&&!"".equals(jiancang_result)){
						handler.sendEmptyMessage(GET_CREATEPOSITION);
					}
					else {
						handler.sendEmptyMessage(CREATEFAIL);
					}
				}else{
					handler.sendEmptyMessage(CREATEFAIL);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(CREATEFAIL);
				e.printStackTrace();
			}
		}

	}
	private void confirmDialog(String txt, final String param, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// 判断网络状态
	 
				int netState2 = HttpRequest
						.getNowNetworkState(getApplicationContext());
				// The button stays disabled while a request is in flight. It is enabled again here
				// when there is no network, or by the handler after a failure.
				bt_ok.setEnabled(false);
				if (netState2 == 0) {
					Toast.makeText(context, "当前无网络连接", Toast.LENGTH_SHORT)
							.show();
					bt_ok.setEnabled(true);
				} else {
					
						new Thread(new ThreadCreatePosition(param)).start();//摘牌
				}
			}
		});
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	class jiaoyilixingReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String jiaoyileixing = intent.getStringExtra("jiaoyileixing");
			if(jiaoyileixing!=null&&!"".equals(jiaoyileixing)){
				tv_jiaoyileixing.setText(jiaoyileixing);
				if("市价摘牌单".equals(jiaoyileixing)){
					ll_jianchangjia.setVisibility(View.GONE);
					ll_zhisun.setVisibility(View.GONE);
					ll_zhiying.setVisibility(View.GONE);
					tradetype=2;
				} else if("指价摘牌单".equals(jiaoyileixing)){
					ll_jianchangjia.setVisibility(View.VISIBLE);
					ll_zhisun.setVisibility(View.VISIBLE);
					ll_zhiying.setVisibility(View.VISIBLE);
					tradetype=1;
				}
			}
		}
	}
	class SpinnerselectListener implements OnItemSelectedListener {
		/**
		 * Selecting a commodity resets the quantity to "1" before the new limits are loaded, so
		 * the watcher checks that text against the limits in force at that moment. The selection
		 * then loads the commodity factors, recomputes the margin, requests its quotation, and
		 * shows the quantity and dot diff ranges.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			btn_max.setText("最大");
			et_shoushu.setText("1");

			index = position;
			comm = lists.get(index);
			spread=Float.valueOf(comm.getSpread());
			xobdd=Float.valueOf(comm.getXobdd());
			xosdd=Float.valueOf(comm.getXosdd());
			bpdd=Float.valueOf(comm.getBpdd());
			spdd=Float.valueOf(comm.getSpdd());
			stoplp=Float.valueOf(comm.getStoplp());
			stoppp=Float.valueOf(comm.getStoppp());
			mav=Float.valueOf(comm.getMav());
			conu=Float.valueOf(comm.getCts());
			setMargin();
			
			sCode = comm.getCodeId();
			send_code = sCode;
			userT = aserApp.getUserT();
			new Thread(new ThreadGetCommodity(userT.getuId(),userT.getCode(),send_code)).start();
			maxCount =Integer.parseInt(comm.getPmaxh());
			minCount=Integer.parseInt(comm.getPminh());
			
			dotdiff=comm.getUodddf();
			maxdiff =Float.valueOf(comm.getUoddmax());
			mindiff=Float.valueOf(comm.getUoddmin());
			String md = AserUtil.keepTwofloat(Float.valueOf(comm.getUoddmin()).floatValue());
			String maxd = AserUtil.keepTwofloat(Float.valueOf(comm.getUoddmax()).floatValue());
			tv_doff.setText("("+md+"~"+maxd+")");
			tv_range.setText("("+minCount+"~"+maxCount+")");
			// Clears direction and inputs. Unchecking either box fires its listener, which sets
			// direction 0 once both boxes are unchecked.
			direction = 0;
			et_jiancangjia.setText("");
			et_zhisun.setText("");
			et_zhiying.setText("");
			if(cb_buy.isChecked()){
				cb_buy.setChecked(false);
			}
			if(cb_sell.isChecked()){
				cb_sell.setChecked(false);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			btn_max.setText("最大");
			et_shoushu.setText("1");
		}
	}
	/**
	 * 获取选中商品的行情
	 *
	 */
	class ThreadGetCommodity extends Thread{
		String uid;
		String codes;
		String sessionid;
		
		public ThreadGetCommodity(String uid, String sid,String cs) {
			this.uid = uid;
			this.sessionid = sid;
			this.codes = cs;
		}

		@Override
		public void run() {
			super.run();
			try {	
				Log.i("Dinfo","uid= "+uid+" code== "+send_code);
				String param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='c_d_q'><USER_ID>"
						+ uid
						+ "</USER_ID><C>"+ codes
						+ "</C><SESSION_ID>"+ sessionid
						+ "</SESSION_ID><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
				String result = HttpRequest.sendPost(Urls.TRADE_ADD,param);
				if(result!=null&&!result.trim().equals("")){
					InputStream is = new ByteArrayInputStream(result.getBytes());  
					qList = new QuotationParser().doParse(is);
					new QuotationParser();
					qCode = QuotationParser.getCode();
					new QuotationParser();
					qMsg = QuotationParser.getMessage();
					if(qList!=null&&qList.size()>0){
						handler.sendEmptyMessage(GET_QUOTATIONS);
					}else{
						handler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
					}
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(GET_QUOTATIONS_ERROR);
				e.printStackTrace();
			}
		}
	}
}
