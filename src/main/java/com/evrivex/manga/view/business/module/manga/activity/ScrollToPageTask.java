package com.evrivex.manga.view.business.module.manga.activity;

/**
 * Selects the page again once the list has laid out its rows. The list's first row is the pull
 * header, so picture index n is list row n + 1.
 */
final class ScrollToPageTask implements Runnable {
    final CartoonPictureActivity activity;
    private final int pictureIndex;

    ScrollToPageTask(final CartoonPictureActivity activity, final int pictureIndex) {
        this.activity = activity;
        this.pictureIndex = pictureIndex;
    }

    @Override
    public final void run() {
        activity.listView.setSelection(pictureIndex + 1);
    }
}
