/*
 * Shows one entrusted order passed in through the launching Intent and lets the user withdraw it
 * while it is still open. onCreate fills the screen from the order and the app-wide commodity
 * list; the cancel button builds an XML request, asks for confirmation, then a background thread
 * posts it and hands the parsed reply to mHandler on the main thread. A successful reply marks the
 * order withdrawn, removes it from MyOrderQueryActivity's shared list at the index given by the
 * "tag" extra and closes the screen. onPause and onResume together close the screen after a long
 * enough absence.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.Commodity;
import com.mr.Aser.bean.OrderQueryWT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.CommitParser;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.view.ReLoginDailog;
import com.mr.lushangsuo.activity.MainActivityGroup;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

public class OrderDetail extends Activity implements View.OnClickListener {
	private ReLoginDailog dialog;
	private Button bt_Back;
	private Button bt_Clear;
	private Context context;

	private static final int GET_SUCCESS = 1;
	private static final int GET_FAIL = 0;

	private TextView tv_title;
	private TextView tv_no;
	private TextView tv_name;
	private TextView tv_buysell;
	private TextView tv_count;
	private TextView tv_price;
	private TextView tv_slp;
	private TextView tv_spp;
	private TextView tv_djbzj;
	private TextView tv_updata;
	private TextView tv_djsxf;
	private TextView tv_ostate;
	private TextView tv_otype;
	private TextView tv_jorp;
	private TextView tv_ccno;
	private TextView tv_tel;
	private Button btn_right;
	private List<Commodity> comms;

	private String code;
	/**
	 * Static so the background thread can write the parsed reply code and message before it posts
	 * GET_SUCCESS, and mHandler then reads them on the main thread.
	 */
	private static String rCode;
	private static String rMsg;
	private String uId;
	private String wtNo;
	private String sessionId;
	private String state;
	/**
	 * Index of this order in MyOrderQueryActivity.simple_List; -2 when the launcher gave no "tag"
	 * extra, which makes a successful withdrawal skip the list update.
	 */
	private int tag;
	private static String param;
	private OrderQueryWT obj;

	/**
	 * Time of the last onPause in milliseconds; 0 until the first pause, because setData resets
	 * it.
	 */
	private long pTime = 0;
	private AserApp aserApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		context = OrderDetail.this;
		aserApp = (AserApp) getApplicationContext();
		initView();
		setListener();
		setData();
	}
	private void sendMyBrocatsts(int value){
		Intent intent = new Intent("com.mr.Aser.Logout");
		intent.putExtra("tagPosition", value);
		sendBroadcast(intent);
	}
	/**
	 * Closes the screen when the user returns after being away at least aserApp.getTresult() ms
	 * and nothing set the login flag again meanwhile. With a limit of 60000, a pause at 1000 and a
	 * resume at 70000 give 69000 >= 60000, so a logout broadcast with tagPosition 2 is sent and
	 * the activity finishes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	    long nTime = System.currentTimeMillis();
		long res = nTime - pTime;
		int t = aserApp.getTresult();
		boolean isLogin = aserApp.isLogin();
		if(isLogin==false && pTime!=0 && res>=t){
			sendMyBrocatsts(2);
			finish();
		}
	}
	/**
	 * Records the pause time and clears the login flag, so onResume's check fires unless something
	 * sets the flag back to true first.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		pTime = System.currentTimeMillis();
		aserApp.setLogin(false);
	}
	private void initView() {
		dialog = new ReLoginDailog(context, R.style.MyDialogStyleBottom);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE); // 右侧不显示
		bt_Back = (Button) findViewById(R.id.title_btn_back);
		bt_Clear = (Button) findViewById(R.id.btn_clear);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("委托查询");
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_buysell = (TextView) findViewById(R.id.tv_buysell);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_slp = (TextView) findViewById(R.id.tv_slp);
		tv_spp = (TextView) findViewById(R.id.tv_spp);
		tv_djbzj = (TextView) findViewById(R.id.tv_djbzj);
		tv_updata = (TextView) findViewById(R.id.tv_updata);
		tv_djsxf = (TextView) findViewById(R.id.tv_djsxf);
		tv_ostate = (TextView) findViewById(R.id.tv_ostate);
		tv_otype = (TextView) findViewById(R.id.tv_otype);
		tv_jorp = (TextView) findViewById(R.id.tv_jorp);
		tv_ccno = (TextView) findViewById(R.id.tv_ccno);
		tv_tel = (TextView) findViewById(R.id.tv_tel);

	}

	private void setListener() {
		bt_Back.setOnClickListener(this);
		bt_Clear.setOnClickListener(this);
	}

	private void setData() {
		MainActivityGroup.isLock = false;// 解锁
		pTime=0;
		comms = aserApp.getQuotations();
		uId = aserApp.getUserT().getuId();
		sessionId = aserApp.getUserT().getCode();
		// The order must be serialized into the "Obj" extra; without it every field stays empty.
		obj = (OrderQueryWT) getIntent().getSerializableExtra("Obj");
		tag = getIntent().getIntExtra("tag", -2);
		if (obj != null) {
			this.code = obj.getCoi();
			String name = code;
			// Looks up the display name by commodity code; if several entries match the last one
			// wins, and with no match the code itself is shown.
			if (comms != null && comms.size() > 0) {
				for (int i = 0; i < comms.size(); i++) {
					String c = comms.get(i).getCodeId();
					if (this.code == c || this.code.equals(c)) {
						name = comms.get(i).getCodeName();
					}
				}
			}

			wtNo = obj.getOrderNo();
			tv_no.setText(wtNo);
			tv_name.setText(name);
			// A type that is not a number makes parseInt throw; a numeric type other than 1 or 2
			// leaves the buy/sell field blank.
			int type = Integer.parseInt(obj.getType());
			switch (type) {
			case 1:
				tv_buysell.setText("买");
				break;
			case 2:
				tv_buysell.setText("卖");
				break;
			}
			tv_count.setText(obj.getQty());
			tv_price.setText(AserUtil.dToString2(Double.valueOf(obj.getPri())));
			tv_slp.setText(AserUtil.dToString2(Double.valueOf(obj.getStoploss())));
			tv_spp.setText(AserUtil.dToString2(Double.valueOf(obj.getStopprofit())));
			tv_djbzj.setText(AserUtil.dToString2(Double.valueOf(obj.getFmar())));
			tv_updata.setText("当日");
			tv_djsxf.setText(AserUtil.dToString2(Double.valueOf(obj.getFfee())));

			// Only state "1", an order still open, shows the withdraw button; states "2" and "3"
			// hide it and any other value keeps the layout's visibility.
			String sta = obj.getSta();
			if (sta.equals("1")) {
				tv_ostate.setText("已委托");
				bt_Clear.setVisibility(View.VISIBLE);
			} else if (sta.equals("2")) {
				tv_ostate.setText("已成交");
				bt_Clear.setVisibility(View.GONE);
			} else if (sta.equals("3")) {
				tv_ostate.setText("已撤单");
				bt_Clear.setVisibility(View.GONE);
			}

			String ot = obj.getOt();
			if (ot.equals("1")) {
				tv_otype.setText("市价委托");
			} else if (ot.equals("2")) {
				tv_otype.setText("指价委托");
			}

			String sef = obj.getSef();
			if (sef.equals("1")) {
				tv_jorp.setText("摘牌");
			} else if (sef.equals("2")) {
				tv_jorp.setText("转让");
			}
			tv_ccno.setText(obj.getHno());
			tv_tel.setText(obj.getCoid());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		case R.id.btn_clear:
			uId = aserApp.getUserT().getuId();
			sessionId = aserApp.getUserT().getCode();
			// Stores the withdraw request in the static param field before the dialog opens, so
			// the confirm button sends the order number and session of this click.
			param = "<?xml version='1.0' encoding='gb2312'?><MEBS_MOBILE><REQ name='order_wd'><USER_ID>"
					+ uId
					+ "</USER_ID><ORDER_NO>"
					+ wtNo
					+ "</ORDER_NO><SESSION_ID>"
					+ sessionId
					+ "</SESSION_ID><A_N></A_N><P_P></P_P></REQ></MEBS_MOBILE>";
			confirmDialog("确认撤销吗？");
			break;
		default:
			break;
		}
	}

	/**
	 * The confirm button starts one ThreadCleanWt with the current request; the cancel button only
	 * closes the dialog.
	 */
	private void confirmDialog(String txt) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setMessage(txt);

		builder.setTitle("提示");

		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				new ThreadCleanWt(param).start();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		android.app.AlertDialog d = builder.create();

		d.show();
	}

	/**
	 * Runs off the main thread and reports through mHandler only, since it must not touch views.
	 */
	class ThreadCleanWt extends Thread {
		String param;

		public ThreadCleanWt(String p) {
			param = p;
		}

		@Override
		public void run() {
			try {
				// the session id is masked so it does not end up in the log
				Log.i("info", "param>> " + param.replaceAll("<SESSION_ID>.*?</SESSION_ID>",
						"<SESSION_ID>***</SESSION_ID>"));
				String result = HttpRequest.sendPost(Urls.TRADE_ADD, param);
				Log.i("info", "result>> " + result);
				// A null or blank reply counts as failure, like an exception; any non-blank reply
				// is parsed and reported as GET_SUCCESS, leaving the handler to judge the code.
				if (result != null && !result.trim().equals("")) {
					InputStream is = new ByteArrayInputStream(result.getBytes());
					new CommitParser().doParse(is);
					// CommitParser exposes the last parse through static getters, so they are
					// copied right after doParse returns.
					rCode = CommitParser.getCode();
					rMsg = CommitParser.getMsg();
					mHandler.sendEmptyMessage(GET_SUCCESS);
				} else {
					mHandler.sendEmptyMessage(GET_FAIL);
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_FAIL);
				e.printStackTrace();
			}
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_FAIL:
				Toast.makeText(context, "操作失败,请稍后再试~", Toast.LENGTH_SHORT).show();
				break;
			case GET_SUCCESS:
				// Code "0" means the withdrawal was accepted; the shared list is updated only when
				// a valid index came with the Intent.
				if (rCode.equals("0") && tag != -2) {
					// The entry at tag is marked withdrawn, then removed, before the list screen
					// is refreshed; with tag 2 in a list of 5 the list holds 4 afterwards.
					MyOrderQueryActivity.simple_List.get(tag).setSta("3");
					MyOrderQueryActivity.simple_List.remove(tag);
					if (obj != null) {
						obj.setSta("3");
					}
					MyOrderQueryActivity.refreshData();
					Toast.makeText(context, "操作已成功~", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// A non-empty server message is shown as is; otherwise the generic failure
					// text is used.
					if (rMsg != null && !rMsg.equals("")) {
						Toast.makeText(context, rMsg, Toast.LENGTH_SHORT)
								.show();
					}else{
						Toast.makeText(context, "操作失败,请稍后再试~",	Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	};

	/**
	 * Back finishes directly and reports the key as handled; other keys go to the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
