/*
 * Keeps decoded bitmaps in memory by URL string in one lazily built instance, evicting least
 * recently used entries once their total bytes pass the limit.
 */
package com.mr.Aser.asyncimgloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片内存缓存（单例），按地址存放
 */
public class ImageCache {
	private static ImageCache instance;

	private LruCache<String, Bitmap> cache;

	private ImageCache() {
		// 最多占用八分之一的可用内存
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		// Size is counted in bytes through sizeOf, so a 256 MB heap limit gives a 32 MB budget.
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap get(String url) {
		return cache.get(url);
	}

	public void put(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
