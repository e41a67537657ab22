/*
 * Shows an organisation's live rooms in a pull-to-refresh list filtered by a status picked with
 * three radio buttons, and opens a room entry dialog when a logged-in user taps a row. Worker
 * threads post form requests through NetTool, parse the replies and report back by sending message
 * codes to the static mHandler, which updates the shared static adapter and list view. A refresh
 * (loadData(0)) replaces the adapter's list and records the last row's start time; a load-more
 * (loadData(1)) sends that time as starttime and appends what comes back. The static context,
 * dialog, mListview and mAdapter are set in onCreate and initView, and the handler and static
 * methods read them, so onCreate must run first.
 */
package com.mr.Aser.activity.rank;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.LiveRoomSimpleAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.Storedroom;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.http.Urls;
import com.mr.Aser.parser.MyLiveRoomXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.view.EnterLiveRoomDialog;
import com.mr.Aser.view.MRDialog;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveRoomListActivity extends BaseActivity implements IAserActivity, AdapterView.OnItemClickListener {

	private Button btn_back, btn_more, btn_right;
	private TextView tv_title, tv_myroom;

	private static MRDialog dialog;
	private static SingLayoutPull2RefreshListView mListview;
	public static LiveRoomSimpleAdapter mAdapter;

	/**
	 * Message what-codes that the worker threads send and mHandler switches on.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int GET_MYROOMS = 12;
	private static final int NO_DATA = 13;
	private static final int GET_PROFICIENTS = 14;
	private static final int P_NO_DATA = 15;
	private static final int NO_MOREDATA = 16;
	private static final int APPLAY_RESULT = 20;
	private static final int DATAERROR = -1;
	private static Context context;
	private static AserApp aserApp;
	private int checkFlag = 0;

	List<LiveRoom> liveRoomList;
	List<LiveRoom> liveRoomMoreList;
	String count;
	/**
	 * Status filter sent as the status parameter; onCheckedChanged sets it to 2, 1 or 8 for the
	 * three radio buttons, and 2 matches radio_btn0, which initView checks.
	 */
	int state = 2;
	/**
	 * Start time of the last row received; load-more sends it as starttime, and every non-empty
	 * reply, refresh or load-more, overwrites it.
	 */
	String lastTime = "";
	String status = "2";
	private String organId;
	LiveRoom obj = null;

	/**
	 * Written by ThreadApplyPrivateRoom before it sends APPLAY_RESULT, then parsed as an integer
	 * by the handler.
	 */
	static String apply_result = null;

	static List<Storedroom> roomList;
	static int type = 0;
	/**
	 * Room tapped in onItemClick; the APPLAY_RESULT case copies its fields into the intent extras.
	 */
	static LiveRoom lr = null;

	/**
	 * Created without a Looper argument, so it runs on the thread that initialised the class;
	 * workers only send codes and lists, and all view changes happen here.
	 */
	private static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed first, whatever the code.
			dialog.dismiss();
			switch (msg.what) {
			case DATAERROR:
				if (dialog != null && !"".equals(dialog)) {
					dialog.dismiss();
				}
				// Either a refresh or a load-more may have failed, so both indicators are stopped
				// before the list is hidden.
				mListview.onRefreshComplete();
				mListview.onLoadMoreComplete();
				mListview.setVisibility(View.GONE);
				Toast.makeText(context, "获取服务器信息失败~", Toast.LENGTH_SHORT).show();
				break;
			case REFRESH_DATA_FINISH:
				try {
					if (mAdapter != null) {
						mListview.setVisibility(View.VISIBLE);
						// The list object is the one the worker stored in liveRoomList, so the
						// field and the adapter share it until the next refresh.
						mAdapter.liveList = (ArrayList<LiveRoom>) msg.obj;
						if (mAdapter.liveList != null && mAdapter.liveList.size() > 0) {
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, "暂无直播间数据", Toast.LENGTH_SHORT).show();
						}
					} else {
						mListview.setVisibility(View.GONE);
						Toast.makeText(context, "初始化控件失败", Toast.LENGTH_SHORT).show();
					}
					// Stops the header indicator on every path through this case.
					mListview.onRefreshComplete();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case LOAD_DATA_FINISH:
				if (mAdapter != null) {
					mListview.setVisibility(View.VISIBLE);
					List<LiveRoom> morelist = (ArrayList<LiveRoom>) msg.obj;
					if (morelist != null && morelist.size() > 0) {
						// Appends into the shared list: a refresh of 10 rows followed by a
						// load-more of 10 gives 20 rows, in reply order.
						mAdapter.liveList.addAll(morelist);
						mAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(context, "暂无更多直播间数据", Toast.LENGTH_SHORT).show();
					}
				} else {
					mListview.setVisibility(View.GONE);
					Toast.makeText(context, "初始化控件失败", Toast.LENGTH_SHORT).show();
				}
				mListview.onLoadMoreComplete();
				break;
			case NO_DATA:
				mListview.onRefreshComplete();
				if (dialog != null && !"".equals(dialog)) {
					dialog.dismiss();
				}
				mListview.setVisibility(View.GONE);
				Toast.makeText(context, "暂无数据", Toast.LENGTH_SHORT).show();
				break;
			case NO_MOREDATA:
				mListview.onLoadMoreComplete();
				if (dialog != null && !"".equals(dialog)) {
					dialog.dismiss();
				}
				Toast.makeText(context, "暂无更多数据", Toast.LENGTH_SHORT).show();
				break;
			case GET_PROFICIENTS:
				break;
			case P_NO_DATA:
				Toast.makeText(context, "暂无带盘", Toast.LENGTH_SHORT).show();
				break;
			case APPLAY_RESULT:
				if (dialog != null && !"".equals(dialog)) {
					dialog.dismiss();
				}
				// 1 opens the room, -1 shows the refused notice, 0 shows the pending notice; any
				// other value only dismisses the dialog.
				int applayCode = Integer.valueOf(apply_result);
				if (applayCode == 1) {
					Intent it = new Intent(context, LiveRoomActivity.class);
					it.putExtra("subjectintro", lr.getSubjectintro());
					it.putExtra("roomid", lr.getId());
					it.putExtra("title", lr.getName());
					it.putExtra("anchorid", lr.getAnchorid());
					it.putExtra("anchoridname", lr.getAnchoridname());
					it.putExtra("anchoridimg", lr.getAnchoridimg());
					context.startActivity(it);
				} else if (applayCode == -1) {
					applayDialog("播主拒绝您进入此房间.");
				} else if (applayCode == 0) {
					applayDialog("进入房间申请正在审核中，播主审核通过后即可进入.");
				}
				break;

			}
		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveroomlist);
		MainService.addActivity(this);
		// Stored statically so the static handler and applayDialog can build toasts, intents and
		// dialogs.
		context = LiveRoomListActivity.this;
		aserApp = (AserApp) LiveRoomListActivity.this.getApplication();
		checkFlag = 0;
		// Shown in onCheckedChanged and dismissed by the handler when a worker's message arrives.
		dialog = new MRDialog(context);
		// Sent as the orgid parameter on every list request.
		organId = getResources().getString(R.string.organid);
		initView();
		setListener();
	}

	private void initView() {
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(Button.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("直播间");
		tv_myroom = (TextView) findViewById(R.id.title_txt_myroom);
		tv_myroom.setVisibility(View.GONE);
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		// radio_btn0 starts checked, matching the default state of 2.
		RadioButton rb = (RadioButton) findViewById(R.id.radio_btn0);
		rb.setChecked(true);
		mListview = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// liveRoomList is still null here; the adapter's list is replaced when the first refresh
		// reply arrives.
		mAdapter = new LiveRoomSimpleAdapter(context, liveRoomList, aserApp);
		mListview.setAdapter(mAdapter);
		// A pull-down calls loadData(0); loading more at the list's end calls loadData(1).
		mListview.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(0);
			}
		});
		mListview.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
		mListview.setCanLoadMore(true);
		mListview.setCanRefresh(true);
		mListview.setAutoLoadMore(true);
		mListview.setMoveToFirstItemAfterRefresh(true);
		mListview.setDoRefreshOnUIChanged(false);

	}

	/**
	 * Lets other classes trigger the list's setOnRefresh through the static mListview, so onCreate
	 * must already have run.
	 */
	public static void liveListRefresh() {
		mListview.setOnRefresh();
	}

	private ImageLoader mImageLoader;

	private void setListener() {
		btn_back.setOnClickListener(this);
		tv_myroom.setOnClickListener(this);
		mListview.setOnItemClickListener(this);
	}

	@Override
	public void refresh(Object... params) {
	}

	/**
	 * The back key finishes the activity and consumes the event; other keys go to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 如果返回键按下
			finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Opening the user's rooms needs a logged-in user; without one, LoginActivity is started with
	 * the same extras that onItemClick uses, less isLive.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			this.finish();
			break;
		case R.id.title_txt_myroom:

			User u = aserApp.getUser_2();
			if (u != null && !"".equals(u)) {
				Intent it = new Intent(context, LiveMyRoomsActivity.class);
				startActivity(it);
			} else {
				Toast.makeText(context, "请您先登录", Toast.LENGTH_LONG).show();
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("more", false);
				it_lg.putExtra("to", "null");
				startActivity(it_lg);
			}
			break;
		}
	}

	/**
	 * 加载直播间数据
	 * 
	 * @param type
	 *            0、刷新状态或直接加载数据 1、加载更多
	 */
	public void loadData(final int type) {
		new Thread() {
			@Override
			public void run() {
				// The parameter type shadows the static field of the same name; 0 refreshes and 1
				// loads more, and any other value does nothing.
				if (type == 0) { // 加载或刷新
					try {
						long start = System.currentTimeMillis();
						Map<String, String> params = new HashMap<String, String>();
						// Requests ten rows; starttime is empty so the list starts from the
						// beginning.
						params.put("count", "10");
						params.put("status", state + "");
						params.put("starttime", "");
						params.put("orgid", organId);
						InputStream is = NetTool.post(
								aserApp.getUrl() + "/wes/news/getLiveRoomListByOrg.do", params, "UTF-8");
						liveRoomList = ParseJsonData.getVHallLiveRooms(is);
						if (liveRoomList != null && liveRoomList.size() > 0) {
							lastTime = liveRoomList.get(liveRoomList.size() - 1).getStarttime();
							Message message = mHandler.obtainMessage(REFRESH_DATA_FINISH, liveRoomList);
							long end = System.currentTimeMillis();
							// When the request took under 500 ms the thread sleeps 300 ms before
							// posting, so a reply in 120 ms reaches the handler after about 420
							// ms.
							if (end - start < 500)
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							mHandler.sendMessage(message);
						} else {
							// A null or empty parse result sends NO_DATA, which hides the list.
							mHandler.sendEmptyMessage(NO_DATA); // 后台没数据时提示
						}
					} catch (IOException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(DATAERROR);
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(DATAERROR);
					}
				} else if (type == 1) { // 加载更多
					try {
						long start = System.currentTimeMillis();
						Map<String, String> params = new HashMap<String, String>();
						params.put("count", "10");
						params.put("status", state + "");
						// Continues from the last start time that the previous refresh or
						// load-more recorded.
						params.put("starttime", lastTime);
						params.put("orgid", organId);
						InputStream is = NetTool.post(
								aserApp.getUrl() + "/wes/news/getLiveRoomListByOrg.do", params, "UTF-8");
						liveRoomMoreList = ParseJsonData.getVHallLiveRooms(is);
						if (liveRoomMoreList != null && liveRoomMoreList.size() > 0) {
							lastTime = liveRoomMoreList.get(liveRoomMoreList.size() - 1).getStarttime();
							Message message = mHandler.obtainMessage(LOAD_DATA_FINISH, liveRoomMoreList);
							long end = System.currentTimeMillis();
							if (end - start < 500)
								try {
									Thread.sleep(300);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							mHandler.sendMessage(message);
						} else {
							// An empty page keeps the rows already shown and only stops the footer
							// indicator.
							mHandler.sendEmptyMessage(NO_MOREDATA); // 后台没有更多数据时提示
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(DATAERROR);
					}
				}
			}
		}.start();
	}

	/**
	 * Only for a logged-in user; asks for up to 50 stored rooms with an empty time.
	 * ThreadGetMyRooms is used as the Runnable of a new Thread, so its run executes on that
	 * thread.
	 */
	public static void refreshMyCollect() {
		User u = aserApp.getUser_2();
		if (u != null && !"".equals(u)) {
			new Thread(new ThreadGetMyRooms(u.getId(), "50", "")).start();
		}
	}

	/**
	 * show runs for both the unchecked and the checked callback, but only the checked one starts a
	 * refresh, and every path of loadData(0) sends a message that dismisses the dialog.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		super.onCheckedChanged(buttonView, isChecked);
		dialog.show();
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				state = 2;
				break;
			case R.id.radio_btn2:
				state = 1;
				break;
			case R.id.radio_btn3:
				state = 8;
				break;
			}
			loadData(0);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.mListView:
			User u = aserApp.getUser_2();
			if (u != null && !"".equals(u)) {
				// Subtracting one maps list position 1 to the adapter's list index 0.
				// The adapter's own list is read here, so these indexes stay in step with the
				// rows shown.
				lr = mAdapter.liveList.get(position - 1);
				String roomId = lr.getPid();
				String phone = u.getTelephone();
				String name = null;
				// A phone of more than 10 characters is masked, so 12345678901 becomes
				// 123****8901; otherwise the username stands in for both name and phone.
				if (phone != null && phone.length() > 10) {
					name = phone.substring(0, 3) + "****" + phone.substring(7);
				} else {
					name = u.getUsername();
					phone = u.getUsername();
				}
				String time = System.currentTimeMillis() + "";
				String pwd = (phone + time).hashCode() + "";
				// The play URL joins Urls.LIVEROOM_PLAYURL with the user, display name and the
				// room's pid, and the dialog gets it together with lr.
				String nUrl = "user" + phone + "@live.example&name=" + name + "&pid=" + roomId;
				String url = Urls.LIVEROOM_PLAYURL + nUrl;
				EnterLiveRoomDialog liveDialog = new EnterLiveRoomDialog(context, R.style.MyDialogStyleBottom,
						"请输入直播间密码", lr, url);
				liveDialog.show();
			} else {
				Toast.makeText(context, "请您先登录", Toast.LENGTH_LONG).show();
				Intent it_lg = new Intent(context, LoginActivity.class);
				it_lg.putExtra("more", false);
				it_lg.putExtra("isLive", true);
				it_lg.putExtra("to", "null");
				startActivity(it_lg);
			}
			break;
		}
	}

	/**
	 * Posts userid, count and time, parses the XML reply into the static roomList and sends
	 * GET_MYROOMS or NO_DATA; exceptions are only printed, so no message is sent then.
	 */
	static class ThreadGetMyRooms extends Thread {
		String userid;
		String count;
		String time;

		public ThreadGetMyRooms(String userid, String count, String time) {
			this.userid = userid;
			this.count = count;
			this.time = time;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("count", count);
				params.put("time", time);
				InputStream is = NetTool.post(aserApp.getUrl() + "wes/liveroom/getStowedRoom.do", params, "UTF-8");
				roomList = new MyLiveRoomXmlPullParser().doParse(is);
				if (roomList != null && roomList.size() > 0) {
					mHandler.sendEmptyMessage(GET_MYROOMS);
				} else {
					mHandler.sendEmptyMessage(NO_DATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 判断房间开锁状态
	static class ThreadApplyPrivateRoom extends Thread {
		String roomid;
		String userid;

		public ThreadApplyPrivateRoom(String roomid, String userid) {
			this.roomid = roomid;
			this.userid = userid;
		}

		/**
		 * apply_result is written before APPLAY_RESULT is sent, so the handler reads this reply; a
		 * null or empty result, or any exception, sends DATAERROR instead.
		 */
		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
				params.put("userid", userid);
				InputStream is = NetTool
						.post(aserApp.getUrl() + "wes/liveroom/getPrivateRoomApply.do", params, "UTF-8");
				apply_result = ParseJsonData.getResult(is);
				Log.d("txtinfo", "apply_result>>" + apply_result);
				if (apply_result != null && apply_result.length() > 0) {
					Log.d("txtinfo", "run>>?");
					mHandler.sendEmptyMessage(APPLAY_RESULT);
				} else {
					mHandler.sendEmptyMessage(DATAERROR);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DATAERROR);
			}
		}
	}

	/**
	 * Uses the static context, so it needs onCreate to have run; the single confirm button only
	 * dismisses the alert, and its dialog parameter shadows the static dialog field.
	 */
	protected static void applayDialog(String txt) { // 显示申请提示框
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

}
