/*
 * Opens DetailActivity for the book stored as the tapped view's tag, passing the book's id and
 * type as extras.
 */
package com.evrivex.manga.view.business.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

/** A home book tile (tag = the book's JsonTO) opens the book's detail. */
final class BookClickListener implements View.OnClickListener {
	final MainActivity activity;

	BookClickListener(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(View view) {
		// The tag must be a JsonTO; any other tag throws ClassCastException here.
		JsonTO book = (JsonTO) view.getTag();
		// A book without an id opens nothing, so the tap is silently ignored.
		if (book.getId() != null) {
			Intent intent = new Intent(activity, DetailActivity.class);
			// The extra is stored as a primitive long unboxed from the Long id.
			intent.putExtra(IntentKeys.bookIdKey, book.getId().longValue());
			intent.putExtra(IntentKeys.typeKey, book.getType());
			activity.startActivity(intent);
		}
	}
}
