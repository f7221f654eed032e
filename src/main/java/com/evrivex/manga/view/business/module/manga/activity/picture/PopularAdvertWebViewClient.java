/*
 * Handles page events for the advert WebView in PopularAdapter rows. A link the advert tries to
 * open goes to an outside app as an ACTION_VIEW intent rather than loading in the row. The
 * bg_ad_list drawable marks the loading time: it is set when a page starts and removed when it
 * finishes.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.view.R;

final class PopularAdvertWebViewClient extends WebViewClient {
    final PopularAdapter adapter;
    private final PopularAdapter.ViewHolder holder;

    PopularAdvertWebViewClient(PopularAdapter adapter, PopularAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            adapter.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app opens this link; the advert stays as it is.
        }
        // The WebView never follows the link itself, whether or not an app opened it.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The background goes on the holder's WebView, the row this client was created for.
        holder.webView.setBackgroundResource(R.drawable.bg_ad_list);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A resource id of 0 clears the background, so the transparent view shows only the loaded
        // advert.
        holder.webView.setBackgroundResource(0);
    }
}
