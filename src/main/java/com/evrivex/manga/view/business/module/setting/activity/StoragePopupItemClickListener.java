package com.evrivex.manga.view.business.module.setting.activity;

import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;

import java.util.Set;

/**
 * A storage row of the popup: the path at that position is saved as the storage root the app
 * reads, shown on the settings screen, and the popup closes.
 */
final class StoragePopupItemClickListener implements AdapterView.OnItemClickListener {
	final SettingActivity activity;
	/**
	 * The path set saved by the settings screen; the chosen path must be one of it.
	 */
	private final Set<String> storageSet;

	StoragePopupItemClickListener(SettingActivity activity, Set<String> storageSet) {
		super();
		this.activity = activity;
		this.storageSet = storageSet;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String storage = activity.storageList.get(position);
		if (storageSet.contains(storage)) {
			SharedPrefs.putShareData(activity, ActivityKeys.storagePathKey, storage);
			activity.setSettingStorageText(storage);
		}
		activity.storagePopup.dismiss();
	}
}
