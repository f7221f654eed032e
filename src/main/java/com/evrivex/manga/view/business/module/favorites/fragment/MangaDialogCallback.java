package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * Reloads the manga favorites after the long-press dialog deleted one.
 */
final class MangaDialogCallback implements DownloadAlertDialog.Callback {
	final FavoritesMangaFragment fragment;

	MangaDialogCallback(FavoritesMangaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		fragment.retrieveData();
	}
}
