/*
 * Tells the check boxes apart by view id and saves each new state under that box's own preference
 * key. Only night mode also changes the screen at once, through the activity; other ids are
 * ignored.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.widget.CompoundButton;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

/**
 * Saves the check boxes of the settings screen: night mode (also shown at once), the navigation
 * bar and the notifications.
 */
final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingCheckedChangeListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.settingModeNightCheck:
			SharedPrefs.putShareData(activity, PrefKeys.modeKey, isChecked);
			// The unchecked state shows day mode, so the screen follows each toggle in both
			// directions.
			if (isChecked) {
				activity.showNightMode();
			} else {
				activity.showDayMode();
			}
			break;
		case R.id.settingNavigationBarCheck:
			SharedPrefs.putShareData(activity, PrefKeys.isShowNavigationBarKey, isChecked);
			break;
		case R.id.settingNotificationCheck:
			SharedPrefs.putShareData(activity, PrefKeys.isCheckedKey, isChecked);
			break;
		default:
			break;
		}
	}
}
