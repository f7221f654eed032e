/*
 * Forwards the favorites screen's events to its activity: a checked tab shows that tab, and a
 * click switches list and grid or, for any other view, moves to the next sort order.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;

/**
 * Tab changes, the list/grid switch and the sort control of the favorites screen.
 */
final class FavoritesActionListener implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	final FavoritesActivity activity;

	FavoritesActionListener(FavoritesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.showTab(checkedId);
	}

	@Override
	public final void onClick(View v) {
		// Only favoritesChangeView is matched by id, so the sort layout and any other view given
		// this listener changes the sort.
		if (v.getId() == R.id.favoritesChangeView) {
			activity.changeView();
		} else {
			activity.changeSort();
		}
	}
}
