package com.mr.lushangsuo.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mr.Aser.AppHost;

/**
 * The start (README's start command): runs the app under Robolectric, its host here, from
 * SplashActivity as the launcher does, until the tab shell shows Home. Prints each screen it
 * reaches and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp")
public class StartApp {
	private int shown;

	@Test
	public void start() throws Exception {
		final ActivityGroup group = AppHost.launch(screen -> show(screen));
		AppHost.runUntil(() -> false, 3000);
		show(AppHost.current(group));
		show(group);
	}

	private void show(Activity screen) {
		View view = screen.getWindow().getDecorView();
		int w = Math.max(view.getWidth(), 1);
		int h = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File png = new File(dir, String.format("%02d-%s.png", ++shown, screen.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		System.out.println("screen: " + screen.getClass().getName() + " -> " + png.getPath());
	}
}
