/*
 * Forwards the action reported by a fanwork row's DownloadAlertDialog to the FavoritesCallback set
 * on the adapter that owns the row, and only when such a callback has been set.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

final class FavoritesFanworkDialogCallback implements DownloadAlertDialog.Callback {

	final FavoritesFanworkItemClickListener item;

	FavoritesFanworkDialogCallback(FavoritesFanworkItemClickListener item) {
		super();
		this.item = item;
	}

	@Override
	public final void onAction() {
		if (item.adapter.listener != null) {
			item.adapter.listener.onAction();
		}
	}
}
