package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Refreshes the pull-to-refresh list. It does nothing if the list does not exist yet.
 */
final class CartoonPictureUpdateTask implements Runnable {
    final CartoonPictureActivity activity;

    CartoonPictureUpdateTask(final CartoonPictureActivity cartoonPictureActivity) {
        activity = cartoonPictureActivity;
    }

    @Override
    public final void run() {
        if (activity.listRefreshView != null) {
            activity.listRefreshView.onRefreshComplete();
        }
    }

}
