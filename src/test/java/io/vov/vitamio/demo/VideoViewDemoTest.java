/*
 * Starts VideoViewDemo with a view Intent for a video URL, then fires the listeners its VideoView
 * registered, checking that it loads that URL, plays only once prepared and finishes at the end.
 */
package io.vov.vitamio.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.VideoView;

import com.mr.lushangsuo.activity.R;

@RunWith(RobolectricTestRunner.class)
public class VideoViewDemoTest {

	@Test
	public void playsTheVideoItIsGivenOnceReadyAndClosesAtItsEnd() {
		// nothing in the app starts it: the host does, with the video's Uri
		String url = "http://127.0.0.1:8080/dasein/video/video1.mp4";
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setClass(RuntimeEnvironment.getApplication(), VideoViewDemo.class);
		Activity demo = Robolectric.buildActivity(VideoViewDemo.class, intent).setup().get();
		VideoView view = (VideoView) demo.findViewById(R.id.surface_view);
		ShadowVideoView video = shadowOf(view);
		assertEquals(url, video.getVideoURIString());
		assertFalse(view.isPlaying());
		// Robolectric's shadow holds the listeners without preparing any media, so the test fires
		// them itself; the wrapper ignores the player it is given, so null is enough.
		video.getOnPreparedListener().onPrepared(null);
		assertTrue(view.isPlaying());
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(demo.isFinishing());
	}
}
