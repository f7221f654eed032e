package com.evrivex.manga.view.business.module.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.SharedPrefs;

/**
 * A language row: its position is saved as the language, the locale is applied, and the settings
 * screen opens again in that language.
 */
final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
	final LanguageActivity activity;

	LanguageItemClickListener(LanguageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SharedPrefs.putShareData(activity, PrefKeys.languageKey, position);
		LocaleHelper.applyLocale(activity, position);
		activity.adapter.notifyDataSetChanged();
		Intent intent = new Intent(activity, SettingActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
