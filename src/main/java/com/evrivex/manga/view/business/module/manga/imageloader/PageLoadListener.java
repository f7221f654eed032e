/*
 * Finishes a row after Universal Image Loader has decoded a page from disk for PageImageLoader.
 * Both callbacks act only if the row still shows the position the loader was created for, so a
 * reused row is not overwritten. On success it records the scaled height for the page key in the
 * shared map. It then shows the image or the failure view, or, for pages over 2048 pixels tall,
 * swaps the decoded image for the web view.
 */
package com.evrivex.manga.view.business.module.manga.imageloader;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.WebViewHelper;

import uk.co.senab.photoview.PhotoView;

final class PageLoadListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
	final PageImageLoader owner;

	private final String pageKey;
	private final String pageUrl;

	PageLoadListener(
			final PageImageLoader owner,
			final String pageKey,
			final String pageUrl
	) {
		this.owner = owner;
		this.pageKey = pageKey;
		this.pageUrl = pageUrl;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		if (owner.position == owner.viewHolder.position) {
			owner.viewHolder.imageView.setVisibility(View.GONE);
			owner.viewHolder.progressBar.setVisibility(View.GONE);
			owner.viewHolder.failView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (owner.position == owner.viewHolder.position) {
			int pageWidth = loadedImage.getWidth();
			int pageHeight = loadedImage.getHeight();
			int scaledHeight = ImageLoaderHelper.calcScaledHeight(owner.context, pageWidth, pageHeight);

			// Stored before the size checks, so a failed or tall page also gets an entry.
			owner.pageHeights.put(pageKey, scaledHeight);
			if (pageWidth * pageHeight < 10 || (pageWidth == 200 && pageHeight == 200)) {
				owner.viewHolder.imageView.setVisibility(View.GONE);
				owner.viewHolder.progressBar.setVisibility(View.GONE);
				owner.viewHolder.failView.setVisibility(View.VISIBLE);
			} else {
				if (pageHeight > 2048) {
					PhotoView imageView = (PhotoView) view;
					// The view's reference is cleared before recycling, so the image view is not
					// left holding a recycled bitmap.
					imageView.setImageBitmap(null);
					loadedImage.recycle();
					LayoutParams params = owner.viewHolder.webView.getLayoutParams();
					params.height = scaledHeight;
					WebViewHelper.loadCartoonPage(owner.context, owner.viewHolder.webView, pageUrl);
					owner.viewHolder.webView.setVisibility(View.VISIBLE);
					owner.viewHolder.progressBar.setVisibility(View.GONE);
					owner.viewHolder.failView.setVisibility(View.GONE);
				} else {
					// The loader's displayer has already set the image, so only the height and
					// visibility change here.
					LayoutParams params = view.getLayoutParams();
					params.height = scaledHeight;
					view.setVisibility(View.VISIBLE);
					owner.viewHolder.progressBar.setVisibility(View.GONE);
					owner.viewHolder.failView.setVisibility(View.GONE);
				}
			}
		}
	}
}
