/*
 * Shows a history report screen where the user picks a start and end date, ticks up to five report
 * types, and a query posts them to a report server whose HTML reply is shown in a WebView.
 * onCreate wires the views, fills both dates with a default past day and loads the server address
 * list. onClick routes taps to the query, reset, date pickers and checkbox toggles. onClickQuery
 * checks the dates through compareTime and the ticks through isChecks, which rebuilds the shared
 * StringBuffer, then a MyAsynckTask posts the form in the background and renders resultUrl. The
 * reply is also saved to a record file, and turning to landscape opens LandscapeQueryHistory.
 */
package com.mr.Aser.activity.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.IpChooseUtil;
import com.mr.Aser.util.MyAsynckTask;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 *@description 查询历史交易明细
 */
public class QueryHistoryDeal extends Activity implements View.OnClickListener{

	private Button btn_query;
	private Button btn_reset;
	private AserApp aserApp;
	private TextView et_starttime;
	private TextView et_endtime;
	private RelativeLayout loadingview;
	private ImageView back;
	private WebView wv_dealdetails;
	/**
	 * Holds the HTML body of the last report reply. doInBack fills it, and postTask, the
	 * page-finished handler and onConfigurationChanged read it.
	 */
	private String resultUrl;
	/**
	 * Comma-joined names of the ticked reports, rebuilt by isChecks before each query and read by
	 * onClickQuery.
	 */
	private StringBuffer sb;
	private TextView tv_pingcang;
	private TextView tv_chengjiao;
	private TextView tv_chichang;
	private TextView tv_zijinliushui;
	private TextView tv_zijinchuangkuang;
	private CheckBox cb1;
	private CheckBox cb2;
	private CheckBox cb3;
	private CheckBox cb4;
	private CheckBox cb5;
	private List<CheckBox> listCbs;
	private String startTime;
	private String endTime;
	private SharedPreferences shareT;
	private String tag;
	/**
	 * Shared by both date pickers, so each dialog opens on the date last picked in either one.
	 */
	private final Calendar mCalendar = Calendar.getInstance();
	private static String mWay;
	private static String mYear;
	private static String mMonth;
	private static String mDay;
	/**
	 * Report server addresses, one of which is picked at random for each query.
	 */
	private List<String> ipList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_queryhistorydeal);
		shareT = getSharedPreferences("userT", MODE_PRIVATE);
		MainActivityGroup.isLogOff = false;
		btn_query = (Button) findViewById(R.id.btn_query);
		btn_reset =  (Button)findViewById(R.id.btn_reset);
		aserApp = (AserApp) getApplication();
		et_starttime = (TextView) findViewById(R.id.et_starttime);
		et_endtime = (TextView) findViewById(R.id.et_endtime);
		loadingview = (RelativeLayout) findViewById(R.id.loadingview);
		loadingview.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		tv_pingcang = (TextView) findViewById(R.id.tv_pingcang);
		tv_chengjiao = (TextView) findViewById(R.id.tv_chengjiao);
		tv_chichang = (TextView) findViewById(R.id.tv_chichang);
		tv_zijinliushui = (TextView) findViewById(R.id.tv_zijinliushui);
		tv_zijinchuangkuang = (TextView) findViewById(R.id.tv_zijinchuangkuang);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each value is mapped to its
		// Chinese weekday character.
		mWay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay)) {
                mWay ="日";
        } else if ("2".equals(mWay)) {
                mWay ="一";
        } else if ("3".equals(mWay)) {
                mWay ="二";
        } else if ("4".equals(mWay)) {
                mWay ="三";
        } else if ("5".equals(mWay)) {
                mWay ="四";
        } else if ("6".equals(mWay)) {
                mWay ="五";
        } else if ("7".equals(mWay)) {
                mWay ="六";
        }
        SimpleDateFormat   sdf = new SimpleDateFormat("yyyy-MM-dd"); 
        // Both dates default to the same past day: two days back on Sunday, three on Monday,
        // otherwise one. For example, a run on a Monday shows the previous Friday.
        if(mWay == "日" || mWay.equals("日")){
        	  Date dt = new Date(); 
              Long time = dt.getTime()-24*60*60*1000*2;//日期减两天 
              dt.setTime(time);         
        	et_starttime.setText(sdf.format(dt));
        	et_endtime.setText(sdf.format(dt));
        }else if(mWay == "一" || mWay.equals("一")){
        	  Date dt = new Date(); 
              // The int product is 259,200,000 ms, which fits in int range before it is subtracted
              // from the long time.
              Long time = dt.getTime()-24*60*60*1000*3;//日期减三天 
              dt.setTime(time);     
        	et_starttime.setText(sdf.format(dt));
        	et_endtime.setText(sdf.format(dt));
        }else{
        	  Date dt = new Date(); 
              Long time = dt.getTime()-24*60*60*1000;//日期减一天 
              dt.setTime(time);         
        	et_starttime.setText(sdf.format(dt));
        	et_endtime.setText(sdf.format(dt));
        }
	
		tv_pingcang.setOnClickListener(this);
		tv_chengjiao.setOnClickListener(this);
		tv_chichang.setOnClickListener(this);
		tv_zijinliushui.setOnClickListener(this);
		tv_zijinchuangkuang.setOnClickListener(this);
		back.setOnClickListener(this);
		et_starttime.setOnClickListener(this);
		et_endtime.setOnClickListener(this);
		btn_query.setOnClickListener(this);
		btn_reset.setOnClickListener(this);
		sb = new StringBuffer();
		wv_dealdetails = (WebView) findViewById(R.id.wv_dealdetails);
		// Must run before any click handler, since isChecks and resetAll read listCbs.
		initCheckBox();
		MainActivityGroup.isLock = false;
		
		ipList = IpChooseUtil.getIP("report.example");
	}
	
	private void dateNow(){
	}
	
	/**
	 * Keeps the five boxes in a fixed order, because isChecks pairs index i with the i-th report
	 * name.
	 */
	private void initCheckBox(){
		listCbs = new ArrayList<CheckBox>();
		cb1 = (CheckBox) findViewById(R.id.cb1);
		listCbs.add(cb1);
		cb2 = (CheckBox) findViewById(R.id.cb2);
		listCbs.add(cb2);
		cb3 = (CheckBox) findViewById(R.id.cb3);
		listCbs.add(cb3);
		cb4 = (CheckBox) findViewById(R.id.cb4);
		listCbs.add(cb4);
		cb5 = (CheckBox) findViewById(R.id.cb5);
		listCbs.add(cb5);
	}
	private void onClickQuery(){
		startTime = et_starttime.getText().toString().trim();
		endTime = et_endtime.getText().toString().trim();
		// Empty dates are caught first, so compareTime only sees non-empty text; a query straight
		// after resetAll stops here.
		if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
			SingleToast.makeText(getApplicationContext(), "请选择查询日期", Toast.LENGTH_SHORT);
		} else {
			isChecks();
			final List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			String str = sb.toString();
			
			// 比较日期 
			if(!compareTime(startTime, endTime)){
				SingleToast.makeText(getApplicationContext(), "开始时期不能大于结束时期", Toast.LENGTH_SHORT);
			}else if("".equals(str)){
				SingleToast.makeText(getApplicationContext(),"请选择要查询的内容", Toast.LENGTH_SHORT);
			} 
			else{
				// 用LoginParser解析Urls.feedback中的XML
				InputStream is = new ByteArrayInputStream(Urls.feedback.getBytes());
				LoginParser loginParser = new LoginParser();
				UserT userT = loginParser.doParse(is);
				userT.setuId(shareT.getString("Tusername", ""));
				
				// The trailing comma is cut off. For example, ticking the first and third boxes
				// gives "closePositionReport,holdPositionReport," and sends it without the last
				// comma. The earlier empty check keeps str non-empty here.
				parameters.add(new BasicNameValuePair("tableList", str.substring(0, str.length()-1)));
				parameters.add(new BasicNameValuePair("startDate", startTime));
				parameters.add(new BasicNameValuePair("endDate", endTime));
				parameters.add(new BasicNameValuePair("USER_ID", userT.getuId()));
				parameters.add(new BasicNameValuePair("SESSION_ID", userT.getCode()));
				parameters.add(new BasicNameValuePair("JSESSIONID", Urls.jsession_id));

				// An index of 1 sends type "0", an index of 0 sends type "1", and any other index
				// sends no type at all.
				if(1 == aserApp.getAserIndex()){
					parameters.add(new BasicNameValuePair("type", "0"));
				}else if (aserApp.getAserIndex() == 0) {
					parameters.add(new BasicNameValuePair("type", "1"));
				}
				
				// preTask shows the loading view, doInBack posts the form, and postTask renders
				// whatever reply arrived.
				new MyAsynckTask() {		
					@Override
					public void preTask() {
						loadingview.setVisibility(View.VISIBLE);
					}
					
					@Override
					public void postTask() {
						// The reply is loaded as HTML with no base URL, and the loading view is
						// hidden only once the page has finished loading.
						wv_dealdetails.loadDataWithBaseURL(null, resultUrl, "text/html", "UTF-8", null);
						
						// 设置Web视图
						wv_dealdetails.setWebViewClient(new WebViewClient(){
							@Override
							public void onPageFinished(WebView view, String url) {
								loadingview.setVisibility(View.GONE);
								wv_dealdetails.setVisibility(View.VISIBLE);
								
								// An existing record file is deleted and recreated empty before
								// printXml writes the new reply. If the delete fails, this is only
								// logged and the write still runs.
								if(resultUrl != null){
									// 重置文件内容
									String filepath = CreateFiles.createSDCardDir("historyrecord")+"/"+"record"+".xml";
									File file = new File(filepath);
							        if (file.isFile() && file.exists()) {
							            if (file.delete()) {
							                Log.d("info","文件删除成功！");
							                try {
												file.createNewFile();
											} catch (IOException e) {
												e.printStackTrace();
											}
							            } else {
							            	Log.d("info","文件删除失败！");
							            }
							        }
							        // 数据存入文件中
									CreateFiles.printXml("record",resultUrl);
								}
								super.onPageFinished(view, url);
							}
						});
					}
		
					@Override
					public void doInBack() {
						// When the address list is null, no request is sent and resultUrl keeps
						// the previous reply.
						if(ipList != null){
							Random random = new Random();
							// Picks an index from 0 to size minus 1, which spreads queries across
							// the listed servers.
							int nextInt = random.nextInt(ipList.size());
							String ip = ipList.get(nextInt);
							String url = "http://"+ip+":18085/TransactionAssistant63/GetReportData";
							resultUrl = HttpRequest.postToSendData(url, parameters);
						}
					}
				}.execute();
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The orientation is read from the current resources rather than from newConfig.
		int	type=this.getResources().getConfiguration().orientation; 
		if(type==Configuration.ORIENTATION_LANDSCAPE){
			Log.d("screenInfo", "Land");
			// In landscape, the screen is locked back to portrait, and the landscape report screen
			// opens only when a reply exists.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			if(!TextUtils.isEmpty(resultUrl)){
				Intent intent = new Intent(getApplicationContext(), LandscapeQueryHistory.class);
				startActivity(intent);
			}
		} else if(type==Configuration.ORIENTATION_PORTRAIT){
			Log.d("screenInfo", "portrait");
			// In portrait, sensor rotation is turned back on so that the next turn to landscape
			// reaches this method again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Empties sb, then appends each ticked report name followed by a comma, in checkbox order. sb
	 * stays empty when nothing is ticked.
	 */
	private void isChecks(){
		sb.delete(0, sb.length()); // 这个就是对StringBuffer的初始化

		String[] cbs = new String[]{"closePositionReport","tradeDetailReport","holdPositionReport","capitalFlowingReport","capitalAccountReport"};
		for(int i=0; i<5; i++){
			if(listCbs.get(i).isChecked()){
				sb.append(cbs[i]+",");
			}
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Taps on the report labels toggle the matching checkbox, so the label text works like the
		// box itself.
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
			break;
		case R.id.btn_query:
			onClickQuery();
			break;
		case R.id.btn_reset:
			resetAll();
			break;
		case R.id.et_starttime:
			
			// The dialog starts from mCalendar and writes the chosen date as yyyy-MM-dd.
			// monthOfYear is zero-based, hence the plus one.
			DatePickerDialog mDialog = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					mCalendar.set(year, monthOfYear, dayOfMonth);
					et_starttime.setText(new StringBuilder().append(pad(year)).append("-").append(pad(monthOfYear + 1)).append("-").append(
							pad(dayOfMonth)));
				}
			}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
			DatePicker dp = mDialog.getDatePicker();
			// Setting the maximum to now stops either date from being set in the future.
			dp.setMaxDate(new Date().getTime());
			mDialog.show();

			break;
		case R.id.et_endtime:
			DatePickerDialog mDialog2 = new MyDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					mCalendar.set(year, monthOfYear, dayOfMonth);
					et_endtime.setText(new StringBuilder().append(pad(year)).append("-").append(pad(monthOfYear + 1)).append("-").append(
							pad(dayOfMonth)));
				}
			}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
			DatePicker dp2 = mDialog2.getDatePicker();
			dp2.setMaxDate(new Date().getTime());
			mDialog2.show();

			break;
		// Each label toggles one box, following the same order as the report names in isChecks.
		case R.id.tv_pingcang:
			cb1.setChecked(!cb1.isChecked());
			break;
		case R.id.tv_chengjiao:
			cb2.setChecked(!cb2.isChecked());
			break;
		case R.id.tv_chichang:
			cb3.setChecked(!cb3.isChecked());
			break;
		case R.id.tv_zijinliushui:
			cb4.setChecked(!cb4.isChecked());
			break;
		case R.id.tv_zijinchuangkuang:
			cb5.setChecked(!cb5.isChecked());
			break;
		
		default:
			break;
		}
	}
	
	// 重置数据 
	private void resetAll(){
		et_starttime.setText("");
		et_endtime.setText("");
		for (CheckBox checkBox : listCbs) {
			checkBox.setChecked(false);
		}
	}
	
	/**
	 * Pads single digits to two characters, so 5 gives "05" and 12 gives "12". A year goes through
	 * unchanged.
	 */
	private static String pad(int c) {
      if (c >= 10) return String.valueOf(c);
      else return "0" + String.valueOf(c);
	}
	
	  /**
	   * Splits both dates into year, month and day and compares them as strings. This matches
	   * numeric order because pad keeps month and day at two digits. Each string must hold three
	   * dash-separated parts. It returns true when start is on or before end. For example, months
	   * "03" and "11" in the same year return true, and days "15" and "09" in the same month
	   * return false.
	   */
	  private boolean compareTime(String startTime,String endTime){
	     	boolean flag = true;
	     	String[] startChar = startTime.split("-");
	     	String[] endChar = endTime.split("-");
	     	// 开始年小于结束年  正确
	     	if(!(startChar[0].compareTo(endChar[0]) >= 0)){
	     		return flag;
	     	}else {
	     		// 开始年等于结束年
	     		if(startChar[0].compareTo(endChar[0]) == 0){
	     			// 开始月不小于结束月
	     			if(startChar[1].compareTo(endChar[1]) >= 0){
	     				if(startChar[1].compareTo(endChar[1]) == 0){
	     					// 开始日小于等于结束日 正确
	     					if(startChar[2].compareTo(endChar[2]) <= 0){
	     						return flag;
	     					} else{
	     						return false;
	     					}
	     				} else {
	     					return false;
	     				}
	     			} else{
	     				return flag;
	     			}
	     		} else {
	     			return false;
	     		}
	     	}
	     }	
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Handles the back key the same way as the back image: it finishes the screen with the
		// same exit animation and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		} 
	}
	/**
	 * A date dialog that keeps the soft keyboard hidden when its window is created. onStop only
	 * delegates to the parent.
	 */
	class MyDatePickerDialog extends DatePickerDialog {

		public MyDatePickerDialog(Context context, OnDateSetListener callBack, int year,
				int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		}

		@Override
		protected void onStop() {
			super.onStop();
		}
	}
}
