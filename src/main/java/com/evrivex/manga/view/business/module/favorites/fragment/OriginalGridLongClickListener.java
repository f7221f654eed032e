package com.evrivex.manga.view.business.module.favorites.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a original favorite in the grid opens its action dialog.
 */
final class OriginalGridLongClickListener implements AdapterView.OnItemLongClickListener {
	final FavoritesOriginalFragment fragment;

	OriginalGridLongClickListener(FavoritesOriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.showDialog(position);
		return true;
	}
}
