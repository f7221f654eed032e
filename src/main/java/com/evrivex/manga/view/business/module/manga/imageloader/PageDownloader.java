/*
 * Starts the HTTP download of one page image and writes downloaded bitmaps to disk. A downloader
 * is built for a page index and keeps references to the caller's maps and lists, which
 * PageDownloadHandler updates when the response arrives. download() sends a request only while the
 * index matches the holder's current position, the URL is still in the page list and no request
 * for it is pending. The pending list is what blocks duplicate requests until the handler removes
 * the URL. saveBitmap is shared with the handler to persist the result.
 */
package com.evrivex.manga.view.business.module.manga.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.module.manga.activity.picture.PictureAdapter.PageViewHolder;
import com.evrivex.manga.view.business.util.LocaleHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class PageDownloader {
	int pageIndex;
	PageViewHolder pageViews;
	Context context;
	Map<String, String> savedPaths;
	List<String> pendingUrls;
	String directory;
	List<String> pageList;
	Map<String, String> fileNames;
	String currentUrl;
	private LiteHttpClient httpClient;
	private HttpAsyncExcutor executor;

	public PageDownloader(
			final Context context,
			final PageViewHolder pageViews,
			final int pageIndex,
			final Map<String, String> savedPaths,
			final List<String> pendingUrls,
			final String directory,
			final List<String> pageList,
			final Map<String, String> fileNames
	) {
		this.context = context;
		this.pageViews = pageViews;
		this.pageIndex = pageIndex;
		this.savedPaths = savedPaths;
		this.pendingUrls = pendingUrls;
		this.directory = directory;
		this.pageList = pageList;
		this.fileNames = fileNames;
		// Resolved once here; pageIndex must be a valid index into pageList, or get throws.
		this.currentUrl = pageList.get(pageIndex);

		httpClient = LiteHttpClient.getInstance(context);
		executor = new HttpAsyncExcutor();
	}

	public final void download() {
		if (pageIndex == pageViews.position && pageList.contains(currentUrl)) {
			// The URL is marked pending before the request is sent, so a second call made before
			// the response arrives does nothing.
			if (!pendingUrls.contains(currentUrl)) {
				pendingUrls.add(currentUrl);

				BitmapParser bitmapParser = new BitmapParser();
				Request request = new Request(currentUrl, bitmapParser);
				LocaleHelper.addRefererHeader(context, request);

				executor.execute(
					httpClient,
					request,
					new PageDownloadHandler(PageDownloader.this)
				);

			}
		}
	}

	/**
	 * Returns the written path, or the path of the file already there (an existing file is never
	 * overwritten). It returns null if the bitmap is null or has 50 pixels or fewer, or if writing
	 * throws.
	 */
	static String saveBitmap(Bitmap bitmap, String directory, String filename) {
		File dir = new File(directory);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, filename);
		String path = file.getPath();

		// Returning early leaves the existing file untouched, even if the new bitmap differs.
		if (file.exists()) {
			return path;
		}

		BufferedOutputStream outStream = null;

		try {
			outStream = new BufferedOutputStream(new FileOutputStream(file));
			// Example: 7x7 is 49 pixels and is rejected; 8x7 is 56 pixels and is written as JPEG
			// at quality 80.
			if (null != bitmap && bitmap.getHeight() * bitmap.getWidth() > 50) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
				outStream.flush();
			} else {
				// The empty file just opened is removed, so a later save of this page is not skipped.
				file.delete();
				return null;
			}
		} catch (Exception e) {
			// Any exception gives null; the finally block still closes the stream.
			return null;
		} finally {
			try {
				if (outStream != null) outStream.close();
			} catch (IOException ignored) {
			}
		}
		// Reached only after a successful compress and flush.
		return path;
	}
}
