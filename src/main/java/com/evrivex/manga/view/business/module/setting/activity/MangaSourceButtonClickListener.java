package com.evrivex.manga.view.business.module.setting.activity;

import android.view.View;

import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

/**
 * The continue button of the first run: the source choice is done, so the splash screen no longer
 * opens this screen, and home opens.
 */
final class MangaSourceButtonClickListener implements View.OnClickListener {
	final MangaSourceActivity activity;

	MangaSourceButtonClickListener(MangaSourceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		SharedPrefs.putShareData(activity, PrefKeys.isFirstInKey, false);
		activity.goHome();
	}
}
