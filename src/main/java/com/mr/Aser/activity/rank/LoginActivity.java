/*
 * Runs two login flows on one screen, chosen by the "to" intent extra: an account login that posts
 * the name and password and receives a JSON user, and a trading login that posts an XML logon to
 * one trading server at a time. Each flow runs its network call on a worker thread. The thread
 * posts one message code to mHandler, which updates the UI and application state on the main
 * thread. The trading retry walks through server lists in shared fields: ipList/mipList, the fixed
 * and fallback groups, connIndex, failFlag and ipFlag. Both the worker thread and the handler read
 * and change these fields, and SplashActivity's static isType, ipList and sameIndex feed into
 * them. Account login success registers push alias and tags, saves credentials and finishes.
 * Trading login success stores the session server in Urls.TRADE_ADD and sends a broadcast.
 */
package com.mr.Aser.activity.rank;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.ExpertId;
import com.mr.Aser.bean.HttpBean;
import com.mr.Aser.bean.StoreRoom;
import com.mr.Aser.bean.User;
import com.mr.Aser.bean.UserT;
import com.mr.Aser.db.UserData;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.trade.LoginParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.service.Task;
import com.mr.Aser.util.HttpRequest;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.Aser.util.SingleToast;
import com.mr.lushangsuo.activity.HomeActivity;
import com.mr.lushangsuo.activity.MoreActivity;
import com.mr.lushangsuo.activity.R;
import com.mr.lushangsuo.activity.SplashActivity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class LoginActivity extends BaseActivity implements IAserActivity {
	private Button btn_back, btn_regist, btn_login, btn_tlogin, btn_right;
	private EditText edt_username, edt_password;
	private CheckBox passwdBox;
	private SharedPreferences share, shareT;
	/**
	 * Follows the remember-password checkbox through its change listener; it is saved as the
	 * "remenber" flag after a successful account login.
	 */
	private boolean isRemenberChecked = false;
	private String username, password;
	private int connec = 0;
	private ProgressDialog progressDialog;
	/**
	 * Message codes that the worker threads send to mHandler. Code 4 is unused here.
	 */
	private static final int LOGINERROR = 0, LOGINERROR2 = 1, LOGINSTATE = 2,
			LOGINTRADE = 3, CONN_ERROR = 5;
	private TextView tv_title, tv_forget;
	private String to;
	private String login_result;
	private AserApp aserApp;
	private Context context;
	private User user;
	private UserT userT;

	private List<StoreRoom> storeRoomList;
	private List<ExpertId> expIdList;
	private HttpBean httpBean;
	private Spinner sp_trade, sp_company;
	private ArrayAdapter<String> typeAdapter;
	/**
	 * Labels for the trade-type spinner; the selected position becomes indexTrade, where 0 uses
	 * ipList and 1 uses mipList.
	 */
	private String[] tName = { "实盘交易", "模拟交易" };
	private String[] tCompany = { "示例公司" };
	private int indexTrade = 0, shareType;
	/**
	 * Lets the spinner's first selection callback, which fires when the selection is first set,
	 * pass without clearing the saved trading credentials.
	 */
	private boolean isFirst;
	private TextView tv_login_text;
	private CheckBox cb_login_read;
	private LinearLayout ll_hide;

	/**
	 * Runs on the main thread and is the only place the login results touch views, dialogs and
	 * application state; the worker threads only send codes.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case LOGINERROR:
				// After any failed attempt, later server picks are random instead of pinned to
				// SplashActivity.sameIndex. Clearing the splash list makes the next setHttpIp
				// build the fixed and fallback groups instead.
				ipFlag = false;
				SplashActivity.ipList = null;
				if (indexTrade == 0) {
					// connIndex equal to the list size means every server in the current group has
					// been tried. With failFlag already set, both groups are used up, so the retry
					// stops and the prompt is shown.
					if (connIndex == ipList.size()) {
						if (failFlag) {
							progressDialog.dismiss();
							connDialog("连接服务器失败，是否重新连接？");
							break;
						} else {
							// First exhaustion: switch to the other group and flip isType so both
							// this handler and the thread agree on which group is active. For
							// example, 6 failed fixed servers lead to the 24 fallback ones.
							if (SplashActivity.isType == 0) {
								ipList = ipListTongcheng;
								SplashActivity.isType = 1;
							} else if (SplashActivity.isType == 1) {
								ipList = ipListZhuji;
								SplashActivity.isType = 0;
							}
						}
						// Resets the counter for the new group, and failFlag makes the next
						// exhaustion final.
						connIndex = 0;
						failFlag = true;
						username = edt_username.getText().toString();
						password = edt_password.getText().toString();
						new ThreadTradeLogin(username, password,
								Urls.TRADE_ADD).start();
						break;
					}
					// The current group still has untried servers, so the retry reads the fields
					// again and starts a thread that picks another unused entry.
					username = edt_username.getText().toString();
					password = edt_password.getText().toString();
					new ThreadTradeLogin(username, password, Urls.TRADE_ADD)
							.start();
				} else if (indexTrade == 1) {
					if (connIndex == mipList.size()) {
						if (failFlag) {
							progressDialog.dismiss();
							connDialog("连接服务器失败，是否重新连接？");
							break;
						} else {
							if (SplashActivity.isType == 0) {
								mipList = mipListTongcheng;
								SplashActivity.isType = 1;
							} else if (SplashActivity.isType == 1) {
								mipList = mipListZhuji;
								SplashActivity.isType = 0;
							}
						}
						connIndex = 0;
						failFlag = true;
						username = edt_username.getText().toString();
						password = edt_password.getText().toString();
						new ThreadTradeLogin(username, password,
								Urls.TRADE_ADD).start();
						break;
					}
					username = edt_username.getText().toString();
					password = edt_password.getText().toString();
					new ThreadTradeLogin(username, password, Urls.TRADE_ADD)
							.start();
				}
				break;
			// The server answered with a message: it is shown and no retry is made. An empty
			// message is handled as an ordinary failure and falls through to the LOGINERROR retry.
			case LOGINERROR2:
				connIndex = 0;
				progressDialog.dismiss();
				String mssg = userT.getMessage();
				if (mssg != null && !"".equals(mssg)) {
					Toast.makeText(context, mssg, Toast.LENGTH_SHORT).show();
				} else {
					mHandler.sendEmptyMessage(LOGINERROR);
				}
				break;
			// Ends the trading retry at once: counters reset, the splash list dropped, and the
			// user told the connection failed.
			case CONN_ERROR:
				connIndex = 0;
				SplashActivity.ipList = null;
				progressDialog.dismiss();
				connDialog("连接服务器失败，是否重新连接？");
				break;
			case LOGINSTATE:
				progressDialog.dismiss();
				Log.d("info", "login>>" + login_result);
				// login_result is the server's result code as text; "1" means success. ThreadLogin
				// only sends LOGINSTATE when the code is non-empty, so valueOf gets a value, but
				// it throws on non-numeric text.
				int result = Integer.valueOf(login_result);
				if (result == 1) {
					UserData.setLoginData(context, username, password);
					Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
					aserApp.setUser(user);
					// 存储user
					SharedPreferences.Editor edit = share.edit();
					// Name and password are saved either way; only the "remenber" flag differs.
					// That flag controls whether initView refills the password next time.
					if (passwdBox.isChecked()) {
						edit.putBoolean("remenber", isRemenberChecked);
						edit.putString("username", username);
						edit.putString("password", password);
					} else {
						edit.putString("username", username);
						edit.putString("password", password);
						edit.putBoolean("remenber", false);
					}
					edit.commit();
					/** 改变主界面按钮的显示 */
					HomeActivity.changeBtn("", user);

					// Store rooms come from one comma-separated field. Splitting an empty string
					// gives one empty element, so the list gets at least one entry.
					storeRoomList = new ArrayList<StoreRoom>();
					String storeRooms = user.getRoomstores();
					String[] strs = storeRooms.split(",");
					int i;
					for (i = 0; i < strs.length; i++) {
						StoreRoom storeRoom = new StoreRoom(strs[i]);
						storeRoomList.add(storeRoom);
					}
					if (storeRoomList.size() > 0) {
						aserApp.setStoreRoomList(storeRoomList);
					}

					// expIdList
					expIdList = new ArrayList<ExpertId>();
					// Expert ids are split the same way. "12,34" gives two ExpertId entries, which
					// become tags below.
					String expertids = user.getExpertid();
					String[] exps = expertids.split(",");
					for (i = 0; i < exps.length; i++) {
						ExpertId eid = new ExpertId(exps[i]);
						expIdList.add(eid);
					}
					if (expIdList.size() > 0) {
						boolean pushState = new SharedPrefUtil(context, "data")
								.getBoolean("push", true);
						int isExpert = Integer
								.valueOf(user.getIsexpert());
						int nowUserType = Integer.valueOf(user.getType());
						// The push preference defaults to true when it was never set.
						if (pushState) {// 如果没有在个人中心选择不接收推送，就绑定别名和标签，否则不绑定
							Log.i("login", "nowUserType:>" + nowUserType);
							// 绑定别名
							Set<String> tagSet = new HashSet<String>();
							int isExpert1 = Integer.valueOf(user
									.getIsexpert());
							int nowUserType1 = Integer.valueOf(user.getType());
							// Expert users get tags s1 and s3. Other users get tags by type; for
							// example, type 3 with jgid 7 gives "s27", "s3" and "s4". Types
							// outside 1 to 5 get no type tags.
							if (isExpert1 == 1) {
								// 为专家制定的标签信息
								tagSet.add("s1");
								tagSet.add("s3");
								String sss = "m" + user.getId();
							} else { // 此处根据type 为不同类型的用户设置不同的标签
								if (nowUserType1 == 1) {
									tagSet.add("s3");
								} else if (nowUserType1 == 2) {
									tagSet.add("s3");
									tagSet.add("s4");
								} else if (nowUserType1 == 3) {
									tagSet.add("s2" + user.getJgid());
									tagSet.add("s3");
									tagSet.add("s4");
								} else if (nowUserType1 == 4) {
									tagSet.add("s3");
									tagSet.add("s4");
									tagSet.add("s5");
								} else if (nowUserType1 == 5) {
									tagSet.add("s3");
									tagSet.add("s6");
								}
							}
							// Each expert id adds two tags: id 12 adds "e12" and "documentary12".
							for (int j = 0; j < expIdList.size(); j++) {
								// 为每个专家id设置标签
								tagSet.add("e" + expIdList.get(j).getEid());
								tagSet.add("documentary"
										+ expIdList.get(j).getEid());
								Log.d("jpush", "myeid>>   e"
										+ expIdList.get(j).getEid()
										+ "   documentary>> documentary"
										+ expIdList.get(j).getEid());
								// The break comes after the tags are added, so at most 81 ids
								// (indices 0 to 80) are tagged.
								if (j >= 80) {
									break;
								}
							}
							// The alias is "m" followed by the user id; the tag set replaces the
							// one registered before.
							JPushInterface.setAliasAndTags(
									getApplicationContext(), "m" + user.getId(),
									tagSet);
						}
					}
					// Writes the preference back with its current value, so the default true is
					// stored on first login. Then push is resumed or stopped to match.
					boolean isPush = new SharedPrefUtil(context, "data")
							.getBoolean("push", true);
					if (isPush) {
						new SharedPrefUtil(context, "data").putBoolean("push",
								true);
						JPushInterface.resumePush(getApplicationContext());
					} else {
						new SharedPrefUtil(context, "data").putBoolean("push",
								false);
						JPushInterface.stopPush(getApplicationContext());
					}
					String imgpath = user.getHeadurl();
					// The avatar is only queued for download (task type 4) when MainService has no
					// icon cached under that URL.
					if (MainService.allicon.get(imgpath) == null) {
						HashMap imgParams = new HashMap();
						imgParams.put("img", imgpath);
						MainService.newTask(new Task(4, imgParams,
								LoginActivity.this));
					}
					// Finishes only on success; after a failure the screen stays open for another
					// try.
					finish();
				} else {// 登录失败
					Toast.makeText(context, "登录失败请，检测用户名密码是否正确",
							Toast.LENGTH_SHORT).show();
				}
				// Opened from the "more" screen: that screen's user display is refreshed whether
				// login passed or failed.
				if (isMore) {
					MoreActivity.refreshUserState();
				}
				break;
			// Trading success: the thread has already set Urls.TRADE_ADD to the server that
			// answered.
			case LOGINTRADE:
				Toast.makeText(context, "登录成功", Toast.LENGTH_LONG).show();
				progressDialog.dismiss();
				// 存储
				SharedPreferences.Editor editT = shareT.edit();
				editT.putString("Tusername", username);
				editT.putString("Tpassword", password);
				editT.putInt("Ttype", indexTrade);
				editT.commit();
				userT.setuId(username);
				aserApp.setUserT(userT);
				aserApp.setPassword(password);
				aserApp.setTradeTime(System.currentTimeMillis());
				// Tells listeners registered for this action that trading login finished, with tag
				// "Login".
				Intent broadCast = new Intent("com.qiluce.trader");
				broadCast.putExtra("tag", "Login");
				sendBroadcast(broadCast);
				edt_password.setText("");
				// Only the business entry closes after trading login; the other entries keep the
				// screen open with the password cleared.
				if (to != null && to.equals("biness")) {
					finish();
				}
				break;
			}
		};
	};
	/**
	 * Set from the "more" intent extra; makes the account login result refresh MoreActivity.
	 */
	boolean isMore = false;
	/**
	 * Active lists for the current attempt: ipList for trade type 0, mipList for type 1. When
	 * fallback groups exist, they are repointed at one of those group lists rather than copied.
	 */
	List<HttpBean> ipList = new ArrayList<HttpBean>();
	List<HttpBean> mipList = new ArrayList<HttpBean>();
	/**
	 * Fixed group, used while SplashActivity.isType is 0.
	 */
	List<HttpBean> ipListZhuji = new ArrayList<HttpBean>();
	List<HttpBean> mipListZhuji = new ArrayList<HttpBean>();
	/**
	 * Fallback group, used while isType is 1.
	 */
	List<HttpBean> ipListTongcheng = new ArrayList<HttpBean>();
	List<HttpBean> mipListTongcheng = new ArrayList<HttpBean>();
	/**
	 * Number of servers taken from the active list in the current group. It is compared with the
	 * list size to detect exhaustion.
	 */
	int connIndex = 0;
	/**
	 * While true, the thread uses SplashActivity.sameIndex instead of a random index. Any
	 * LOGINERROR turns it off.
	 */
	private boolean ipFlag = true;
	/**
	 * False until the first group is used up; once true, using up the second group ends the retry.
	 */
	private boolean failFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		context = LoginActivity.this;
		aserApp = (AserApp) getApplication();
		HomeActivity.isNotice = true;
		// Registers with MainService so its tasks can reach this activity through IAserActivity.
		MainService.addActivity(this);
		share = getSharedPreferences("user", Context.MODE_PRIVATE); // 存储帐号和密码的地方
		shareT = getSharedPreferences("userT", Context.MODE_PRIVATE); // 存储帐号和密码的地方
		// One progress dialog is shared by both flows. Every result path in mHandler dismisses it,
		// except a LOGINERROR that starts another attempt.
		progressDialog = new ProgressDialog(this);
		initView();
		setListener();
	}

	/** 初始化IP列表 */
	private void setHttpIp() {
		// Rebuilds every list before each trading attempt, so used flags from earlier attempts
		// start out false again.
		ipList.clear();
		mipList.clear();
		ipListZhuji.clear();
		mipListZhuji.clear();
		ipListTongcheng.clear();
		mipListTongcheng.clear();
		// A server list received by SplashActivity takes priority: each host gets one entry per
		// trade type on different ports. The early return leaves the fixed and fallback groups
		// empty, which tells the thread to give up after this single list.
		if (SplashActivity.ipList != null && SplashActivity.ipList.size() > 0) {
			for (String ip : SplashActivity.ipList) {
				httpBean = new HttpBean("http://" + ip + ":16815/tradeweb/httpXmlServlet", 0, false);
				ipList.add(httpBean);
				httpBean = new HttpBean("http://" + ip + ":16714/tradeweb/httpXmlServlet", 0, false);
				mipList.add(httpBean);
			}
			return;
		}
		// Built-in fixed group: six hosts, each with an entry for both trade types.
		httpBean = new HttpBean("http://203.0.113.101:16815/tradeweb/httpXmlServlet", 0, false);
		ipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.101:16714/tradeweb/httpXmlServlet", 0, false);
		mipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.102:16815/tradeweb/httpXmlServlet", 0, false);
		ipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.102:16714/tradeweb/httpXmlServlet", 0, false);
		mipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.103:16815/tradeweb/httpXmlServlet", 0, false);
		ipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.103:16714/tradeweb/httpXmlServlet", 0, false);
		mipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.104:16815/tradeweb/httpXmlServlet", 0, false);
		ipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.104:16714/tradeweb/httpXmlServlet", 0, false);
		mipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.105:16815/tradeweb/httpXmlServlet", 0, false);
		ipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.105:16714/tradeweb/httpXmlServlet", 0, false);
		mipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.106:16815/tradeweb/httpXmlServlet", 0, false);
		ipListZhuji.add(httpBean);
		httpBean = new HttpBean("http://203.0.113.106:16714/tradeweb/httpXmlServlet", 0, false);
		mipListZhuji.add(httpBean);
		// Built-in fallback group: x from 4 to 27 gives 24 hosts per trade type.
		for (int x = 4; x < 28; x++) {
			httpBean = new HttpBean("http://203.0.113." + x + ":16815/tradeweb/httpXmlServlet", 0, false);
			ipListTongcheng.add(httpBean);
			httpBean = new HttpBean("http://203.0.113." + x + ":16714/tradeweb/httpXmlServlet", 0, false);
			mipListTongcheng.add(httpBean);
		}
	}

	/** 初始化控件 */
	private void initView() {
		ll_hide = (LinearLayout) findViewById(R.id.ll);

		cb_login_read = (CheckBox) findViewById(R.id.cb_login_read);
		tv_login_text = (TextView) findViewById(R.id.tv_login_text);

		// Set before the spinner's first callback so that callback does not clear data; the
		// listener resets it.
		isFirst = true;
		indexTrade = aserApp.getAserIndex();
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(Button.GONE);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_tlogin = (Button) findViewById(R.id.btn_tlogin);
		edt_username = (EditText) findViewById(R.id.edt_username);
		edt_password = (EditText) findViewById(R.id.edt_password);
		passwdBox = (CheckBox) findViewById(R.id.cb_password);
		sp_trade = (Spinner) findViewById(R.id.sp_trade);
		sp_company = (Spinner) findViewById(R.id.sp_company);
		typeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, tName);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_trade.setAdapter(typeAdapter);
		ArrayAdapter<String> typeAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, tCompany);
		typeAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		sp_company.setAdapter(typeAdapter2);
		if (indexTrade == 1) {
			sp_trade.setSelection(1);
		}
		// 判断from跳转
		to = getIntent().getStringExtra("to");
		// Only a non-null "to" other than "biness" shows account login. A null "to" and "biness"
		// both show trading login.
		if (to != null && !to.equals("biness")) {
			btn_back.setVisibility(android.widget.Button.VISIBLE);
			tv_title.setText(context.getResources().getString(R.string.title_login));
			sp_trade.setVisibility(View.GONE);
			// Account mode always refills the username; the password and checkbox are refilled
			// only if "remenber" was saved as true.
			isRemenberChecked = share.getBoolean("remenber", false);
			Log.i("rember", String.valueOf(isRemenberChecked));
			if (isRemenberChecked == true) {
				username = share.getString("username", "");
				edt_username.setText(username);
				password = share.getString("password", "");
				edt_password.setText(password);
				passwdBox.setChecked(isRemenberChecked);
			} else {
				username = share.getString("username", "");
				edt_username.setText(username);
			}
			btn_regist.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.VISIBLE);
			btn_tlogin.setVisibility(View.GONE);
		} else {
			tv_title.setText("交易登录");
			sp_trade.setVisibility(View.VISIBLE);
			btn_back.setVisibility(View.GONE);
			tv_forget.setVisibility(View.GONE);
			passwdBox.setVisibility(View.GONE);
			// share is pointed at the trading store here, so share and shareT read the same
			// preferences. The saved trade type then picks the spinner's start position in
			// setListener.
			share = getSharedPreferences("userT", Context.MODE_PRIVATE);
			shareType = share.getInt("Ttype", 0);
			username = share.getString("Tusername", "");
			password = share.getString("Tpassword", "");
			edt_username.setText(username);
			btn_regist.setVisibility(View.GONE);
			btn_login.setVisibility(View.GONE);
			btn_tlogin.setVisibility(View.VISIBLE);
		}
		passwdBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isRemenberChecked = isChecked;
				Log.d("rember", "remenber>>"
						+ String.valueOf(isRemenberChecked));
			}
		});
		// Read at the end so the handler knows whether to refresh MoreActivity.
		isMore = getIntent().getBooleanExtra("more", false);
	}

	/** 设置监听器 */
	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_tlogin.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		tv_login_text.setOnClickListener(this);

		// Touching the background hides the keyboard if a field has focus. It returns whether
		// hiding worked, which decides whether the touch is consumed.
		ll_hide.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (edt_username.isFocused() || edt_password.isFocused()) {
					boolean result = im.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(), 0);
					return result;
				}
				return false;
			}
		});

		// Changing the trade type updates the shared index that this screen and AserApp read.
		sp_trade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (parent.getId()) {
				case R.id.sp_trade:
					indexTrade = position;
					shareType = indexTrade;
					aserApp.setAserIndex(position);
					// A later change, after the initial callback, clears the cached quotation
					// data, the fields and the saved trading name and password so they are not
					// reused for the other trade type.
					if (!isFirst) {
						// 切换交易类型时清空数据
						aserApp.setQuotations(null);
						aserApp.setOther(null);
						aserApp.setfInfo(null);
						edt_username.setText("");
						edt_password.setText("");
						SharedPreferences.Editor editT = shareT.edit();
						editT.putString("Tusername", "");
						editT.putString("Tpassword", "");
						editT.commit();
					} else {
						isFirst = false;
					}
					// Type 1 rewrites the static Urls.TRADE_ADD; type 0 keeps its current value.
					switch (indexTrade) {
					case 1:
						Urls.TRADE_ADD = "http://203.0.113.101:16913/mobileweb/mobileServlet";
						break;
					}
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Applies the saved trade type; it is 0 in account mode, where shareType is never read.
		sp_trade.setSelection(shareType);
		// Replaces the listener set to this activity above, so onClick never receives this view.
		// It checks the network first, then opens the risk disclosure screen.
		tv_login_text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int nowNetworkState = HttpRequest
						.getNowNetworkState(getApplicationContext());
				if (nowNetworkState == 0) {
					SingleToast.makeText(getApplicationContext(),
							"当前没有网络连接，请检查网络连接", 0);
					return;
				}
				Intent intent = new Intent(LoginActivity.this,
						FengXianPiLouActivity.class);
				intent.putExtra("tv_login", tv_login_text.getText());
				startActivity(intent);
			}
		});
	}

	@Override
	public void refresh(Object... param) {
	}

	/** 控件点击监听 */
	@Override
	public void onClick(View v) {
		// BaseActivity's onClick runs first for every view.
		super.onClick(v);
		switch (v.getId()) {
		/** 后退 */
		case R.id.title_btn_back:
			finish();
			break;
		/** 注册 */
		case R.id.btn_regist:
			// In trading mode this button is hidden, so this guard matters only if it is clicked
			// anyway.
			if (to == "biness" || to.equals("biness")) {
				Toast.makeText(context, "无效的操作", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent registIntent = new Intent(context, RegisterActivity.class);
			registIntent.putExtra("type", 1);
			startActivity(registIntent);
			break;
		/** 登录 */
		case R.id.btn_login:
			username = edt_username.getText().toString();
			password = edt_password.getText().toString();
			// getText().toString() does not return null, so the empty check is the one that takes
			// effect.
			if (username == null || "".equals(username)) {
				edt_username.setError("请输入用户名");
				return;
			}
			if (password == null || "".equals(password)) {
				edt_password.setError("请输入密码");
				return;
			}
			// 发起网络请求，完成登录
			progressDialog.setMessage("登录中...");
			progressDialog.show();
			// ThreadLogin is itself a Thread, so wrapping it in another Thread runs its run() on
			// the wrapper thread.
			new Thread(new ThreadLogin(username, password)).start();
			break;
		/** 交易登录 */
		case R.id.btn_tlogin:
			// Network state 0 means no connection; a trading login starts only with a connection
			// and both fields filled.
			int netState = HttpRequest.getNowNetworkState(context);
			if (netState == 0) {
				SingleToast.makeText(context, "当前无网络连接", 0);
				return;
			}
			username = edt_username.getText().toString();
			password = edt_password.getText().toString();
			if (username == null || "".equals(username)) {
				edt_username.setFocusable(true);
				edt_username.setFocusableInTouchMode(true);
				edt_username.requestFocus();
				edt_username.findFocus();
				edt_username.setError("请输入用户名　　");
				return;
			}
			if (password == null || "".equals(password)) {
				edt_password.setFocusable(true);
				edt_password.setFocusableInTouchMode(true);
				edt_password.requestFocus();
				edt_password.findFocus();
				edt_password.setError("请输入密码　　");
				return;
			}
			// The risk disclosure checkbox must be ticked. Each trading login then resets the
			// server lists, connIndex and failFlag, so a new press starts from the first group.
			if (cb_login_read.isChecked()) {
				setHttpIp();
				connIndex = 0;
				failFlag = false;
				progressDialog.setMessage("登录中...");
				progressDialog.show();
				switch (indexTrade) {
				default:
					// The URL passed here is replaced inside the thread by a server chosen from
					// the list for trade types 0 and 1.
					new ThreadTradeLogin(username, password, Urls.TRADE_ADD)
							.start();
					closeInputMethod();
					break;
				}
			} else {
				Toast.makeText(this, "请同意《风险披露》声明!!!", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		/** 忘记密码 */
		case R.id.tv_forget:
			Intent forgetIntent = new Intent(context, RegisterActivity.class);
			forgetIntent.putExtra("type", 2);
			startActivity(forgetIntent);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// With no "to" extra, back goes through exitDialog from the base class; an entry with
			// a target just closes.
			if (to == null) {
				exitDialog();
			} else {
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/** 与服务器断开连接时显示 */
	protected void connDialog(String txt) {
		// Shows the text with one confirm button that only closes the dialog; the user retries by
		// pressing login again.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(txt);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 关闭软键盘 */
	private void closeInputMethod() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// isActive tells whether any view is being served by the input method. Hiding uses the
		// login button's window token.
		boolean isOpen = imm.isActive();
		if (isOpen) {
			imm.hideSoftInputFromWindow(btn_login.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 转义XML特殊字符 */
	private static String escapeXml(String s) {
		// Makes name and password text safe inside the XML logon body; "a<b&c" becomes
		// "a&lt;b&amp;c". Null stays null, and concatenation then writes "null".
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/** 登录线程(行情) */
	class ThreadLogin extends Thread {
		/**
		 * Credentials captured when the thread is created, so later field edits do not affect this
		 * request.
		 */
		String userName;
		String password;

		public ThreadLogin(String userName, String password) {
			this.userName = userName;
			this.password = password;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userName", userName);
				params.put("password", password);
				// The organisation id from resources goes with every account login.
				String oid = getResources().getString(R.string.organid);
				params.put("organId", oid);
				// Posts form parameters as UTF-8 to the account login path under the app's base
				// URL, and parses the JSON user from the response stream.
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/user/login.do", params, "UTF-8");
				user = ParseJsonData.parseUserJson(is);
				Log.d("info", "expId>>>" + user.getExpertid());
				// user and login_result are fields so that mHandler can read them after the
				// message arrives. An empty code is treated as a connection error, not a login
				// failure.
				login_result = user.getResultCode();
				if (login_result != null && !"".equals(login_result)) {
					mHandler.sendEmptyMessage(LOGINSTATE);
				} else {
					mHandler.sendEmptyMessage(CONN_ERROR);
				}
			} catch (IOException e) {
				mHandler.sendEmptyMessage(LOGINERROR);
				e.printStackTrace();
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOGINERROR);
				e.printStackTrace();
			}
		}
	}

	/** 交易登录线程 */
	class ThreadTradeLogin extends Thread {
		/**
		 * ip begins as the URL passed in and is replaced by the chosen server before the request
		 * is sent.
		 */
		String name;
		String password;
		String ip;

		public ThreadTradeLogin(String uname, String upwd, String ip) {
			this.name = uname;
			this.password = upwd;
			this.ip = ip;
		}

		@Override
		public void run() {
			try {
				// The register word is sent as the literal text "null".
				String regword = "null";
				// Logon request body: escaped user id and password, register word and client
				// version info inside a logon REQ element.
				String param = "<?xml version='1.0' encoding='gb2312'?>"
						+ "<MEBS_MOBILE>" + "<REQ name='logon'>"
						+ "<USER_ID>" + escapeXml(name) + "</USER_ID>" + "<PASSWORD>"
						+ escapeXml(password) + "</PASSWORD>" + "<REGISTER_WORD>"
						+ regword + "</REGISTER_WORD>"
						+ "<VERSIONINFO>3.0.0.0</VERSIONINFO>" + "</REQ>"
						+ "</MEBS_MOBILE>";
				int len;
				if (indexTrade == 0) {
					// Groups are chosen only when both the fixed and fallback groups exist;
					// otherwise the splash-based ipList from setHttpIp is used as it is.
					if (ipListZhuji.size() > 0 && ipListTongcheng.size() > 0) {
						if (SplashActivity.isType == 0) {
							ipList = ipListZhuji;
						} else if (SplashActivity.isType == 1) {
							ipList = ipListTongcheng;
						}
					}
					len = ipList.size();
					while (true) {
						// The whole group is used up. With both groups present, the first
						// exhaustion swaps groups and the second sends CONN_ERROR. With a splash
						// list there is nothing to swap to, so it stops at once.
						if (connIndex == len) {
							if (ipListZhuji.size() > 0
									&& ipListTongcheng.size() > 0) {
								if (failFlag) {
									mHandler.sendEmptyMessage(CONN_ERROR);
									return;
								} else {
									if (SplashActivity.isType == 0) {
										ipList = ipListTongcheng;
										SplashActivity.isType = 1;
									} else if (SplashActivity.isType == 1) {
										ipList = ipListZhuji;
										SplashActivity.isType = 0;
									}
								}
							} else {
								mHandler.sendEmptyMessage(CONN_ERROR);
								return;
							}
							// Restarts counting against the size of the newly active group.
							len = ipList.size();
							connIndex = 0;
							failFlag = true;
						} else {
							// Picks a random entry, or the splash-selected index while ipFlag is
							// still true.
							int index = new Random().nextInt(len);
							if (ipFlag) {
								index = SplashActivity.sameIndex;
							}
							// Only an unused entry is taken: it is marked used and counted in
							// connIndex. A used pick waits 50 ms and draws again, so each server
							// is tried at most once per group.
							boolean isUse = ipList.get(index).isUsed();
							if (!isUse) {
								connIndex++;
								ip = ipList.get(index).getIp();
								Log.i("Tinfo", "Login....index= " + index
										+ " ip= " + ip);
								ipList.get(index).setUsed(true);
								break;
							} else {
								Thread.sleep(50);
							}
						}
					}
				} else if (indexTrade == 1) {
					// Same selection as above for trade type 1, using the mipList group and its
					// counters.
					if (mipListZhuji.size() > 0 && mipListTongcheng.size() > 0) {
						if (SplashActivity.isType == 0) {
							mipList = mipListZhuji;
						} else if (SplashActivity.isType == 1) {
							mipList = mipListTongcheng;
						}
					}
					len = mipList.size();
					while (true) {
						if (connIndex == len) {
							if (mipListZhuji.size() > 0
									&& mipListTongcheng.size() > 0) {
								if (failFlag) {
									mHandler.sendEmptyMessage(CONN_ERROR);
									return;
								} else {
									if (SplashActivity.isType == 0) {
										mipList = mipListTongcheng;
										SplashActivity.isType = 1;
									} else if (SplashActivity.isType == 1) {
										mipList = mipListZhuji;
										SplashActivity.isType = 0;
									}
								}
							} else {
								mHandler.sendEmptyMessage(CONN_ERROR);
								return;
							}
							len = mipList.size();
							connIndex = 0;
							failFlag = true;
						} else {
							int index = new Random().nextInt(len);
							if (ipFlag) {
								index = SplashActivity.sameIndex;
							}
							boolean isUse = mipList.get(index).isUsed();
							if (!isUse) {
								connIndex++;
								ip = mipList.get(index).getIp();
								Log.i("Tinfo", "Login...m.index= " + index
										+ " ip= " + ip);
								mipList.get(index).setUsed(true);
								break;
							} else {
								Thread.sleep(50);
							}
						}
					}
				}
				// 发请求获验证
				String sr = HttpRequest.sendPostGetJsessionId(ip, param);
				// The raw response is kept in Urls.feedback whether or not it parses.
				Urls.feedback = sr;
				// An empty response counts as a failed server, and the handler moves to the next
				// one.
				if (sr == null || sr.trim().equals("")) {
					mHandler.sendEmptyMessage(LOGINERROR);
				} else {
					// Decodes the response with the platform's default charset and hands it to
					// LoginParser.
					InputStream is = new ByteArrayInputStream(sr.getBytes());
					userT = new LoginParser().doParse(is);
					if (userT != null) {
						String code = userT.getCode();
						Log.i("info", ".....session---> LoginActivity......");
						String cMsg = userT.getMessage();
						// A non-empty server message wins over the code and ends the retry with
						// that message.
						if (cMsg != null && !cMsg.trim().equals("")) {
							mHandler.sendEmptyMessage(LOGINERROR2);
						} else if (code.length() > 2) {
							String jsession_id = Urls.jsession_id;
							// Later trading requests through Urls.TRADE_ADD go to the server that
							// accepted this logon.
							Urls.TRADE_ADD = ip;
							mHandler.sendEmptyMessage(LOGINTRADE);
						} else {
							mHandler.sendEmptyMessage(LOGINERROR);
						}
					} else {
						mHandler.sendEmptyMessage(LOGINERROR);
					}
				}
			} catch (Exception e) {
				mHandler.sendEmptyMessage(LOGINERROR);
				e.printStackTrace();
			}
		}
	}
}
