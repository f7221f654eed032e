/*
 * Opens the link given at construction with an ACTION_VIEW intent, so the system chooses which
 * installed app shows it.
 */
package com.evrivex.manga.view.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A home advert's image or title opens the advert's link. */
final class AdvertImageClickListener implements View.OnClickListener {
	final MainActivity activity;
	final String link;

	AdvertImageClickListener(MainActivity mainActivity, String link) {
		this.activity = mainActivity;
		this.link = link;
	}

	@Override
	public final void onClick(View view) {
		// The link is parsed as it stands; if no installed app handles the resulting Uri,
		// startActivity throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
