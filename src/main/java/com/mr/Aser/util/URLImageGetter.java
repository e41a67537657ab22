/*
 * Serves images for Html.fromHtml through a URLDrawable placeholder shared with an AsyncTask,
 * whose result the UI thread plugs into it.
 */
package com.mr.Aser.util;

import java.io.InputStream;
import java.net.URL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

/**
 * Image source for Html.fromHtml: each <img> gets an empty placeholder at once, and the picture
 * is put into it when downloaded, after which the TextView lays its text out again.
 */
public class URLImageGetter implements Html.ImageGetter {

	private Context context;
	private TextView textView;

	public URLImageGetter(Context context, TextView textView) {
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		final URLDrawable urlDrawable = new URLDrawable();
		// Zero bounds keep the image from taking space until it arrives.
		urlDrawable.setBounds(0, 0, 0, 0);
		new AsyncTask<String, Void, Drawable>() {
			@Override
			protected Drawable doInBackground(String... params) {
				try {
					InputStream in = new URL(params[0]).openStream();
					Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (bitmap == null) {
						return null;
					}
					Drawable d = new BitmapDrawable(context.getResources(), bitmap);
					// The intrinsic size of a resources-bound BitmapDrawable is the bitmap scaled
					// for the screen density.
					d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
					return d;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Drawable result) {
				// A failed download leaves the placeholder empty at zero size.
				if (result != null) {
					urlDrawable.drawable = result;
					urlDrawable.setBounds(result.getBounds());
					// Image spans take their size from drawable bounds at layout, so the text is
					// set again to measure the new bounds.
					textView.setText(textView.getText());
				}
			}
		}.execute(source);
		return urlDrawable;
	}

	/**
	 * Draws its delegate when one is set, so the instance already in the span can be filled later.
	 */
	static class URLDrawable extends BitmapDrawable {
		Drawable drawable;

		@Override
		public void draw(Canvas canvas) {
			if (drawable != null) {
				drawable.draw(canvas);
			}
		}
	}
}
