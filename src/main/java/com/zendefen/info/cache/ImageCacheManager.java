/*
 * Singleton wrapping a Volley request queue and an ImageLoader backed by an in-memory LRU cache,
 * keyed by the string the loader passes. init must run before getInstance, which returns null
 * until then. Each init call replaces the instance with a new queue and cache.
 */
package com.zendefen.info.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 图片缓存管理：Volley请求队列和带内存缓存的ImageLoader，在GlobalApplication中初始化
 */
public class ImageCacheManager {
	// 内存缓存大小 4M
	private static final int CACHE_SIZE = 4 * 1024 * 1024;
	private static ImageCacheManager instance;
	private ImageLoader imageLoader;

	private ImageCacheManager(Context context) {
		RequestQueue queue = Volley.newRequestQueue(context);
		final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(CACHE_SIZE) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizing entries by bytes makes the 4 MB limit apply to pixel memory: a 100x100
				// ARGB_8888 bitmap counts 400 * 100 = 40,000 bytes.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
		imageLoader = new ImageLoader(queue, new ImageLoader.ImageCache() {
			@Override
			public Bitmap getBitmap(String url) {
				return cache.get(url);
			}

			@Override
			public void putBitmap(String url, Bitmap bitmap) {
				cache.put(url, bitmap);
			}
		});
	}

	public static void init(Context context) {
		instance = new ImageCacheManager(context);
	}

	public static ImageCacheManager getInstance() {
		return instance;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
