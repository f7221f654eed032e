package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * Reloads the fiction favorites after the long-press dialog deleted one.
 */
final class FictionDialogCallback implements DownloadAlertDialog.Callback {
	final FavoritesFictionFragment frament;

	FictionDialogCallback(FavoritesFictionFragment frament) {
		this.frament = frament;
	}

	@Override
	public final void onAction() {
		frament.retrieveData();
	}
}
