package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a fiction favorite in the list opens its action dialog.
 */
final class FictionListLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesFictionFragment frament;

	FictionListLongClickListener(FavoritesFictionFragment frament) {
		this.frament = frament;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		frament.showDialog(position);
		return true;
	}
}
