package com.evrivex.manga.view.business.module.setting.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.R;

/**
 * Rows of the settings screen: the language rows open LanguageActivity, the source rows
 * MangaSourceActivity, and the storage rows show the storage popup under its divider.
 */
final class SettingClickListener implements View.OnClickListener {
	final SettingActivity activity;

	SettingClickListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.settingLanguage:
		case R.id.settingLanguageShow:
			activity.startActivity(new Intent(activity, LanguageActivity.class));
			break;
		case R.id.settingMangaSource:
		case R.id.settingMangaSourceShow:
			activity.startActivity(new Intent(activity, MangaSourceActivity.class));
			break;
		case R.id.settingStorage:
		case R.id.settingStorageShow:
			activity.storagePopup.showAsDropDown(activity.storageDivider);
			break;
		default:
			break;
		}
	}
}
