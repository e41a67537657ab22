/*
 * Shows a title bar with only the back button visible and a list of two fixed trading platforms,
 * each with a name and a notice, through TransationListAdapter. onCreate registers the activity
 * with MainService, builds the views and the list in initView, then wires the back button. The
 * back button and the back key both finish the activity, and refresh does nothing.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mr.Aser.adapter.TransationListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Platform;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TransactionTrustActivity
 * @Description: 交易委托
 */
public class TransactionTrustActivity extends BaseActivity implements IAserActivity{
	private Button btn_back;
	private Button btn_more;
	private Button btn_right;
	private TextView tv_title;
	private Context context;
	private ListView lv_transaction;
	private AserApp aserApp;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transactiontrust);
		MainService.addActivity(this);
		context = this;
		aserApp = (AserApp) getApplication();
		
		initView();
		setListener();
	}
	private void initView(){
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_transaction));
		lv_transaction = (ListView) findViewById(R.id.lv_transaction);
		List<Platform> pfList = new ArrayList<Platform>();
		// The loop makes exactly two entries: index 0 gets the first platform's name and notice,
		// index 1 the second's.
		for (int i = 0; i < 2; i++) {
			Platform pf = new Platform();
			if(i == 0){
				pf.setName("天津贵技术交易所");
				pf.setInfo("注意：此交易系统适用于天津贵金属交易所旗下所有会员公司客户。");
			}else{
				pf.setName("MT4交易平台（xMobile）");
				pf.setInfo("注意：此交易系统所有正版MT4平台交易商，若不能登录请联系平台商。");
			}
			pfList.add(pf);
		}
		// The list is built once here and given to the adapter; no later code replaces it.
		lv_transaction.setAdapter(new TransationListAdapter(context, pfList));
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
		// The back key finishes the activity directly and reports the event as consumed, skipping
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Required by IAserActivity; this screen has nothing to update.
	 */
	@Override
	public void refresh(Object... param) {
		
	}
	
}
