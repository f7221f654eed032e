package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a fiction favorite in the list opens its action dialog.
 */
final class FictionListLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesFictionFragment fragment;

	FictionListLongClickListener(FavoritesFictionFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showDialog(position);
		return true;
	}
}
