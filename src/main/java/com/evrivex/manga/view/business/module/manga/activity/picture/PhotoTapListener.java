/*
 * Handles single taps on a page's PhotoView by their horizontal position. The middle zone toggles
 * the reader's top and bottom bars, and the outer 30% on each side hides them and scrolls the list
 * one step back or forward. The listener is rebuilt on each bind, so position is the row it was
 * made for and decides whether a neighbouring page exists.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;

import uk.co.senab.photoview.PhotoViewAttacher;

final class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {


        private final int position;
    final CartoonPictureAdapter adapter;
        PhotoTapListener(CartoonPictureAdapter adapter,
                int position) {
                this.adapter = adapter;
            this.position = position;
        }

        @Override
        public final void onViewTap(float x) {

            // get width and height of screen
            int screenWidth = BaseActivity.screenWidth;
            int screenHeight = BaseActivity.screenHeight;
            int width = 0;
            int height = 0;
            int scrollStep = 0;
            // Reads the activity's landscape flag, while PageTouchListener reads the adapter's;
            // landscape swaps the screen sides and scrolls a fixed 400 px.
            if (adapter.activity.landscape) {
                width = screenHeight;
                height = screenWidth;
                scrollStep = 400;
            } else {
                width = screenWidth;
                height = screenHeight;
                scrollStep = height * 3 / 4;

            }

            // check if touching in the center of screen
            if (x > width * 3 / 10 && x < width * 7 / 10) {
                if (!adapter.activity.areBarsVisible()) {
                    // show bottom menu
                    adapter.activity.showTopAndBottomBar();
                } else {
                    // hide bottom menu
                    adapter.activity.hiddenTopAndBottomBar();
                }
            } else if (x < width * 3 / 10 && x > 0) {

                if (adapter.activity.areBarsVisible()) {
                    adapter.activity.hiddenTopAndBottomBar();
                }
                // Does not scroll from the first page; resetFlingItems runs only after a scroll.
                if (position - 1 >= 0) {
                    // smooth ScrollBy
                    adapter.activity.listView.smoothScrollBy(-scrollStep,
                            IntentKeys.defaultLimit);
                    adapter.activity.resetFlingItems();
                }

            } else if (x > width * 7 / 10 && x < width) {

                if (adapter.activity.areBarsVisible()) {
                    adapter.activity.hiddenTopAndBottomBar();
                }
                // The check uses pageUrls.size(), so a tap on the last page does not scroll into
                // the advert row.
                if (position + 1 < adapter.pageUrls.size()) {
                    // smooth ScrollBy
                    adapter.activity.listView.smoothScrollBy(scrollStep,
                            IntentKeys.defaultLimit);
                    adapter.activity.resetFlingItems();
                }

            }

		}

}
