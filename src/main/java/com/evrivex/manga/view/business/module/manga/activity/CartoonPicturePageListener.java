/*
 * Tracks page changes in the ViewPager reader. Any scroll state change hides the top and bottom
 * bars while they are shown. Each newly selected page is saved under the title's current-page key
 * when it is in range, and the chapter and page label is refreshed.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.support.v4.view.ViewPager;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

final class CartoonPicturePageListener implements ViewPager.OnPageChangeListener {
    final CartoonPictureActivity activity;

    CartoonPicturePageListener(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(final int status) {
        // Fires on every state change, idle included, so any swipe hides visible bars.
        if (activity.barsVisible) {
            activity.hiddenTopAndBottomBar();
        }
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int position) {
        // The saved page is convertPosition plus getLeadingAdCount. It is stored only when it lies
        // in 0 to size minus 1.
        final int pageNum = activity.convertPosition(position) + activity.getLeadingAdCount();
        if (pageNum < activity.pictureUrls.size() && pageNum >= 0) {
            SharedPrefs.putShareData(activity, activity.mangaTitle + PrefKeys.readCurrentPageKey, pageNum);
        }

        // The label counts from the other end in left-hand mode: with 20 pictures, position 0
        // shows 20 and position 19 shows 1.
        int showCurrent = position + 1;
        if (activity.leftHandMode) {
            showCurrent = activity.pictureUrls.size() - position;
        }
        activity.pageInfoView.setText(activity.getString(R.string.chapterLower) + " " + activity.chapterNumber
                + " - " + activity.convertPageNum(showCurrent) + "/"
                + activity.pictureUrls.size());
    }

}
