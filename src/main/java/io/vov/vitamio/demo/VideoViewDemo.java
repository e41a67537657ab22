/*
 * Plays the video whose URI comes in the launching intent, using Vitamio's VideoView with a media
 * controller. Playback starts once the player is prepared, and the activity closes when playback
 * completes.
 */
package io.vov.vitamio.demo;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import com.mr.lushangsuo.activity.R;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoViewDemo extends Activity {
	private VideoView mVideoView;
	private int mLayout = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// If the decoders are not ready, setup stops here, leaving mVideoView null.
		if (!LibsChecker.checkVitamioLibs(this, R.string.init_decoders, R.raw.libarm))
			return;
		setContentView(R.layout.videoview);
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		
		Uri path=getIntent().getData();
		// Without a URI no source is set, so nothing is prepared or played.
		if (path!=null) mVideoView.setVideoURI(path);

		mVideoView.setVideoQuality(16);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				mVideoView.start();
			}
		});
		MediaController mediaController=new MediaController(this);  
		mVideoView.setMediaController(mediaController);
		mVideoView.requestFocus();
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Guards against the early return in onCreate; mLayout stays 0 in this class, so the same
		// layout is reapplied after each configuration change.
		if(mVideoView!=null)
		mVideoView.setVideoLayout(mLayout, 0);
		super.onConfigurationChanged(newConfig);
	}
}
