package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;

/**
 * Reloads the original favorites when a row's dialog changed them.
 */
final class OriginalFavoritesCallback implements FavoritesCallback {
	final FavoritesOriginalFragment fragment;

	OriginalFavoritesCallback(FavoritesOriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		fragment.retrieveData();
	}
}
