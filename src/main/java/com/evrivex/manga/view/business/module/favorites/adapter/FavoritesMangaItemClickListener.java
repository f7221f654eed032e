/*
 * Opens the options dialog for one manga favorite from the list view when its row button is
 * clicked. It makes the chapters and delete entries visible with their dividers and leaves the
 * download entry as the dialog sets it. The dialog's action goes through
 * FavoritesMangaDialogCallback to the adapter's listener.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class FavoritesMangaItemClickListener implements
		android.view.View.OnClickListener {
	private final BookTO book;
	final FavoritesMangaListAdapter adapter;

	FavoritesMangaItemClickListener(FavoritesMangaListAdapter adapter,
			BookTO book) {
		super();
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public final void onClick(View v) {
		DownloadAlertDialog dialog = new DownloadAlertDialog(adapter.activity, book);
		dialog.setCallback(new FavoritesMangaDialogCallback(this));
		dialog.chapters.setVisibility(View.VISIBLE);
		dialog.titleDivider.setVisibility(View.VISIBLE);
		dialog.delete.setVisibility(View.VISIBLE);
		dialog.downloadDivider.setVisibility(View.VISIBLE);
	}
}
