/*
 * Records the first visible row and its pixel offset into fields of the owning activity whenever
 * scrolling stops.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Keeps the list's scroll position, which initViews restores after each rebuild.
 */
final class ScrollListener implements AbsListView.OnScrollListener {

	final DownLoadedDetialActivity owner;

	ScrollListener(DownLoadedDetialActivity downLoadedDetialActivity) {
		owner = downLoadedDetialActivity;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			owner.firstVisiblePosition = view.getFirstVisiblePosition();
			View child = view.getChildAt(0);
			// getTop is the row's offset from the list's top and is negative when the row is
			// partly scrolled off, e.g. -40; with no rows the offset is 0.
			owner.firstVisibleOffset = child == null ? 0 : child.getTop();
		}
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
