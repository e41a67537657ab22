package com.mr.Aser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 头部（下拉刷新）总是第 0 项，数据从第 1 项开始；尾部是加载更多。
 */
public class SingLayoutPull2RefreshListView extends ListView {

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与头部拉出距离之比 */
	private static final int RATIO = 2;

	private LinearLayout mHeadView;
	private TextView mHeadText;
	private int mHeadHeight;
	private LinearLayout mFootView;
	private TextView mFootText;

	private int mState = DONE;
	private boolean mRecording;
	private float mStartY;
	private boolean mLoadingMore;

	private boolean mCanRefresh;
	private boolean mCanLoadMore;
	private boolean mAutoLoadMore;
	private boolean mMoveToFirstItemAfterRefresh;
	private boolean mDoRefreshOnUIChanged;

	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public SingLayoutPull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (15 * getResources().getDisplayMetrics().density);

		mHeadView = new LinearLayout(context);
		mHeadView.setGravity(Gravity.CENTER);
		mHeadText = new TextView(context);
		mHeadText.setPadding(0, pad, 0, pad);
		mHeadText.setText("下拉刷新");
		mHeadView.addView(mHeadText);
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		addHeaderView(mHeadView, null, false);

		mFootView = new LinearLayout(context);
		mFootView.setGravity(Gravity.CENTER);
		mFootText = new TextView(context);
		mFootText.setPadding(0, pad, 0, pad);
		mFootView.addView(mFootText);
		mFootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(mFootView, null, false);
		updateFoot();

		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 停在最后一项时自动加载更多
				if (scrollState == SCROLL_STATE_IDLE && mAutoLoadMore
						&& getLastVisiblePosition() == getCount() - 1)
					loadMore();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		mRefreshListener = l;
	}

	public void setOnLoadListener(OnLoadMoreListener l) {
		mLoadMoreListener = l;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		updateFoot();
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
		updateFoot();
	}

	public void setMoveToFirstItemAfterRefresh(boolean moveToFirst) {
		mMoveToFirstItemAfterRefresh = moveToFirst;
	}

	public void setDoRefreshOnUIChanged(boolean doRefresh) {
		mDoRefreshOnUIChanged = doRefresh;
	}

	/** 显示“正在刷新”并开始刷新 */
	public void setOnRefresh() {
		mState = REFRESHING;
		updateHead(0);
		if (mRefreshListener != null)
			mRefreshListener.onRefresh();
	}

	public void onRefreshComplete() {
		mState = DONE;
		updateHead(-mHeadHeight);
		if (mMoveToFirstItemAfterRefresh)
			setSelection(0);
	}

	public void onLoadMoreComplete() {
		mLoadingMore = false;
		updateFoot();
	}

	private void loadMore() {
		// 列表里要有数据（头尾之外）才加载
		if (!mCanLoadMore || mLoadingMore || mState == REFRESHING
				|| getCount() <= getHeaderViewsCount() + getFooterViewsCount())
			return;
		mLoadingMore = true;
		updateFoot();
		if (mLoadMoreListener != null)
			mLoadMoreListener.onLoadMore();
	}

	private void updateHead(int paddingTop) {
		mHeadView.setPadding(0, paddingTop, 0, 0);
		switch (mState) {
		case RELEASE_TO_REFRESH:
			mHeadText.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadText.setText("正在刷新...");
			break;
		default:
			mHeadText.setText("下拉刷新");
			break;
		}
	}

	private void updateFoot() {
		mFootText.setVisibility(mCanLoadMore ? View.VISIBLE : View.GONE);
		if (mLoadingMore)
			mFootText.setText("正在加载...");
		else
			mFootText.setText(mAutoLoadMore ? "加载更多" : "点击加载更多");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mCanRefresh && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mRecording = getFirstVisiblePosition() == 0;
				mStartY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mRecording && getFirstVisiblePosition() == 0) {
					mRecording = true;
					mStartY = ev.getY();
				}
				if (mRecording) {
					int offset = (int) (ev.getY() - mStartY) / RATIO;
					if (offset > 0) {
						mState = offset >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
						updateHead(offset - mHeadHeight);
						setSelection(0);
					} else if (mState != DONE) {
						mState = DONE;
						updateHead(-mHeadHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mRecording = false;
				if (mState == RELEASE_TO_REFRESH) {
					setOnRefresh();
				} else if (mState == PULL_TO_REFRESH) {
					mState = DONE;
					updateHead(-mHeadHeight);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 界面（大小）变化时自动刷新；在布局之外执行
		if (mDoRefreshOnUIChanged && mCanRefresh)
			post(new Runnable() {
				@Override
				public void run() {
					if (mState != REFRESHING)
						setOnRefresh();
				}
			});
	}
}
