package com.mr.Aser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;

/** As on Android, an activity a LocalActivityManager started (a tab or trading screen's child) has its group as parent. */
@Implements(Activity.class)
public class ShadowEmbeddedActivity extends ShadowActivity {

	@Implementation
	@Override
	protected Activity getParent() {
		Activity set = super.getParent();
		return set != null ? set : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
