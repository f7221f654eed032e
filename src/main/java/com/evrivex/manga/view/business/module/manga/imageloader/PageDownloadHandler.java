/*
 * Handles the HTTP result of one page download started by PageDownloader, reading and updating all
 * state through the owner reference. On success it saves the bitmap to the owner's directory when
 * no saved path is recorded. Then, only if the page is still the one shown and its URL is still
 * listed, it shows the image view, the web view for tall or large pages, or the failure view. Each
 * outcome removes the URL from the shared pending list so download() may request it again. Results
 * for pages no longer shown have their bitmaps recycled.
 */
package com.evrivex.manga.view.business.module.manga.imageloader;

import android.graphics.Bitmap;
import android.view.View;

import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpResponseHandler;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.WebViewHelper;

import java.text.DecimalFormat;

final class PageDownloadHandler extends HttpResponseHandler {
	final PageDownloader owner;

	PageDownloadHandler(final PageDownloader owner) {
		this.owner = owner;
	}

	@Override
	protected void onSuccess(final Response response) {
		// A URL dropped from the page list in the meantime is neither saved nor shown; it is only
		// unmarked as pending.
		if (owner.pageList.contains(owner.currentUrl)) {
			Bitmap bitmap = response.getBitmap();

			if (null == bitmap) {
				owner.pendingUrls.remove(owner.currentUrl);

				if (owner.pageIndex == owner.pageViews.position) {
					owner.pageViews.photoView.setVisibility(View.GONE);
					owner.pageViews.progressBar.setVisibility(View.GONE);
					owner.pageViews.failView.setVisibility(View.VISIBLE);
				}
			} else {
				boolean isLargeImage = false;
				int bitmapHeight = bitmap.getHeight();
				int bitmapWidth = bitmap.getWidth();
				float screenWidth = BaseActivity.screenWidth;
				// Large means a tall aspect ratio relative to the screen, or a large area.
				// Example: an 800x3200 page has ratio 4. On a 1080x1920 screen the screen ratio is
				// about 1.78, and 4 / 1.78 is about 2.25. That reaches 2, so the page goes to the
				// web view.
				isLargeImage = ((float) bitmapHeight / (float) bitmapWidth) /
						(BaseActivity.screenHeight /
								screenWidth) >= 2.0f
						|| ImageLoaderHelper.isLargeArea(bitmapWidth, bitmapHeight);
				// Saves only when no non-empty path is recorded for this URL, so a page already on
				// disk is not written again.
				if ((null == owner.savedPaths.get(owner.currentUrl)
						|| "".equals(owner.savedPaths.get(owner.currentUrl)))
						&& owner.pageList.contains(owner.currentUrl)) { //save image
					String fileName = owner.fileNames.get(owner.currentUrl);

					if (null == fileName || "".equals(fileName)) {
						// Fallback name from the page index padded to four digits, e.g. index 7
						// gives 0007.jpg.
						DecimalFormat df = new DecimalFormat("#0000");
						fileName = df.format(owner.pageIndex) + ".jpg";
					}
					String savedPath = PageDownloader.saveBitmap(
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
					// Pages under 10 pixels, such as 3x3, are treated as failed downloads.
					if (bitmapHeight * bitmapWidth < 10) {
						bitmap.recycle();
						owner.pageViews.photoView.setVisibility(View.GONE);
						owner.pageViews.progressBar.setVisibility(View.GONE);
						owner.pageViews.failView.setVisibility(View.VISIBLE);
					} else if (isLargeImage) {
						bitmap.recycle();
						// The web view loads the page again from its URL, since the decoded bitmap
						// has just been recycled.
						WebViewHelper.loadCartoonPage(
								owner.context,
								owner.pageViews.contentWebView,
								owner.currentUrl
						);
						owner.pageViews.contentWebView.setVisibility(View.VISIBLE);
						owner.pageViews.progressBar.setVisibility(View.GONE);
						owner.pageViews.failView.setVisibility(View.GONE);
					} else {
						owner.pageViews.photoView.setImageBitmap(bitmap);
						owner.pageViews.photoView.setVisibility(View.VISIBLE);
						owner.pageViews.progressBar.setVisibility(View.GONE);
						owner.pageViews.failView.setVisibility(View.GONE);
					}
				} else {
					// Off-screen result: memory is freed and the URL may be requested again.
					bitmap.recycle();
					owner.pendingUrls.remove(owner.currentUrl);
				}
			}
		} else {
			owner.pendingUrls.remove(owner.currentUrl);
		}
	}

	@Override
	protected void onFailure() {
		// Unmarked first, so a failed page can be requested again by a later download().
		owner.pendingUrls.remove(owner.currentUrl);

		if (owner.pageIndex == owner.pageViews.position
				&& owner.pageList.contains(owner.currentUrl)) {
			owner.pageViews.progressBar.setVisibility(View.GONE);
			owner.pageViews.photoView.setVisibility(View.GONE);
			owner.pageViews.failView.setVisibility(View.VISIBLE);
		} else {
			owner.pendingUrls.remove(owner.currentUrl);
		}
	}
}
