package com.mr.Aser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 开关按钮：点击或拖动滑块切换开/关，只有用户操作才通知监听者。
 */
public class SlipButton extends View {

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFCCCCCC;

	private boolean mChecked;
	private boolean mSliding;
	private float mDownX;
	private float mSlideX;
	private int mTouchSlop;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setCheck(boolean isChecked) {
		mChecked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener l) {
		mListener = l;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		// 滑块圆心在 [r, w - r] 之间
		float cx = mSliding ? mSlideX : (mChecked ? w - r : r);
		cx = Math.max(r, Math.min(w - r, cx));
		mPaint.setColor(cx > w / 2 ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mSliding = false;
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mSliding && Math.abs(x - mDownX) > mTouchSlop)
				mSliding = true;
			if (mSliding) {
				mSlideX = x;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// 拖动时看松手位置，点击则取反
			boolean state = mSliding ? x > getWidth() / 2 : !mChecked;
			mSliding = false;
			if (state != mChecked) {
				mChecked = state;
				if (mListener != null)
					mListener.OnChanged(mChecked);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			mSliding = false;
			invalidate();
			break;
		}
		return true;
	}
}
