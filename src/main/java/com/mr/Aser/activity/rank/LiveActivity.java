/*
 * Shows live rooms in three tabs that share one screen area. The first tab is a pull-to-refresh
 * list, the second lists room-and-member records, and the third lists the user's stored rooms.
 * Background threads post form parameters with NetTool, parse the XML reply into static lists, and
 * send a message code to the static Handler, which swaps adapters on the thread it was created on.
 * The static type field records whether the second or third tab was last picked. That field
 * decides how some handler messages are applied and how a tapped row in mListView_n is turned into
 * an Intent for LiveRoomActivity.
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
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.LiveListAdapter;
import com.mr.Aser.adapter.LiveMyRoomsListAdapter;
import com.mr.Aser.adapter.LiveRoomAndMemberAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.LiveRoomAndMember;
import com.mr.Aser.bean.Storedroom;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.LiveRoomXmlPullParser;
import com.mr.Aser.parser.MyLiveRoomXmlPullParser;
import com.mr.Aser.parser.ProficientXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 直播Activity
 *
 */
public class LiveActivity extends BaseActivity implements IAserActivity,AdapterView.OnItemClickListener{
	
	private Button btn_more;
	private Button btn_right;
	private Button btn_back;
	private TextView tv_title;

	/**
	 * These are static so that the static Handler and the static thread class can reach them; each
	 * onCreate reassigns them to the newest activity instance.
	 */
	private static SingLayoutPull2RefreshListView mListview;
	private static LiveListAdapter mAdapter;
	private static Context context;
	private static AserApp aserApp;
	
	/**
	 * Shared by the second and third tabs; each tab switch replaces its adapter.
	 */
	private static ListView mListView_n;
	/**通知UI，刷新数据完毕*/
	private static final int REFRESH_DATA_FINISH = 11;
	/**通知UI，加载数据完毕*/
	private static final int LOAD_DATA_FINISH = 10;
	/**获取我的收藏*/
	private static final int GET_MYROOMS = 12;
	/**获取达人*/
	private static final int GET_PROFICIENTS = 14;
	
	/**
	 * NO_DATA is sent by both fetch threads when a result is null or empty, and the handler acts
	 * on it only when type is 2.
	 */
	private static final int NO_DATA = 13;
	private static final int P_NO_DATA = 15;
	
	String onset;
	String count;
	List<LiveRoom> liveRoomList;
	/**
	 * Written by background threads and read on the main thread by the handler and by onItemClick.
	 */
	static List<Storedroom> roomList;
	static List<LiveRoomAndMember> landmList;
	private ImageLoader mImageLoader;
	private static Handler mHandler = new Handler(){
		
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//加载更多
			case LOAD_DATA_FINISH:
				mListview.onLoadMoreComplete();
				break;
			//刷新
			case REFRESH_DATA_FINISH:
				if (mAdapter != null) {
					// The list in msg.obj and the stored rooms fetched in the same refresh are
					// applied together.
					mAdapter.liveList = (ArrayList<LiveRoom>) msg.obj ;
					mAdapter.cList = roomList;
					Log.d("info", "liveList size>>"+mAdapter.liveList.size());
					mAdapter.notifyDataSetChanged();
				}
				// Runs even when mAdapter is null, so the refresh header always closes once this
				// message arrives.
				mListview.onRefreshComplete();
				break;
				//切换我的收藏
			case GET_MYROOMS:
				// The adapter's stored-room list is always updated, but mListView_n is rebuilt
				// only while the third tab is selected, so a background refresh doesn't replace
				// the second tab's list.
				mAdapter.cList = roomList;
				if(type == 2){
					mListView_n.setAdapter(new LiveMyRoomsListAdapter(context, roomList , aserApp));
				}
				break;
			case NO_DATA:
				if(type == 2){
					// Clears the static list so that later clicks and tab switches see no stored
					// rooms.
					roomList = null;
					mAdapter.cList = roomList;
					mListView_n.setAdapter(new LiveMyRoomsListAdapter(context, roomList ,aserApp));
				}
				break;
			case GET_PROFICIENTS:
				// Unlike GET_MYROOMS, this applies whatever tab is selected.
				mListView_n.setAdapter(new LiveRoomAndMemberAdapter(context,landmList));
				break;
			case P_NO_DATA:
				Toast.makeText(context, "暂无带盘", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
	

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);

		MainService.addActivity(this);
		context = this;
		aserApp = (AserApp)getApplication();
		checkFlag = 0;
		initView();
		setListener();
		
	}

	private void initView() {
		//隐藏部分无用的按钮
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);
		
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_live_all));
		
		
		initRadioBtn(R.id.radio_btn0);
		initRadioBtn(R.id.radio_btn1);
		initRadioBtn(R.id.radio_btn2);
		
		((RadioButton)findViewById(R.id.radio_btn0)).setChecked(true);
		
		mListView_n = (ListView) findViewById(R.id.mListView_n);
		
		//刷新的listView
		mListview = (SingLayoutPull2RefreshListView)findViewById(R.id.mListView);
		
		// Both lists start null and are filled by the first REFRESH_DATA_FINISH message.
		mAdapter = new LiveListAdapter(context, null,null,mListview);
		
		mListview.setAdapter(mAdapter);
		
		mListview.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// loadData(0) reloads everything, while loadData(1) only closes the load-more
				// footer.
				loadData(0);
			}
		});

		mListview.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
		mListview.setCanLoadMore(true);//启用加载更多
		mListview.setCanRefresh(true);//启用刷新
		mListview.setAutoLoadMore(true);//启用自动加载更多
		mListview.setMoveToFirstItemAfterRefresh(true);//刷新后始终移动到首位
		mListview.setDoRefreshOnUIChanged(true);//启用当UI发生变化时自动刷新
	   }
	
	private void setListener() {
		btn_back.setOnClickListener(this);
		mListView_n.setOnItemClickListener(this);
	}

	@Override
	public void refresh(Object... params) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and returns true so the key event is consumed.
		boolean flag = false;
		// 按下键盘上返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);

		}
		return flag;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.title_btn_back:
			finish();
			break;
		}
	}
	
	/**
	 * The parameter type shadows the static tab field of the same name. Mode 0 fetches up to 50
	 * stored rooms, then the first 15 rooms (onset 0), and posts the room list. Any other value
	 * except 1 does nothing.
	 */
	public void loadData(final int type){
		new Thread(){
			@Override
			public void run() {
				if(type==0){
					try {
						long start = System.currentTimeMillis();//方便做加载动画
						Map<String, String> params00 = new HashMap<String, String>();
						params00.put("userid", aserApp.getUser_2().getId());
						params00.put("count", "50");
						params00.put("time", "");
						InputStream is0 = NetTool.post(aserApp.getUrl()+"wes"+"/liveroom/getStowedRoom.do", params00, "UTF-8");
						roomList = new MyLiveRoomXmlPullParser().doParse(is0);
						Map<String, String> params = new HashMap<String, String>();
						params.put("count", "15");
						params.put("onset", "0");
						InputStream is = NetTool.post(aserApp.getUrl()+"/wes/news/getLiveRoomListByOrg.do", params, "UTF-8");
						List<LiveRoom> parsed = new LiveRoomXmlPullParser().doParse(is);
						// A failed parse keeps the rooms already shown.
						if (parsed != null) {
							liveRoomList = parsed;
						} else if (liveRoomList == null) {
							liveRoomList = new ArrayList<LiveRoom>();
						}
						Log.d("info", "livesize>>"+liveRoomList.size());
						// The message is obtained before the delay, but it carries the list
						// reference, so the handler reads the list as it is when the message is
						// handled.
						Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH, liveRoomList);
						long end = System.currentTimeMillis();
						
						//判断如果耗时不足1秒，加载动画至少加载1秒
						if(end - start < 1000){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						mHandler.sendMessage(_Msg);
					} catch (IOException e) {
						e.printStackTrace();
						// A failed request also keeps the rooms shown and closes the refresh header.
						mHandler.obtainMessage(REFRESH_DATA_FINISH, liveRoomList != null ? liveRoomList : new ArrayList<LiveRoom>()).sendToTarget();
					}
				}else if(type==1){
					// No request is made, so load-more just closes the footer and the list keeps
					// its 15 rows.
					mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
				}
			}
		}.start();
	}
	 
	/**刷新 我的收藏*/
	public static void refreshMyCollect(){
		// Uses the application object saved by the latest onCreate and reloads up to 50 stored
		// rooms in the background.
		User u = aserApp.getUser_2();
		new Thread(new ThreadGetMyRooms(u.getId(), "50", "") ).start();
	}

	/**
	 * Starts at 0 and is set to 1 or 2 by the second and third tabs; picking the first tab leaves
	 * it unchanged.
	 */
	static int type = 0;
	private int checkFlag = 0;
	
	int clickcount = 0;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		super.onCheckedChanged(buttonView, isChecked);
		if(isChecked){
			switch (buttonView.getId()) {
			case R.id.radio_btn0:
				// The first check during initView makes clickcount 1 and toggles nothing. A later
				// return to this tab makes it 2 or more and brings the refresh list back.
				clickcount += 1;
				if(clickcount>1){
					mListView_n.setVisibility(View.GONE);
					mListview.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.radio_btn1:
				try {
					type = 1;
					mListview.setVisibility(View.GONE);
					mListView_n.setVisibility(View.VISIBLE);
					// The old adapter is cleared first so rows from the other tab don't show while
					// a fetch runs.
					mListView_n.setAdapter(null);
					

					// A cached non-empty list is reused; otherwise it is fetched once and shown
					// via GET_PROFICIENTS.
					if(landmList!=null&&landmList.size()>0){
						mListView_n.setAdapter(new LiveRoomAndMemberAdapter(context, landmList));
					}else{
						new ThreadGetProficientRecord().start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
				
			case R.id.radio_btn2:
				try {
					type = 2;
					mListview.setVisibility(View.GONE);
					mListView_n.setVisibility(View.VISIBLE);
					mListView_n.setAdapter(null);
					
					// No request is made here; roomList holds only what the last refresh or
					// refreshMyCollect loaded.
					if(roomList!=null&&roomList.size()>0){
						mListView_n.setAdapter(new LiveMyRoomsListAdapter(context, roomList,aserApp));
					}else{
						Toast.makeText(context, "您还未收藏房间", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}
	
	/**我的收藏线程*/
	static class ThreadGetMyRooms extends Thread{
		
		String userid;
		String count;
		String time;
		
		/**
		 * The three values are sent unchanged as the userid, count and time form fields.
		 */
		public ThreadGetMyRooms(String userid,String count,String time){
			this.userid = userid;
			this.count = count;
			this.time = time;
		}
		
		@Override
		public void run() {
			try {
				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("userid", userid);
				params00.put("count", count);
				params00.put("time", time);
				InputStream is0 = NetTool.post(aserApp.getUrl()+"wes"+"/liveroom/getStowedRoom.do", params00, "UTF-8");
				// The static list is assigned before the message is sent, so the handler reads the
				// new result.
				roomList = new MyLiveRoomXmlPullParser().doParse(is0);
				if(roomList != null && roomList.size()>0){
					mHandler.sendEmptyMessage(GET_MYROOMS);
				}else{
					mHandler.sendEmptyMessage(NO_DATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**获取带盘线程*/
	class ThreadGetProficientRecord extends Thread{
		
		public ThreadGetProficientRecord(){
		}
		
		@Override
		public void run() {
			try {
				Map<String, String> params00 = new HashMap<String, String>();
				params00.put("count", "50");
				InputStream is0 = NetTool.post(aserApp.getUrl()+"wes"+"/liveroom/getProficientRecord.do", params00, "UTF-8");
				// Assigned to the shared list that onItemClick indexes when type is 1.
				landmList = new ProficientXmlPullParser().doParse(is0);
				if(landmList != null && landmList.size()>0){
					mHandler.sendEmptyMessage(GET_PROFICIENTS);
				}else{
					mHandler.sendEmptyMessage(NO_DATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only mListView_n has this listener, so the refresh list's rows are not handled here.
		switch (parent.getId()) {
		case R.id.mListView_n:
			if(type == 1){
				// The position indexes landmList because the second tab's adapter is built from
				// it.
				LiveRoomAndMember lr = landmList.get(position);
				
				boolean isCollect = false;
				
				if(roomList != null){
					Iterator<Storedroom> iterator = roomList.iterator();
					// Ids are compared as ints, so "42" and "042" match. A non-numeric id throws
					// NumberFormatException.
					int lid = Integer.valueOf(lr.getId());
					while(iterator.hasNext()){
						Storedroom sr = iterator.next();
						int cid = Integer.valueOf(sr.getRoomid());
						if(cid == lid){
							isCollect = true;
							break;
						}
					}
				}
				Intent it = new Intent(context, LiveRoomActivity.class);
				
				it.putExtra("isCollect", isCollect);
				it.putExtra("subjectintro", lr.getSubjectintro());
				it.putExtra("roomid", lr.getId());
				it.putExtra("title", lr.getName());
				it.putExtra("anchorid", lr.getCreateid());
				it.putExtra("anchoridname", lr.getTruename());
				it.putExtra("anchoridimg", lr.getHeadurl());
				startActivity(it);
			}else{
				// In the stored-room tab the row comes from roomList itself.
				Storedroom lr = roomList.get(position);
				
				boolean isCollect = false;
				
				// The scan finds the tapped room at least at its own position, so isCollect ends
				// up true whenever the id parses.
				int lid = Integer.valueOf(roomList.get(position).getRoomid());
				Iterator<Storedroom> iterator = roomList.iterator();
				while(iterator.hasNext()){
					Storedroom sr = iterator.next();
					int cid = Integer.valueOf(sr.getRoomid());
					if(cid == lid){
						isCollect = true;
						break;
					}
				}
				// Both branches send the same extra keys but fill them from differently named
				// getters of the two row types.
				Intent it = new Intent(context, LiveRoomActivity.class);
				
				it.putExtra("isCollect", isCollect);
				it.putExtra("subjectintro", lr.getSubjectintro());
				it.putExtra("roomid", lr.getRoomid());
				it.putExtra("title", lr.getName());
				it.putExtra("anchorid", lr.getAnchorid());
				it.putExtra("anchoridname", lr.getAnchoridname());
				it.putExtra("anchoridimg", lr.getAnchoridimg());
				startActivity(it);
			}
			break;

		default:
			break;
		}
	}
}
