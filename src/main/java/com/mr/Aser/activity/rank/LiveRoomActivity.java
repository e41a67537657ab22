/*
 * Drives a live-room screen with four tabs, chosen by radio buttons and recorded in the static
 * typeId: the anchor's live text (0), all private letters in the room (1), the user's own private
 * letters (2) and a discussion area (3). Worker threads post form parameters to the server, parse
 * the reply into fields of the activity and report through mHandler by message code. On the main
 * thread the handler rebuilds mDataArrays with sequenceData and binds an adapter, or for tab 1
 * binds the pull-to-refresh list. A 10-second Timer polls the visible tab, resting the chat list
 * at its top fetches older items, and a successful send triggers a refetch.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.ChatMsgViewAdapter;
import com.mr.Aser.adapter.LiveAllPriLetterListAdapter;
import com.mr.Aser.adapter.RoomUsersListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseSlidingActivity;
import com.mr.Aser.bean.Livecontent;
import com.mr.Aser.bean.Liveinteraction;
import com.mr.Aser.bean.Priletter;
import com.mr.Aser.bean.Roomusers;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.LivePriletterXmlPullParser;
import com.mr.Aser.parser.LivecontentXmlPullParser;
import com.mr.Aser.parser.LiveinteractionXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.RoomusersXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.slidingmenu.SlidingMenu;
import com.mr.Aser.util.AserUtil;
import com.mr.Aser.view.DirectBroadcastDialog;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The sliding menu, initRadioBtn and the onClick and onCheckedChanged hooks overridden below come
 * from the base class; setListener registers this activity as the click listener of the six
 * buttons.
 */
public class LiveRoomActivity extends BaseSlidingActivity implements IAserActivity {
	private AserApp aserApp;
	private Button btn_back, btn_msg, btn_friends;
	private Button btn_emotion, btn_img, btn_send;
	/**
	 * Static, so other classes can reach the input box; it holds the view of the most recently
	 * created instance, and every send reads its text from here.
	 */
	public static EditText edt_input;
	private ListView mListview;
	private SingLayoutPull2RefreshListView mListView_pull;
	private LiveAllPriLetterListAdapter pAdapter;
	private TextView tv_title;

	private View mHeader;
	private String anchorid, anchoridname, anchoridimg;
	private String roomid;
	/**
	 * Codes for mHandler. For REFRESH_DATA_FINISH, obj carries a Boolean isMore and arg1 carries
	 * the tab the data is for; LOAD_DATA_FINISH carries a list of older Priletter items or null.
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NOMORE_DATA = 12;
	private static final int NO_DATA = 13;
	private static final int ADDORDESC = 14;
	private static final int SENDMSG = 15;
	private static final int GET_ERROR = 16;
	/**
	 * Static and shared by every instance; worker threads read it when they start in order to
	 * choose an endpoint, and only onCheckedChanged assigns it.
	 */
	public static int typeId = 0;// 0直播内容；1直播间大家的私信；2私信；3讨论区
	/**
	 * True when the logged-in user's id equals the anchor id from the intent; onClick uses it to
	 * choose which send request to make, and tab 0 shows the send bar only to the anchor.
	 */
	public static boolean isAnchor = false;
	private Context context;
	private LinearLayout ll_send;

	/**
	 * The suffix maps to tabs as 0 for tab 0, 1 for tab 2, 2 for tab 1 and none for tab 3. The
	 * one* lists hold what a tab shows, stored in the reverse of the server's order; the more*
	 * lists hold only the latest older page, whose size the handler uses to place the selection.
	 */
	private List<Livecontent> moreMsgList0;
	private List<Liveinteraction> moreMsgList1;
	private List<Priletter> moreMsgList2;
	private List<Liveinteraction> moreMsgList;
	private List<Livecontent> oneMsgList0;
	private List<Liveinteraction> oneMsgList1;
	private List<Priletter> oneMsgList2;
	private List<Liveinteraction> oneMsgList;
	/**
	 * After a fresh page, one*temp points to the same list as one*, and more*temp is null. The
	 * first older page is appended to one*temp, and more*temp then points to that merged list, so
	 * each later older page extends the same list.
	 */
	private List<Livecontent> moreMsgList0temp;
	private List<Liveinteraction> moreMsgList1temp;
	private List<Liveinteraction> moreMsgListtemp;
	private List<Livecontent> oneMsgList0temp;
	private List<Liveinteraction> oneMsgList1temp;
	private List<Liveinteraction> oneMsgListtemp;
	/**
	 * Room members from the tab-0 fetch; the handler shows their count in tv_count and binds them
	 * to the side menu list.
	 */
	List<Roomusers> roomuserList;

	private int count = 0;
	private ChatMsgViewAdapter mAdapter;
	private LayoutInflater mInflater;
	/**
	 * Cursor for older items: the time of the server's first item in the most recent page fetched,
	 * sent with direction BACK; written by worker threads and by onCheckedChanged.
	 */
	String lastTime;
	/**
	 * Rows handed to ChatMsgViewAdapter; rebuilt only by sequenceData, which runs on the main
	 * thread from mHandler.
	 */
	private List<Liveinteraction> mDataArrays = new ArrayList<Liveinteraction>();
	private boolean isMore = false;

	private RelativeLayout rel_loading;
	String send_result;
	private DirectBroadcastDialog dialog;
	/**
	 * Markers for tabs 0, 2 and 3, in that order, taken by the timer from index 0 of the stored
	 * list before each poll; a fresh page whose last item has the same time is dropped without a
	 * message, leaving the list and scroll position alone. Each starts at 0.
	 */
	long refreshtime0, refreshtime1, refreshtime2;
	Timer timer;
	/**
	 * Reply target for the anchor on tab 2, sent as contentid; it is public and static, and this
	 * class only clears it, after a successful send on tab 2.
	 */
	public static String nowToId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liveroom);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		// initSlidingMenu must run before initView: it sets the behind view and finds tv_01, which
		// initView then writes the title into.
		initSlidingMenu();
		initView();
		setListener();
		// A daemon timer, so it does not keep the process alive; the first poll comes 10 seconds
		// after creation.
		timer = new Timer(true);
		timer.schedule(task, 10 * 1000, 10 * 1000); // 延时10000ms后执行，10000ms执行一次
	}

	/**
	 * Runs on the timer's thread: it only records the current marker and starts a worker that
	 * fetches the newest page (empty time and direction) for the visible tab. Tab 1 has no case,
	 * so it is not polled.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			switch (typeId) {
			case 0:
				// 直播
				if (oneMsgList0 != null && oneMsgList0.size() > 0) {
					// Example: the server sent [1000, 2000, 3000], stored reversed as [3000, 2000,
					// 1000], so refreshtime0 is 3000. If the next poll again ends with 3000, the
					// worker returns without a message; if it ends with 4000, the page replaces
					// the stored list.
					refreshtime0 = Long.valueOf(oneMsgList0.get(0).getTime());
				}
				new Thread(new ThreadGetNowMsg(roomid, "", "10", "", "", false))
						.start();
				break;
			case 2:
				if (oneMsgList1 != null && oneMsgList1.size() > 0) {
					refreshtime1 = Long.valueOf(oneMsgList1.get(0).getTime());
				}
				// Tab 2 passes the user's id, which the worker sends as the userid parameter.
				User u = aserApp.getUser_2();
				new Thread(new ThreadGetNowMsg(roomid, "", "10", "", u.getId(),
						false)).start();
				break;
			case 3:
				if (oneMsgList != null && oneMsgList.size() > 0) {
					refreshtime2 = Long.valueOf(oneMsgList.get(0).getTime());
				}
				new Thread(new ThreadGetNowMsg(roomid, "", "10", "", "", false))
						.start();
			default:
				break;
			}

		}
	};

	/**
	 * The timer is cancelled here and created again in onRestart.
	 */
	protected void onStop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onStop();
	};

	protected void onRestart() {
		super.onRestart();
		// A cancelled timer cannot be reused, and a scheduled TimerTask cannot be scheduled again.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			public void run() {
				task.run();
			}
		}, 10 * 1000, 10 * 1000);
	}

	/**
	 * Finds the views, checks the first tab, shows the room intro dialog and sets up both lists:
	 * the chat ListView used by tabs 0, 2 and 3, and the pull-to-refresh list used by tab 1.
	 */
	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_msg = (Button) findViewById(R.id.title_btn_drafts);
		btn_friends = (Button) findViewById(R.id.title_btn_friends);
		btn_emotion = (Button) findViewById(R.id.btn_emotion);
		btn_img = (Button) findViewById(R.id.btn_pic);
		btn_send = (Button) findViewById(R.id.btn_send);
		edt_input = (EditText) findViewById(R.id.edt_input);
		ll_send = (LinearLayout) findViewById(R.id.ll_sendmsg);
		rel_loading = (RelativeLayout) findViewById(R.id.rel_loading);
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		initRadioBtn(R.id.radio_btn3);
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);
		String title = getIntent().getStringExtra("title");
		tv_title.setText(title);
		tv_01.setText(title);
		String subjectintro = getIntent().getStringExtra("subjectintro");
		anchoridname = getIntent().getStringExtra("anchoridname");
		dialog = new DirectBroadcastDialog(context, R.style.SelectDialog,
				subjectintro, anchoridname);

		// The intro dialog opens on entry; title_btn_drafts shows it again.
		dialog.show();
		mListview = (ListView) findViewById(R.id.mListView);
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHeader = mInflater.inflate(R.layout.livemsgitem_header, null);
		// The header row is the indicator for older items. It sits at position 0, is hidden here,
		// and is shown by the scroll listener while an older page loads.
		mListview.addHeaderView(mHeader);
		mHeader.setVisibility(View.GONE);
		mListView_pull = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView_pull);
		// Tab 1 list: pulling down calls loadData(0) for a fresh page, and reaching the end calls
		// loadData(1) for older letters.
		mListView_pull
				.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadData(0);
					}
				});
		mListView_pull
				.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
					public void onLoadMore() {
						loadData(1);
					}
				});
		mListView_pull.setCanLoadMore(true);
		mListView_pull.setCanRefresh(true);
		mListView_pull.setAutoLoadMore(true);
		mListView_pull.setMoveToFirstItemAfterRefresh(true);
		mListView_pull.setDoRefreshOnUIChanged(false);
	}

	public TextView tv_01, tv_count;
	public ListView lv_behind;

	/**
	 * @Function: initSlidingMenu
	 * @Description: 初始化侧栏
	 */
	private void initSlidingMenu() {
		// The behind layout must be set before its views (tv_01, tv_count, behind_list_show) can
		// be found.
		setBehindContentView(R.layout.behind_userlistmenu);

		int winWidth = aserApp.getScreen_width();
		int Menuwidth = winWidth * 2 / 7;
		Menuwidth = AserUtil.px2dip(context, Menuwidth);
		Log.i("info", "MenuWidth>>> " + Menuwidth + "**");
		sm = getSlidingMenu();
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset2);
		sm.setTouchModeAbove(2);
		sm.setShadowDrawable(R.drawable.slidingmenu_shadow);
		sm.setShadowWidth(15);
		sm.setMode(1);
		tv_01 = (TextView) findViewById(R.id.tv_01);
		tv_count = (TextView) findViewById(R.id.tv_count);
		lv_behind = (ListView) findViewById(R.id.behind_list_show);
		// roomuserList is only filled by the tab-0 fetch, so during onCreate it is still null and
		// the handler binds the member list later.
		if (roomuserList != null && roomuserList.size() > 0) {
			RoomUsersListAdapter userAdapter = new RoomUsersListAdapter(context,
					roomuserList);
			lv_behind.setAdapter(userAdapter);
		}
		// Item clicks in the member list are accepted and do nothing.
		lv_behind
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
					}
				});
	}

	public SlidingMenu sm;

	/**
	 * Reads the room and anchor from the intent, works out isAnchor, shows the loading view and
	 * starts the first tab-0 fetch. anchorid and the user's id must both parse as int, or
	 * Integer.valueOf throws NumberFormatException.
	 */
	private void setData() {
		anchorid = getIntent().getStringExtra("anchorid");
		anchoridname = getIntent().getStringExtra("anchoridname");
		anchoridimg = getIntent().getStringExtra("anchoridimg");
		this.roomid = getIntent().getStringExtra("roomid");
		aserApp.setNowAnchorid(anchorid);
		User u = aserApp.getUser_2();
		int uid = Integer.valueOf(u.getId());
		int aid = Integer.valueOf(anchorid);
		if (uid == aid) {
			isAnchor = true;
			ll_send.setVisibility(View.VISIBLE);
		} else {
			isAnchor = false;
			ll_send.setVisibility(View.GONE);
		}

		rel_loading.setVisibility(View.VISIBLE);
		// A fresh fetch: empty time and direction, 10 items, isMore false.
		new Thread(new ThreadGetNowMsg(roomid, "", "10", "", "", false)).start();

	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_msg.setOnClickListener(this);
		btn_friends.setOnClickListener(this);
		btn_emotion.setOnClickListener(this);
		btn_img.setOnClickListener(this);
		btn_send.setOnClickListener(this);

		// Loads older history when the list comes to rest at its top. The list stays disabled
		// until REFRESH_DATA_FINISH, NOMORE_DATA or GET_ERROR enables it again, which stops the
		// same page from being requested twice.
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// 当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (mListview.getLastVisiblePosition() == (mListview
							.getCount() - 1)) {

					}
					// 判断滚动到顶部
					if (mListview.getFirstVisiblePosition() == 0) {
						Log.d("Str", "top~");
						// Position 0 is the header row, so this runs when the header is in view.
						// The request asks for 10 items before lastTime with isMore true; the user
						// id is passed, but only the tab-2 request sends it.
						mHeader.setVisibility(View.VISIBLE);
						mListview.setEnabled(false);
						User u = aserApp.getUser_2();
						new Thread(new ThreadGetNowMsg(roomid, lastTime, "10",
								"BACK", u.getId(), true)).start();

					} else {
						mHeader.setVisibility(View.GONE);
					}

					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
	}

	/**
	 * Turns the current tab's stored list into chat rows by reading it from its last index down to
	 * 0. This undoes the worker's reversal and puts rows back in the server's order, with merged
	 * older pages coming out ahead of the first page. Tab 1 is not handled: mDataArrays is only
	 * cleared, since that tab uses its own adapter.
	 */
	public void sequenceData() {
		if (mDataArrays != null) {
			mDataArrays.clear();
		}
		if (typeId == 0) {
			// 文字直播
			count = oneMsgList0.size();
			Log.d("info", "count>>" + count);
			User u = aserApp.getUser_2();
			// Live-text rows all carry the anchor's name, avatar and id; only their time and
			// content come from the fetched items.
			for (int i = count - 1; i >= 0; i--) {
				Liveinteraction entity = new Liveinteraction();
				// 时间
				String time = AserUtil.getStrDateTime13(oneMsgList0.get(i)
						.getTime());
				entity.setTime(time);
				int nowTouserId = Integer.valueOf(u.getId());
				// 对方id
				int fromId = Integer.valueOf(anchorid);
				// msgType is false when the sender id equals the logged-in user's id and true
				// otherwise; on tab 0 the sender is always the anchor, so every row gets the same
				// value.
				if (fromId == nowTouserId) {
					// 属于自己的对话
					Log.d("info", "fromId==now");
					entity.setName(anchoridname);
					entity.setMsgType(false);

				} else {
					Log.d("info", "fromId!=now");
					entity.setName(anchoridname);
					entity.setMsgType(true);
				}
				entity.setHeadimg(anchoridimg);
				entity.setUserid(anchorid);
				entity.setSending(false);
				entity.setContent(oneMsgList0.get(i).getContent());
				mDataArrays.add(entity);
			}
			return;

		} else if (typeId == 3) {
			// 讨论区
			count = oneMsgList.size();
			Log.d("info", "count>>" + count);
			User u = aserApp.getUser_2();
			Log.i("info", u.getId() + "'");
			for (int i = count - 1; i >= 0; i--) {
				Liveinteraction entity = new Liveinteraction();
				// 时间
				String time = AserUtil.getStrDateTime13(oneMsgList.get(i)
						.getTime());
				entity.setTime(time);
				int nowTouserId = Integer.valueOf(u.getId());
				// 对方id
				int fromId = Integer.valueOf(oneMsgList.get(i).getUserid());
				if (fromId == nowTouserId) {
					// 属于自己的对话
					Log.d("info", "fromId==now");
					entity.setName(oneMsgList.get(i).getName());
					entity.setMsgType(false);

				} else {
					Log.d("info", "fromId!=now");
					entity.setName(oneMsgList.get(i).getName());
					entity.setMsgType(true);
				}
				entity.setHeadimg(oneMsgList.get(i).getHeadimg());
				entity.setUserid(oneMsgList.get(i).getUserid());
				entity.setSending(false);
				entity.setContent(oneMsgList.get(i).getContent());
				mDataArrays.add(entity);
			}
		} else if (typeId == 2) {
			// 私信
			count = oneMsgList1.size();
			Log.d("info", "count>>" + count);
			User u = aserApp.getUser_2();
			for (int i = count - 1; i >= 0; i--) {
				Liveinteraction entity = new Liveinteraction();
				// 时间
				String time = AserUtil.getStrDateTime13(oneMsgList1.get(i)
						.getTime());
				entity.setTime(time);
				int nowTouserId = Integer.valueOf(u.getId());
				// 对方id
				int fromId = Integer.valueOf(oneMsgList1.get(i).getUserid());
				if (fromId == nowTouserId) {
					// 属于自己的对话
					Log.d("info", "fromId==now");
					entity.setName(oneMsgList1.get(i).getName());
					entity.setMsgType(false);

				} else {
					Log.d("info", "fromId!=now");
					entity.setName(oneMsgList1.get(i).getName());
					entity.setMsgType(true);
				}
				entity.setHeadimg(oneMsgList1.get(i).getHeadimg());
				entity.setUserid(oneMsgList1.get(i).getUserid());
				entity.setSending(false);
				// Private-letter rows also keep the contentid of each letter.
				entity.setContentid(oneMsgList1.get(i).getContentid());
				entity.setContent(oneMsgList1.get(i).getContent());
				mDataArrays.add(entity);
			}
		}

	}

	/**
	 * Fetches one page for the tab that typeId names at the moment run starts, not when the object
	 * is built, so a tab switch in between changes the request; the handler's arg1 check then
	 * stops a reply for a tab no longer shown. It is passed to new Thread as a Runnable. With
	 * isMore false it asks for the newest page; with isMore true it asks for older items before
	 * time with direction BACK and merges them into the stored list.
	 */
	class ThreadGetNowMsg extends Thread {
		String roomid, time, count, direction, userid;
		boolean isMore = false;

		public ThreadGetNowMsg(String roomid, String time, String count,
				String direction, String id, boolean isMore) {
			this.roomid = roomid;
			this.time = time;
			this.count = count;
			this.direction = direction;
			this.userid = id;
			this.isMore = isMore;
		}

		public void run() {
			Log.d("info", "nowType>>" + typeId);
			if (typeId == 0) {
				try {
					Map<String, String> params0 = new HashMap<String, String>();
					aserApp.getUser_2();
					Log.d("Str", "roomid>>" + roomid);
					params0.put("roomid", roomid);
					InputStream is1 = NetTool.post(
							aserApp.getUrl() + "wes/liveroom/getUserOfRoom.do",
							params0, "UTF-8");
					// Tab 0 reloads the room member list on every call, fresh or older, before
					// fetching live text.
					roomuserList = new RoomusersXmlPullParser().doParse(is1);
					Log.d("Str", "usersize>>" + roomuserList.size());

					Log.d("Str", "roomid" + roomid + "   time" + time
							+ "   isMore " + isMore);
					Map<String, String> params00 = new HashMap<String, String>();
					params00.put("roomid", roomid);
					params00.put("time", time);
					params00.put("count", count);
					params00.put("direction", direction);
					InputStream is0 = NetTool.post(
							aserApp.getUrl()
									+ "wes/liveroom/getHistoryLive.do",
							params00, "UTF-8");
					if (!isMore) {
						List<Livecontent> page = new LivecontentXmlPullParser()
								.doParse(is0);
						// An empty page on a fresh fetch sends NO_DATA, which hides the chat list.
						if (page == null || "".equals(page)
								|| page.size() <= 0) {
							mHandler.sendEmptyMessage(NO_DATA);

							return;
						}

						// 判断
						long nowtime = Long.valueOf(page.get(
								page.size() - 1).getTime());
						// Returns without any message when the last item's time equals
						// refreshtime0, which the timer sets. Otherwise the fresh page replaces
						// the stored list and drops any merged older pages.
						if (nowtime == refreshtime0) {

							return;
						} else {
							oneMsgList0temp = oneMsgList0 = page;
							moreMsgList0temp = null;
						}
						Log.i("info", "onesize>>" + oneMsgList0.size());
						// lastTime is taken before the reversal, so it is the time of the server's
						// first item and becomes the cursor for the next older request.
						lastTime = oneMsgList0.get(0).getTime();
						Collections.reverse(oneMsgList0);
					} else {
						Log.i("info", "type0 moreList~");
						moreMsgList0 = new LivecontentXmlPullParser()
								.doParse(is0);
						if (moreMsgList0 == null || moreMsgList0.size() <= 0) {
							Log.d("Str", "nomore~");
							mHandler.sendEmptyMessage(NOMORE_DATA);
							return;
						}
						lastTime = moreMsgList0.get(0).getTime();
						if (moreMsgList0temp != null) {
							oneMsgList0temp = moreMsgList0temp;
						}
						Collections.reverse(moreMsgList0);
						// Example: stored [3000, 2000, 1000]; an older page sent as [400, 500]
						// sets lastTime to 400, is reversed to [500, 400] and appended, giving
						// [3000, 2000, 1000, 500, 400], which sequenceData reads back as rows 400,
						// 500, 1000, 2000, 3000.
						oneMsgList0temp.addAll(moreMsgList0);
						moreMsgList0temp = oneMsgList0temp;
						oneMsgList0 = moreMsgList0temp;
						Log.i("info", "moreList>>" + moreMsgList0.size());
					}
					Message msg = new Message();
					msg.what = REFRESH_DATA_FINISH;
					msg.obj = isMore;
					// No arg1 is set, so it stays 0, which matches tab 0 in the handler's check.
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(GET_ERROR);
				}

			} else if (typeId == 3) {
				// 讨论区
				try {
					Log.d("Str", "infomation>  roomid" + roomid + "time" + time);
					Map<String, String> params00 = new HashMap<String, String>();
					params00.put("roomid", roomid);
					params00.put("time", time);
					params00.put("count", count);
					params00.put("direction", direction);
					InputStream is0 = NetTool.post(
							aserApp.getUrl()
									+ "wes/liveroom/getInteraction.do",
							params00, "UTF-8");
					// Same scheme as tab 0, using oneMsgList, its temp lists and refreshtime2, and
					// replying with arg1 3.
					if (!isMore) {
						List<Liveinteraction> page = new LiveinteractionXmlPullParser()
								.doParse(is0);

						if (page == null || page.size() <= 0) {
							mHandler.sendEmptyMessage(NO_DATA);
							return;
						}
						// 判断
						long nowtime = Long.valueOf(page.get(
								page.size() - 1).getTime());
						if (nowtime == refreshtime2) {
							return;
						} else {
							oneMsgListtemp = oneMsgList = page;
							moreMsgListtemp = null;
						}
						Log.i("info", "infoonesize>>" + oneMsgList.size());
						lastTime = oneMsgList.get(0).getTime();
						Collections.reverse(oneMsgList);
					} else {
						Log.i("info", "moreList~");
						moreMsgList = new LiveinteractionXmlPullParser()
								.doParse(is0);
						if (moreMsgList == null || moreMsgList.size() <= 0) {
							Log.d("Str", "nomore~");
							mHandler.sendEmptyMessage(NOMORE_DATA);
							return;
						}
						lastTime = moreMsgList.get(0).getTime();
						if (moreMsgListtemp != null) {
							oneMsgListtemp = moreMsgListtemp;
						}
						Collections.reverse(moreMsgList);
						oneMsgListtemp.addAll(moreMsgList);
						moreMsgListtemp = oneMsgListtemp;
						oneMsgList = moreMsgListtemp;
						Log.i("info", "moreList>>" + moreMsgList.size());
					}
					Message msg = new Message();
					msg.what = REFRESH_DATA_FINISH;
					msg.arg1 = 3;
					msg.obj = isMore;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			} else if (typeId == 2) {
				// 私信
				try {
					Log.d("Str", "infomation>  roomid" + roomid + "time" + time
							+ " userId " + userid);
					Map<String, String> params00 = new HashMap<String, String>();
					params00.put("roomid", roomid);
					params00.put("time", time);
					params00.put("count", count);
					params00.put("direction", direction);
					// Only tab 2 sends the userid parameter.
					params00.put("userid", userid);
					InputStream is0 = NetTool.post(
							aserApp.getUrl() + "wes/liveroom/getMyPriletters.do",
							params00, "UTF-8");
					if (!isMore) {
						List<Liveinteraction> page = new LiveinteractionXmlPullParser()
								.doParse(is0);

						if (page == null || page.size() <= 0) {
							mHandler.sendEmptyMessage(NO_DATA);
							return;
						}
						// 判断
						long nowtime = Long.valueOf(page.get(
								page.size() - 1).getTime());
						if (nowtime == refreshtime1) {
							return;
						} else {
							oneMsgList1temp = oneMsgList1 = page;
							moreMsgList1temp = null;
						}
						Log.i("info", "infoonesize>>" + oneMsgList1.size());
						lastTime = oneMsgList1.get(0).getTime();
						Collections.reverse(oneMsgList1);
					} else {
						Log.i("info", "moreList~");
						moreMsgList1 = new LiveinteractionXmlPullParser()
								.doParse(is0);
						if (moreMsgList1 == null || moreMsgList1.size() <= 0) {
							Log.d("Str", "nomore~");
							mHandler.sendEmptyMessage(NOMORE_DATA);
							return;
						}
						lastTime = moreMsgList1.get(0).getTime();
						if (moreMsgList1temp != null) {
							oneMsgList1temp = moreMsgList1temp;
						}
						Collections.reverse(moreMsgList1);
						oneMsgList1temp.addAll(moreMsgList1);
						moreMsgList1temp = oneMsgList1temp;
						oneMsgList1 = moreMsgList1temp;
						Log.i("info", "moreList>>" + moreMsgList1.size());
					}
					Message msg = new Message();
					msg.what = REFRESH_DATA_FINISH;
					msg.arg1 = 2;
					msg.obj = isMore;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			} else if (typeId == 1) {
				// 直播间大家的私信
				try {
					Log.d("Str", "infomation>  roomid" + roomid + "time" + time);
					Map<String, String> params00 = new HashMap<String, String>();
					params00.put("roomid", roomid);
					params00.put("time", time);
					params00.put("count", count);
					params00.put("direction", direction);
					InputStream is0 = NetTool.post(
							aserApp.getUrl()
									+ "wes/liveroom/getAllPriletters.do",
							params00, "UTF-8");
					// Tab 1 has no unchanged-page check or merge here: a fresh page replaces
					// oneMsgList2, and an older page is left in moreMsgList2 for the handler to
					// append.
					if (!isMore) {
						oneMsgList2 = new LivePriletterXmlPullParser()
								.doParse(is0);

						if (oneMsgList2 == null || oneMsgList2.size() <= 0) {
							mHandler.sendEmptyMessage(NO_DATA);
							return;
						}
						Collections.reverse(oneMsgList2);
						Log.i("info", "priletteronesize>>" + oneMsgList2.size());
						// After the reversal, index 0 is the server's last item, so this cursor
						// matches the one loadData(0) takes from the end of its unreversed list.
						lastTime = oneMsgList2.get(0).getUsertime();
					} else {
						Log.i("info", "moreList~");
						moreMsgList2 = new LivePriletterXmlPullParser()
								.doParse(is0);
						if (moreMsgList2 == null || moreMsgList2.size() <= 0) {
							Log.d("Str", "nomore~");
							mHandler.sendEmptyMessage(NOMORE_DATA);
							return;
						}
						Log.i("info", "moreList>>" + moreMsgList2.size());
						lastTime = moreMsgList2.get(0).getUsertime();
					}
					Message msg = new Message();
					msg.what = REFRESH_DATA_FINISH;
					msg.arg1 = 1;
					msg.obj = isMore;
					mHandler.sendMessage(msg);

				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(GET_ERROR);
				}
			}

		}
	}

	/**
	 * Created during field initialisation on the activity's thread, so it runs on the main thread
	 * and carries out every view update that worker threads request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA_FINISH:

				// Every sender of REFRESH_DATA_FINISH puts a Boolean in obj. A message without one
				// would fail on unboxing. arg1 is the tab the reply was fetched for (0 unless set);
				// a reply for a tab no longer shown only ends its request.
				if (msg.arg1 != typeId) {
					mHeader.setVisibility(View.GONE);
					mListview.setEnabled(true);
					break;
				}
				boolean isMore = (Boolean) msg.obj;
				sequenceData();
				rel_loading.setVisibility(View.GONE);
				mListview.setEnabled(true);
				mListview.setVisibility(View.VISIBLE);
				if (typeId == 0) {
					// Tab-0 replies also refresh the member count and the side menu list.
					if (roomuserList != null && roomuserList.size() > 0) {
						tv_count.setText(roomuserList.size() + "");
						RoomUsersListAdapter userAdapter = new RoomUsersListAdapter(
								context, roomuserList);
						lv_behind.setAdapter(userAdapter);
					}

					if (!isMore) {
						// A fresh page gets a new adapter, and the list jumps to the last row.
						mAdapter = new ChatMsgViewAdapter(context,
								mDataArrays, aserApp);
						mListview.setAdapter(mAdapter);
						mListview.setSelection(mListview.getAdapter().getCount()
								- 1);
					} else {
						mAdapter.notifyDataSetChanged();
						// Example: an older page of 10 items selects position 9; with the header
						// at position 0, that is a row inside the newly added block, near its join
						// with the rows already shown.
						mListview.setSelection(moreMsgList0.size() - 1);
						mHeader.setVisibility(View.GONE);

					}

				} else if (typeId == 3) {
					if (!isMore) {
						mAdapter = new ChatMsgViewAdapter(context,
								mDataArrays, aserApp);
						mListview.setAdapter(mAdapter);
						mListview.setSelection(mListview.getAdapter().getCount()
								- 1);
					} else {
						Log.d("info", "isMore load");
						mAdapter.notifyDataSetChanged();
						mListview.setSelection(moreMsgList.size() - 1);
						mHeader.setVisibility(View.GONE);

					}

				} else if (typeId == 2) {

					if (!isMore) {
						mAdapter = new ChatMsgViewAdapter(context,
								mDataArrays, aserApp);
						mListview.setAdapter(mAdapter);
						mListview.setSelection(mListview.getAdapter().getCount()
								- 1);
					} else {
						Log.d("info", "isMore load");
						mAdapter.notifyDataSetChanged();
						mListview.setSelection(moreMsgList1.size() - 1);
						mHeader.setVisibility(View.GONE);
					}
				} else if (typeId == 1) {
					// Tab 1 binds the pull-to-refresh list to oneMsgList2 directly; for an older
					// page it appends moreMsgList2 and reverses the whole list before notifying.
					if (!isMore) {
						pAdapter = new LiveAllPriLetterListAdapter(context,
								oneMsgList2);
						mListView_pull.setAdapter(pAdapter);
					} else {
						Log.d("info", "isMore load");
						oneMsgList2.addAll(moreMsgList2);
						Collections.reverse(oneMsgList2);
						pAdapter.notifyDataSetChanged();
					}

					// Ends the pull-down refresh indicator for both fresh and older tab-1 results.
					mListView_pull.onRefreshComplete();
				}

				break;
			// Only loadData(1) sends this, after its own REFRESH_DATA_FINISH. obj is the older page
			// to append, or null when the request failed.
			case LOAD_DATA_FINISH:
				if (oneMsgList2 != null && msg.obj != null) {
					oneMsgList2.addAll((List<Priletter>) msg.obj);
				}
				pAdapter.notifyDataSetChanged();
				mListView_pull.onLoadMoreComplete();
				break;
			// Ends both kinds of older-item loading: the chat list's header and disabled state,
			// and the tab-1 footer.
			case NOMORE_DATA:
				mHeader.setVisibility(View.GONE);
				mListview.setEnabled(true);
				mListView_pull.onLoadMoreComplete();
				Toast.makeText(context, "没有更多历史信息啦", Toast.LENGTH_SHORT)
						.show();
				break;

			// Only fresh fetches send this, so the chat list was never disabled and needs no
			// re-enabling.
			case NO_DATA:

				rel_loading.setVisibility(View.GONE);
				mListView_pull.onLoadMoreComplete();
				mListview.setVisibility(View.GONE);
				Toast.makeText(context, "该直播间还没有直播内容", Toast.LENGTH_SHORT)
						.show();

				break;
			// A fetch failed: the views its request showed or disabled are restored.
			case GET_ERROR:
				rel_loading.setVisibility(View.GONE);
				mHeader.setVisibility(View.GONE);
				mListview.setEnabled(true);
				mListView_pull.onRefreshComplete();
				Toast.makeText(context, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case SENDMSG:

				// send_result must be an integer string, or Integer.valueOf throws; 1 means
				// success, and any other value is shown to the user as the error code.
				int code1 = Integer.valueOf(send_result);
				if (code1 == 1) {
					if (typeId == 2) {
						nowToId = "";
					}
					edt_input.setText("");
					Toast toast = Toast.makeText(context, "发送成功~",
							Toast.LENGTH_SHORT);
					toast.show();
					User u = aserApp.getUser_2();
					// On success the current tab is fetched fresh; the user id is always passed,
					// but only the tab-2 request sends it.
					new Thread(new ThreadGetNowMsg(roomid, "", "10", "",
							u.getId(), false)).start();
				} else {
					Toast toast = Toast.makeText(context, "发送失败，错误码" + code1,
							Toast.LENGTH_SHORT);
					toast.show();
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * @Title: onKeyDown
	 * @Description: 手机按键监听事件处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity at once; other keys go to the base class.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * IAserActivity callback; this screen ignores it.
	 */
	@Override
	public void refresh(Object... params) {

	}

	/**
	 * Tab 1 loading on a new thread: type 0 fetches the newest 10 letters for pull-to-refresh, and
	 * type 1 fetches 10 older ones before lastTime for load-more. Both report as a tab-1
	 * REFRESH_DATA_FINISH.
	 */
	public void loadData(final int type) {
		new Thread() {

			@Override
			public void run() {

				if (type == 0) {
					try {
						Map<String, String> params00 = new HashMap<String, String>();
						params00.put("roomid", roomid);
						params00.put("time", "");
						params00.put("count", "10");
						params00.put("direction", "");
						InputStream is0 = NetTool.post(
								aserApp.getUrl()
										+ "wes/liveroom/getAllPriletters.do",
								params00, "UTF-8");

						oneMsgList2 = new LivePriletterXmlPullParser()
								.doParse(is0);

						if (oneMsgList2 == null || oneMsgList2.size() <= 0) {
							mHandler.sendEmptyMessage(NO_DATA);
							return;
						}
						Log.i("info", "priletteronesize>>" + oneMsgList2.size());
						// This list is not reversed, so its last item is the server's last, the
						// same item the tab-1 path of ThreadGetNowMsg uses as its cursor.
						lastTime = oneMsgList2.get(oneMsgList2.size() - 1).getUsertime();
						Message msg = new Message();
						msg.what = REFRESH_DATA_FINISH;
						msg.arg1 = 1;
						msg.obj = false;
						mHandler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(GET_ERROR);
					}

				} else if (type == 1) {
					// page stays null when the request throws, and then LOAD_DATA_FINISH appends
					// nothing; an empty reply returns early with NOMORE_DATA instead.
					List<Priletter> page = null;
					try {
						Map<String, String> params00 = new HashMap<String, String>();
						params00.put("roomid", roomid);
						params00.put("time", lastTime);
						params00.put("count", "10");
						params00.put("direction", "BACK");
						InputStream is0 = NetTool.post(
								aserApp.getUrl()
										+ "wes/liveroom/getAllPriletters.do",
								params00, "UTF-8");
						Log.i("info", "moreList~");
						moreMsgList2 = new LivePriletterXmlPullParser()
								.doParse(is0);
						if (moreMsgList2 == null || moreMsgList2.size() <= 0) {
							Log.d("Str", "nomore~");
							mHandler.sendEmptyMessage(NOMORE_DATA);

							return;
						}
						Log.i("info", "moreList>>" + moreMsgList2.size());
						// lastTime moves to the last item of the older page, so the next load-more
						// continues past it.
						lastTime = moreMsgList2
								.get(moreMsgList2.size() - 1).getUsertime();
						page = moreMsgList2;
						Message msg = new Message();
						msg.what = REFRESH_DATA_FINISH;
						msg.arg1 = 1;
						msg.obj = true;
						mHandler.sendMessage(msg);

					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent whether the request succeeded or not, so the load-more footer always
					// finishes. The handler appends the page on the main thread.
					mHandler.obtainMessage(LOAD_DATA_FINISH, page).sendToTarget();
				}
			}

		}.start();
	}

	/**
	 * Counts checks of radio_btn0; the first one, during initView, skips the view reset because
	 * nothing has been shown yet.
	 */
	int checkcount = 0;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		super.onCheckedChanged(buttonView, isChecked);
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				edt_input.setText("");
				edt_input.setHint("");
				// 直播
				checkcount++;
				// Returning to tab 0 recomputes isAnchor and the send bar, and brings back the
				// chat list that tab 1 hid.
				if (checkcount > 1) {
					User u = aserApp.getUser_2();
					int uid = Integer.valueOf(u.getId());
					int aid = Integer.valueOf(anchorid);
					if (uid == aid) {
						isAnchor = true;
						ll_send.setVisibility(View.VISIBLE);
					} else {
						isAnchor = false;
						ll_send.setVisibility(View.GONE);
					}
					mListView_pull.setVisibility(View.GONE);
					if (mListview != null) {
						mListview.setAdapter(null);
					}
					mListview.setVisibility(View.VISIBLE);
				}

				typeId = 0;
				if (oneMsgList0 == null || oneMsgList0.size() <= 0) {
					setData();
				} else {
					// lastTime becomes the last stored item, which after merges is the oldest item
					// fetched. Example: stored [3000, 2000, 1000, 500, 400] gives 400, so
					// scrolling to the top continues before 400; with only [3000, 2000, 1000] it
					// gives 1000, the same cursor the fetch set.
					lastTime = oneMsgList0.get(oneMsgList0.size() - 1).getTime();
					Message msg = new Message();
					msg.obj = false;
					msg.what = REFRESH_DATA_FINISH;
					mHandler.sendMessage(msg);
				}

				break;
			case R.id.radio_btn1:
				// 直播间大家的私信
				mListview.setAdapter(null);
				// Tab 1 hides the chat list and send bar and uses the pull-to-refresh list, whose
				// refresh listener from initView is loadData(0).
				mListview.setVisibility(View.GONE);
				ll_send.setVisibility(View.GONE);
				mListView_pull.setVisibility(View.VISIBLE);
				typeId = 1;
				mListView_pull.setOnRefresh();
				break;
			case R.id.radio_btn2:
				try {
					// 私信
					mListView_pull.setVisibility(View.GONE);
					mListview.setVisibility(View.VISIBLE);
					ll_send.setVisibility(View.VISIBLE);
					edt_input.setText("");
					typeId = 2;
					// The anchor replies to one letter at a time, chosen through nowToId, so the
					// hint differs by role.
					if (isAnchor) {
						edt_input.setHint("请点击用户头像回复单条私信");
					} else {
						edt_input.setHint("");
					}
					if (mListview != null) {
						mListview.setAdapter(null);
					}
					// Same cache check as tab 0: fetch when nothing is stored, otherwise replay
					// the stored list with arg1 2.
					if (oneMsgList1 == null || oneMsgList1.size() <= 0) {
						rel_loading.setVisibility(View.VISIBLE);
						User u = aserApp.getUser_2();
						new Thread(new ThreadGetNowMsg(roomid, "", "10",
								"", u.getId(), false)).start();
					} else {
						lastTime = oneMsgList1.get(oneMsgList1.size() - 1)
								.getTime();
						Message msg = new Message();
						msg.obj = false;
						msg.what = REFRESH_DATA_FINISH;
						msg.arg1 = 2;
						mHandler.sendMessage(msg);
					}

				} catch (Exception e2) {
					e2.printStackTrace();
				}

				break;
			case R.id.radio_btn3:
				try {
					// 讨论区
					mListView_pull.setVisibility(View.GONE);
					mListview.setVisibility(View.VISIBLE);
					ll_send.setVisibility(View.VISIBLE);
					typeId = 3;
					edt_input.setText("");
					edt_input.setHint("");
					if (mListview != null) {
						mListview.setAdapter(null);
					}
					if (oneMsgList == null || oneMsgList.size() <= 0) {
						rel_loading.setVisibility(View.VISIBLE);
						new Thread(new ThreadGetNowMsg(roomid, "", "10", "",
								"", false)).start();
					} else {
						lastTime = oneMsgList.get(oneMsgList.size() - 1).getTime();
						Message msg = new Message();
						msg.obj = false;
						msg.what = REFRESH_DATA_FINISH;
						msg.arg1 = 3;
						mHandler.sendMessage(msg);
					}

				} catch (Exception e3) {
					e3.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();

			break;
		case R.id.title_btn_drafts:
			// Reopens the room intro dialog built in initView.
			if (dialog != null && !"".equals(dialog)) {
				dialog.show();
			}
			break;
		case R.id.btn_send:
			// Anchor: tab 0 sends live text, tab 2 replies to the letter in nowToId, and tab 3
			// posts to the discussion. Other users: tab 2 sends a private letter, and tab 3 posts
			// to the discussion. Empty input shows a toast and sends nothing; other role and tab
			// pairs do nothing.
			if (isAnchor) {
				// 主播
				if (typeId == 0) {
					String content = edt_input.getText().toString().trim();
					if (content == null || "".equals(content)) {
						Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					aserApp.getUser_2();
					new Thread(new ThreadSendLive(roomid, content)).start();

				} else if (typeId == 2) {
					// 回复私信
					String content = edt_input.getText().toString().trim();
					if (content == null || "".equals(content)) {
						Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					Log.i("Str", "nowToId>>" + nowToId);
					if (nowToId == null) {
						Toast.makeText(context, "请点击用户头像确定要回复的私信",
								Toast.LENGTH_SHORT).show();
						return;
					}
					aserApp.getUser_2();
					new Thread(new ThreadSendPriletterFromAnchor(roomid,
							content, nowToId)).start();

				} else if (typeId == 3) {
					String content = edt_input.getText().toString().trim();
					Log.d("Str", "content>> " + content);
					if (content == null || "".equals(content)) {
						Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					User u = aserApp.getUser_2();
					new Thread(new ThreadSendInteraction(roomid, content, u
							.getId())).start();
				}

			} else {
				// 用户
				if (typeId == 2) {
					// 私信
					String content = edt_input.getText().toString();
					if (content == null || "".equals(content)) {
						Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					User u = aserApp.getUser_2();
					new Thread(new ThreadSendPriLetter(roomid, content, u
							.getId())).start();
				} else if (typeId == 3) {
					String content = edt_input.getText().toString().trim();
					Log.d("Str", "content>> " + content);
					if (content == null || "".equals(content)) {
						Toast.makeText(context, "请输入内容", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					User u = aserApp.getUser_2();
					new Thread(new ThreadSendInteraction(roomid, content, u
							.getId())).start();
				}

			}

			break;
		case R.id.title_btn_friends:
			// The friends button toggles the member side menu: it closes the menu if showing,
			// otherwise opens it.
			if (sm.isMenuShowing()) {
				Log.d("info", "gone--------");
				toggle();
			} else {
				Log.d("info", "show--------");
				showMenu();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Sends one line of live text for the room. Each send thread stores the parsed result in
	 * send_result and posts SENDMSG only for a non-empty result; a thrown exception or an empty
	 * result gives the user no feedback.
	 */
	class ThreadSendLive extends Thread {
		String roomid, content;

		public ThreadSendLive(String roomid, String content) {
			this.roomid = roomid;
			this.content = content;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
				params.put("content", content);
				InputStream is = NetTool.post(
						aserApp.getUrl() + "wes/liveroom/sendLiveContent.do",
						params, "UTF-8");
				send_result = ParseJsonData.getResult(is);

				if (send_result != null && !"".equals(send_result)) {
					Log.d("info", send_result + "");
					mHandler.sendEmptyMessage(SENDMSG);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts a discussion message together with the sender's user id.
	 */
	class ThreadSendInteraction extends Thread {
		String roomid, content, userid;

		public ThreadSendInteraction(String roomid, String content,
				String userid) {
			this.roomid = roomid;
			this.content = content;
			this.userid = userid;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
				params.put("content", content);
				params.put("userid", userid);
				Log.d("Str",
						"GET_LIVEROOM_SENDINTERACTION>>wes/liveroom/sendInteraction.do");
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/liveroom/sendInteraction.do", params,
						"UTF-8");
				send_result = ParseJsonData.getResult(is);

				if (send_result != null && !"".equals(send_result)) {
					Log.d("info", send_result + "");
					mHandler.sendEmptyMessage(SENDMSG);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The anchor's reply to one private letter; contentid is the nowToId chosen for the reply.
	 */
	class ThreadSendPriletterFromAnchor extends Thread {
		String roomid, content, contentid;

		public ThreadSendPriletterFromAnchor(String roomid, String content,
				String contentid) {
			this.roomid = roomid;
			this.content = content;
			this.contentid = contentid;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
				params.put("content", content);
				params.put("contentid", contentid);

				InputStream is = NetTool.post(
						aserApp.getUrl()
								+ "wes/liveroom/sendPriletterFromAnchor.do",
						params, "UTF-8");
				send_result = ParseJsonData.getResult(is);

				if (send_result != null && !"".equals(send_result)) {
					Log.d("info", send_result + "");
					mHandler.sendEmptyMessage(SENDMSG);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A private letter from a user in this room, sent with that user's id.
	 */
	class ThreadSendPriLetter extends Thread {
		String roomid, content, userid;

		public ThreadSendPriLetter(String roomid, String content, String Userid) {
			this.roomid = roomid;
			this.content = content;
			this.userid = Userid;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
				params.put("content", content);
				params.put("userid", userid);
				InputStream is = NetTool.post(
						aserApp.getUrl()
								+ "wes/liveroom/sendPriletterFromUser.do",
						params, "UTF-8");
				send_result = ParseJsonData.getResult(is);

				if (send_result != null && !"".equals(send_result)) {
					Log.d("info", send_result + "");
					mHandler.sendEmptyMessage(SENDMSG);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	String result = null;

	/**
	 * Posts roomid, type and user id to stowRoom.do, stores the parsed reply in result and then
	 * sends ADDORDESC.
	 */
	class ThreadAddOrDesc extends Thread {
		String roomid, type, userid;

		public ThreadAddOrDesc(String roomid, String type, String userid) {
			this.roomid = roomid;
			this.type = type;
			this.userid = userid;
		}

		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
				params.put("type", type);
				params.put("userid", userid);
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/liveroom/stowRoom.do", params, "UTF-8");
				result = ParseJsonData.getResult(is);
				if (result != null && !"".equals(result)) {
					mHandler.sendEmptyMessage(ADDORDESC);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
