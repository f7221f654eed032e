/*
 * Turns a home section's integer tag into the screen listing that whole section and starts it.
 */
package com.evrivex.manga.view.business.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.fiction.activity.FictionActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;

/**
 * A home section's title, "show all" and "more" tile (tag = section index: 0 popular manga,
 * 1 manga updates, 2 original, 3 fiction) open that section's whole list.
 */
final class ShowAllClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShowAllClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		// The tag must be an Integer; a missing tag fails when it is unboxed for the switch.
		switch ((Integer) view.getTag()) {
		case 0:
			intent = new Intent(activity, MangaActivity.class);
			// Popular is tag 0 but MangaActivity tab 1, and updates the reverse, matching the tab
			// order NavClickListener uses.
			intent.putExtra(IntentKeys.indexKey, 1);
			break;
		case 1:
			intent = new Intent(activity, MangaActivity.class);
			intent.putExtra(IntentKeys.indexKey, 0);
			break;
		case 2:
			intent = new Intent(activity, OriginalActivity.class);
			break;
		// Tag 3 and any other value open the fiction list.
		default:
			intent = new Intent(activity, FictionActivity.class);
			break;
		}
		activity.startActivity(intent);
	}
}
