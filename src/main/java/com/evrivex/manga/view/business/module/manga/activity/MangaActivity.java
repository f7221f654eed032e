/*
 * Hosts three tabs, updates, popular and genres, switched through a RadioGroup with a
 * MangaTabCheckListener, and getInstanceById builds the fragment for a tab id and marks that tab.
 * On create it binds the tabs, clicks the tab whose index came in the intent, sets up the action
 * bar with the drawer unlocked on the manga item, resets the search result index and keeps the
 * soft keyboard hidden. The chosen tab carries a true view tag and the others false. Back goes
 * home instead of the default handling.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.fragment.MangaGenresFragment;
import com.evrivex.manga.view.business.module.manga.fragment.MangaPopularFragment;
import com.evrivex.manga.view.business.module.manga.fragment.MangaUpdatesFragment;

public class MangaActivity extends BaseActivity {

	private RadioGroup mainTabGroup;// UI
	private RadioButton updatesTab, popularTab, genresTab;

	FragmentManager fragmentManager;
	private Bundle intentExtras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initParams must come first, since initRadioGroup reads mainTabGroup and intentExtras.
		initParams();
		initRadioGroup();
		prepareActionBar();
		setSearchResultIndex(0);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	private void initParams() {				
		mainTabGroup = (RadioGroup) findViewById(R.id.mangaMainTabGroup);
		updatesTab = (RadioButton) findViewById(R.id.mangaTopMenuUpdates);
		popularTab = (RadioButton) findViewById(R.id.mangaTopMenuPopular);
		genresTab = (RadioButton) findViewById(R.id.mangaTopMenugenres);

		fragmentManager = getSupportFragmentManager();

		intentExtras = getIntent().getExtras();
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/arial_narrow.ttf");
		updatesTab.setTypeface(typeface);
		popularTab.setTypeface(typeface);
		genresTab.setTypeface(typeface);
	}

	private void initRadioGroup() {
		mainTabGroup.setOnCheckedChangeListener(new MangaTabCheckListener(this));
		int selectTabIndex = 0;
		// getInt falls back to 0 when the key is absent. The index must be 0 to 2, because
		// getChildAt returns null for other positions and performClick would then throw.
		if (intentExtras != null) {
			selectTabIndex = intentExtras.getInt(IntentKeys.indexKey, 0);
		}
		mainTabGroup.getChildAt(selectTabIndex).performClick();
		removeTagWithoutId(selectTabIndex);
	}

	/**
	 * Clears the tag on every tab except the one at position. lastChild 2 covers children 0 to 2.
	 */
	public void removeTagWithoutId(int position) {
		int lastChild = 2;
		for (int i = 0; i <= lastChild; i++) {
			if (i != position) {
				mainTabGroup.getChildAt(i).setTag(false);
			}
		}
	}

	private void prepareActionBar() {
		String centerTitle = getResources()
				.getString(R.string.manga);
		setupActionBarRightIcon(false, false, true, true);
		setActionTitle(centerTitle);
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMenuGeneralManga);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_manga;
	}

	/**
	 * checkedId is a radio button view id. An unknown id falls back to the updates tab.
	 */
	final Fragment getInstanceById(int checkedId) {
		// Each call returns a new fragment instance, and the tagging leaves exactly one of the
		// three tabs marked true.
		BaseFragment fragment;
		switch (checkedId) {
		case R.id.mangaTopMenuUpdates:
			fragment = new MangaUpdatesFragment();
			mainTabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			break;
		case R.id.mangaTopMenuPopular:
			fragment = new MangaPopularFragment();
			mainTabGroup.getChildAt(1).setTag(true);
			removeTagWithoutId(1);
			break;
		case R.id.mangaTopMenugenres:
			fragment = new MangaGenresFragment();
			mainTabGroup.getChildAt(2).setTag(true);
			removeTagWithoutId(2);
			break;

		default:
			fragment = new MangaUpdatesFragment();
			mainTabGroup.getChildAt(0).setTag(true);
			removeTagWithoutId(0);
			break;
		}
		return fragment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Only the key-down of back is consumed, by calling goHome; every other key event goes to
		// the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
