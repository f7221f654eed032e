/*
 * One instance is created per call to ImageLoaderHelper.loadImageWithProgress, and Universal Image
 * Loader invokes its callbacks. The ProgressBar passed in must not be null, because each callback
 * uses it.
 */
package com.evrivex.manga.view.business.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the progress bar while an image loads and hides it afterwards.
 */
final class ProgressListener extends SimpleImageLoadingListener {
	
	private final ProgressBar progressBar;
	final ImageLoaderHelper owner;

    ProgressListener(ImageLoaderHelper owner, ProgressBar progressBar) {
        this.owner = owner;
		this.progressBar = progressBar;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// hide progress bar
		System.out.println("onLoadingFailed");
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// Runs for a successful load, so the bar is hidden on both success and failure.
		progressBar.setVisibility(View.GONE);
	}
}
