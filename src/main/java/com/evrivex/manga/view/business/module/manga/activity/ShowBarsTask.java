package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Shows the top and bottom bars (posted by autoHideTopAndBottomBar).
 */
final class ShowBarsTask implements Runnable {
    final CartoonPictureActivity activity;

    ShowBarsTask(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showTopAndBottomBar();
    }
}
