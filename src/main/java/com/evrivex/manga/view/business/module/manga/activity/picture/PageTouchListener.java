/*
 * Turns taps on a page's web view into reader actions. A tap in the middle of the width toggles
 * the top and bottom bars, and a tap in the left or right 30% hides the bars and scrolls the list
 * back or forward. ACTION_DOWN records the start point and ACTION_UP compares it with the end
 * point, so the two must arrive in that order on the same listener. It always returns false,
 * leaving the event to the web view for its own scrolling and zoom.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;

final class PageTouchListener implements View.OnTouchListener {
        /** 横向X轴起始点 */
        private float downX;

        /** 横向X轴结束点 */
        private float upX;

        /** 纵向Y轴起始点 */
        private float downY;

        /** 纵向Y轴结束点 */
        private float upY;
    final CartoonPictureAdapter adapter;
        PageTouchListener(CartoonPictureAdapter adapter) {
             this.adapter = adapter;
        }

        @Override
        @SuppressLint("ClickableViewAccessibility")
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    this.downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    this.upX = event.getX();
                    this.upY = event.getY();

                    // calc offset x and y
                    float tapSpanX = Math.abs(this.upX - this.downX);
                    float tapSpanY = Math.abs(this.upY - this.downY);

                    // get width and height of screen
                    int width = 0;
                    int height = 0;
                    int subPixel = 0;
                    // Landscape swaps the screen width and height and scrolls a fixed 400 px;
                    // portrait scrolls three quarters of the height, such as 1440 px on a 1920 px
                    // tall screen.
                    if (adapter.landscape) {
                        height = BaseActivity.screenWidth;
                        width = BaseActivity.screenHeight;
                        subPixel = 400;
                    } else {
                        width = BaseActivity.screenWidth;
                        height = BaseActivity.screenHeight;
                        subPixel = height * 3 / 4;
                    }

                    // check if touching in the center of screen
                    if (tapSpanX < 10 && tapSpanY < 10 && upX > width * 3 / 10
                            && upX < width * 7 / 10) {
                        if (!adapter.activity.areBarsVisible()) {
                            // show bottom menu
                            adapter.activity.showTopAndBottomBar();
                        } else {
                            // hide bottom menu
                            adapter.activity.hiddenTopAndBottomBar();
                        }

                    } else if (tapSpanX == 0 && tapSpanY == 0 && upX < width * 3 / 10
                            && upX > 0) {
                        if (adapter.activity.areBarsVisible()) {
                            adapter.activity.hiddenTopAndBottomBar();
                        }
                        // A negative distance scrolls back toward earlier pages, and
                        // IntentKeys.defaultLimit is passed as the scroll duration.
                        adapter.activity.listView.smoothScrollBy(-subPixel,
                                IntentKeys.defaultLimit);
                    } else if (tapSpanX == 0 && tapSpanY == 0 && upX > width * 7 / 10
                            && upX < width) {
                        if (adapter.activity.areBarsVisible()) {
                            adapter.activity.hiddenTopAndBottomBar();
                        }
                        // Scrolls forward one step with no check for a next page, unlike
                        // PhotoTapListener.
                        adapter.activity.listView.smoothScrollBy(subPixel,
                                IntentKeys.defaultLimit);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
