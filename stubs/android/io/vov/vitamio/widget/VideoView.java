// Stand-in for Vitamio's VideoView: plays through android.widget.VideoView and adapts Vitamio's listener types.
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends android.widget.VideoView {

	private final MediaPlayer mPlayer = new MediaPlayer();

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The platform decoder picks its own quality. */
	public void setVideoQuality(int quality) {
	}

	/** The platform view already fits the video keeping its aspect ratio; this re-measures it. */
	public void setVideoLayout(int layout, float aspectRatio) {
		requestLayout();
	}

	public void setOnPreparedListener(final MediaPlayer.OnPreparedListener l) {
		super.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(android.media.MediaPlayer mp) {
				l.onPrepared(mPlayer);
			}
		});
	}

	public void setOnCompletionListener(final MediaPlayer.OnCompletionListener l) {
		super.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(android.media.MediaPlayer mp) {
				l.onCompletion(mPlayer);
			}
		});
	}
}
