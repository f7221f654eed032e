/*
 * Builds the settings screen: language, manga source and storage rows plus three checkboxes backed
 * by preferences. onCreate loads the views and saved check states, fills the language and source
 * labels, checks the saved storage path against the paths StorageHelper reports, and builds one
 * label per storage path. Those labels feed a popup list whose taps go to
 * StoragePopupItemClickListener together with the saved path set. Row clicks go to one
 * SettingClickListener and check changes to one SettingCheckedChangeListener.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.DeviceInfo;
import com.evrivex.manga.view.business.util.LocaleHelper;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.StorageHelper;
import com.evrivex.manga.view.business.util.StorageStats;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The popup layout is inflated with a null parent, which the InflateParams lint check would
 * otherwise flag.
 */
@SuppressLint("InflateParams")
public class SettingActivity extends BaseActivity {

	private TextView languageView;
	private TextView languageShowView;
	private TextView mangaSourceView;
	private TextView mangaSourceShowView;
	private TextView storageView;
	private TextView storageShowView;

	View storageDivider;
	private View mangaSourceDivider;

	private CheckBox notificationCheck;
	private CheckBox nightModeCheck;
	private CheckBox navigationBarCheck;

	List<String> storageList;
	private String[] languageOptions;
	private String[] storageLabels;
	private String selectedStorage;

	PopupWindow storagePopup;
	private StorageHelper storageHelper;

	/**
	 * Both listeners are built during field initialization, before onCreate, and a single instance
	 * of each is shared by every view it is attached to.
	 */
	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new SettingCheckedChangeListener(
			this);
	private View.OnClickListener clickListener = new SettingClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();

		storageHelper = new StorageHelper(this);
		storageList = storageHelper.getStoragePaths();
		languageOptions = getResources().getStringArray(
				R.array.language_sort_options);

		// The stored language position indexes languageOptions directly, so it must lie between 0
		// and the array length minus one.
		int languagePosition = (Integer) SharedPrefs.getShareData(
				SettingActivity.this, PrefKeys.languageKey, -1);
		languageShowView.setText(languageOptions[languagePosition]);
		mangaSourceShowView.setText(LocaleHelper
				.translate(BaseApplication.getInstance().getSelectedSource()));

		selectedStorage = (String) SharedPrefs.getShareData(
				SettingActivity.this, ActivityKeys.storagePathKey, "");
		// An empty saved path leaves the storage label unset; a saved path missing from the
		// reported paths is replaced by the application's storage directory and saved back before
		// being shown.
		if (!DeviceInfo.isNullOrEmpty(selectedStorage)) {
			if (!StorageStats.isPathAvailable(selectedStorage, storageList)) {
				selectedStorage = BaseApplication.getInstance()
						.getStorageDirectory();
				SharedPrefs.putShareData(SettingActivity.this,
						ActivityKeys.storagePathKey, selectedStorage);
			}
			setSettingStorageText(selectedStorage);
		}

		// Each label is the path plus /MangaReader plus the formatted free space, so
		// /storage/sdcard0 gives /storage/sdcard0/MangaReader followed by that space text; the
		// bare paths are saved as a set for the popup.
		if (storageList != null) {
			storageLabels = new String[storageList.size()];
			Set<String> storageSet = new HashSet<String>();
			for (int i = 0; i < storageList.size(); i++) {
				String storage = storageList.get(i);
				storageSet.add(storage);
				storageLabels[i] = storage + "/" + "MangaReader"
						+ storageHelper.formatFreeSpace(storage);
			}
			SharedPrefs.putStringSet(SettingActivity.this,
					ActivityKeys.storagePathSetKey, storageSet);
		}
		// Must follow the label loop, because the popup adapter is built from storageLabels.
		initStorageChangePopWindow();
	}

	private void initParams() {
		languageView = (TextView) findViewById(R.id.settingLanguage);
		languageShowView = (TextView) findViewById(R.id.settingLanguageShow);
		mangaSourceView = (TextView) findViewById(R.id.settingMangaSource);
		mangaSourceShowView = (TextView) findViewById(R.id.settingMangaSourceShow);
		storageView = (TextView) findViewById(R.id.settingStorage);
		storageShowView = (TextView) findViewById(R.id.settingStorageShow);

		mangaSourceDivider = findViewById(R.id.settingMangaSourceDivider);
		storageDivider = findViewById(R.id.settingStorageDivider);

		notificationCheck = (CheckBox) findViewById(R.id.settingNotificationCheck);
		nightModeCheck = (CheckBox) findViewById(R.id.settingModeNightCheck);
		navigationBarCheck = (CheckBox) findViewById(R.id.settingNavigationBarCheck);
		// Each checkbox gets its saved state before its listener is attached, so restoring it does
		// not fire the listener; notifications default to checked and the other two to unchecked.
		nightModeCheck.setChecked((Boolean) SharedPrefs
				.getShareData(SettingActivity.this, PrefKeys.modeKey,
						false));
		nightModeCheck.setOnCheckedChangeListener(checkedChangeListener);
		navigationBarCheck.setChecked((Boolean) SharedPrefs.getShareData(
				SettingActivity.this, PrefKeys.isShowNavigationBarKey, false));
		navigationBarCheck.setOnCheckedChangeListener(checkedChangeListener);

		// The source rows and their divider are hidden when getIsNeedOpenManga returns false,
		// though they still get the click listener below.
		if (!getIsNeedOpenManga()) {
			mangaSourceView.setVisibility(View.GONE);
			mangaSourceShowView.setVisibility(View.GONE);
			mangaSourceDivider.setVisibility(View.GONE);
		}

		languageView.setOnClickListener(clickListener);
		languageShowView.setOnClickListener(clickListener);
		mangaSourceView.setOnClickListener(clickListener);
		mangaSourceShowView.setOnClickListener(clickListener);
		storageView.setOnClickListener(clickListener);
		storageShowView.setOnClickListener(clickListener);

		notificationCheck.setChecked((Boolean) SharedPrefs
				.getShareData(SettingActivity.this,
						PrefKeys.isCheckedKey, true));
		notificationCheck.setOnCheckedChangeListener(checkedChangeListener);
	}

	private void prepareActionBar() {
		String actionTitle = getResources().getString(R.string.settingTitle);
		setupActionBarRightIcon(false, false, false, true,
				false, true);
		setActionTitle(actionTitle);
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMangaTubeMangaSetting);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_setting;
	}

	private void initStorageChangePopWindow() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.setting_storage_popupwindow, null);

		ListView storageListView = (ListView) view
				.findViewById(R.id.setting_storage_popup_list);
		storagePopup = new PopupWindow(view);
		storagePopup.setFocusable(true);
		
		// The set saved by onCreate is read back here; when storageList was null nothing was saved
		// this time, so the last stored set or an empty one is used.
		Set<String> storageSet = SharedPrefs.getStringSet(
				SettingActivity.this, ActivityKeys.storagePathSetKey, new HashSet<String>());
		ArrayAdapter<?> storageAdapter = new ArrayAdapter<Object>(this,
				R.layout.setting_storage_popupwindow_list_item,
				R.id.setting_storage_popupwindow_list_item_txt,
				storageLabels);
		storageListView.setAdapter(storageAdapter);
		
		storageListView
				.setOnItemClickListener(new StoragePopupItemClickListener(
						SettingActivity.this, storageSet));
		storageListView.measure(View.MeasureSpec.UNSPECIFIED,
				View.MeasureSpec.UNSPECIFIED);

		// Being focusable with a transparent background drawable and outside touch enabled, the
		// popup closes on a tap outside it; its width spans the parent and its height wraps the
		// list.
		storagePopup.setWidth(LayoutParams.MATCH_PARENT);
		storagePopup.setHeight(LayoutParams.WRAP_CONTENT);
		storagePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		storagePopup.setOutsideTouchable(true);
	}

	/**
	 * Shows the path in the same path/MangaReader plus free space format as the popup entries.
	 */
	final void setSettingStorageText(String storage) {
		storageShowView.setText(storage + "/" + "MangaReader"
				+ storageHelper.formatFreeSpace(storage));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;
		// Back goes home instead of to the previous screen, while other keys and back key-up
		// events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
