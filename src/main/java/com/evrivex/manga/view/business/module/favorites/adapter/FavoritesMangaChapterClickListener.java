package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

/**
 * Opens the fullest action dialog for a manga favorite: the chapters, download and delete entries,
 * each with its divider.
 */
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
		DownloadAlertDialog d = new DownloadAlertDialog(adapter.activity, book);
		// The dialog's action is passed on to the adapter's listener.
		d.setCallback(new FavoritesMangaChapterDialogCallback(this));
		d.chapters.setVisibility(View.VISIBLE);
		d.titleDivider.setVisibility(View.VISIBLE);
		d.download.setVisibility(View.VISIBLE);
		d.chaptersDivider.setVisibility(View.VISIBLE);
		d.delete.setVisibility(View.VISIBLE);
		d.downloadDivider.setVisibility(View.VISIBLE);
	}
}
