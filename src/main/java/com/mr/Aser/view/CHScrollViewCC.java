package com.mr.Aser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.mr.Aser.activity.rank.ChiCangActivity;

/**
 * 与其它行同步横向滚动的视图：被触摸的一个把自己的滚动交给 ChiCangActivity，由它带动其余视图。
 */
public class CHScrollViewCC extends HorizontalScrollView {

	private ChiCangActivity activity;

	public CHScrollViewCC(Context context, AttributeSet attrs) {
		super(context, attrs);
		// rows are inflated with the host activity as their context
		if (context instanceof ChiCangActivity)
			activity = (ChiCangActivity) context;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// the row's children are clickable, so the down event may never reach onTouchEvent
		if (activity != null && ev.getAction() == MotionEvent.ACTION_DOWN)
			activity.mTouchView = this;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (activity != null)
			activity.mTouchView = this;
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// only the touched view drives the others
		if (activity != null && activity.mTouchView == this)
			activity.onScrollChanged(l, t, oldl, oldt);
	}
}
