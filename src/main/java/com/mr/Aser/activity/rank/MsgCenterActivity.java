/*
 * Shows one of three message lists (push content, comment analyses or member notices), chosen by
 * the int extra "msgType" as 0, 1 or 2, in a pull-to-refresh list that pages by the createdate of
 * its last row. Requests run on worker threads (loadData and the two detail thread classes), which
 * store results in activity fields and then signal mHandler; the handler runs on the UI thread and
 * rebinds or extends the adapter, shows a toast, or opens JMsgContentActivity. onCreate must call
 * initView before setListener and setData, because both use the list view and dialog that initView
 * creates. lasttime is shared state: every refresh and page writes it, and the next page request
 * sends it as "time".
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.CommenJinMsgAdapter;
import com.mr.Aser.adapter.CommenMsgAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.CommentAnalysis;
import com.mr.Aser.bean.Pushcontent;
import com.mr.Aser.http.NetTool;
import com.mr.Aser.parser.CommentAnalysisXmlPullParser;
import com.mr.Aser.parser.ParseJsonData;
import com.mr.Aser.parser.PushListXmlPullParser;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.Aser.view.MRDialog;
import com.mr.Aser.view.SingLayoutPull2RefreshListView;
import com.mr.lushangsuo.activity.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class MsgCenterActivity extends BaseActivity implements IAserActivity {
	/**
	 * Rows for msgType 0: a refresh replaces this list on a worker thread, and each later page is
	 * appended to it on the UI thread.
	 */
	List<Pushcontent> pushcontentList;
	/**
	 * Holds only the latest page for msgType 0 until it is handed to the handler in msg.obj.
	 */
	List<Pushcontent> pushcontentmoreList;
	private List<CommentAnalysis> commentAnalysisList;
	private List<CommentAnalysis> commentAnalysismoreList;
	/**
	 * Detail result for one comment analysis; GET_COMMDETIAL reads only element 0.
	 */
	private List<CommentAnalysis> commdetial;

	/**
	 * Message codes: worker threads send them and handleMessage acts on them on the UI thread.
	 */
	private static final int REFRESH_DATA_FINISH = 1;
	private static final int LOAD_DATA_FINISH = 2;
	private static final int NOMORE = 3;
	private static final int GET_COMMDETIAL = 4;
	private static final int GET_ERROR = 5;
	private static final int GET_NOTICEDETIAL = 6;
	private static final int GET_DETAIL_ERROR = 7;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates it, which is the main
	 * thread during activity construction, so every case below may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_DATA_FINISH:
				// The refresh indicator is stopped first, so it also stops when the result is
				// empty and only a toast follows.
				lv_msgs.onRefreshComplete();
				// 推送消息刷新数据
				if (msgType == 0) {
					if (pushcontentList != null && pushcontentList.size() > 0) {
						// The cursor is the createdate of the last row; with 10 rows that is index
						// 9, and the next load-more sends it as "time".
						lasttime = pushcontentList.get(pushcontentList.size() - 1).getCreatedate();
						// A new adapter per refresh replaces the old rows instead of merging with
						// them.
						mAdapter = new CommenMsgAdapter(context, pushcontentList);
						lv_msgs.setAdapter(mAdapter);
					} else {
						Toast.makeText(context, "当前还无最新消息", Toast.LENGTH_SHORT).show();
					}
				} else if (msgType == 1) {
					if (commentAnalysisList != null && commentAnalysisList.size() > 0) {
						lasttime = commentAnalysisList.get(commentAnalysisList.size() - 1).getCreatedate();
						jAdapter = new CommenJinMsgAdapter(context, commentAnalysisList);
						lv_msgs.setAdapter(jAdapter);
					} else {
						Toast.makeText(context, "当前还无最新消息", Toast.LENGTH_SHORT).show();
					}
				} else if (msgType == 2) {
					if (membernoticelist != null && membernoticelist.size() > 0) {
						lasttime = membernoticelist.get(membernoticelist.size() - 1).getCreatedate();
						rAdapter = new CommenMsgAdapter(context, membernoticelist);
						lv_msgs.setAdapter(rAdapter);
					} else {
						Toast.makeText(context, "当前还无最新消息", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case LOAD_DATA_FINISH:
				lv_msgs.onLoadMoreComplete();
				// The branch must match the msgType that built the page, because msg.obj is cast
				// unchecked to that branch's element type.
				if (msgType == 0) {
					if (pushcontentList != null) {
						pushcontentList.addAll((List<Pushcontent>) msg.obj);
					}
					mAdapter.notifyDataSetChanged();
				} else if (msgType == 1) {
					if (commentAnalysisList != null) {
						commentAnalysisList.addAll((List<CommentAnalysis>) msg.obj);
					}
					jAdapter.notifyDataSetChanged();
				} else if (msgType == 2) {
					if (membernoticelist != null) {
						membernoticelist.addAll((List<Pushcontent>) msg.obj);
					}
					rAdapter.notifyDataSetChanged();
				}
				break;
			// NOMORE is sent both for an empty page and for a failed page request, so both show
			// the same toast.
			case NOMORE:
				lv_msgs.onLoadMoreComplete();
				Toast.makeText(context, "没有更多消息", Toast.LENGTH_SHORT).show();
				break;
			case GET_COMMDETIAL:
				// Detail cases dismiss the dialog that the item click showed before it started the
				// worker thread.
				dialog.dismiss();
				// Only the first parsed item is used, and blank content is treated like no result,
				// so no screen opens.
				if (commdetial != null && commdetial.size() > 0) {
					String title = commdetial.get(0).getTitle();
					String content = commdetial.get(0).getContent();
					if (content == null || content.trim().equals("")) {
						Toast.makeText(context, "该消息暂无详细内容", Toast.LENGTH_SHORT).show();
						return;
					}
					// The screen gets the title, the content, an empty id, msgType 1 and center
					// true.
					Intent it = new Intent(context, JMsgContentActivity.class);
					it.putExtra("title", title);
					it.putExtra("content", content);
					it.putExtra("id", "");
					it.putExtra("msgType", 1);
					it.putExtra("center", true);
					startActivity(it);
				} else {
					Toast.makeText(context, "该消息暂无详细内容", Toast.LENGTH_SHORT).show();
				}
				break;
			case GET_NOTICEDETIAL:
				dialog.dismiss();
				if (noticeDetial != null) {
					String title = noticeDetial.getTitle();
					String content = noticeDetial.getContent();
					if (content == null || content.trim().equals("")) {
						Toast.makeText(context, "该消息暂无详细内容", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent it = new Intent(context, JMsgContentActivity.class);
					it.putExtra("title", title);
					it.putExtra("content", content);
					it.putExtra("id", "");
					it.putExtra("msgType", 2);
					it.putExtra("center", true);
					startActivity(it);
				} else {
					Toast.makeText(context, "该消息暂无详细内容", Toast.LENGTH_SHORT).show();
				}
				break;
			// A failed refresh leaves the list and adapter as they were and only ends the pull
			// state.
			case GET_ERROR:
				lv_msgs.onRefreshComplete();
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			// A failed detail request only closes the dialog and shows a toast; the list is
			// untouched.
			case GET_DETAIL_ERROR:
				dialog.dismiss();
				Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	private Context context;
	private Button btn_right;
	private Button btn_back;
	private TextView tv_title;
	/**
	 * Read from the intent with -1 as the default; -1 matches none of the 0/1/2 branches, so
	 * nothing is fetched.
	 */
	private int msgType;
	private String uid;
	private String title;
	private MRDialog dialog;
	private CommenMsgAdapter mAdapter;
	private CommenJinMsgAdapter jAdapter;
	private CommenMsgAdapter rAdapter;
	private SingLayoutPull2RefreshListView lv_msgs;
	private AserApp aserApp;
	private String organId;
	/**
	 * Paging cursor; each load-more request sends it as "time".
	 */
	private String lasttime;
	/**
	 * Rows for msgType 2; the same list is extended in place by later pages.
	 */
	private List<Pushcontent> membernoticelist;
	private List<Pushcontent> membernoticemorelist;
	private Pushcontent noticeDetial;
	private String telephone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msgcenter);
		context = this;
		aserApp = (AserApp) getApplication();
		MainService.addActivity(this);
		initView();
		setListener();
		setData();
	}

	private void initView() {
		msgType = getIntent().getIntExtra("msgType", -1);
		title = getIntent().getStringExtra("title");
		dialog = new MRDialog(context);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(title);
		btn_right = (Button) findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) findViewById(R.id.title_btn_back);
		lv_msgs = (SingLayoutPull2RefreshListView) findViewById(R.id.mListView);
		// An empty adapter is bound so the list has one before the first refresh replaces it.
		mAdapter = new CommenMsgAdapter(context, null);
		lv_msgs.setAdapter(mAdapter);
		// Pulling down calls loadData(0) to refetch from the newest message; reaching the end
		// calls loadData(1) for the page after lasttime.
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
				dialog.show();
				// Positions are offset by one: position 0 is skipped and position n maps to list
				// index n-1, so a tap at position 3 opens item 2.
				if (position > 0) {
					// Push rows already carry their content, so the screen opens at once; types 1
					// and 2 first fetch the detail on a worker thread, and the handler opens the
					// screen.
					if (msgType == 0) {
						String title = pushcontentList.get(position - 1).getTitle();
						String content = pushcontentList.get(position - 1).getContent();
						Intent it = new Intent(context, JMsgContentActivity.class);
						it.putExtra("title", title);
						it.putExtra("content", content);
						it.putExtra("id", "");
						it.putExtra("msgType", 0);
						it.putExtra("center", true);
						startActivity(it);
						dialog.dismiss();
					} else if (msgType == 1) {
						String nid = commentAnalysisList.get(position - 1).getId();
						new ThreadgetCommenDetial(nid, organId).start();
					} else if (msgType == 2) {
						String nid = membernoticelist.get(position - 1).getId();
						new ThreadgetNoticeDetial(nid, organId).start();
					}
				}
			}
		});
	}

	private void setData() {
		// organId must be set before the first refresh, because every request sends it.
		organId = getResources().getString(R.string.organid);
		lv_msgs.setOnRefresh();
	}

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
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after finish, so the default back handling does not
		// also run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * pType 0 fetches the first 10 messages with an empty time and replaces the list; pType 1
	 * fetches the next 10 after lasttime and appends them. Each branch writes an activity field on
	 * the worker thread and then posts a handler message.
	 */
	public void loadData(final int pType) {
		new Thread() {
			@Override
			public void run() {
				switch (pType) {
				case 0:
					//获取最新列表的时候  time传空字符串
					if (msgType == 0) {
						Map<String, String> params;
						try {
							params = new HashMap<String, String>();
							// Every request asks for 10 items, which is the page size.
							params.put("count", "10");
							params.put("time", "");
							params.put("organId", organId);
							InputStream is = NetTool.post(aserApp.getUrl() + "wes/pushcontent/showlastpushinfo.do",
									params, "UTF-8");
							pushcontentList = new PushListXmlPullParser().doParse(is);
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(GET_ERROR);
						}
					} else if (msgType == 1) {
						Map<String, String> params;
						try {
							params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", "");
							params.put("direction", "BACK");
							params.put("type", "");

							params.put("organId", organId);
							InputStream is = NetTool.post(aserApp.getUrl() + "wes/news/getCommentOrgList.do", params,
									"UTF-8");
							commentAnalysisList = new CommentAnalysisXmlPullParser().doParse(is);
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(GET_ERROR);
						}
					} else if (msgType == 2) {
						Map<String, String> params;
						try {
							params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", "");
							params.put("type", "");
							// Member notices use the key organ_id instead of organId and a path
							// with a leading slash, and the refresh response is parsed by
							// ParseJsonData.
							params.put("organ_id", organId);
							InputStream is = NetTool.post(aserApp.getUrl() + "/wes/news/getMemberNoticeListByOrg.do",
									params, "UTF-8");
							membernoticelist = new ParseJsonData().getMemberNoticeList(is);
							mHandler.sendEmptyMessage(REFRESH_DATA_FINISH);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(GET_ERROR);
						}
					}
					break;
				case 1:
					if (msgType == 0) {
						Map<String, String> params;
						try {
							params = new HashMap<String, String>();
							params.put("count", "10");
							// Sends the cursor left by the last refresh or page.
							params.put("time", lasttime);
							params.put("organId", organId);
							InputStream is = NetTool.post(aserApp.getUrl() + "wes/pushcontent/showlastpushinfo.do",
									params, "UTF-8");
							pushcontentmoreList = new PushListXmlPullParser().doParse(is);
							// A null or empty page sends NOMORE and leaves lasttime unchanged, so
							// the next load-more asks for the same cursor again.
							if (pushcontentmoreList != null && pushcontentmoreList.size() > 0) {
								lasttime = pushcontentmoreList.get(pushcontentmoreList.size() - 1).getCreatedate();
								// LOAD_DATA_FINISH appends the new page on the UI thread to the list
								// that was handed to the adapter at refresh and builds no new adapter.
								mHandler.obtainMessage(LOAD_DATA_FINISH, pushcontentmoreList).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE);
							}
						} catch (Exception e) {
							mHandler.sendEmptyMessage(NOMORE);
						}
					} else if (msgType == 1) {
						Map<String, String> params;
						try {
							params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("direction", "BACK");
							params.put("type", "");

							params.put("organId", organId);
							InputStream is = NetTool.post(aserApp.getUrl() + "wes/news/getCommentOrgList.do", params,
									"UTF-8");
							commentAnalysismoreList = new CommentAnalysisXmlPullParser().doParse(is);
							if (commentAnalysismoreList != null && commentAnalysismoreList.size() > 0) {
								// The cursor moves to the last item of this page, for example its
								// tenth, before the page is handed to the handler.
								lasttime = commentAnalysismoreList.get(commentAnalysismoreList.size() - 1).getCreatedate();
								mHandler.obtainMessage(LOAD_DATA_FINISH, commentAnalysismoreList).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE);
							}
						} catch (Exception e) {
							mHandler.sendEmptyMessage(NOMORE);
						}
					} else if (msgType == 2) {
						Map<String, String> params;
						try {
							params = new HashMap<String, String>();
							params.put("count", "10");
							params.put("time", lasttime);
							params.put("type", "");
							params.put("organ_id", organId);
							InputStream is = NetTool.post(aserApp.getUrl() + "/wes/news/getMemberNoticeListByOrg.do",
									params, "UTF-8");
							membernoticemorelist = new PushListXmlPullParser().doParse(is);
							if (membernoticemorelist != null && membernoticemorelist.size() > 0) {
								// The cursor advances only when the page has rows, as in the other
								// two types.
								lasttime = membernoticemorelist.get(membernoticemorelist.size() - 1).getCreatedate();
								mHandler.obtainMessage(LOAD_DATA_FINISH, membernoticemorelist).sendToTarget();
							} else {
								mHandler.sendEmptyMessage(NOMORE);
							}
						} catch (Exception e) {
							mHandler.sendEmptyMessage(NOMORE);
						}
					}
					break;
				default:
					break;
				}
			}
		}.start();
	}

	/**
	 * Fetches one comment analysis by id and organ id into commdetial and sends GET_COMMDETIAL;
	 * any exception, including a failed parse, sends GET_DETAIL_ERROR instead.
	 */
	class ThreadgetCommenDetial extends Thread {
		String nid;
		String oid;

		public ThreadgetCommenDetial(String nid, String oid) {
			this.nid = nid;
			this.oid = oid;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params;
				params = new HashMap<String, String>();
				params.put("id", nid);
				params.put("organId", oid);

				InputStream is = NetTool.post(aserApp.getUrl() + "wes/news/getCommentOrgById.do", params, "UTF-8");
				// The field is written before the message is sent, so the handler reads this
				// result.
				commdetial = new CommentAnalysisXmlPullParser().doParse(is);
				mHandler.sendEmptyMessage(GET_COMMDETIAL);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_DETAIL_ERROR);
			}
		}
	}

	/**
	 * Fetches one member notice by id into noticeDetial through ParseJsonData and sends
	 * GET_NOTICEDETIAL, or GET_DETAIL_ERROR on any exception.
	 */
	class ThreadgetNoticeDetial extends Thread {
		String nid;
		String oid;

		public ThreadgetNoticeDetial(String nid, String oid) {
			this.nid = nid;
			this.oid = oid;
		}

		@Override
		public void run() {
			try {
				Map<String, String> params;
				params = new HashMap<String, String>();
				params.put("id", nid);
				// Uses the organ_id key, like the member notice list request.
				params.put("organ_id", oid);
				InputStream is = NetTool.post(aserApp.getUrl() + "/wes/news/getMemberNoticeDetailById.do", params,
						"UTF-8");
				noticeDetial = new ParseJsonData().getMemberNoticeDetial(is);
				mHandler.sendEmptyMessage(GET_NOTICEDETIAL);
			} catch (Exception e) {
				mHandler.sendEmptyMessage(GET_DETAIL_ERROR);
			}
		}
	}

}
