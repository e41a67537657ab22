/*
 * Shows the product catalog in an expandable list, with an adapter backed by QuotationDao. The
 * catalog list is first taken from the app-wide copy in AserApp. If that copy is empty, a worker
 * thread parses either a cached category.xml in the SD-card DataCache folder or the reply from
 * getProductList.do. The worker then messages the handler, which stores the list in AserApp and
 * attaches the adapter. Closing the screen calls HomeActivity.resumeMyChoiceGrid.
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

import com.mr.Aser.adapter.ExpandableAdapter;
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
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择自选页面
 * 
 */
public class SelectMyChoiceActivity extends BaseActivity implements IAserActivity {

	private Context context;
	private SharedPrefUtil sharedPrefUtil;
	private QuotationDao quotationDao;
	private TextView tv_title;
	private Button btn_back, btn_right;
	private ArrayList<CatalogInfo> clist;
	/**
	 * Product list of the first catalog, taken each time clist is loaded.
	 */
	private List<Product> childs = null;
	private AserApp aserApp;
	private ExpandableListView expList;
	private RelativeLayout rel_loading;
	/**
	 * GET_PRODUCTS follows a finished parse; NODATA follows any exception in the worker.
	 */
	private static final int GET_PRODUCTS = 1,NODATA=2;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_PRODUCTS:
				// With a null or empty list the loading view is hidden and no adapter is set.
				if(clist==null||clist.isEmpty()){
					rel_loading.setVisibility(View.GONE);
					return ;
				}
				// Saves the list app-wide, so later visits take the synchronous branch of getData;
				// the file-cache path relies on this line for that.
				aserApp.setClist(clist);
				childs = clist.get(0).getpList();
				rel_loading.setVisibility(View.GONE);
				ExpandableAdapter viewAdapter = new ExpandableAdapter(SelectMyChoiceActivity.this,clist,quotationDao);
				expList.setAdapter(viewAdapter);
				break;
				
			case NODATA:
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "获取数据失败请检测您的网络~", 0).show();
				break;
			default:
				break;
			}
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sel_mychoice);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		quotationDao = new QuotationDao(context);
		// Opens the "data" preferences file.
		sharedPrefUtil = new SharedPrefUtil(context,"data");
		initView();
		setListener();
		// Called last, because it may hide rel_loading and fill expList, which initView has just
		// looked up.
		getData();
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, whether the screen was closed by the back button or by the back
		// key.
		HomeActivity.resumeMyChoiceGrid();
	}

	private void initView(){
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(context.getResources().getString(R.string.title_select_mychoice));
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		expList = (ExpandableListView) findViewById(R.id.expList);
	}
	
	private void getData(){
		// On a cache hit, the adapter is built at once on the UI thread with no network call.
		clist = aserApp.getClist();
		if(clist==null||clist.isEmpty()){
			new Thread(new ThreadGetProduct()).start();
		}else{
			childs = clist.get(0).getpList();
			rel_loading.setVisibility(View.GONE);
			ExpandableAdapter viewAdapter = new ExpandableAdapter(this,clist,quotationDao);
			expList.setAdapter(viewAdapter);
		}
	}
	
	class ThreadGetProduct extends Thread{
		@Override public void run() {
			try {
				// The file path is the directory from createSDCardDir plus "/category.xml".
				String filenameTemp = CreateFiles.createSDCardDir("DataCache")+"/category"+".xml"; 
				Log.d("filedemo", "filepath>> "+filenameTemp);
				File file = new File(filenameTemp);
				InputStream is = null;
				// An existing local file takes priority over the network. Its text is re-encoded
				// with getBytes in the platform default charset before parsing.
				if(file.isFile() &&file.exists()){
					String cateStr = CreateFiles.read("DataCache","category.xml");
					is = new ByteArrayInputStream(cateStr.getBytes());
					clist = (ArrayList<CatalogInfo>) new CatalogInfosXmlPullParser().doParse(is,context);
					// clist is assigned on this worker thread before the message is sent, and the
					// handler reads it afterwards.
					mHandler.sendEmptyMessage(GET_PRODUCTS);
				}else{
					Map<String, String> params00 = new HashMap<String, String>();
					// The version parameter is fixed at "1".
					String cVersion = "1";
					params00.put("version", cVersion);
					InputStream is0 = NetTool.post(aserApp.getUrl()+"wes/product/getProductList.do", params00, "UTF-8");
					clist = (ArrayList<CatalogInfo>) new CatalogInfosXmlPullParser().doParse(is0,context);
					aserApp.setClist(clist);
					mHandler.sendEmptyMessage(GET_PRODUCTS);
				}
			} catch (Exception e) { e.printStackTrace(); 
			// Any failure, including a parse error, shows the NODATA toast and hides the loading
			// view.
			mHandler.sendEmptyMessage(NODATA);}
		}
	}


	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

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
	
	/**
	 * Consumes the back key and finishes, which triggers the onDestroy call into HomeActivity.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
