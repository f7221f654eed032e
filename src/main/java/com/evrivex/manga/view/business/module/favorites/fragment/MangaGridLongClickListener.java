package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a manga favorite in the grid opens its action dialog.
 */
final class MangaGridLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesMangaFragment frament;

	MangaGridLongClickListener(FavoritesMangaFragment frament) {
		this.frament = frament;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		frament.showDialog(position);
		return true;
	}
}
