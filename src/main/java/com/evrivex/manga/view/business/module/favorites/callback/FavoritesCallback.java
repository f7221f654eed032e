package com.evrivex.manga.view.business.module.favorites.callback;

/**
 * Told by a favorites adapter that its data changed (an entry was deleted from a row's dialog), so
 * the fragment reloads its list.
 */
public interface FavoritesCallback {
	void onAction();
}
