package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a fiction favorite in the grid opens its action dialog.
 */
final class FictionGridLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesFictionFragment frament;

	FictionGridLongClickListener(FavoritesFictionFragment frament) {
		this.frament = frament;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		frament.showDialog(position);
		return true;
	}
}
