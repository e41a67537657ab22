/*
 * Shows a pull-to-refresh, paged list of push messages under the title 技术指标设置 and opens
 * JMsgContentActivity with the tapped item's title and content. onCreate registers with
 * MainService, wires the list callbacks and starts the first refresh through the list's
 * setOnRefresh. loadData runs on a background thread: type 0 fetches ten items with an empty time,
 * type 1 fetches ten more with lasttime as the time. Each request ends in a message to mHandler,
 * which closes the list's header or footer and binds or appends the items on the main thread.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.CommenMsgAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Pushcontent;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.PushListXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexSettingActivity extends BaseActivity implements IAserActivity {

	/**
	 * Message codes sent from loadData's worker thread to mHandler; NOMORE also covers a failed
	 * load-more request.
	 */
	private static final int REFRESH_DATA_FINISH = 1;
	private static final int LOAD_DATA_FINISH = 2;
	private static final int NOMORE = 3;
	private TextView tv_title;
	private Button btn_back, btn_right;

	private SingLayoutPull2RefreshListView lv_msgs;
	private Context context;
	private AserApp aserApp;
	private CommenMsgAdapter mAdapter;
	private String uid;
	private String telephone;
	private String lasttime;// 分页时需要带的最后一条消息的时间
	/**
	 * Replaced whole on each refresh by the worker thread and grown by LOAD_DATA_FINISH; item
	 * clicks and the bound adapter both read it.
	 */
	List<Pushcontent> pushcontentList;
	List<Pushcontent> pushcontentmoreList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);
		context = this;
		aserApp = (AserApp) this.getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		setData();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("技术指标设置");

		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		lv_msgs = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// A null list gives the view an adapter before the first refresh arrives.
		mAdapter = new CommenMsgAdapter(context, null);
		lv_msgs.setAdapter(mAdapter);
		lv_msgs.setOnRefreshListener(new SingLayoutPull2RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(0);
			}
		});
		lv_msgs.setOnLoadListener(new SingLayoutPull2RefreshListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				loadData(1);
			}
		});
		lv_msgs.setCanLoadMore(true);
		lv_msgs.setCanRefresh(true);
		lv_msgs.setAutoLoadMore(true);
		lv_msgs.setMoveToFirstItemAfterRefresh(true);
		lv_msgs.setDoRefreshOnUIChanged(false);

	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		lv_msgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracts one for the list's header row, so position 1 reads index 0 of
				// pushcontentList.
				String title = pushcontentList.get(position - 1).getTitle();
				String content = pushcontentList.get(position - 1).getContent();

				Intent it = new Intent(context, JMsgContentActivity.class);
				it.putExtra("title", title);
				it.putExtra("content", content);
				it.putExtra("id", "");
				it.putExtra("center", true);
				startActivity(it);
			}
		});
	}

	private void setData() {
		// getUser_2() must already be set; uid and telephone are read once here and reused by
		// every later request.
		uid = aserApp.getUser_2().getId();
		telephone = aserApp.getUser_2().getTelephone();

		lv_msgs.setOnRefresh();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA_FINISH:
				lv_msgs.onRefreshComplete();
				if (pushcontentList != null && pushcontentList.size() > 0) {
					// The creation date of the last item becomes the time sent with the next
					// load-more request.
					lasttime = pushcontentList.get(pushcontentList.size() - 1).getCreatedate();
					// A fresh adapter over this list lets later addAll calls in LOAD_DATA_FINISH
					// show through notifyDataSetChanged.
					mAdapter = new CommenMsgAdapter(context, pushcontentList);
					lv_msgs.setAdapter(mAdapter);
				} else {
					Toast.makeText(context, "当前还无最新消息", Toast.LENGTH_SHORT).show();
				}

				break;
			case LOAD_DATA_FINISH:
				lv_msgs.onLoadMoreComplete();
				// If no refresh has produced a list yet, the new items are dropped, but the
				// adapter is still notified.
				if (pushcontentList != null) {
					pushcontentList.addAll((List<Pushcontent>) msg.obj);
				}
				mAdapter.notifyDataSetChanged();
				break;
			case NOMORE:
				lv_msgs.onLoadMoreComplete();
				Toast.makeText(context, "没有更多消息", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void refresh(Object... params) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_btn_back:
			finish();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void loadData(int pType) {
		new Thread() {
			@Override
			public void run() {
				switch (pType) {
				case 0:
					try {
						Log.i("info", "type4 Run~~~");

						Map<String, String> params = new HashMap<String, String>();
						params.put("uid", uid);
						params.put("telephone", telephone);
						params.put("count", "10");
						// An empty time asks for the first page; load-more passes lasttime
						// instead.
						params.put("time", "");
						InputStream is = NetTool.post(aserApp.getUrl() + "wes/pushcontent/showlastpushinfo.do", params, "UTF-8");
						pushcontentList = new PushListXmlPullParser().doParse(is);
						Log.d("info", "pushcontentList>> " + pushcontentList.size());
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					} catch (Exception e) {
						// A failed refresh still closes the header; pushcontentList keeps whatever
						// was last assigned, so the handler either rebinds it or shows 当前还无最新消息.
						mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
					}
					break;
				case 1:
					try {
						Log.i("info", "type4 Run~~~");

						Map<String, String> params = new HashMap<String, String>();
						params.put("uid", uid);
						params.put("telephone", telephone);
						params.put("count", "10");
						params.put("time", lasttime);
						InputStream is = NetTool.post(aserApp.getUrl() + "wes/pushcontent/showlastpushinfo.do", params, "UTF-8");
						pushcontentmoreList = new PushListXmlPullParser().doParse(is);
						if (pushcontentmoreList != null && !"".equals(pushcontentmoreList)) {

							Log.d("info", "pushcontentmoreList>> " + pushcontentmoreList.size());
							// lasttime moves forward here on the worker thread, before the handler
							// runs. An empty list makes get(-1) throw, and the catch turns that
							// into NOMORE.
							lasttime = pushcontentmoreList.get(pushcontentmoreList.size() - 1).getCreatedate();
							// LOAD_DATA_FINISH appends the new items on the main thread to the same
							// list the adapter holds, so notifyDataSetChanged shows them without a
							// new adapter.
							mHandler.obtainMessage(LOAD_DATA_FINISH, pushcontentmoreList).sendToTarget();
						} else {
							mHandler.sendEmptyMessage(NOMORE);
						}
					} catch (Exception e) {
						// Any failure, including a network error, is shown as 没有更多消息 and closes
						// the footer.
						mHandler.sendEmptyMessage(NOMORE);
					}
					break;
				}
			}
		}.start();
	}
}
