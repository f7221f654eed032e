package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;

/**
 * Reloads the manga favorites when a row's dialog changed them.
 */
final class MangaFavoritesCallback implements FavoritesCallback {
	final FavoritesMangaFragment fragment;

	MangaFavoritesCallback(FavoritesMangaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onAction() {
		fragment.retrieveData();
	}
}
