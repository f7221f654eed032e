package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Refreshes the pull-to-refresh list. It does nothing if the list does not exist yet.
 */
final class CartoonPictureSyncTask implements Runnable {
    final CartoonPictureActivity activity;

    CartoonPictureSyncTask(final CartoonPictureActivity cartoonPictureActivity) {
        activity = cartoonPictureActivity;
    }

    @Override
    public final void run() {
        if (activity.listRefreshView != null) {
            activity.listRefreshView.onRefreshComplete();
        }
    }

}
