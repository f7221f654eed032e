/*
 * Retries loading one reader page after a failure. On click, the page holder is put back into its
 * loading state: the WebView and photo view are hidden and emptied, the progress bar and loading
 * view are shown, and the fail view is hidden. A new PageDownloader is then made for the same
 * position, with the adapter's lists and a target folder, and started.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.view.View;

import com.evrivex.manga.view.business.module.manga.imageloader.PageDownloader;
import com.evrivex.manga.view.business.util.WebViewHelper;

final class RetryClickListener implements View.OnClickListener {
    private final View loadingView;
    private final int position;
    private final PictureAdapter.PageViewHolder holder;
    final PictureAdapter adapter;

    RetryClickListener(PictureAdapter adapter, PictureAdapter.PageViewHolder holder, View loadingView, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.loadingView = loadingView;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The old content is cleared before reloading.
        holder.contentWebView.setVisibility(View.GONE);
        WebViewHelper.clearWebView(holder.contentWebView);
        holder.photoView.setVisibility(View.GONE);
        // Clearing the bitmap drops the photo view's reference to the failed or previous image.
        holder.photoView.setImageBitmap(null);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.failView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        
        // The page is saved to downloadDir when it is set; otherwise to cachePath.
        PageDownloader loader = adapter.downloadDir != null
                ? new PageDownloader(adapter.context, holder, position, adapter.imagePaths, adapter.pendingUrls, adapter.downloadDir, adapter.pageUrls, adapter.pageNames)
                : new PageDownloader(adapter.context, holder, position, adapter.imagePaths, adapter.pendingUrls, adapter.cachePath, adapter.pageUrls, adapter.pageNames);
        // The download starts only after the holder shows the loading state.
        loader.download();
    }
}
