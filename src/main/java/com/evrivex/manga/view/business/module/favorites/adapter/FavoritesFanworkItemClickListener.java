/*
 * Opens the options dialog for one fanwork favorite when its row button is clicked. Of the
 * dialog's optional parts, only the delete entry and its divider are made visible here. The
 * dialog's action callback goes through FavoritesFanworkDialogCallback to the adapter's listener.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.view.View;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class FavoritesFanworkItemClickListener implements
		android.view.View.OnClickListener {
	/**
	 * Captured when the row is bound, so the dialog acts on the book that row showed at that time.
	 */
	private final BookTO book;
	final FavoritesFanworkAdapter adapter;

	FavoritesFanworkItemClickListener(FavoritesFanworkAdapter adapter,
			BookTO book) {
		super();
		this.adapter = adapter;
		this.book = book;
	}

	@Override
	public final void onClick(View v) {
		DownloadAlertDialog dialog = new DownloadAlertDialog(adapter.activity, book);
		dialog.setCallback(new FavoritesFanworkDialogCallback(this));
		dialog.delete.setVisibility(View.VISIBLE);
		dialog.downloadDivider.setVisibility(View.VISIBLE);
	}
}
