/*
 * Shows one member's trade history and lets the logged-in user follow or unfollow that member.
 * onCreate builds the views, then initData reads the intent extras, sets the initial follow state
 * by matching the member id against the user's comma-separated expert ids, and starts a thread
 * that fetches up to 50 history rows. Two worker threads put their parsed results into the fields
 * mohistoryList and appfollow, then signal mHandler. The handler either fills the list, or, after
 * a follow request, flips state, saves the returned expert ids on the user, re-registers JPush
 * alias and tags, and refreshes FollowBillActivity.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mr.Aser.adapter.MemberHistoryListAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.ApplyFollow;
import com.mr.Aser.bean.ExpertId;
import com.mr.Aser.bean.Memberinfo;
import com.mr.Aser.bean.Mohistory;
import com.mr.Aser.bean.User;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.MoHistoryXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.util.ImageLoader;
import com.mr.Aser.util.SharedPrefUtil;
import com.mr.Aser.view.ChartFollowMenberSurfaceView;
import com.mr.Aser.view.MemberInfoDialog;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FollowMenberDetialActivity extends BaseActivity implements IAserActivity {
	private static final int GET_MOHISTORY = 1;
	private static final int GET_ADDFOLLOW = 2;
	private Context context;
	private Button  btn_back,btn_right; 
	private TextView tv_tag,bottom_tv_txt;
	Memberinfo mb;
	List<Mohistory> mohistoryList;
	private RelativeLayout rel_loading;
	private ListView lv_detialhistory;
	private AserApp aserApp;
	private ImageLoader mImageLoader;
	private ChartFollowMenberSurfaceView cffsv;
	private LinearLayout ll_gainlosslayout;
	ApplyFollow appfollow;
	private MemberInfoDialog memberInfoDialog;
	String expertids;	
	 
	
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_followmenberdetial);
		context = this;
		
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		initData();
	}
	
	private void initView() {
		rel_loading = (RelativeLayout) this.findViewById(R.id.rel_loading);
		btn_back = (Button) findViewById(R.id.bottom_btn_left);
		btn_right = (Button) findViewById(R.id.bottom_btn_right);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		bottom_tv_txt = (TextView)findViewById(R.id.bottom_tv_txt);
		
		lv_detialhistory = (ListView) this.findViewById(R.id.lv_detialhistory);
		ll_gainlosslayout = (LinearLayout) this.findViewById(R.id.ll_gainlosslayout);
		ViewTreeObserver vto = ll_gainlosslayout.getViewTreeObserver(); 
		//获取ll_gainlosslayout高度
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// The listener removes itself on its first callback, so the size is recorded once,
				// after layout has given the view its real size; read earlier, getHeight and
				// getWidth return 0.
				ll_gainlosslayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int height = ll_gainlosslayout.getHeight(); 
				int width = ll_gainlosslayout.getWidth(); 
				// The measured size is kept on the application object for other code to read.
				aserApp.setEtfchart_width(width);
				aserApp.setEtfchart_high(height);
				Log.d("info", "etfsv_H>>"+height+"  etfsv_W>>"+width);
			} 
		}); 
		
		cffsv = new ChartFollowMenberSurfaceView(context,aserApp);
		cffsv.setBackgroundColor(Color.TRANSPARENT);
		int screenH = aserApp.getScreen_high(); 
	    int screenW = aserApp.getScreen_width(); 
	    // The chart is the full screen width and one third of the screen height; for example, a
	    // 1920-pixel-high screen gives a 640-pixel chart.
	    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(screenW,screenH/3); 
	    ll_gainlosslayout.addView(cffsv,lp1);
	}

	private void initData() {
		// getExtras() must be non-null and hold "name", "memberid" and the serialized "obj";
		// "memberid" selects whose history is loaded, and "obj" supplies the member used for
		// follow checks.
		String name = getIntent().getExtras().getString("name");
		String id = getIntent().getExtras().getString("memberid");
		tv_tag.setText(name);
		rel_loading.setVisibility(View.VISIBLE);
		mb = (Memberinfo)getIntent().getExtras().getSerializable("obj");
		User u = aserApp.getUser_2();
		expertids = u.getExpertid();
		// For example, "12,34" splits into "12" and "34"; if either equals mb.getId(), the member
		// counts as followed.
		String exps[] =expertids.split(",");
		boolean isFollowed = false;
		for (int i = 0; i < exps.length; i++) {
			
			if (exps[i] == mb.getId() || exps[i].equals(mb.getId())) {
				isFollowed = true; 
				bottom_tv_txt.setText("取消跟单");
			}
		}
		
		if (isFollowed) {
			bottom_tv_txt.setText("取消跟单");
			// state is also the value sent to the server on the next click: 0 cancels an existing
			// follow, and 1 applies for a new one.
			state = 0;
		}else {
			bottom_tv_txt.setText("申请跟单");
			state = 1;
		}
		// The history request passes an empty start time and a count of "50".
		new Thread(new ThreadGetHistory(id,"","50")).start();
		 
	
	}
	int state;

	private void setListener() {
		btn_back.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		bottom_tv_txt.setOnClickListener(this);
		 
	}

	public void refresh(Object... params) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bottom_btn_left:
			finish();
			break; 
		case R.id.bottom_tv_txt:
			User u = aserApp.getUser_2();
			rel_loading.setVisibility(View.VISIBLE);
             // Sends the user id, the member id and the current state; the loading overlay stays
             // up until the handler or the error runnable hides it.
             new Thread(new ThreadAddFollow(u.getId(),mb.getId(),state+"")).start();
			break;
		case R.id.bottom_btn_right:
			memberInfoDialog = new MemberInfoDialog(context, R.style.SelectDialog,mb);
			memberInfoDialog.show();
		break;
		default:
			break;
		}
	}

	/**
	 * The Handler is created on the main thread while the activity is built, so handleMessage runs
	 * there and can safely touch views with the results that worker threads left in fields.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_MOHISTORY: 
				rel_loading.setVisibility(View.GONE);
				// If the fetch threw, mohistoryList keeps its earlier value, which is null on the
				// first load, so no adapter is set.
				if (mohistoryList != null && !"".equals(mohistoryList)) {
					lv_detialhistory.setAdapter(new MemberHistoryListAdapter(context,mohistoryList)); 
				}
				break;
			case GET_ADDFOLLOW: 
				rel_loading.setVisibility(View.GONE);
				// getIsError is parsed as an integer; 1 means success, and any other number takes
				// the failure toast branch.
				Integer isError = Integer.valueOf(appfollow.getIsError());
				User user = aserApp.getUser_2();
				if (isError == 1) {   
					// The server's result replaces the user's whole expert-id string, so later
					// screens see the updated follow set.
					user.setExpertid(appfollow.getResult());
					aserApp.setUser(user);
					// A success flips state so the next click does the reverse; for example, state
					// 1 (apply) becomes 0, and the text changes to "取消跟单".
					if (state == 1) {
						state = 0;
						Toast.makeText(context, "跟单成功",Toast.LENGTH_SHORT).show();
						bottom_tv_txt.setText("取消跟单");
					}else {
						state = 1;
						Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
						bottom_tv_txt.setText("申请跟单");
					}
					expIdList = new ArrayList<ExpertId>();
					String exps[] = user.getExpertid().split(",");
					for (int i = 0; i < exps.length; i++) {
						ExpertId eid = new ExpertId(exps[i]);
						expIdList.add(eid);
					}
					if (expIdList.size()>0) {
						SharedPrefUtil spu = new SharedPrefUtil(context, "data");
						// Push tags are updated only when the "push" preference is on; it defaults
						// to true when unset.
						boolean b = spu.getBoolean("push", true);
						int isexpert =Integer.valueOf(user.getIsexpert());//判断当前用户是不是明星会员
						int nowUserType = Integer.valueOf(user.getType());
						if (b) {  
							//设置推送标签
							Log.i("login", "nowUserType:>"+nowUserType);
							Set<String> set = new HashSet<String>();
							 
							int isExpert = Integer.valueOf(user.getIsexpert());
							int type = Integer.valueOf(user.getType());
							// Non-expert users get tags by type: 1 gives s3; 2 gives s3 and s4; 3
							// gives s2 plus jgid, s3 and s4; 4 gives s3, s4 and s5. Each followed
							// expert then adds an e and a documentary tag.
							if (isExpert != 1) {   
							if (type == 1) {
								set.add("s3");
							}else if (type == 2) {
								set.add("s3");
								set.add("s4");
							}else if (type == 3) {
								set.add("s2"+user.getJgid());
								set.add("s3");
								set.add("s4");
							}else if (type == 4) {
								set.add("s3");
								set.add("s4");
								set.add("s5");
							}
							for (int i = 0; i < expIdList.size(); i++) { 
								set.add("e"+expIdList.get(i).getEid());
								set.add("documentary"+expIdList.get(i).getEid());
								Log.d("jpush", "myeid>>   e"+expIdList.get(i).getEid()+"   documentary>> documentary"+expIdList.get(i).getEid());
								// The break comes after index 80 is added, so at most 81 experts
								// contribute, which is up to 162 follow tags.
								if (i >= 80) {
									break;
								}
							}
							}else {
								set.add("s1");  
								set.add("s3"); 
								String alis = "m"+user.getId();
							}
							// The alias is "m" plus the user id, sent together with the tag set
							// built above.
							JPushInterface.setAliasAndTags(getApplicationContext(),"m"+user.getId(), set);
						}
					}
					
				 

					// Called only after a successful change, so the follow list reloads with the
					// new expert ids.
					FollowBillActivity.refreshList();// 刷新跟单列表
				}else {
					Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

	};
	
	List<ExpertId> expIdList; 

	/**
	 * 申请跟单接口
	 * @param userID 用户id
	 * @param expertID 高手id
	 * @param state 跟单状态0-取消跟单 1-申请跟单
	 */
	class ThreadAddFollow extends Thread{
		/**
		 * These values are sent unchanged as the form parameters userID, expertID and state.
		 */
		String userID,expertID,state;

		public ThreadAddFollow(String userID, String expertID, String state) {
			super();
			this.userID = userID;
			this.expertID = expertID;
			this.state = state;
		}
		public void run() {
			try {
				Map<String, String> params = new HashMap<String, String>();
				params.put("userID", userID);
				params.put("expertID", expertID);
				params.put("state", state); 
				// The request goes to saveDocumentaryApply.do under the app's base URL, and the
				// reply is parsed as JSON.
				InputStream is = NetTool.postFromHttpClient(aserApp.getUrl()+"wes/documentary/saveDocumentaryApply.do", params, "UTF-8");
			
				appfollow = ParseJsonData.parseApplyFollowJson(is);
				// If parsing returns null, no message is sent and the loading overlay stays
				// visible.
				if (appfollow != null && !"".equals(appfollow)) {
					mHandler.sendEmptyMessage(GET_ADDFOLLOW);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// The failure path posts a Runnable, so the overlay and toast changes run on the
				// main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						rel_loading.setVisibility(View.GONE);
						Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}
	
	 
	//参数: userId=用户id  time=历史开始时间（日）  count=条数

	class ThreadGetHistory extends Thread {
		String userId,time,count;
		
		public ThreadGetHistory(String userId, String time, String count) {
			super();
			this.userId = userId;
			this.time = time;
			this.count = count;
		}
		public void run() {
			try {
				Log.i("info","chicang~~~");
				Map<String, String> map = new HashMap<String, String>();
				map.put("userId", userId);
				map.put("time", time);
				map.put("count", count);
				InputStream is = NetTool.post(aserApp.getUrl()+"wes/simulationExchange/getHistoryDeal.do", map, "UTF-8");
				 
				// The XML reply is parsed on this worker thread; the handler reads the field only
				// after the message below arrives.
				mohistoryList = new MoHistoryXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_MOHISTORY);
			} catch (Exception e) {
				e.printStackTrace();
				// The message is also sent on failure, so the loading overlay is hidden either
				// way.
				mHandler.sendEmptyMessage(GET_MOHISTORY);
			}
		}

	}
	 

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
