package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;

/**
 * Reloads the original favorites after the long-press dialog deleted one.
 */
final class OriginalDialogCallback implements DownloadAlertDialog.Callback {
	final FavoritesOriginalFragment fragment;

	OriginalDialogCallback(FavoritesOriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		fragment.retrieveData();
	}
}
