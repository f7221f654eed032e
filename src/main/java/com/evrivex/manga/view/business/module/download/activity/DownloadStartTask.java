/*
 * Background job started by AddToDownloadClickListener. On one thread, in this order, it calls the
 * activity's download(), starts the book's file download with the "first_download" tag, and
 * reports a download action through DataAgent.
 */
package com.evrivex.manga.view.business.module.download.activity;

import com.evrivex.manga.view.business.module.downloadqueue.util.DownloadFileManager;
import com.evrivex.manga.view.dataanalyse.DataAgent;

final class DownloadStartTask implements Runnable {

    final AddToDownloadClickListener owner;

    DownloadStartTask(final AddToDownloadClickListener addToDownloadClickListener) {
        owner = addToDownloadClickListener;
    }

    @Override
    public final void run() {
        owner.owner.download();
        DownloadFileManager.startDownload(owner.owner, owner.owner.book.getId().toString(), "first_download", owner.owner.database, owner.owner.book.getType());
        DataAgent.reportAction(owner.owner, owner.owner.book.getType(), owner.owner.book.getTitle(), 1, "download");
    }
}
