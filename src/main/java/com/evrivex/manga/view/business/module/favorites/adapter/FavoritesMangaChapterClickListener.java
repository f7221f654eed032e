/*
 * Opens the options dialog for one manga favorite in the chapter list when its row button is
 * clicked. Unlike the other two row listeners, it makes the chapters, download and delete entries
 * visible together with their dividers. The dialog's action goes through
 * FavoritesMangaChapterDialogCallback to the adapter's listener.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class FavoritesMangaChapterClickListener implements
		android.view.View.OnClickListener {
	private final BookTO book;
	final FavoritesMangaChapterListAdapter adapter;

	FavoritesMangaChapterClickListener(FavoritesMangaChapterListAdapter adapter,
			BookTO book) {
		super();
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public final void onClick(View v) {
		DownloadAlertDialog dialog = new DownloadAlertDialog(adapter.activity, book);
		dialog.setCallback(new FavoritesMangaChapterDialogCallback(this));
		dialog.chapters.setVisibility(View.VISIBLE);
		dialog.titleDivider.setVisibility(View.VISIBLE);
		dialog.download.setVisibility(View.VISIBLE);
		dialog.chaptersDivider.setVisibility(View.VISIBLE);
		dialog.delete.setVisibility(View.VISIBLE);
		dialog.downloadDivider.setVisibility(View.VISIBLE);
	}
}
