package com.evrivex.manga.view.business.module.manga.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;

/**
 * Opens the source selection screen from the genres tab and the search screen.
 */
public final class GenresSourceClickListener implements android.view.View.OnClickListener {
	final Activity activity;

	public GenresSourceClickListener(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, MangaSourceActivity.class);
		activity.startActivity(intent);
	}
}
