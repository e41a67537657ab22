/*
 * Shows catalogs and their products in an expandable list for choosing a product. The catalog list
 * comes from the application object when present; otherwise it is loaded on a background thread.
 * onCreate builds the views, then getData chooses: with a non-empty list it builds an
 * ExpandableClickAdapter at once, narrowed to one catalog when the state is 2. With none, it
 * starts ThreadGetProduct, which reads a cached category.txt or posts to the product-list service,
 * parses the XML into clist and signals mHandler. The handler stores the list on the application
 * and calls getData again, which then takes the cached branch.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.ExpandableClickAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CatalogInfo;
import com.mr.Aser.bean.Product;
import com.mr.Aser.db.QuotationDao;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.CatalogInfosXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.CreateFiles;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SelectNoticeSortActivity
 * @Description: 点击报价提醒规格选择
 */
public class SelectNoticeSortActivity extends BaseActivity implements IAserActivity{
	private Button btn_back;
	private Button btn_right;
	private TextView tv_title;
	private Context context;
	private ExpandableListView expList;
	private AserApp aserApp;
	private QuotationDao quotationDao;
	/**
	 * Mode read from the launching intent's "state" extra; 2 restricts the list to one catalog,
	 * and the value is also passed to the adapter.
	 */
	private int actState=0;
	/**
	 * Shared by getData, the loader thread, which assigns it, and mHandler, which reads it on the
	 * main thread.
	 */
	private ArrayList<CatalogInfo> clist;
	private RelativeLayout rel_loading;
	private SharedPrefUtil sharedPrefUtil;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_mychoice);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		quotationDao = new QuotationDao(context);
		sharedPrefUtil = new SharedPrefUtil(context, "data");
		initView();
		setListener();
		getData();
	}
	
	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("选择商品");
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		expList = (ExpandableListView) findViewById(R.id.expList);
	}
	/**
	 * 获取商品列表
	 */
	private void getData(){
		// The intent must carry extras, or getExtras() returns null and this throws; a missing
		// "state" key reads as 0.
		actState = getIntent().getExtras().getInt("state");
		clist = aserApp.getClist();
		if(clist == null || clist.isEmpty()){
			// ThreadGetProduct is used only as a Runnable here; its run executes on the new
			// thread.
			new Thread(new ThreadGetProduct()).start();
		}else{
			childs = clist.get(0).getpList();//默认一级列表选中第一个
			rel_loading.setVisibility(View.GONE);
			ExpandableClickAdapter viewAdapter;
			if(actState == 2){//到价通知
				String defaultcode = "QILUCE";//到价通知专门的默认
				int defaultpos = 0;
				// Every catalog is checked and the last one whose type code matches wins; with no
				// match the position stays 0, so the first catalog is shown. For codes A, QILUCE,
				// B the position becomes 1.
				for (int i = 0; i < clist.size(); i++) {
					String code = clist.get(i).getTypeCode();
					if(defaultcode == code || defaultcode.equals(code)){
						defaultpos = i;
					}
				}
				// A one-element list means only that catalog's group appears.
				ArrayList<CatalogInfo> clists_temp = new ArrayList<CatalogInfo>();
				clists_temp.add(clist.get(defaultpos));
				viewAdapter = new ExpandableClickAdapter(context, clists_temp, actState);
			}else{
				viewAdapter = new ExpandableClickAdapter(context, clist, actState);
			}
			expList.setAdapter(viewAdapter);
		}
	}
	/**
	 * 商品列表
	 */
	class ThreadGetProduct extends Thread{
		@Override
		public void run() {
			try {
				String categoryFilePath = CreateFiles.createSDCardDir("DataCache");
				String filepath = categoryFilePath+"/category"+".txt";
				Log.d("filedemo", "filepath>> "+ filepath);
				File file = new File(filepath);
				try {
					// A cached category file is preferred over the network; this branch leaves
					// setClist to the handler.
					if(file.isFile() && file.exists()){//存在
						String cateStr = CreateFiles.read("DataCache", "category.txt");
						InputStream isCa = new ByteArrayInputStream(cateStr.getBytes());
						CatalogInfosXmlPullParser pullParser = new CatalogInfosXmlPullParser();
						clist = (ArrayList<CatalogInfo>) pullParser.doParse(isCa, context);
						mHandler.sendEmptyMessage(GET_PRODUCTS);
					}else{
						Map<String,String> postParams=new HashMap<String,String>();
						String version = "1";
						postParams.put("version", version);
						InputStream iss = NetTool.post(aserApp.getUrl()+"wes/product/getProductList.do",postParams,"UTF-8");
						CatalogInfosXmlPullParser pullParser = new CatalogInfosXmlPullParser();
						clist = (ArrayList<CatalogInfo>) pullParser.doParse(iss, context);
						aserApp.setClist(clist);
						mHandler.sendEmptyMessage(GET_PRODUCTS);
					}
				} catch (Exception e) {
					// Any read, request or parse failure ends in NODATA, which hides the loading
					// view and shows the failure toast.
					mHandler.sendEmptyMessage(NODATA);
				}
			} catch (Exception e) {
				// Only a failure in creating the cache directory reaches here; it is printed and
				// no message goes to the handler.
				e.printStackTrace();
			}
		}
	}
	
	private static final int GET_PRODUCTS = 0x0001;
	private static final int NODATA = 0x0002;
	/**
	 * Created as an activity field, so it runs on the main thread's looper and may touch views.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PRODUCTS:
				// A null or empty result hides the loading view and shows a toast.
				if(clist != null && !clist.isEmpty()){
					aserApp.setClist(clist);//缓存分类信息
					// The cached path then shows it, narrowed to the price-alert catalog for state 2.
					getData();
				}else{
					rel_loading.setVisibility(View.GONE);
					Toast.makeText(context, "获取数据失败请检测您的网络~",Toast.LENGTH_SHORT).show();
				}
				break;
			case NODATA:
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "获取数据失败请检测您的网络~",Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	/**
	 * Product list of the first catalog, set whenever getData finds a non-empty catalog list.
	 */
	private List<Product> childs = null;
	
	
	@Override
	public void refresh(Object... param) {
		
	}
	
	private void setListener(){
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
