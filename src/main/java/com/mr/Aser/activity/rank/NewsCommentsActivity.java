/*
 * Shows the reader comments for a news item, taken from the list AserApp holds. onCreate registers
 * the activity with MainService, sets the title, hides the right button and binds the list once;
 * nothing is fetched here. The title back button and the hardware back key both just finish the
 * activity.
 */
package com.mr.Aser.activity.rank;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mr.Aser.adapter.NewsCommentsAdapter;
import com.mr.Aser.app.AserApp;
import com.mr.Aser.base.BaseActivity;
import com.mr.Aser.bean.Commentcontent;
import com.mr.Aser.service.IAserActivity;
import com.mr.Aser.service.MainService;
import com.mr.lushangsuo.activity.R;

import java.util.List;

public class NewsCommentsActivity extends BaseActivity implements IAserActivity {
	private static final int LOAD_DATA_FINISH = 2;
	private static final int NOMORE = 3;
	private static final int REFRESH_DATA_FINISH = 1;
	private AserApp aserApp;
	private Context context;
	private Button btn_back, btn_right;
	private TextView tv_title;
	private ListView lv_comments;
	private NewsCommentsAdapter mAdapter;
	List<Commentcontent> commentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_newscomments);
		context = this;
		aserApp = (AserApp) this.getApplication();
		// Adds this activity to MainService's set of activities.
		MainService.addActivity(this);
		initView();
		setListener();
		setData();
	}

	private void initView() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_title.setText("读者评论");
		btn_right = (Button) this.findViewById(R.id.title_btn_right);
		btn_right.setVisibility(View.GONE);
		btn_back = (Button) this.findViewById(R.id.title_btn_back);
		lv_comments = (ListView) this.findViewById(R.id.mListView);
	}

	private void setListener() {
		btn_back.setOnClickListener(this);
	}

	/**
	 * Binds the comments if the app holds at least one. If the list is null or empty, it clears
	 * the adapter and shows a short "no comments" toast.
	 */
	private void setData() {
		commentList = aserApp.getCommentList();
		if (null != commentList && commentList.size() > 0) {
			mAdapter = new NewsCommentsAdapter(context, commentList);
			lv_comments.setAdapter(mAdapter);
		} else {
			lv_comments.setAdapter(null);
			Toast.makeText(context, "该条新闻暂无人评论", Toast.LENGTH_SHORT).show();
		}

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
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			}
		};
	};

}
