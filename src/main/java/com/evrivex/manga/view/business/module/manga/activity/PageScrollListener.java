package com.evrivex.manga.view.business.module.manga.activity;

import android.view.MotionEvent;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Scrolls on a page image in page mode: like a page change (CartoonPicturePageListener), they hide
 * the bars while these are shown.
 */
public final class PageScrollListener implements PhotoViewAttacher.OnScrollListener {
    final List<String> pageUrls;
    final CartoonPictureActivity activity;
    final int position;
    boolean landscape;

    public PageScrollListener(final List<String> pageUrls, final CartoonPictureActivity activity, final int position) {
        this.pageUrls = pageUrls;
        this.activity = activity;
        this.position = position;
    }

    public final void setLandscape(final boolean landscape) {
        this.landscape = landscape;
    }

    @Override
    public final void onScroll(final MotionEvent down, final MotionEvent move, final float distanceX, final float distanceY) {
        if (activity.areBarsVisible()) {
            activity.hiddenTopAndBottomBar();
        }
    }
}
