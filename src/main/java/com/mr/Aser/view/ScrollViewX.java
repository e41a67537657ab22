package com.mr.Aser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 能通知滚动、滚动中和滚动停止的 ScrollView。
 */
public class ScrollViewX extends ScrollView {

	private static final int CHECK_DELAY = 80;
	private OnScrollListener onScrollListener;
	private boolean mTouching;
	private boolean mChecking;
	private int mLastScrollY;

	/** 手指离开后每隔一段时间看一次位置，位置不再变化即滚动停止 */
	private Runnable mScrollChecker = new Runnable() {
		@Override
		public void run() {
			int y = getScrollY();
			if (y == mLastScrollY) {
				mChecking = false;
				if (onScrollListener != null)
					onScrollListener.onScrollStopped();
			} else {
				mLastScrollY = y;
				if (onScrollListener != null)
					onScrollListener.onScrolling();
				postDelayed(this, CHECK_DELAY);
			}
		}
	};

	public interface OnScrollListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);

		void onScrollStopped();

		void onScrolling();
	}

	public ScrollViewX(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener l) {
		onScrollListener = l;
	}

	public boolean isAtTop() {
		return getScrollY() <= 0;
	}

	public boolean isAtBottom() {
		return getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouching = true;
			removeCallbacks(mScrollChecker);
			mChecking = false;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTouching = false;
			startCheck();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null)
			onScrollListener.onScrollChanged(l, t, oldl, oldt);
		if (!mTouching)
			startCheck();
	}

	private void startCheck() {
		if (mChecking)
			return;
		mChecking = true;
		mLastScrollY = getScrollY();
		postDelayed(mScrollChecker, CHECK_DELAY);
	}
}
