/*
 * Turns a tap on a page image into reader navigation. The tap's x is compared with the screen
 * extent along the current orientation. The middle band toggles the top and bottom bars, the left
 * band moves to the previous item and the right band to the next. Past either end of the page
 * list, the activity is asked to switch chapter instead.
 */
package com.evrivex.manga.view.business.module.manga.activity.picture;

import com.evrivex.manga.view.business.base.activity.BaseActivity;

import uk.co.senab.photoview.PhotoViewAttacher;

/** 点击中央，则显示顶部，底部工具栏，否则隐藏并执行翻页动作 */
final class PageTapListener implements PhotoViewAttacher.OnViewTapListener {
    @Override
    public void onViewTap(float x) {
        // In landscape the stored screen height is used as the horizontal extent.
        int width = adapter.activity.landscape ? BaseActivity.screenHeight
                : BaseActivity.screenWidth;
        // The band edges use integer division: with width 1080 the middle band is 324 < x < 756. A
        // tap exactly at 324 or 756, at or below 0, or at or past the width matches no branch and
        // does nothing.
        boolean isFullArea = x > width * 3 / 10 && x < width * 7 / 10;
        if (isFullArea) {// 点击中间，则显示顶部，底部Bar
            if (!adapter.activity.areBarsVisible()) {
                adapter.activity.showTopAndBottomBar();
            } else {
                adapter.activity.hiddenTopAndBottomBar();
            }
        } else if (x < width * 3 / 10 && x > 0) { // 点击左侧，向右移动一张图片
            if (adapter.activity.areBarsVisible()) {
                adapter.activity.hiddenTopAndBottomBar();
            }
            int pos = position - 1;
            // Before the first item, clearChapterSwitchFlags runs first so only the flag set here
            // is active. With a leading advert the next chapter's first page is requested,
            // otherwise the previous chapter's last page.
            if (pos < 0) {
                adapter.activity.clearChapterSwitchFlags();
                if (adapter.hasLeadingAd) {
                    adapter.activity.showFirstPage = true;
                    adapter.activity.showNextChapter();
                } else {
                    adapter.activity.showLastPage = true;
                    adapter.activity.showPreviousChapter();
                }
            } else {
                adapter.activity.viewPager.setCurrentItem(pos, true);
            }
        } else if (x > width * 7 / 10 && x < width) { // 点击右侧，向左移动一张图片
            if (adapter.activity.areBarsVisible()) {
                adapter.activity.hiddenTopAndBottomBar();
            }
            int pos = position + 1;
            // Past the last item the directions are swapped relative to the left edge, again
            // chosen by hasLeadingAd.
            if (pos >= adapter.pageUrls.size()) {
                adapter.activity.clearChapterSwitchFlags();
                if (adapter.hasLeadingAd) {
                    adapter.activity.showLastPage = true;
                    adapter.activity.showPreviousChapter();
                } else {
                    adapter.activity.showFirstPage = true;
                    adapter.activity.showNextChapter();
                }
            } else {
                adapter.activity.viewPager.setCurrentItem(pos, true);
            }
        }
    }

    /** 图片的位置 */
    private final int position;

    final PictureAdapter adapter;

    PageTapListener(PictureAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
