package com.evrivex.manga.view.business.module.download.activity;

/**
 * Stores the book info that has just arrived, off the UI thread.
 */
final class BookLoadTask implements Runnable {

	final DownLoadedDetialActivity owner;

	BookLoadTask(DownLoadedDetialActivity downLoadedDetialActivity) {
		owner = downLoadedDetialActivity;
	}

	@Override
	public final void run() {
		owner.updateBookInfo(owner.bookJson);
	}
}
