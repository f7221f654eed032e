/*
 * Handles page events for the advert WebView in MangaListAdapter rows. Any link the advert tries
 * to open is passed to an outside app through an ACTION_VIEW intent instead of loading in the row.
 * While a page loads, the row shows the bg_ad_list drawable, which is removed once loading ends.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.view.R;

final class MangaListAdvertWebViewClient extends WebViewClient {
    final MangaListAdapter adapter;
    private final MangaListAdapter.ViewHolder holder;

    MangaListAdvertWebViewClient(MangaListAdapter adapter, MangaListAdapter.ViewHolder holder) {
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
        // Returning true keeps the WebView from loading the link itself, including when no app
        // could open it.
        return true;
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The loading background is set on the holder's WebView, the one this client was made for.
        holder.webView.setBackgroundResource(R.drawable.bg_ad_list);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // A resource id of 0 removes the background, so the transparent WebView shows the loaded
        // advert only.
        holder.webView.setBackgroundResource(0);
    }
}
