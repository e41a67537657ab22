/*
 * A ViewGroup that lays a menu view under a content view and slides the content sideways through
 * its translationX to reveal the menu. The menu is sized to the view width minus the behind offset
 * and placed on the left or right edge per the mode; the content stays full size and is shifted by
 * that same width. mMenuShowing is the target state: slide sets it first and then animates toward
 * getTargetX, and onLayout snaps to that target when no animation runs.
 */
package com.mr.Aser.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单：菜单（behind）在下层，内容（above）在上层，显示菜单时内容向一侧移开
 */
public class SlidingMenu extends ViewGroup {
	/** 菜单位置 */
	private static final int LEFT = 0;
	private static final int RIGHT = 1;
	/** 触摸方式：边缘、全屏、不响应 */
	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_FULLSCREEN = 1;
	/** 边缘触摸范围，dp */
	private static final int MARGIN_THRESHOLD = 48;
	private static final int DURATION = 250;

	private View mMenu;
	private View mContent;
	private int mMode = LEFT;
	private int mBehindOffset;
	private int mTouchMode = TOUCHMODE_MARGIN;
	private Drawable mShadowDrawable;
	private int mShadowWidth;
	private boolean mMenuShowing;
	private ValueAnimator mAnimator;

	private int mTouchSlop;
	private int mMarginThreshold;
	private float mDownX;
	private float mDownY;
	private boolean mCanOpen;
	private boolean mOpening;

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// dp to pixels, rounded: at density 2 the 48 dp edge zone is 96 px.
		mMarginThreshold = (int) (MARGIN_THRESHOLD * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 把界面已设置的内容视图放进菜单上层，并用本控件替换它。须在 setContentView 之后调用。
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup contentParent = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		View content = contentParent.getChildAt(0);
		// The content must leave its old parent before setContent adds it here, since a view can
		// have only one parent.
		contentParent.removeView(content);
		setContent(content);
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public View getContent() {
		return mContent;
	}

	/** 0：左侧菜单，1：右侧菜单 */
	public void setMode(int mode) {
		mMode = mode;
		requestLayout();
		invalidate();
	}

	/** 菜单显示时内容仍露出的宽度 */
	public void setBehindOffsetRes(int resID) {
		mBehindOffset = (int) getContext().getResources().getDimension(resID);
		requestLayout();
		invalidate();
	}

	/** 0：边缘滑动打开，1：全屏滑动打开，2：不能滑动打开 */
	public void setTouchModeAbove(int mode) {
		mTouchMode = mode;
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getContext().getDrawable(resId);
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth((int) getContext().getResources().getDimension(resId));
	}

	public void setShadowWidth(int pixels) {
		mShadowWidth = pixels;
		invalidate();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		slide(true);
	}

	public void showContent() {
		slide(false);
	}

	private int getMenuWidth() {
		// Clamped at 0 so an offset wider than the view gives no negative width; width 1080 with
		// offset 200 gives 880.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	/** 内容在当前状态下的水平位移 */
	private float getTargetX() {
		if (!mMenuShowing) {
			return 0;
		}
		return mMode == LEFT ? getMenuWidth() : -getMenuWidth();
	}

	private void slide(boolean show) {
		mMenuShowing = show;
		if (mAnimator != null) {
			// mMenuShowing changes before the old animation is cancelled, so any end callback
			// fired by this cancel updates the menu for the new state.
			mAnimator.cancel();
			mAnimator = null;
		}
		if (mContent == null) {
			return;
		}
		float to = getTargetX();
		// With no width yet or the view not shown there is nothing to animate, so the content
		// jumps straight to its target.
		if (getWidth() == 0 || !isShown()) {
			mContent.setTranslationX(to);
			updateMenuVisibility();
			return;
		}
		if (mMenu != null) {
			mMenu.setVisibility(View.VISIBLE);
		}
		mAnimator = ValueAnimator.ofFloat(mContent.getTranslationX(), to);
		mAnimator.setDuration(DURATION);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mContent.setTranslationX((Float) animation.getAnimatedValue());
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// An end callback from an animator that is no longer the current one is ignored.
				if (mAnimator == animation) {
					mAnimator = null;
					updateMenuVisibility();
				}
			}
		});
		mAnimator.start();
	}

	private void updateMenuVisibility() {
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (mContent != null) {
			mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (mMenu != null) {
			int menuWidth = Math.max(0, width - mBehindOffset);
			mMenu.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY), h);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (mContent != null) {
			mContent.layout(0, 0, width, height);
			if (mAnimator == null) {
				// Keeps the content at its target after a relayout such as a size change; a
				// running animation is left to move it.
				mContent.setTranslationX(getTargetX());
			}
		}
		if (mMenu != null) {
			int menuWidth = mMenu.getMeasuredWidth();
			if (mMode == LEFT) {
				mMenu.layout(0, 0, menuWidth, height);
			} else {
				mMenu.layout(width - menuWidth, 0, width, height);
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 阴影画在内容靠菜单的一侧
		if (mShadowDrawable != null && mShadowWidth > 0 && mContent != null && mContent.getTranslationX() != 0) {
			int x = (int) mContent.getTranslationX();
			int left = mMode == LEFT ? x - mShadowWidth : x + getWidth();
			mShadowDrawable.setBounds(left, 0, left + mShadowWidth, getHeight());
			mShadowDrawable.draw(canvas);
		}
	}

	/** x 是否落在露出的内容上 */
	private boolean inContent(float x) {
		float tx = mContent.getTranslationX();
		// With a left menu the exposed content starts at tx; with a right menu it ends at width +
		// tx, tx being negative. Width 1080 and tx -880: x up to 200 counts.
		return mMode == LEFT ? x >= tx : x <= getWidth() + tx;
	}

	/** 菜单关闭时，按下位置是否可以滑动打开菜单 */
	private boolean canOpenAt(float x) {
		switch (mTouchMode) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			// Edge mode accepts only a touch within the threshold of the side the menu opens from,
			// e.g. x <= 96 px at density 2 for a left menu.
			return mMode == LEFT ? x <= mMarginThreshold : x >= getWidth() - mMarginThreshold;
		default:
			return false;
		}
	}

	/** 是否已向打开菜单的方向滑过 */
	private boolean isOpeningMove(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		if (mMode == RIGHT) {
			dx = -dx;
		}
		// The drag must pass the touch slop toward the menu side and be more horizontal than
		// vertical; dx is negated for a right menu so opening is always positive.
		return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mContent == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mOpening = false;
			// Returning true on DOWN takes the whole gesture from the children when the menu is
			// open and the touch lands on the exposed content, so the content's own views get no
			// tap.
			if (mMenuShowing) {
				// 菜单打开时，点内容区域收起菜单
				return inContent(mDownX);
			}
			mCanOpen = canOpenAt(mDownX);
			// DOWN is not intercepted while the menu is closed, so children still get taps; the
			// decision waits for a later MOVE.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (!mMenuShowing && mCanOpen && isOpeningMove(ev)) {
				mOpening = true;
				// Intercepting sends ACTION_CANCEL to the child and routes the rest of the gesture
				// to onTouchEvent, where UP opens the menu.
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContent == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mOpening = false;
			if (mMenuShowing) {
				return inContent(mDownX);
			}
			mCanOpen = canOpenAt(mDownX);
			return mCanOpen;
		case MotionEvent.ACTION_MOVE:
			if (!mMenuShowing && mCanOpen && isOpeningMove(ev)) {
				mOpening = true;
			}
			return true;
		case MotionEvent.ACTION_UP:
			// The menu opens on release rather than following the finger; any UP while it is open
			// closes it, including a tap on the exposed content.
			if (mOpening) {
				showMenu();
			} else if (mMenuShowing) {
				showContent();
			}
			mOpening = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mOpening = false;
			return true;
		default:
			return true;
		}
	}
}
