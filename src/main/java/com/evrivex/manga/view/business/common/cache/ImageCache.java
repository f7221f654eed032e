package com.evrivex.manga.view.business.common.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * The one bitmap cache shared by the reader's page adapters.
 */
public final class ImageCache {

	private static LruCache<String, Bitmap> bitmapCache;

	/**
	 * Holds up to an eighth of the heap limit, counted in bitmap bytes.
	 */
	public static synchronized LruCache<String, Bitmap> getBitmapCache() {
		if (bitmapCache == null) {
			int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
			bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}
		return bitmapCache;
	}
}
