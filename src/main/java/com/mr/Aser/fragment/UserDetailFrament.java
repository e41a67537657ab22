/*
 * Shows the logged-in user's account funds by polling a trade server on a background thread and
 * drawing each result on the main thread through a Handler. When the app holds a UserT, setData
 * starts ThreadGetInfo. The thread posts an XML firm_info request, parses the reply into the
 * static fInfo, stores the parser's code and message, sends GET_MONI_UINFO on code "0" or GETINFOE
 * otherwise, and then sleeps 2 seconds. On success the handler derives equity, available funds and
 * risk rate from the parsed fields. On error it broadcasts a logout for code "-201" or shows a
 * toast. Views, amounts and result state are static fields shared by the worker and the handler.
 * onDestroyView ends the loop and drops any queued messages.
 */
package com.mr.Aser.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.activity.rank.SimulateTraderSimpleActivity;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.bean.FirmInfo;
import com.mr.Aser.bean.GPAndShanghaiG;
import com.mr.Aser.bean.Moentrust;
import com.mr.Aser.bean.Mohistory;
import com.mr.Aser.bean.MoniUserInfo;
import com.mr.Aser.bean.MopisitionT;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.trade.FirmInfoParser;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.util.HttpRequest;
import com.mr.lushangsuo.activity.R;
import com.mr.lushangsuo.activity.TradeActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class UserDetailFrament
		extends Fragment {
	private View contactsLayout;
	/**
	 * Written by the worker thread and read by the handler, which also copies it into
	 * SimulateTraderSimpleActivity.fInfo and the app object.
	 */
	public static FirmInfo fInfo;
	public static final int GETINFOE= 0;
	public static final int GET_OTHER_INFO= 7;
	public static final int GET_OTHER_ERROR= 8;
	/** 获取模拟客户信息 **/
	public static final int GET_MONI_UINFO= 1;
	public static MoniUserInfo uInfo;
	public static List<GPAndShanghaiG> mchoiceList;
	static List<Moentrust> moEntrustList;
	static List<Mohistory> mohistoryList;
	static List<MopisitionT> mtList;
	private static LinearLayout ll_loading;
	private static TextView tv_name;
	private static TextView tv_no;
	private static TextView tv_quanyi;
	private static TextView tv_fudong;
	private static TextView tv_baozheng;
	private static TextView tv_zhanyong;
	private static TextView tv_qichu;
	private static TextView tv_churujin;
	private static TextView tv_yanqifei;
	private static TextView tv_djbaozheng;
	private static TextView tv_djshouxu;
	private static TextView tv_drshouxu;
	private static TextView tv_dryingkui;
	private static TextView tv_fxlv;
	private static TextView tv_state;
	/**
	 * These amounts hold the figures from the last successful poll and are recomputed in full on
	 * each GET_MONI_UINFO.
	 */
	private static Double dqy= 0.0;// 当前权益
	private static Double qqy= 0.0;// 期初权益
	private static Double yif= 0.0;// 准备金
	private static Double iof= 0.0;// 出入金
	private static Double fee= 0.0;// 手续费
	private static Double cm= 0.0;
	private static Double krm= 0.0;// 可用资金
	private static Double pl= 0.0;// 盈亏
	private static Double rf= 0.0;// 浮动盈亏
	private static Double rm= 0.0;// 占用资金
	private static Double orf= 0.0;// 冻结保证金
	private static Double ztiof= 0.0;// 在途资金
	private static Double flv= 0.0;// 风险率
	static String mCode= "";
	private static UserT userT;
	private static AserApp aserApp;
	/**
	 * Built with no Looper argument during fragment creation, so it is bound to the main thread
	 * and handleMessage may touch the views.
	 */
	private Handler mHandler= new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GETINFOE:
				userT= aserApp.getUserT();
				ll_loading.setVisibility(View.GONE);
				// Code "-201" triggers a logout broadcast with tagPosition 1 instead of a toast.
				if ("-201".equals(resultcode) || resultcode== "-201") {
					sendMyBrocatsts(1);
				} else if (message != null && !message.equals("")) {
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
					Log.i("minfo", "userDetail." + message);
				} else {
					Toast.makeText(context, "信息获取失败，请稍后重试",
							Toast.LENGTH_SHORT).show();

				}
				break;
			case GET_MONI_UINFO:
				ll_loading.setVisibility(View.GONE);
				SimulateTraderSimpleActivity.fInfo= fInfo;
				if (fInfo != null && !"".equals(fInfo)) {
					aserApp.setfInfo(fInfo);
					tv_name.setText(fInfo.getFn());
					tv_no.setText(fInfo.getFi());
					tv_quanyi.setText(fInfo.getEqt());
					// Floating P/L sets the text colour: zero or above is red "#d80909", and below
					// zero uses R.color.tgreen.
					rf= Double.parseDouble(fInfo.getRf());
					int color= Color.parseColor("#000000");
					if (rf >= 0f) {
						color= Color.parseColor("#d80909");
					} else if (rf < 0f) {
						color= context.getResources().getColor(R.color.tgreen);
					}
					yif= Double.parseDouble(fInfo.getIfn());
					cm= Double.parseDouble(fInfo.getCm());
					iof= Double.parseDouble(fInfo.getIof());
					pl= Double.parseDouble(fInfo.getPl());
					fee= Double.parseDouble(fInfo.getFee());
					rm= Double.parseDouble(fInfo.getRm());
					orf= Double.parseDouble(fInfo.getOrf());
					ztiof= Double.parseDouble(fInfo.getZtiof());
					// Example: yif=1000, cm=200 gives qqy=1200; with iof=500, fee=10, pl=50,
					// rf=-40, dqy=1000+500-10+200+50-40=1700; with rm=300, orf=100, ztiof=0,
					// krm=1300; flv=1700/300*100≈566.67 before AserUtil.myround.
					qqy= AserUtil.myround(yif + cm);
					dqy= AserUtil.myround(yif + iof - fee + cm + pl + rf);
					krm= AserUtil.myround(dqy - rm - orf - ztiof);
					// A zero occupied amount gives a risk rate of 0 instead of dividing by zero,
					// which for doubles would give Infinity.
					if (rm == 0) {
						flv= 0d;
					} else {
						flv= AserUtil.myround(dqy / rm * 100f);
					}
					tv_fudong.setTextColor(color);
					String srf= AserUtil.dToString2(rf);
					tv_fudong.setText(srf + "");
					// 保证金=可用资金
					String skrm= AserUtil.dToString2(krm);
					tv_baozheng.setText(skrm);
					String srm= AserUtil.dToString2(rm);
					tv_zhanyong.setText(srm);

					String sqqy= AserUtil.dToString2(qqy);
					tv_qichu.setText(sqqy);
					String siof= AserUtil.dToString2(iof);
					tv_churujin.setText(siof);

					// These three fields take no part in the arithmetic; each is parsed as a Float
					// and formatted with dToString, not dToString2.
					String cd= AserUtil
							.dToString(Float.valueOf(fInfo.getCd()));
					tv_yanqifei.setText(cd);
					String srfm= AserUtil.dToString(Float.valueOf(fInfo
							.getOrfm()));
					tv_djbaozheng.setText(srfm);
					String sorff= AserUtil.dToString(Float.valueOf(fInfo
							.getOrff()));
					tv_djshouxu.setText(sorff);
					// The sign is inverted for display: a fee of -12.5 shows as 12.5 and 12.5
					// shows as -12.5. The abs() overwrites the static fee only after dqy has been
					// computed.
					if (fee < 0) {// 资金表返回过来的数为负数
						fee= Math.abs(fee);
						String sfee= AserUtil.dToString2(fee);
						tv_drshouxu.setText(sfee);
					} else if (fee > 0) {
						String sfee= AserUtil.dToString2(fee);
						tv_drshouxu.setText("-" + sfee);
					} else {
						String sfee= AserUtil.dToString2(fee);
						tv_drshouxu.setText(sfee + "");
					}
					String spl= AserUtil.dToString2(pl);
					tv_dryingkui.setText(spl);
					String sztiof= AserUtil.dToString2(ztiof);
					tv_ztiof.setText(sztiof);
					// Maps status letters to labels; any other letter is shown as received.
					String s= fInfo.getCsta();
					if (s.equals("U")) {
						s= "未激活";
					} else if (s.equals("N")) {
						s= "正常";
					} else if (s.equals("F")) {
						s= "冻结";
					} else if (s.equals("D")) {
						s= "终止";
					} else if (s.equals("C")) {
						s= "已创建";
					}
					tv_state.setText(s);
					String sflv= AserUtil.dToString2(flv);
					tv_fxlv.setText(sflv + "%");
				}
				// Refreshes the cached user so it matches the app's current session.
				userT= aserApp.getUserT();
				break;

			default:
				break;
			}
		}
	};
	private Button btn_edit_pwd;
	private static TextView tv_ztiof;
	private static String message;
	private static String resultcode;// 成功标志
	int count= 0;
	/**
	 * Holds the application context, which outlives the activity and is used for toasts, resources
	 * and the logout broadcast.
	 */
	private static Context context;
	private ThreadGetInfo infoThread;

	@Override public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		contactsLayout= inflater.inflate(R.layout.activity_userdetail, null,
				false);
		context= getActivity().getApplicationContext();
		aserApp= (AserApp) getActivity().getApplication();
		initView();
		setListener();
		setData();
		return contactsLayout;
	}

	@Override public void onResume() {
		super.onResume();
	}

	/**
	 * Clearing running ends the worker loop after its current request and sleep. Removing the
	 * messages stops queued results from being applied after the view is gone.
	 */
	@Override public void onDestroyView() {
		super.onDestroyView();
		if (infoThread != null) {
			infoThread.running= false;
			infoThread= null;
		}
		mHandler.removeCallbacksAndMessages(null);
	}

	private void initView() {
		ll_loading= (LinearLayout) contactsLayout.findViewById(R.id.ll_loading);
		tv_name= (TextView) contactsLayout.findViewById(R.id.tv_name);
		tv_no= (TextView) contactsLayout.findViewById(R.id.tv_no);
		tv_quanyi= (TextView) contactsLayout.findViewById(R.id.tv_quanyi);
		tv_fudong= (TextView) contactsLayout.findViewById(R.id.tv_fudong);
		tv_baozheng= (TextView) contactsLayout.findViewById(R.id.tv_baozheng);
		tv_zhanyong= (TextView) contactsLayout.findViewById(R.id.tv_zhanyong);
		tv_qichu= (TextView) contactsLayout.findViewById(R.id.tv_qcquanyi);
		tv_churujin= (TextView) contactsLayout.findViewById(R.id.tv_drchurujin);
		tv_yanqifei= (TextView) contactsLayout.findViewById(R.id.tv_sryanqifei);
		tv_djbaozheng= (TextView) contactsLayout
				.findViewById(R.id.tv_djbaozhengjin);
		tv_djshouxu= (TextView) contactsLayout.findViewById(R.id.tv_djshouxufei);
		tv_drshouxu= (TextView) contactsLayout.findViewById(R.id.tv_drshouxufei);
		tv_dryingkui= (TextView) contactsLayout.findViewById(R.id.tv_dryingkui);
		tv_fxlv= (TextView) contactsLayout.findViewById(R.id.tv_fxlv);
		tv_state= (TextView) contactsLayout.findViewById(R.id.tv_state);
		tv_ztiof= (TextView) contactsLayout.findViewById(R.id.tv_ztiof);

	}

	private void setListener() {
	}

	/**
	 * Polling starts only for a logged-in user; with no UserT the loading view stays as laid out
	 * and no fields are filled in.
	 */
	private void setData() {
		userT= aserApp.getUserT();
		if (userT != null) {
			ll_loading.setVisibility(View.VISIBLE);
			userT= aserApp.getUserT();
			infoThread= new ThreadGetInfo(userT.getuId(), userT.getCode());
			// infoThread is run as the Runnable of a separate Thread, so it is stopped through its
			// running flag rather than by interrupting it.
			new Thread(infoThread).start();

		}

	}

	class ThreadGetInfo extends Thread {
		String userId;
		String session;
		/**
		 * Volatile so that the main thread's write in onDestroyView is seen by the polling loop.
		 */
		volatile boolean running= true;

		public ThreadGetInfo(String userId, String sid) {
			this.userId= userId;
			session= sid;
		}

		@Override public void run() {
			try {
				// Runs until TradeActivity.isRun turns false or the view is destroyed. Each pass
				// reads the current UserT, so a new session code is picked up.
				while (TradeActivity.isRun && running) {
					userT= aserApp.getUserT();
					String param= "<?xml version='1.0' encoding='gb2312'?>"
							+ "<MEBS_MOBILE><REQ name='firm_info'>" + "<USER_ID>"
							+ userT.getuId() + "</USER_ID>" + "<SESSION_ID>"
							+ userT.getCode() + "</SESSION_ID>"
							+ "</REQ>";
					String result= HttpRequest
							.sendPost(Urls.TRADE_ADD,param);
					// A null or blank reply counts as a network failure: code and message are
					// cleared so the handler shows the generic toast.
					if (result != null && !result.trim().equals("")) {
						InputStream is= new ByteArrayInputStream(result.getBytes());
						fInfo= new FirmInfoParser().doParse(is);
						resultcode= FirmInfoParser.getCode();
						// A reply that parses without a code sends no message; the loop simply
						// tries again after the sleep.
						if (resultcode != null) {
							if (resultcode == "0" || "0".equals(resultcode)) {
								// 取得用户信息
								mHandler.sendEmptyMessage(GET_MONI_UINFO);
							} else {
								message= FirmInfoParser.getMessage();
								mHandler.sendEmptyMessage(GETINFOE);
							}
						}
					} else {// 网络
						resultcode= null;
						message= null;
						mHandler.sendEmptyMessage(GETINFOE);
					}
					sleep(2000);
				}
			} catch (Exception e) {
				// Any exception, including an interrupted sleep, ends polling after one error
				// message; it restarts only when onCreateView calls setData again.
				mHandler.sendEmptyMessage(GETINFOE);
				e.printStackTrace();
			}

		}

	}

	/**
	 * 发送广播，跳到登陆页
	 */
	private void sendMyBrocatsts(int value) {
		// Sent through the application context, so any registered receiver for this action gets
		// the logout request.
		Intent intent= new Intent("com.mr.Aser.Logout");
		intent.putExtra("tagPosition", value);
		context.sendBroadcast(intent);
	}

}
