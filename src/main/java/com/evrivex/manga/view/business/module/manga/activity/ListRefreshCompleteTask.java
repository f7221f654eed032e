package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Ends the pull-to-refresh list's refresh. It does nothing if the list does not exist yet.
 */
final class ListRefreshCompleteTask implements Runnable {
    final CartoonPictureActivity activity;

    ListRefreshCompleteTask(final CartoonPictureActivity cartoonPictureActivity) {
        activity = cartoonPictureActivity;
    }

    @Override
    public final void run() {
        if (activity.listRefreshView != null) {
            activity.listRefreshView.onRefreshComplete();
        }
    }

}
