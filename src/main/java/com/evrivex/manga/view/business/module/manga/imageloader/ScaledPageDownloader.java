/*
 * Starts the HTTP download of one page image for a cartoon list row and writes the downloaded
 * bitmap to disk. It keeps references to the caller's shared maps and lists, which
 * ScaledPageDownloadHandler updates when the response arrives, plus the size listener that is told
 * about large pages. download() sends a request only while the row still shows this page index,
 * the URL is listed and no request for it is pending. Its return value tells
 * ThrottledDownloadQueue whether the call counts toward the batch limit. saveBitmap persists the
 * result for the handler.
 */
package com.evrivex.manga.view.business.module.manga.imageloader;

import android.content.Context;
import android.graphics.Bitmap;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.Request;
import com.evrivex.manga.view.business.module.manga.activity.picture.CartoonPictureAdapter.ViewHolder;
import com.evrivex.manga.view.business.util.LocaleHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class ScaledPageDownloader {
	private boolean landscape = false;
	int pageIndex;
	ImageSizeListener sizeListener;
	Context context;
	ViewHolder pageViews;
	Map<String, String> savedPaths;
	List<String> pendingUrls;
	String directory;
	List<String> pageList;
	Map<String, Integer> heights;
	Map<String, String> fileNames;
	String currentUrl;

	private LiteHttpClient httpClient;
	private HttpAsyncExcutor executor;

	public ScaledPageDownloader(
			final Context context,
			final ViewHolder pageViews,
			final int pageIndex,
			final boolean landscape,
			final Map<String, String> savedPaths,
			final List<String> pendingUrls,
			final String directory,
			final List<String> pageList,
			final Map<String, Integer> heights,
			final ImageSizeListener sizeListener,
			final Map<String, String> fileNames
	) {
		this.context = context;
		this.pageViews = pageViews;
		this.pageIndex = pageIndex;
		this.landscape = landscape;
		this.savedPaths = savedPaths;
		this.pendingUrls = pendingUrls;
		this.directory = directory;
		this.pageList = pageList;
		// pageIndex must be a valid index into pageList, or get throws.
		this.currentUrl = pageList.get(pageIndex);
		this.heights = heights;
		this.fileNames = fileNames;
		this.sizeListener = sizeListener;

		httpClient = LiteHttpClient.getInstance(context);
		executor = new HttpAsyncExcutor();
	}

	/**
	 * Returns true only when a request was actually sent; a row showing another page, a removed
	 * URL or a pending one all give false.
	 */
	public final boolean download() {
		if (pageIndex == pageViews.position && pageList.contains(currentUrl)) {
        	if (!pendingUrls.contains(currentUrl)) {
        		// Marked pending before sending, so the handler has to remove it before the page
        		// can be requested again.
        		pendingUrls.add(currentUrl);

        		BitmapParser bitmapParser = new BitmapParser();
        		Request request = new Request(currentUrl, bitmapParser);
        		LocaleHelper.addRefererHeader(context, request);

        		executor.execute(
        				httpClient,
        				// http request
        				request,
        				// the response handler with callbacks
						new ScaledPageDownloadHandler(ScaledPageDownloader.this)
        		);

        		return true;
        	}
        }
        return false;
	}

	static String saveBitmap(Bitmap bitmap, String directory, String filename) {
		File dir = new File(directory);
    	if (!dir.exists()) {
    		dir.mkdirs();
    	}
    	File file = new File(dir, filename);
    	String path = file.getPath();

        // An existing file is kept and its path returned; the new bitmap is not written.
        if (file.exists()) {
        	return path;
        }

        BufferedOutputStream outStream = null;

        try {
        	outStream = new BufferedOutputStream(new FileOutputStream(file));
            // Example: 5x10 is 50 pixels and is rejected; 6x9 is 54 pixels and is written as JPEG
            // at quality 80.
            if (null != bitmap && bitmap.getHeight()*bitmap.getWidth() > 50) {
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
