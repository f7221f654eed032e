/*
 * Handles a tap on a page's retry button. It clears the page's web view and image, shows the
 * progress bar, hides the failure view and starts a new ScaledPageDownloader for the same
 * position. The downloader is given the adapter's shared path map, pending list, page list, height
 * map, queue and page names, so the retried download works on the same state the adapter reads.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.view.View;

import com.evrivex.manga.view.business.module.manga.imageloader.ScaledPageDownloader;
import com.evrivex.manga.view.business.util.WebViewHelper;

/** 点击“重新加载”按钮时的监听 */
final class PageRetryListener implements View.OnClickListener {
    /** 点击“重新加载”按钮 */
    @Override
    public void onClick(View v) {
        // The web view is hidden before it is cleared, and the image is emptied, so nothing from
        // the failed attempt shows while the download runs.
        holder.webView.setVisibility(View.GONE);
        WebViewHelper.clearWebView(holder.webView);
        holder.imageView.setVisibility(View.GONE);
        holder.imageView.setImageBitmap(null);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.failView.setVisibility(View.GONE);
        // The retry view is hidden and shown again to force a visibility change; it ends visible.
        retryView.setVisibility(View.GONE);
        retryView.setVisibility(View.VISIBLE);
        // With a download dir the page is saved there. Otherwise the adapter's cache directory
        // goes into the same argument slot.
        if (adapter.downloadDir != null) {
            ScaledPageDownloader loader = new ScaledPageDownloader(adapter.context, holder, position, adapter.landscape, adapter.imagePaths,
                    adapter.pendingUrls, adapter.downloadDir, adapter.pageUrls, adapter.imageHeights, adapter.downloadQueue, adapter.pageNames);
            loader.download();
        } else {
            ScaledPageDownloader loader = new ScaledPageDownloader(adapter.context, holder, position, adapter.landscape, adapter.imagePaths,
                    adapter.pendingUrls, adapter.cacheDir, adapter.pageUrls, adapter.imageHeights, adapter.downloadQueue, adapter.pageNames);
            loader.download();
        }
    }

    PageRetryListener(CartoonPictureAdapter adapter, CartoonPictureAdapter.ViewHolder holder, View retryView, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.retryView = retryView;
        this.position = position;
    }

    /** 当前位置 */
    private final int position;
    /** 重新加载按钮 */
    private final View retryView;
    /** 视图容器 */
    private final CartoonPictureAdapter.ViewHolder holder;
    /** 漫画内容适配器 */
    final CartoonPictureAdapter adapter;
}
