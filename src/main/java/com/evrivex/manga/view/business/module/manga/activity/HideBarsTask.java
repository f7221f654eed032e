package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Hides the top and bottom bars (posted by autoHideTopAndBottomBar).
 */
final class HideBarsTask implements Runnable {
    final CartoonPictureActivity activity;

    HideBarsTask(final CartoonPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.hiddenTopAndBottomBar();
    }
}
