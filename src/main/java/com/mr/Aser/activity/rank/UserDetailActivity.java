/*
 * Polls the trading server every two seconds for the logged-in firm's fund data and shows it as a
 * fund statement. setData starts a ThreadGetInfo that posts a firm_info XML request and parses the
 * reply with FirmInfoParser into the static fInfo, resultcode and message. It then signals
 * mHandler, which runs on the main thread. GET_MONI_UINFO derives and displays the equity figures,
 * while GETINFOE shows a toast or sends a logout broadcast. onCreate also binds PService and keeps
 * its binder for sending code lists.
 */
package com.mr.Aser.activity.rank;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Moentrust;
import com.mr.Aser.bean.Mohistory;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.FirmInfoParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.PService;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserDetailActivity extends BaseActivity implements IAserActivity {// 资金查询界面
	/**
	 * Message codes for mHandler; the handler only acts on GETINFOE, GET_MONI_UINFO and
	 * GET_REFRESHSORT, while GET_OTHER_INFO is used as the request type passed to the service
	 * binder.
	 */
	public static final int GETINFOE = 0;
	public static final int GET_MONI_UINFO = 1; // 资金信息
	private static final int GET_MOPOSITION = 2; // 持仓信息
	private static final int GET_REFRESHSORT = 3; // 刷新排序交易列表
	private static final int GET_MOHISTORY = 4;
	private static final int GET_ENTRUST = 5;
	private static final int MOPOSITIONERROR = 6;
	public static final int GET_OTHER_INFO = 7; // 其它行情信息
	public static final int GET_OTHER_ERROR = 8; // 无行情信息
	/**
	 * 请求信息类型
	 */
	public static int AUTOTYPE = 7;

	// 全局变量
	private static AserApp aserApp;

	/**
	 * When this map is non-empty at service connection, its keys are sent to PService as the codes
	 * to watch.
	 */
	private static Map<String, Integer> metalMap = null;
	private static PService.mBinder binder;
	// 其他共同变量
	private static Context context;
	private static String message = "";
	private static String total = "";
	private static String oCode = "";
	public static FirmInfo fInfo = null; // 资金信息
	public static MoniUserInfo uInfo;
	static List<MopisitionT> mtList = null; // 持仓信息
	private static UserT userT; // F 获取用户基本信息
	/**
	 * These figures are static, so they keep their last values between polls and across instances
	 * of the activity.
	 */
	private static Double dqy = 0.0;// 当前权益
	private static Double qqy = 0.0;// 期初权益
	private static Double yif = 0.0;
	private static Double iof = 0.0;// 当日出入金
	private static Double fee = 0.0;// 手续费
	private static Double cm = 0.0;
	private static Double bf = 0.0;
	private static Double krm = 0.0;// 可用资金
	private static Double pl = 0.0;// 当日盈亏
	private static Double rf = 0.0;// 浮动盈亏
	private static Double rm = 0.0;// 占用保证金
	private static Double orf = 0.0;
	private static Double ztiof = 0.0;
	private static Double flv = 0.0;// 风险率
	private static String resultcode; // F 参数判断查询执行是否正常
	/**
	 * System states in which the floating profit and loss is shown; onCreate adds 4, 5 and 6.
	 */
	private static ArrayList<String> offTradeList = new ArrayList<String>();
	private static String oMsg = "";
	static User u = null;
	private static LinearLayout ll_loading; // 加载动画进度
	static boolean isComp = false;
	static String mCode = "";
	// 页面各个元素
	private static TextView tv_name, tv_no, tv_quanyi, tv_fudong, tv_baozheng, tv_zhanyong, tv_qichu, tv_churujin,
			tv_yanqifei, tv_djbaozheng, tv_djshouxu, tv_drshouxu, tv_dryingkui, tv_fxlv, tv_state, tv_ztiof;
	private ServiceConnection connection;

	/**
	 * Created on the main thread, so every case runs on the UI thread and may touch the views; the
	 * polling thread only sends empty messages and passes data through the static fields.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_MONI_UINFO:
				ll_loading.setVisibility(View.GONE);
				SimulateTraderSimpleActivity.fInfo = fInfo;
				if (fInfo != null && !"".equals(fInfo)) {
					aserApp.setfInfo(fInfo);
					tv_name.setText(fInfo.getFn());
					tv_no.setText(fInfo.getFi());
					rf = Double.parseDouble(fInfo.getRf());
					int textColor = Color.parseColor("#000000");
					// Non-negative floating profit uses the red shade and a loss uses
					// R.color.tgreen; the chosen colour is applied to tv_fudong below.
					if (rf >= 0) {
						textColor = Color.parseColor("#d80909");
					} else if (rf < 0) {
						textColor = UserDetailActivity.context.getResources().getColor(R.color.tgreen);
					}
					yif = Double.parseDouble(fInfo.getIfn());
					cm = Double.parseDouble(fInfo.getCm());
					// A null bf leaves the value from the previous poll in place rather than
					// resetting it to zero.
					if (fInfo.getBf() != null)
						bf = Double.parseDouble(fInfo.getBf());
					iof = Double.parseDouble(fInfo.getIof());
					pl = Double.parseDouble(fInfo.getPl());
					fee = Double.parseDouble(fInfo.getFee());
					rm = Double.parseDouble(fInfo.getRm());
					orf = Double.parseDouble(fInfo.getOrf());
					ztiof = Double.parseDouble(fInfo.getZtiof());
					// Example: yif 1000, cm 0, iof 200, fee 5, pl 30, rf -10, bf 0 give qqy 1000
					// and dqy 1215; with rm 300 and orf and ztiof 0, krm is 915 and flv is 1215 /
					// 300 * 100 = 405.
					qqy = AserUtil.myround(yif + cm);// 期初权益
					dqy = AserUtil.myround(yif + iof - fee + cm + pl + rf + bf);// 当前权益
					tv_quanyi.setText(AserUtil.dToString2(dqy));
					krm = AserUtil.myround(dqy - rm - orf - ztiof);// 可用资金
					// Dividing by a zero rm would give Infinity or NaN, so the risk rate is shown
					// as 0.
					if (rm == 0) { // 如果占用保证金为0，风险率直接设为0
						flv = 0.0;
					} else {
						flv = AserUtil.myround(dqy / rm * 100);
					}
					tv_fudong.setTextColor(textColor);
					String srf = AserUtil.dToString2(rf);
					// Outside states 4, 5 and 6 the floating value is masked as 0.00, though rf
					// still counts toward dqy above.
					if (offTradeList.contains(SimulateTraderSimpleActivity.sysState)) {
						tv_fudong.setText(srf + "");
					} else {
						tv_fudong.setText("0.00");
					}
					String skrm = AserUtil.dToString2(krm);
					tv_baozheng.setText(skrm);
					String srm = AserUtil.dToString2(rm);
					tv_zhanyong.setText(srm);
					String sqqy = AserUtil.dToString2(qqy);
					tv_qichu.setText(sqqy);
					String siof = AserUtil.dToString2(iof);
					tv_churujin.setText(siof);
					String cd = AserUtil.dToString(Float.valueOf(fInfo.getCd()));
					tv_yanqifei.setText(cd);
					String srfm = AserUtil.dToString(Float.valueOf(fInfo.getOrfm()));
					tv_djbaozheng.setText(srfm);
					String sorff = AserUtil.dToString(Float.valueOf(fInfo.getOrff()));
					tv_djshouxu.setText(sorff);
					// The sign is flipped for display: a fee of 5 shows as "-5.00" and a fee of -5
					// as "5.00"; the negative case also stores the absolute value back into fee.
					if (fee < 0) {
						fee = Math.abs(fee);
						String sfee = AserUtil.dToString2(fee);
						tv_drshouxu.setText(sfee);
					} else if (fee > 0) {
						String sfee = AserUtil.dToString2(fee);
						tv_drshouxu.setText("-" + sfee);
					} else {
						String sfee = AserUtil.dToString2(fee);
						tv_drshouxu.setText(sfee + "");
					}
					String spl = AserUtil.dToString2(pl);
					tv_dryingkui.setText(spl);
					String sztiof = AserUtil.dToString2(ztiof);
					tv_ztiof.setText(sztiof);
					// Maps the account state letter to its label; any other letter is shown
					// unchanged.
					String s = fInfo.getCsta();
					if (s.equals("U")) {
						s = "未激活";
					} else if (s.equals("N")) {
						s = "正常";
					} else if (s.equals("F")) {
						s = "冻结";
					} else if (s.equals("D")) {
						s = "终止";
					} else if (s.equals("C")) {
						s = "已创建";
					}
					tv_state.setText(s);
					String sflv = AserUtil.dToString2(flv);
					tv_fxlv.setText(sflv + "%");
				}
				userT = aserApp.getUserT();
				break;
			case GET_REFRESHSORT:
				// Only logs each index and sets isComp on the last one, so an empty list leaves
				// isComp unchanged.
				for (int j = 0; j < mchoiceList.size(); j++) {
					Log.i("txtinfo", "i>>" + j);
					if (j == mchoiceList.size() - 1) { // 判断是否为最后一个循环
						isComp = true;
					}

				}
				break;
			case GETINFOE:
				userT = aserApp.getUserT();
				ll_loading.setVisibility(View.GONE);
				if (resultcode != null) {
					// Code -201 triggers a logout broadcast with tagPosition 1 and clears the
					// binder's code list.
					if (resultcode.equals("-201") || resultcode == "-201") {
						sendMyBrocatsts(1);
					} else {
						// Any other error code clears isRun, which ends the polling loop at its
						// next check.
						SimulateTraderSimpleActivity.isRun = false;
						if (message != null && !message.equals("")) {
							SingleToast.makeText(UserDetailActivity.context, message, Toast.LENGTH_SHORT);
							Log.i("minfo", "userDetail." + message);
						}
					}
				} else {
					// resultcode is null after an empty reply, so this branch logs the user out
					// with tagPosition 3.
					Intent intent = new Intent("com.mr.Aser.Logout");
					intent.putExtra("tagPosition", 3);
					sendBroadcast(intent);
				}
				break;

			}
		}
	};
	public static List<GPAndShanghaiG> mchoiceList;
	static List<Mohistory> mohistoryList;
	static List<Moentrust> moEntrustList;
	int count = 0;
	private volatile boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userdetail);
		// The static context must be set before setData, because the handler uses it for colours
		// and toasts.
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);

		initView();
		setListener();
		// setData starts polling before offTradeList is filled, but handler messages run on the
		// main thread only after onCreate returns, so the list is ready by then.
		setData();
		offTradeList.add("4");
		offTradeList.add("5");
		offTradeList.add("6");
		connection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {

			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				Log.d("chicang", "connect????");
				binder = (PService.mBinder) service;
				if (metalMap != null && metalMap.size() > 0) {
					Log.d("chicang", "metalMap!=null ??");
					String[] codes = new String[metalMap.size()];
					codes = metalMap.keySet().toArray(codes);
					AUTOTYPE = GET_OTHER_INFO;
					binder.sendCode(codes, AUTOTYPE);
				}
			}
		};
		// Flag value 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not
		// running; binding goes through the application context, and onDestroy unbinds through it
		// as well.
		context.getApplicationContext().bindService(new Intent(getApplicationContext(), PService.class), connection, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		isComp = false;
		// Setting destroyed stops the polling thread after its current request and sleep.
		destroyed = true;
		getApplicationContext().unbindService(connection);
		super.onDestroy();
	}

	private void initView() {
		ll_loading = (LinearLayout) findViewById(R.id.ll_loading);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_quanyi = (TextView) findViewById(R.id.tv_quanyi);
		tv_fudong = (TextView) findViewById(R.id.tv_fudong);
		tv_baozheng = (TextView) findViewById(R.id.tv_baozheng);
		tv_zhanyong = (TextView) findViewById(R.id.tv_zhanyong);
		tv_qichu = (TextView) findViewById(R.id.tv_qcquanyi);
		tv_churujin = (TextView) findViewById(R.id.tv_drchurujin);
		tv_yanqifei = (TextView) findViewById(R.id.tv_sryanqifei);
		tv_djbaozheng = (TextView) findViewById(R.id.tv_djbaozhengjin);
		tv_djshouxu = (TextView) findViewById(R.id.tv_djshouxufei);
		tv_drshouxu = (TextView) findViewById(R.id.tv_drshouxufei);
		tv_dryingkui = (TextView) findViewById(R.id.tv_dryingkui);
		tv_fxlv = (TextView) findViewById(R.id.tv_fxlv);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_ztiof = (TextView) findViewById(R.id.tv_ztiof);

		// Clears all fields so nothing shows until the first successful reply fills them.
		tv_name.setText("");
		tv_no.setText("");
		tv_quanyi.setText("");
		tv_fudong.setText("");
		tv_baozheng.setText("");
		tv_zhanyong.setText("");
		tv_qichu.setText("");
		tv_churujin.setText("");
		tv_yanqifei.setText("");
		tv_djbaozheng.setText("");
		tv_djshouxu.setText("");
		tv_drshouxu.setText("");
		tv_dryingkui.setText("");
		tv_fxlv.setText("");
		tv_state.setText("");
		tv_ztiof.setText("");
	}

	private void setListener() {
	}

	/**
	 * Without a logged-in UserT nothing polls and the loading view stays hidden.
	 */
	private void setData() {
		userT = aserApp.getUserT();
		u = aserApp.getUser_2();
		if (userT != null) {
			SimulateTraderSimpleActivity.isRun = true;
			ll_loading.setVisibility(View.VISIBLE);
			userT = aserApp.getUserT();
			new Thread(new ThreadGetInfo(userT.getuId(), userT.getCode())).start();
		}
	}

	/**
	 * 接口之间传递用户登录信息
	 * 
	 * @param u
	 */
	public static void setUserT(UserT u) {
		userT = u;
	}

	@Override
	public void refresh(Object... param) {
	}

	/**
	 * Each pass rereads userT from the application, so a session change takes effect on the next
	 * request; a null userT throws and ends the thread through the catch below.
	 */
	class ThreadGetInfo extends Thread {
		String userId;
		String session;

		public ThreadGetInfo(String userId, String sid) {
			super();
			this.userId = userId;
			this.session = sid;
		}

		@Override
		public void run() {
			try {
				// Both conditions are checked once per pass, so stopping takes up to one request
				// plus the two-second sleep.
				while (SimulateTraderSimpleActivity.isRun && !destroyed) {
					userT = aserApp.getUserT();
					StringBuffer xml_2 = new StringBuffer();
					xml_2.append("<?xml version='1.0' encoding='gb2312'?>").append("<MEBS_MOBILE>")
							.append("<REQ name='firm_info'>").append("<USER_ID>").append(userT.getuId())
							.append("</USER_ID>").append("<SESSION_ID>").append(userT.getCode()).append("</SESSION_ID>")
							.append("</REQ>");
					String str_2 = HttpRequest.sendPost(Urls.TRADE_ADD, xml_2.toString());
					if (str_2 != null && !str_2.trim().equals("")) {
						InputStream is = new ByteArrayInputStream(str_2.getBytes());
						fInfo = new FirmInfoParser().doParse(is);// F 资金信息
						// F 返回信息是否正常
						resultcode = new FirmInfoParser().getCode();
						// A non-null code other than "0" carries the server's message into
						// GETINFOE; a null code sends nothing and the loop simply retries.
						if (resultcode != null) { // 正常状态
							if (resultcode == "0" || "0".equals(resultcode)) { // 查询通过
								mHandler.sendEmptyMessage(GET_MONI_UINFO);
							} else {
								message = new FirmInfoParser().getMessage();
								mHandler.sendEmptyMessage(GETINFOE);
							}
						}
					} else {
						// An empty reply clears the code and message of any earlier reply, so
						// GETINFOE sends the logout broadcast with tagPosition 3.
						resultcode = null;
						message = null;
						mHandler.sendEmptyMessage(GETINFOE);
					}
					Thread.sleep(2000);// 间隔2秒，减少服务器压力
				}
			} catch (Exception e) {
				// Any failure, including an interrupted sleep, reports GETINFOE once and ends the
				// thread for good.
				UserDetailActivity.this.mHandler.sendEmptyMessage(GETINFOE);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Broadcasts a logout with the given tab position and, if the service is bound, sends it an
	 * empty code array with the current AUTOTYPE.
	 */
	private void sendMyBrocatsts(int tagPosition) {
		Intent intent = new Intent("com.mr.Aser.Logout");
		intent.putExtra("tagPosition", tagPosition);
		sendBroadcast(intent);
		if (binder != null) {
			String[] code = new String[0];
			binder.sendCode(code, AUTOTYPE);
		}
	}
}
