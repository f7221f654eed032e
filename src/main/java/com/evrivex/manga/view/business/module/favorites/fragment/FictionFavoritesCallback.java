package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;

/**
 * Reloads the fiction favorites when a row's dialog changed them.
 */
final class FictionFavoritesCallback implements FavoritesCallback {
	final FavoritesFictionFragment fragment;

	FictionFavoritesCallback(FavoritesFictionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		fragment.retrieveData();
	}
}
