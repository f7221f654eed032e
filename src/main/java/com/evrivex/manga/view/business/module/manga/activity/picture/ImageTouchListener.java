/*
 * Turns taps on one reader page into bar toggling or page turns. ACTION_DOWN stores the press
 * point, and ACTION_UP compares the release point with it and checks which horizontal zone it
 * falls in. A middle tap shows or hides the activity's top and bottom bars. A still tap at the
 * left or right edge moves the ViewPager one item, or switches chapter when the page is at the end
 * of the list. The listener is made per page with that page's position and reads the adapter's
 * activity, page list and hasLeadingAd flag.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

final class ImageTouchListener implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float upX;
    private float upY;
    private final int position;
    final PictureAdapter adapter;

    ImageTouchListener(PictureAdapter pictureAdapter, int position) {
        this.adapter = pictureAdapter;
        this.position = position;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public final boolean onTouch(View v, MotionEvent event) {
        // Zones are measured against screenHeight in landscape and screenWidth otherwise.
        int width = adapter.activity.landscape
                ? BaseActivity.screenHeight
                : BaseActivity.screenWidth;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                // Example with width 1080: the middle zone is 324 < x < 756, and it allows up to
                // just under 10 px of drift on each axis. The side zones are 0 < x < 324 and 756 <
                // x < 1080, and they require zero movement, so a slight slide there does nothing.
                float offsetX = Math.abs(upX - downX);
                float offsetY = Math.abs(upY - downY);

                // Middle tap toggles the bars, left and right taps turn the page
                if (offsetX < 10 && offsetY < 10 && upX > width * 3 / 10 && upX < width * 7 / 10) {
                    if (!adapter.activity.areBarsVisible()) {
                        adapter.activity.showTopAndBottomBar();
                    } else {
                        adapter.activity.hiddenTopAndBottomBar();
                    }
                } else if (offsetX == 0 && offsetY == 0 && upX < width * 3 / 10 && upX > 0) {
                    if (adapter.activity.areBarsVisible()) {
                        adapter.activity.hiddenTopAndBottomBar();
                    }

                    // Tapping left on the first page changes chapter. With a leading ad, the next
                    // chapter opens at its first page; otherwise the previous chapter opens at its
                    // last page. The flags are cleared first so only one of showFirstPage and
                    // showLastPage is set.
                    if (position - 1 < 0) {
                        adapter.activity.clearChapterSwitchFlags();

                        if (adapter.hasLeadingAd) {
                            adapter.activity.showFirstPage = true;
                            adapter.activity.showNextChapter();
                        } else {
                            adapter.activity.showLastPage = true;
                            adapter.activity.showPreviousChapter();
                        }
                    } else {
                        adapter.activity.viewPager.setCurrentItem(position - 1, true);
                    }
                } else if (offsetX == 0 && offsetY == 0 && upX > width * 7 / 10 && upX < width) {
                    if (adapter.activity.areBarsVisible()) {
                        adapter.activity.hiddenTopAndBottomBar();
                    }

                    // This mirrors the left edge. Past the last page, a leading ad sends the
                    // reader to the previous chapter's last page; otherwise it opens the next
                    // chapter's first page.
                    if (position + 1 >= adapter.pageUrls.size()) {
                        adapter.activity.clearChapterSwitchFlags();

                        if (adapter.hasLeadingAd) {
                            adapter.activity.showLastPage = true;
                            adapter.activity.showPreviousChapter();
                        } else {
                            adapter.activity.showFirstPage = true;
                            adapter.activity.showNextChapter();
                        }
                    } else {
                        adapter.activity.viewPager.setCurrentItem(position + 1, true);
                    }
                }
                break;
        }
        // The event is never consumed, so the page view's own touch handling still receives it.
        return false;
    }
}
