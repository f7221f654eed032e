/*
 * Follows scrolling in the vertical list reader. onScrollStateChanged records whether a fling is
 * in progress and hides the bars on touch scrolls and flings, and onScroll reads that flag. On
 * every scroll event the page label is refreshed and the current page saved under the title's key.
 * During a fling, distinct first-visible positions are collected in the activity's flingItems;
 * once more than three are gathered an ACTION_CANCEL is dispatched to the list.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

final class CartoonPictureScrollListener implements AbsListView.OnScrollListener {
    final CartoonPictureActivity activity;

    /**
     * True only between a FLING state and the next state change; every other state, including
     * unknown ones, resets it.
     */
    boolean flinging;

    CartoonPictureScrollListener(final CartoonPictureActivity activity) {
        this.activity = activity;
        flinging = false;
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (view != null) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    flinging = false;
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    flinging = false;
                    if (activity.barsVisible) {
                        activity.hiddenTopAndBottomBar();
                    }
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    flinging = true;
                    if (activity.barsVisible) {
                        activity.hiddenTopAndBottomBar();
                    }
                    break;
                default:
                    flinging = false;
                    break;
            }
        }
    }

    @SuppressLint("Recycle")
    @Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem,
                               final int visibleItemCount, final int totalItemCount) {
        if (view != null) {
            if (activity.pictureUrls != null && activity.pictureUrls.size() > 0) {
                final int totalPageNum = activity.pictureUrls.size();
                int currentPageNum = 0;
                int shownPageNum = 0;
                // The saved page trails the first visible item by one, except at the top:
                // firstVisibleItem 5 saves 4, and 0 saves 0.
                if (firstVisibleItem == 0) {
                    currentPageNum = 0;
                } else {
                    currentPageNum = firstVisibleItem - 1;
                }

                // The label shows the last visible item: first 5 with 3 visible shows 7, and the
                // top of the list shows 1.
                if (firstVisibleItem <= 0) {
                    shownPageNum = 1;
                } else {
                    shownPageNum = firstVisibleItem + visibleItemCount - 1;
                }

                activity.pageInfoView.setText(activity.getString(R.string.chapterLower) + " "
                        + activity.chapterNumber + " - " + shownPageNum + "/" + totalPageNum);

                // Once the last visible index reaches the picture count the label pins to
                // total/total and the saved page to the last index. With 20 pictures, first 19 and
                // 2 visible gives 20 >= 20, so it shows 20/20 and saves 19.
                if (firstVisibleItem + visibleItemCount - 1 >= totalPageNum) {
                    activity.pageInfoView.setText(activity.getString(R.string.chapterLower) + " "
                            + activity.chapterNumber + " - " + totalPageNum + "/" + totalPageNum);
                    currentPageNum = totalPageNum - 1;
                }

                // Written on every scroll callback, so the stored page follows the list
                // continuously.
                SharedPrefs.putShareData(activity, activity.mangaTitle + PrefKeys.readCurrentPageKey, currentPageNum);
            }

            // after a fling has passed more than three items, cancel the touch to stop it
            if (flinging) {
                // Duplicates are skipped so only distinct positions passed during the fling are
                // counted.
                if (!activity.flingItems.contains(firstVisibleItem)) {
                    activity.flingItems.add(firstVisibleItem);
                }

                // With three or fewer positions the method returns before resetFlingItems, so the
                // collection keeps growing through the fling.
                if (activity.flingItems.size() <= 3) {
                    return;
                }

                // The cancel carries the current uptime for both times and coordinates 0,0; only
                // its action matters for stopping the touch.
                final MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                        SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                view.dispatchTouchEvent(event);
            }

            // Reached when no fling is in progress, or after the cancel has been sent.
            activity.resetFlingItems();
        }
    }

}
