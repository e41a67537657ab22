/*
 * Horizontal strip moved only from code by moveToIndex and reSetPosition; onTouchEvent never calls
 * the superclass, so touches cannot drag it.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 底部标签条：不能用手拖动，moveToIndex() 滑出右侧“更多”区，reSetPosition() 滑回。
 * 滑出时点击整条交给点击监听。
 */
public class ScrollViewHorizontal extends HorizontalScrollView {

	/**
	 * Set at each ACTION_DOWN to whether the strip is scrolled off its left edge, and kept for the
	 * rest of that gesture.
	 */
	private boolean mShifted;

	public ScrollViewHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void moveToIndex() {
		// Lines the child's right edge up with the view's right edge: an 800 px child in a 480 px
		// view scrolls to 320.
		smoothScrollTo(getChildAt(0).getWidth() - getWidth(), 0);
	}

	public void reSetPosition() {
		smoothScrollTo(0, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mShifted = getScrollX() > 0;
		return mShifted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && mShifted)
			performClick();
		return mShifted;
	}
}
