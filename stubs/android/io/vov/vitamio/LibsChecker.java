// Stand-in for Vitamio's LibsChecker: playback uses the platform decoders, so there are no libraries to check.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {

	public static boolean checkVitamioLibs(Activity ctx, int msgId, int rawId) {
		return true;
	}
}
