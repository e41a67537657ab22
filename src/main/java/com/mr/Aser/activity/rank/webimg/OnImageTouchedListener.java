/*
 * Declares a single no-argument, no-result callback, onImageTouched, for implementers.
 */
package com.mr.Aser.activity.rank.webimg;

public interface OnImageTouchedListener {
	public void onImageTouched();
}
