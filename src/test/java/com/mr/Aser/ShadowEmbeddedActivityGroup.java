package com.mr.Aser;

import org.robolectric.annotation.Implements;

import android.app.ActivityGroup;

/**
 * An ActivityGroup embedded in another (the trade screen in the tab shell) answers getParent() as
 * on a device too; Robolectric's own group shadow does not extend ShadowEmbeddedActivity.
 */
@Implements(ActivityGroup.class)
public class ShadowEmbeddedActivityGroup extends ShadowEmbeddedActivity {
}
