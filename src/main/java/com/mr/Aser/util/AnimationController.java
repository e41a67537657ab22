package com.mr.Aser.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/** Fades used to flash a price cell; the view stays on screen after either fade. */
public class AnimationController {

	public void fadeIn(View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animation);
	}

	public void fadeOut(View view, long durationMillis, long delayMillis) {
		AlphaAnimation animation = new AlphaAnimation(1, 0);
		animation.setDuration(durationMillis);
		animation.setStartOffset(delayMillis);
		view.startAnimation(animation);
	}
}
