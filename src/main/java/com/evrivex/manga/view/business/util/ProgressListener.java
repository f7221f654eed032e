package com.evrivex.manga.view.business.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.d.c;

/**
 * Shows the progress bar while an image loads and hides it afterwards.
 */
final class ProgressListener extends c {
	
	private final ProgressBar progressBar;
	final ImageLoaderHelper owner;

    ProgressListener(ImageLoaderHelper owner, ProgressBar progressBar) {
        this.owner = owner;
		this.progressBar = progressBar;
	}

	@Override
	public final void a() {
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public final void b() {
		// hide progress bar
		System.out.println("onLoadingFailed");
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void a(View view, Bitmap bitmap) {
		progressBar.setVisibility(View.GONE);
	}
}
