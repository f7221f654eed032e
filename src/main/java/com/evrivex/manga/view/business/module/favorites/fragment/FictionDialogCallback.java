package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * Reloads the fiction favorites after the long-press dialog deleted one.
 */
final class FictionDialogCallback implements DownloadAlertDialog.Callback {
	final FavoritesFictionFragment fragment;

	FictionDialogCallback(FavoritesFictionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		fragment.retrieveData();
	}
}
