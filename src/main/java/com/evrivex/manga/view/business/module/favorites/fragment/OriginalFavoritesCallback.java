package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;

/**
 * Reloads the original favorites when a row's dialog changed them.
 */
final class OriginalFavoritesCallback implements FavoritesCallback {
	final FavoritesOriginalFragment frament;

	OriginalFavoritesCallback(FavoritesOriginalFragment frament) {
		this.frament = frament;
	}

	@Override
	public final void onAction() {
		frament.retrieveData();
	}
}
