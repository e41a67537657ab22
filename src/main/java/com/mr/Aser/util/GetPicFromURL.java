/*
 * Fetches one image over HTTP and wraps it as a drawable, blocking the calling thread meanwhile.
 */
package com.mr.Aser.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

public class GetPicFromURL {

	/** Downloads the picture; null if it cannot be fetched or decoded. */
	public static BitmapDrawable getBitMap(URL url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connecting and each read give up after ten seconds.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Any status other than 200 yields null without reading a body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			InputStream in = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Undecodable data yields null here too.
			return bitmap == null ? null : new BitmapDrawable(bitmap);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
