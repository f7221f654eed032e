package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrivex.manga.view.R;

/**
 * Handles the advert WebView in the last row of the scrolling reader list (CartoonPictureAdapter).
 */
final class ReaderListAdWebViewClient extends WebViewClient {


        private final CartoonPictureAdapter.ViewHolder holder;
    final CartoonPictureAdapter adapter;
        ReaderListAdWebViewClient(CartoonPictureAdapter adapter,
                CartoonPictureAdapter.ViewHolder holder) {
                this.adapter = adapter;
            this.holder = holder;
        }

        /**
         * Every navigation inside the advert view opens an external VIEW intent. Returning true
         * keeps the web view itself from loading it.
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {

                // open the advert link outside of the web view
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                try {
                    adapter.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app opens this link; the advert stays as it is.
                }

                return true;
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // show default advert
                holder.advertWebView
                                .setBackgroundResource(R.drawable.bg_ad_read2);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            // hide default advert
            holder.advertWebView.setBackgroundResource(0);
        }

}
