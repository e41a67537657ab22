/*
 * Shows a list of stored live rooms for the user returned by the application's getUser_2, and
 * opens a room when the user taps it. onCreate builds the views, then refreshMyCollect starts a
 * worker thread that posts to the server, parses the XML reply and passes the result to a static
 * Handler, which fills the list. Tapping a private room starts a second worker that requests
 * entry. Its reply and the tapped room pass through static fields to the same handler, which opens
 * the room or shows a notice. Most state is static, so refreshMyCollect and the handler rely on
 * onCreate having set context, aserApp and dialog first.
 */
package com.mr.Aser.activity.rank;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.LiveMyRoomsListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.LiveRoom;
import com.mr.Aser.bean.Storedroom;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.MyLiveRoomXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.view.MRDialog;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMyRoomsActivity extends BaseActivity implements IAserActivity,AdapterView.OnItemClickListener{
	private static AserApp aserApp;
	/**
	 * Static reference to the most recently created instance; the static handler and applayDialog
	 * use it for toasts, intents and dialogs.
	 */
	private static Context context;
	private static MRDialog dialog;
	/**
	 * Both worker threads send this when an exception is thrown; the apply thread also sends it
	 * when the reply is null or empty.
	 */
	private static final int DATAERROR = -1;//请求服务器失败
	private Button btn_more;
	private Button btn_right;
	private Button btn_back;
	private TextView tv_title;
	private static ListView mListView_n;
	
	private static final int GET_MYROOMS = 12;
	private static final int GET_PROFICIENTS = 14;
	private static final int P_NO_DATA = 15;
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;
	private static final int NO_DATA = 13;
	private static final int APPLAY_RESULT = 20;//进入房间申请结果
	private ImageLoader mImageLoader;
	private int checkFlag = 0;
	
	String count;
	List<LiveRoom> liveRoomList;
	List<LiveRoom> liveRoomMoreList;
	/**
	 * Written only by the handler (null after NO_DATA) and read by onItemClick by list position.
	 */
	static List<Storedroom> roomList;
	int type = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myliveroom);
		MainService.addActivity(this);
		context = this;
		aserApp = (AserApp)getApplication();
		checkFlag = 0;
		dialog = new MRDialog(context);
		initView();
		// Must run after dialog and aserApp are assigned and after initView, because the static
		// refresh and the handler use dialog, aserApp and mListView_n.
		refreshMyCollect();
		setListener();
	}

	private void initView() {
		btn_more = (Button) findViewById(R.id.title_btn_more);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_more.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		btn_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("收藏房间");
		mListView_n = (ListView) findViewById(R.id.mListView_n);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		mListView_n.setOnItemClickListener(this);
	}

	@Override
	public void refresh(Object... param) {
	
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// The back key always finishes the activity and reports the event as handled, without
		// passing it to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LiveMyRoomsActivity.this.finish();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			LiveMyRoomsActivity.this.finish();
			break;
		}
	}
	
	/** 下载我的房间 */
	public static void refreshMyCollect() {
		// Shown here and dismissed by the handler when the worker reports data, no data or an
		// error.
		dialog.showDialog();
		User u = aserApp.getUser_2();
		// Asks for the count "50" with an empty time. The Runnable's run executes on the new outer
		// thread.
		new Thread(new ThreadGetMyRooms(u.getId(),"50","")).start();
	}
	
	/**
	 * Static nested class, so it reaches the activity only through the static aserApp and
	 * mHandler.
	 */
	static class ThreadGetMyRooms extends Thread {
		String userid;
		String count;
		String time;
		public ThreadGetMyRooms(String userid,String count,String time) {
			this.userid=userid;
			this.count=count;
			this.time=time;
					
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userid", userid);
				params.put("count", count);
				params.put("time", time);
				InputStream inputStream = NetTool.post(aserApp.getUrl()+ "wes/liveroom/getStowedRoom.do", params,"UTF-8");

				MyLiveRoomXmlPullParser myroomParse = new MyLiveRoomXmlPullParser();
				// The handler makes the result the shared static list that onItemClick reads, as it
				// sets the adapter. onItemClick looks rooms up by list position, so this list must
				// be the one the adapter shows.
				List<Storedroom> rooms = myroomParse.doParse(inputStream);
				// A null or empty parse result becomes NO_DATA, and an exception thrown by the
				// request or the parser becomes DATAERROR.
				if (rooms != null && rooms.size() > 0) {
					mHandler.obtainMessage(GET_MYROOMS, rooms).sendToTarget();
				} else {
					mHandler.sendEmptyMessage(NO_DATA);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DATAERROR);
			}
		}
	}	


	/**
	 * Receives every result from the two worker threads, so list, dialog and navigation changes
	 * are made by the handler and not on the worker threads.
	 */
	private static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATAERROR:
				if (dialog != null && !"".equals(dialog)) {
					dialog.dismiss();
				}
				Toast.makeText(context, "获取服务器信息失败~", Toast.LENGTH_SHORT).show();
				break;
			case GET_MYROOMS:
				dialog.dismiss();
				roomList = (List<Storedroom>) msg.obj;
				mListView_n.setAdapter(new LiveMyRoomsListAdapter(context, roomList,aserApp));
				break;
			case NO_DATA:
				dialog.dismiss();
				// The adapter is rebuilt with a null list, so the view drops the rooms from an
				// earlier load.
				roomList=null;
				mListView_n.setAdapter(new LiveMyRoomsListAdapter(context, roomList,aserApp));
				break;
			case APPLAY_RESULT:
				dialog.dismiss();
				// Parses the server reply stored by ThreadApplyPrivateRoom. 1 opens the room, -1
				// shows the refusal notice and 0 shows the pending notice. For any other value
				// only the progress dialog is closed.
				int code=Integer.valueOf(apply_result);
				if(code == 1){
					// Uses the same extras as the public-room path in onItemClick, taken from the
					// static lr saved when the room was tapped.
					Intent it = new Intent(context,
							LiveRoomActivity.class);
					it.putExtra("subjectintro",
							lr.getSubjectintro());
					it.putExtra("roomid", lr.getId());
					it.putExtra("title", lr.getName());
					it.putExtra("anchorid",
							lr.getAnchorid());
					it.putExtra("anchoridname",
							lr.getAnchoridname());
					it.putExtra("anchoridimg",
							lr.getAnchoridimg());
					context.startActivity(it);
				}else if(code == -1){
					applayDialog("播主拒绝您进入此房间.");
				}else if(code == 0){
					applayDialog("进入房间申请正在审核中，播主审核通过后即可进入.");
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		super.onCheckedChanged(buttonView, isChecked);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.mListView_n:
			// The position indexes roomList directly, which holds only while the adapter shows
			// that same list.
			Storedroom lr=(Storedroom) roomList.get(position);
			User u = aserApp.getUser_2();
			// Without a user, the code skips the room type check and sends the user to the login
			// screen.
			if(u != null && !"".equals(u)){
			// The room type string is parsed as an int. Only 1 goes through the entry request, and
			// every other value opens the room at once.
			int type = Integer.valueOf(lr.getType());
			if(type == 1){//私密房间
				// the handler opens this room once the application is approved
				LiveMyRoomsActivity.lr = lr;
				dialog.showDialog();
				new Thread(new ThreadApplyPrivateRoom(lr.getId(),u.getId())).start();
			}else{// 公开非私密房间			
				Intent it = new Intent(context,
						LiveRoomActivity.class);
				it.putExtra("subjectintro",
						lr.getSubjectintro());
				it.putExtra("roomid", lr.getId());
				it.putExtra("title", lr.getName());
				it.putExtra("anchorid",
						lr.getAnchorid());
				it.putExtra("anchoridname",
						lr.getAnchoridname());
				it.putExtra("anchoridimg",
						lr.getAnchoridimg());
				startActivity(it);
			}
			}else{
				Toast.makeText(context, "请您先登录", Toast.LENGTH_LONG).show();
				// Login is opened with more false, isLive true and to set to the string "null".
				Intent it_lg = new Intent(context,LoginActivity.class);
				it_lg.putExtra("more", false);
				it_lg.putExtra("isLive", true);
				it_lg.putExtra("to", "null");
				startActivity(it_lg);
			}
			break;
		}
	}
	
	/**
	 * Holds the private room tapped most recently. A second private tap before the reply arrives
	 * replaces it, so the handler opens the later room.
	 */
	static Storedroom lr = null;
	
	/**
	 * Written on the apply worker thread before APPLAY_RESULT is sent, and read by the handler
	 * when that message arrives.
	 */
	static String apply_result = null;
	protected static void applayDialog(String txt) {
		 // Skipped when context is a finishing Activity, so a late reply does not open a dialog
		 // over a screen that is closing.
		 if (context instanceof Activity && ((Activity) context).isFinishing()) {
			 return;
		 }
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
	
	
	/**
	 * An inner (non-static) class, unlike ThreadGetMyRooms. It shares results only through the
	 * static apply_result and mHandler.
	 */
	class ThreadApplyPrivateRoom extends Thread {
		String roomid;
		String userid;

		public ThreadApplyPrivateRoom(String roomid,String userid) {
			this.roomid = roomid;
			this.userid=userid;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("roomid", roomid);
		    	params.put("userid", userid);
				InputStream inputStream = NetTool.post(aserApp.getUrl()+ "wes/liveroom/getPrivateRoomApply.do", params,"UTF-8");
				apply_result = ParseJsonData.getResult(inputStream);
				Log.d("txtinfo", "apply_result>>" + apply_result);
				// A non-empty reply is handed to the handler as APPLAY_RESULT. A null or empty
				// reply is treated like a failed request.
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
}
