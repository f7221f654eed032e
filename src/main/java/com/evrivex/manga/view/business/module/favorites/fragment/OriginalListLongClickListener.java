package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a original favorite in the list opens its action dialog.
 */
final class OriginalListLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesOriginalFragment frament;

	OriginalListLongClickListener(FavoritesOriginalFragment frament) {
		this.frament = frament;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		frament.showDialog(position);
		return true;
	}
}
