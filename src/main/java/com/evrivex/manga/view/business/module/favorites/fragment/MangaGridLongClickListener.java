package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a manga favorite in the grid opens its action dialog.
 */
final class MangaGridLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesMangaFragment fragment;

	MangaGridLongClickListener(FavoritesMangaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showDialog(position);
		return true;
	}
}
