/*
 * Drives the advert web view on an advert page. Links are handed to other apps, and a background
 * drawable is shown while a page loads and removed when it finishes.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.manga.activity.picture.PictureAdapter.PageViewHolder;

final class ReaderPagerAdWebViewClient extends WebViewClient {
    /** 阅读中广告事件监听器 */
    ReaderPagerAdWebViewClient(PictureAdapter adapter, PageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    final PictureAdapter adapter;
    private final PageViewHolder holder;

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is sent out as an ACTION_VIEW intent. Returning true keeps the web view
        // from loading the link itself, so the advert page stays in place.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app opens this link; the advert stays as it is.
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        holder.adWebView.setBackgroundResource(R.drawable.bg_ad_read2);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Resource id 0 removes the loading background.
        holder.adWebView.setBackgroundResource(0);
    }
}
