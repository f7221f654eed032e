package com.evrivex.manga.view.business.module.manga.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Set on the pull list when the reader is destroyed, in place of the activity, so the list no
 * longer holds it; a pull then does nothing.
 */
final class IgnoredRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    IgnoredRefreshListener(final CartoonPictureActivity activity) {
    }

    @Override
    public final void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public final void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
    }
}
