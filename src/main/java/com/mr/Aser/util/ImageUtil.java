/*
 * Caches remote images as files: loadImage returns a readable file's bitmap at once, or else
 * downloads it on a new thread, saves it to the given path and hands it to ImageCallback on the
 * main thread.
 */
package com.mr.Aser.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/** Images cached as files under external storage, named by the md5 of their url. */
public class ImageUtil {

	/**
	 * Gets the downloaded image and the path it was saved to.
	 */
	public interface ImageCallback {
		void loadImage(Bitmap bitmap, String imagePath);
	}

	/** The cache directory, ending with "/". */
	public static String getCacheImgPath() {
		File dir = new File(Environment.getExternalStorageDirectory(), "DataCache/image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + "/";
	}

	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff keeps negative bytes positive, so each byte prints as two hex
				// digits, -1 as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Without MD5 or UTF-8, the decimal hashCode names the file.
			return String.valueOf(s.hashCode());
		}
	}

	/**
	 * The cached image at imagePath, or null while imageUrl is downloaded in the background;
	 * the download is saved to imagePath and handed to callback on the UI thread.
	 */
	public static Bitmap loadImage(final String imagePath, final String imageUrl,
			final ImageCallback callback) {
		// A file that exists but does not decode, such as a truncated one, falls through to a new
		// download that overwrites it.
		if (new File(imagePath).isFile()) {
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (bitmap != null) {
				return bitmap;
			}
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						conn.disconnect();
						return;
					}
					InputStream in = conn.getInputStream();
					OutputStream out = null;
					// done becomes true only after the whole body is written, and false again if
					// closing fails, so a partial file is deleted.
					boolean done = false;
					try {
						out = new FileOutputStream(imagePath);
						byte[] buffer = new byte[1024];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
						done = true;
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} catch (Exception ignored) {
							done = false;
						}
						try {
							in.close();
						} catch (Exception ignored) {
						}
						if (!done) {
							new File(imagePath).delete();
						}
					}
					// Decodes the saved file, not the stream; after a deletion this is null and no
					// callback runs.
					final Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
					if (bitmap != null) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.loadImage(bitmap, imagePath);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}
