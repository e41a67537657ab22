// Stand-in for Vitamio's MediaPlayer: only the listener types; the playing is done by android.media.MediaPlayer.
package io.vov.vitamio;

public class MediaPlayer {

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}
}
