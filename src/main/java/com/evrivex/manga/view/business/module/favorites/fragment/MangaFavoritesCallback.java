package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;

/**
 * Reloads the manga favorites when a row's dialog changed them.
 */
final class MangaFavoritesCallback implements FavoritesCallback {
	final FavoritesMangaFragment frament;

	MangaFavoritesCallback(FavoritesMangaFragment frament) {
		this.frament = frament;
	}

	@Override
	public final void onAction() {
		frament.retrieveData();
	}
}
