package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Pricewarn;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PriceNoticeEditActivity
 * @Description: 添加/编辑价格提醒  action 1:添加  2:编辑(附带 pricewarn)
 */
public class PriceNoticeEditActivity extends BaseActivity implements IAserActivity {
	private Button btn_back;
	private Button btn_right;
	private TextView tv_title;
	private EditText et_topprice;
	private EditText et_lowprice;
	private Button btn_save;
	private Button btn_delete;
	private RelativeLayout rel_loading;
	private Context context;
	private AserApp aserApp;
	private int action;
	private Pricewarn pricewarn;

	/** 选择商品页通过 setSortName 回填 */
	private static TextView tv_product;
	private static String sortName;
	private static String sortCode;

	private static final int SAVE_SUCCESS = 1;
	private static final int SAVE_FAIL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pricenotice_edit);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		// 没有 action 时按添加处理
		action = getIntent().getIntExtra("action", 1);
		pricewarn = (Pricewarn) getIntent().getSerializableExtra("pricewarn");
		initView();
		setListener();
		setData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		tv_product = (TextView) findViewById(R.id.tv_product);
		et_topprice = (EditText) findViewById(R.id.et_topprice);
		et_lowprice = (EditText) findViewById(R.id.et_lowprice);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		tv_product.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
	}

	private void setData() {
		if (action == 2 && pricewarn != null) {
			tv_title.setText("编辑提醒");
			sortName = pricewarn.getName();
			sortCode = pricewarn.getCode();
			et_topprice.setText(pricewarn.getTopwarnprice());
			et_lowprice.setText(pricewarn.getLowwarnprice());
			btn_delete.setVisibility(View.VISIBLE);
		} else {
			action = 1;
			tv_title.setText("添加提醒");
			sortName = null;
			sortCode = null;
			btn_delete.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		tv_product.setText(sortName);
	}

	/**
	 * 选择商品后回填（SelectNoticeSortActivity state 1）
	 */
	public static void setSortName(String name, String code) {
		sortName = name;
		sortCode = code;
		if (tv_product != null) {
			tv_product.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.tv_product:
			Intent it = new Intent(context, SelectNoticeSortActivity.class);
			it.putExtra("state", 1);
			startActivity(it);
			break;
		case R.id.btn_save:
			save();
			break;
		case R.id.btn_delete:
			Map<String, String> params = new HashMap<String, String>();
			params.put("id", pricewarn.getId());
			params.put("uid", aserApp.getUser_2().getId());
			rel_loading.setVisibility(View.VISIBLE);
			new ThreadSaveNotice("wes/pricewarn/delete.do", params).start();
			break;
		default:
			break;
		}
	}

	private void save() {
		String top = et_topprice.getText().toString().trim();
		String low = et_lowprice.getText().toString().trim();
		if (sortCode == null || "".equals(sortCode)) {
			Toast.makeText(context, "请选择商品", Toast.LENGTH_SHORT).show();
			return;
		}
		if ("".equals(top) && "".equals(low)) {
			Toast.makeText(context, "请输入提醒价格", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			if (!"".equals(top) && !"".equals(low) && Float.valueOf(top) <= Float.valueOf(low)) {
				Toast.makeText(context, "上限价格须高于下限价格", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (NumberFormatException e) {
			Toast.makeText(context, "请输入正确的价格", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", aserApp.getUser_2().getId());
		params.put("code", sortCode);
		params.put("name", sortName);
		params.put("topwarnprice", top);
		params.put("lowwarnprice", low);
		String path;
		if (action == 2) {
			params.put("id", pricewarn.getId());
			path = "wes/pricewarn/update.do";
		} else {
			path = "wes/pricewarn/add.do";
		}
		rel_loading.setVisibility(View.VISIBLE);
		new ThreadSaveNotice(path, params).start();
	}

	/**
	 * 添加、修改、删除提醒，返回 1 为成功
	 */
	class ThreadSaveNotice extends Thread {
		String path;
		Map<String, String> params;

		public ThreadSaveNotice(String path, Map<String, String> params) {
			this.path = path;
			this.params = params;
		}

		@Override
		public void run() {
			try {
				InputStream is = NetTool.post(aserApp.getUrl() + path, params, "UTF-8");
				String result = ParseJsonData.getResult(is);
				if ("1".equals(result)) {
					mHandler.sendEmptyMessage(SAVE_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(SAVE_FAIL);
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(SAVE_FAIL);
				e.printStackTrace();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SAVE_SUCCESS:
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
				PriceNoticeActivity.refrashList(aserApp.getUser_2().getId());
				finish();
				break;
			case SAVE_FAIL:
				rel_loading.setVisibility(View.GONE);
				Toast.makeText(context, "操作失败请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void refresh(Object... params) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		tv_product = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
