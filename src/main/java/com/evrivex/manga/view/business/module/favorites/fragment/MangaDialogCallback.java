package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * Reloads the manga favorites after the long-press dialog deleted one.
 */
final class MangaDialogCallback implements DownloadAlertDialog.Callback {
	final FavoritesMangaFragment frament;

	MangaDialogCallback(FavoritesMangaFragment frament) {
		this.frament = frament;
	}

	@Override
	public final void onAction() {
		frament.retrieveData();
	}
}
