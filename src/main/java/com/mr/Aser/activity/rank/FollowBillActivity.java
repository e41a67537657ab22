/*
 * Shows a screen with three tabs over two lists: a member list and an income ranking share one
 * ListView, and a pull-to-refresh list pages through new documentary entries. Network calls run on
 * background threads that post to the server through NetTool and parse the XML reply into fields
 * of this activity. They then send a message code to mHandler, which builds or updates adapters on
 * the main thread. The member list is fetched at creation, the ranking only when its tab is chosen
 * with no rows held, and the entries in pages of 10, with lasttime carrying the creation time of
 * the last row into the next load-more request.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mr.Aser.adapter.FollowMemberAdapter;
import com.mr.Aser.adapter.MemberTopTableListAdapter;
import com.mr.Aser.adapter.NewdocumentAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Memberinfo;
import com.mr.Aser.bean.Newdocumentaryinfos;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.MemberinfoXmlPullParser;
import com.mr.Aser.parser.NewdocumentaryInfoXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowBillActivity extends BaseActivity implements IAserActivity {
	private Button btn_back;
	private Button btn_right;
	private TextView tv_title;
	private LinearLayout ll_title;
	private SingLayoutPull2RefreshListView lv_newfollow;
	private NewdocumentAdapter newdocumentAdapter;

	private final static int GET_MEMBER_LIST = 1;
	private final static int GET_MEMBER_TOP = 2;
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;
	/**
	 * Static so that the static refreshList can reach them; each onCreate overwrites them, so they
	 * point at the most recently created instance.
	 */
	private static Context context;
	private static AserApp aserApp;
	private static ListView lv_follow;
	/**
	 * Written by ThreadGetFollow off the main thread and read by mHandler and the tab and click
	 * handlers on the main thread.
	 */
	static List<Memberinfo> memberList;
	List<Newdocumentaryinfos> newsdocumentaryinfosList;
	List<Memberinfo> memberTopList;
	List<Newdocumentaryinfos> newsdocumentaryinfosMoreList;
	
	User user;
	String lasttime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followbill);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);

		// initView must run before getData, because the GET_MEMBER_LIST reply sets an adapter on
		// lv_follow, and before setListener, which attaches listeners to the views it finds.
		initView();
		getData();
		setListener();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		((RadioButton) findViewById(R.id.radio_btn0)).setChecked(true);

		ll_title = (LinearLayout) findViewById(R.id.ll_title);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(context.getResources()
				.getString(R.string.title_follow));

		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);

		btn_back = (Button) findViewById(R.id.title_btn_back);

		lv_follow = (ListView) findViewById(R.id.lv_follow);

		lv_newfollow = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// No adapter is set until the first refresh returns rows, so the entry list stays empty
		// until then.
		lv_newfollow.setAdapter(null);
		lv_newfollow
				.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
					public void onRefresh() {
						loadData(0);
					}
				});

		lv_newfollow
				.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
					public void onLoadMore() {
						loadData(1);
					}
				});
		lv_newfollow.setCanLoadMore(true);
		lv_newfollow.setCanRefresh(true);
		lv_newfollow.setAutoLoadMore(true);
		lv_newfollow.setMoveToFirstItemAfterRefresh(true);
		lv_newfollow.setDoRefreshOnUIChanged(false);
	}

	private void getData() {
		// user is assigned before the thread starts; mHandler and loadData read it later for the
		// expert ids and the userId parameter.
		user = aserApp.getUser_2();
		new Thread(new ThreadGetFollow()).start();
	}

	/**
	 * Rebuilds the member list adapter from the static fields, passing the current user's expert
	 * ids to FollowMemberAdapter.
	 */
	public static void refreshList() {
		User user = aserApp.getUser_2();
		String expertids = user.getExpertid();
		lv_follow.setAdapter(new FollowMemberAdapter(context, memberList,
				expertids));
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		lv_follow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent(context,
						FollowMenberDetialActivity.class);
				// lv_follow backs both the member tab and the ranking tab, so the adapter type
				// decides which list the clicked position indexes into.
				List<Memberinfo> shown = parent.getAdapter() instanceof MemberTopTableListAdapter ? memberTopList : memberList;
				in.putExtra("name", shown.get(position).getTruename());
				in.putExtra("memberid", shown.get(position).getId());
				in.putExtra("obj", (Memberinfo) shown.get(position));
				startActivity(in);
			}
		});
	}

	@Override
	public void refresh(Object... params) {

	}

	/**
	 * Created with the no-argument constructor during construction of the activity on the main
	 * thread, so it binds to that thread's Looper and every case below may touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_MEMBER_LIST:
				if (memberList == null || "".equals(memberList)) {
					return;
				}
				Log.d("Str", "memberlist>>" + memberList.size());
				String expertids = user.getExpertid();
				// 刷新界面
				lv_follow.setAdapter(new FollowMemberAdapter(context,
						memberList, expertids));
				break;

			case GET_MEMBER_TOP:
				if (memberTopList != null && memberTopList.size() > 0) {
					// 刷新界面
					lv_follow.setAdapter(new MemberTopTableListAdapter(context,
							memberTopList));
				}

				break;
			case LOAD_DATA_FINISH: {
				// Called before any row check, so the load-more state of the pull list ends even
				// when the fetch failed and msg.obj is null.
				lv_newfollow.onLoadMoreComplete();
				@SuppressWarnings("unchecked")
				List<Newdocumentaryinfos> more = (List<Newdocumentaryinfos>) msg.obj;
				if (more != null && more.size() > 0 && newsdocumentaryinfosList != null) {
					// Appends to the list that REFRESH_DATA_FINISH gave to the adapter.
					newsdocumentaryinfosList.addAll(more);
					// Example: a refresh holds 10 rows and lasttime is row 10's createtime; a
					// load-more returning 10 more makes 20 rows and moves lasttime to row 20's
					// createtime.
					lasttime = more.get(more.size() - 1).getCreatetime();
					if (newdocumentAdapter != null) {
						newdocumentAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
			case REFRESH_DATA_FINISH:
				lv_newfollow.onRefreshComplete();
				if (newsdocumentaryinfosList != null
						&& newsdocumentaryinfosList.size() > 0) {
					// A refresh replaces the whole list, so lasttime restarts from the last row of
					// the new page and a fresh adapter wraps the new list object.
					lasttime = newsdocumentaryinfosList.get(newsdocumentaryinfosList.size() - 1).getCreatetime();
					newdocumentAdapter = new NewdocumentAdapter(context,
							newsdocumentaryinfosList);
					lv_newfollow.setAdapter(newdocumentAdapter);
				}
				break;
			default:
				break;
			}
		};
	};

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
		boolean ret = true;
		// 4 is the Android key code for Back, which closes the screen and reports the key as
		// handled; every other key goes to the base class.
		if (keyCode == 4) {
			finish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
	/**
	 * Counts how often radio_btn0 has been checked; its first check is skipped so the member list
	 * set by the GET_MEMBER_LIST reply is not replaced.
	 */
	private int count = 0;

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				
				count++;
				// From the second check on, the tab shows lv_follow again and swaps the ranking
				// adapter back for the member adapter if members are held.
				if (count > 1) {

					lv_newfollow.setVisibility(View.GONE);
					ll_title.setVisibility(View.GONE);
					lv_follow.setVisibility(View.VISIBLE);

					if (memberList != null && memberList.size() > 0) {
						String expertids = user.getExpertid();
						lv_follow.setAdapter(new FollowMemberAdapter(context,
								memberList, expertids));
					}
				}
				
				break;
			case R.id.radio_btn1:
				lv_newfollow.setVisibility(View.GONE);
				// Only the ranking tab shows ll_title; the other two tabs hide it.
				ll_title.setVisibility(View.VISIBLE);
				lv_follow.setVisibility(View.VISIBLE);

				if (memberTopList != null && memberTopList.size() > 0) {
					lv_follow.setAdapter(new MemberTopTableListAdapter(context,
							memberTopList));
				} else {
					// The ranking is fetched only while no rows are held; once held, switching
					// back to this tab reuses them without a request.
					new Thread(new ThreadGetFollowTop()).start();
				}
				break;
			case R.id.radio_btn2:

				ll_title.setVisibility(View.GONE);
				lv_follow.setVisibility(View.GONE);
				lv_newfollow.setVisibility(View.VISIBLE);

				// 第一次请求数据
				if (newsdocumentaryinfosList == null || "".equals(newsdocumentaryinfosList)
						|| newsdocumentaryinfosList.size() == 0) {
					// With no entries yet, setOnRefresh is called on the pull list instead of
					// building an adapter.
					lv_newfollow.setOnRefresh();
				}
				else {
					if (newsdocumentaryinfosList!= null
							&& newsdocumentaryinfosList.size() > 0) {
						// With entries already held, a new adapter shows them and lasttime is
						// taken again from the last row, so load-more continues from the end of
						// the list.
						lasttime = newsdocumentaryinfosList.get(newsdocumentaryinfosList.size() - 1).getCreatetime();
						newdocumentAdapter = new NewdocumentAdapter(context,
								newsdocumentaryinfosList);
						lv_newfollow.setAdapter(newdocumentAdapter);
					}
				}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * pType 0 fetches the first page and replaces the entry list; pType 1 fetches the page after
	 * lasttime and hands it to LOAD_DATA_FINISH for appending; any other value does nothing.
	 */
	public void loadData(final int pType) {
		new Thread() {
			public void run() {

				switch (pType) {
				case 0:
					try {
						Map<String, String> params = new HashMap<String, String>();
						
						params.put("count", String.valueOf(10));
						// An empty time and direction ask for the first page of 10 entries.
						params.put("time", "");
						
						params.put("userId",user.getId());
						params.put("direction", "");
			
						
						InputStream is = NetTool.post(aserApp.getUrl()
								+ "wes/documentary/getNewDocumentaryList.do",
								params, "UTF-8");
						newsdocumentaryinfosList = new NewdocumentaryInfoXmlPullParser()
								.doParse(is);
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					} catch (Exception e) {
						e.printStackTrace();
					}

					mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					break;
				case 1: {
					try {
						Map<String, String> params = new HashMap<String, String>();
					
						params.put("count", String.valueOf(10));
						// lasttime is set once a refresh has returned rows and advanced by each load-more.
						params.put("time", lasttime);
						
						params.put("userId",user.getId());
						// BACK with the time of the last row held requests the next page of 10
						// after what is shown.
						params.put("direction", "BACK");
						InputStream is = NetTool.post(aserApp.getUrl()
								+ "wes/documentary/getNewDocumentaryList.do",
								params, "UTF-8");
						newsdocumentaryinfosMoreList = new NewdocumentaryInfoXmlPullParser()
								.doParse(is);
						// LOAD_DATA_FINISH appends the rows on the main thread and sets no new adapter.
						mHandler.obtainMessage(LOAD_DATA_FINISH,
								newsdocumentaryinfosMoreList).sendToTarget();
					} catch (Exception e) {
						e.printStackTrace();
						// Sent without rows so the handler still ends the load-more state of the
						// list after a failed request.
						mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
					}
				}
					break;
				default:
					break;
				}

			}
		}.start();
	}

	class ThreadGetFollow extends Thread {
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				// Asks getMemberlist.do for up to 50 members; the parsed list is stored before
				// GET_MEMBER_LIST is sent, so the handler reads the new list.
				params.put("count", "50");
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/documentary/getMemberlist.do", params, "UTF-8");
				memberList = new MemberinfoXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_MEMBER_LIST);
			} catch (IOException e) {
				// On any failure no message is sent, so memberList keeps its previous value and
				// the list is not touched.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ThreadGetFollowTop extends Thread {
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				// getIncomeTop.do is posted with an empty parameter map; on failure GET_MEMBER_TOP
				// is not sent and the next ranking tab selection fetches again.
				InputStream is = NetTool.post(aserApp.getUrl()
						+ "wes/documentary/getIncomeTop.do", params, "UTF-8");
				memberTopList = new MemberinfoXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_MEMBER_TOP);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
