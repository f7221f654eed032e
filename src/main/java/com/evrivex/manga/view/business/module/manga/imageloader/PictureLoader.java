package com.evrivex.manga.view.business.module.manga.imageloader;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.cache.ImageCache;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The chapter-wide side of page loading. The pages themselves are fetched by the readers' download
 * queues (PageDownloadQueue, ThrottledDownloadQueue) into the chapter's cache folder.
 */
public final class PictureLoader {
	private static PictureLoader instance;

	public static synchronized PictureLoader getInstance() {
		if (instance == null) {
			instance = new PictureLoader();
		}
		return instance;
	}

	/**
	 * Drops the given pages' bitmaps from the shared bitmap cache.
	 */
	public void clearCache(List<String> urls) {
		LruCache<String, Bitmap> cache = ImageCache.getBitmapCache();
		for (String url : urls) {
			cache.remove(url);
		}
	}

	/**
	 * Readies the chapter's cache folder and records the pages already saved there, so they show
	 * without another download.
	 */
	public void loadPictures(List<String> urls, Map<String, String> paths, CartoonPictureActivity activity,
			String cachePath, List<String> pendingUrls, Map<String, String> names) {
		File dir = new File(BaseApplication.getInstance().getValidStoragePath(), cachePath);
		dir.mkdirs();
		for (String url : urls) {
			String name = names.get(url);
			if (name != null && new File(dir, name).exists()) {
				paths.put(url, new File(dir, name).getPath());
			}
		}
	}
}
