/*
 * Handles the HTTP result of one page download started by ScaledPageDownloader for a cartoon list
 * row. On success it records the page's scaled height and tells the size listener whether either
 * side exceeds 2048 pixels. It saves the bitmap when no saved path is recorded. When the row still
 * shows this page index and the URL is still listed, it shows the failure view, the web view for
 * large pages, or the image view, each sized to the scaled height; otherwise the bitmap is
 * recycled. On failure the URL is unmarked as pending, and a current page shows the failure view.
 */
package com.evrivex.manga.view.business.module.manga.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;

import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.WebViewHelper;

import java.text.DecimalFormat;

final class ScaledPageDownloadHandler extends HttpResponseHandler {
	final ScaledPageDownloader owner;

	ScaledPageDownloadHandler(final ScaledPageDownloader owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onSuccess(final Response response) {
		// Results for a URL no longer in the page list are ignored.
		if (owner.pageList.contains(owner.currentUrl)) {
			Bitmap bitmap = response.getBitmap();

			if (null == bitmap) {
				owner.pendingUrls.remove(owner.currentUrl);

				if (owner.pageIndex == owner.pageViews.position) {
					owner.pageViews.progressBar.setVisibility(View.GONE);
					owner.pageViews.imageView.setVisibility(View.GONE);
					owner.pageViews.failView.setVisibility(View.VISIBLE);
				}
			} else {
				int pageHeight = bitmap.getHeight();
				int pageWidth = bitmap.getWidth();
				int scaledHeight = ImageLoaderHelper.calcScaledHeight(owner.context, pageWidth, pageHeight);

				// The heights map may be null; then no height is recorded.
				if (owner.heights != null) {
					owner.heights.put(owner.currentUrl, scaledHeight);
				}

				// Large here means either side over 2048: 2049x1000 counts, while 2048x2048 does
				// not.
				boolean largeImage = pageHeight > 2048 || pageWidth > 2048;
				// Called for every decoded page, shown or not, so the listener sees the latest
				// result. ThrottledDownloadQueue uses it to cap its next batch at 1 or 3.
				owner.sizeListener.onLargeImage(largeImage);

				if ((null == owner.savedPaths.get(owner.currentUrl)
						|| "".equals(owner.savedPaths.get(owner.currentUrl)))
						&& owner.pageList.contains(owner.currentUrl)) { //save image
					String fileName = owner.fileNames.get(owner.currentUrl);

					if (null == fileName || "".equals(fileName)) {
						DecimalFormat df = new DecimalFormat("#0000");
						// Fallback name from the page index padded to four digits, e.g. index 12
						// gives 0012.jpg.
						fileName = df.format(owner.pageIndex) + ".jpg";
					}
					String savedPath = ScaledPageDownloader.saveBitmap(
							bitmap,
							owner.directory,
							fileName
					);
					if (null != savedPath && owner.pageList.contains(owner.currentUrl)
							&& !"".equals(savedPath)) {
						owner.savedPaths.put(owner.currentUrl, savedPath);
					}
				}

				if (owner.pageIndex == owner.pageViews.position
						&& owner.pageList.contains(owner.currentUrl)) {
					// No longer pending, so a later download() may request it again.
					owner.pendingUrls.remove(owner.currentUrl);
					// Pages under 10 pixels, such as 3x3, show the failure view.
					if (pageHeight * pageWidth < 10) {
						bitmap.recycle();
						owner.pageViews.imageView.setVisibility(View.GONE);
						owner.pageViews.progressBar.setVisibility(View.GONE);
						owner.pageViews.failView.setVisibility(View.VISIBLE);
					} else if (largeImage) {
						bitmap.recycle();
						// The web view gets the same scaled height that was stored in the heights
						// map.
						owner.pageViews.webView.getLayoutParams().height = scaledHeight;
						WebViewHelper.loadCartoonPage(
								owner.context,
								owner.pageViews.webView,
								owner.currentUrl
						);
						owner.pageViews.webView.setVisibility(View.VISIBLE);
						owner.pageViews.progressBar.setVisibility(View.GONE);
						owner.pageViews.failView.setVisibility(View.GONE);
					} else {
						owner.pageViews.imageView.getLayoutParams().height = scaledHeight;
						owner.pageViews.imageView.setImageBitmap(bitmap);
						owner.pageViews.imageView.setVisibility(View.VISIBLE);
						owner.pageViews.progressBar.setVisibility(View.GONE);
						owner.pageViews.failView.setVisibility(View.GONE);
					}
				} else {
					// Off-screen result: unmarked so a later download() can request it again, then
					// freed.
					owner.pendingUrls.remove(owner.currentUrl);
					bitmap.recycle();
				}
			}
		}
	}

	@Override
	protected void onFailure() {
		owner.pendingUrls.remove(owner.currentUrl);

		if (owner.pageIndex == owner.pageViews.position
				&& owner.pageList.contains(owner.currentUrl)) {
			owner.pageViews.progressBar.setVisibility(View.GONE);
			owner.pageViews.imageView.setVisibility(View.GONE);
			owner.pageViews.failView.setVisibility(View.VISIBLE);
		}
	}
}
