/*
 * Forwards the action reported by a manga list row's DownloadAlertDialog to the FavoritesCallback
 * of the owning FavoritesMangaListAdapter, so setListener must have been called before a dialog
 * action happens.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class FavoritesMangaDialogCallback implements DownloadAlertDialog.Callback {

	final FavoritesMangaItemClickListener item;

	FavoritesMangaDialogCallback(FavoritesMangaItemClickListener item) {
		super();
		this.item = item;
	}

	@Override
	public final void onAction() {
		item.adapter.listener.onAction();
	}
}
