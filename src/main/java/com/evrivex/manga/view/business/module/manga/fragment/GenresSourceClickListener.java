package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.setting.activity.MangaSourceActivity;

/**
 * Opens the source selection screen from the genres tab.
 */
final class GenresSourceClickListener implements android.view.View.OnClickListener {
	final MangaGenresFragment fragment;

	GenresSourceClickListener(MangaGenresFragment MangaGenresFragment) {
		super();
		this.fragment = MangaGenresFragment;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(fragment.activity, MangaSourceActivity.class);
		fragment.startActivity(intent);
	}
}
