/*
 * Marks a page's AdView with a Boolean tag once its ad has loaded; instantiateItem checks this tag
 * so a loaded view is not asked to load again.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import com.google.android.gms.ads.AdListener;
import com.evrivex.manga.view.business.module.manga.activity.picture.PictureAdapter.PageViewHolder;

final class ReaderPagerAdLoadListener extends AdListener {
    /** 阅读中广告事件监听器 */
    ReaderPagerAdLoadListener(PictureAdapter adapter, PageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        holder.adView.setTag(Boolean.valueOf(true));
    }

    final PictureAdapter adapter;
    private final PageViewHolder holder;
}
