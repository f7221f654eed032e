/*
 * Shows the recent-reading history as tabs, and each tab swaps a fresh fragment into the content
 * area. onCreate looks up the tab group and buttons and sets up the action bar. It then registers
 * RecentTabListener and clicks a starting tab, which calls back into getInstanceById to build the
 * fragment. Each tab button carries a Boolean tag marking whether it is the current one, and
 * removeTagWithoutId keeps those tags in step. When getIsNeedOpenManga is false, the manga tab is
 * hidden and the original tab, child 2, opens first.
 */
package com.evrivex.manga.view.business.module.recent.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.recent.fragment.RecentFictionFragment;
import com.evrivex.manga.view.business.module.recent.fragment.RecentMangaFragment;
import com.evrivex.manga.view.business.module.recent.fragment.RecentOriginalFragment;

/**
 * Class Name: RecentActivity
 */
public class RecentActivity extends BaseActivity {

	private RadioGroup tabGroup;
	FragmentManager fragmentManager;

	private RadioButton mangaRadio;
	private RadioButton fictionRadio;
	private RadioButton originalRadio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initParams must run first, because initRadioGroup uses tabGroup and tabGroup is only
		// assigned there.
		initParams();

		prepareActionBar();

		initRadioGroup();
	}

	private void initParams() {

		tabGroup = (RadioGroup) this.findViewById(R.id.recentMainTabGroup);
		fragmentManager = getSupportFragmentManager();

		mangaRadio = (RadioButton) findViewById(R.id.recentManga);
		fictionRadio = (RadioButton) findViewById(R.id.recentFiction);
		originalRadio = (RadioButton) findViewById(R.id.recentOriginal);

		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		mangaRadio.setTypeface(font);
		fictionRadio.setTypeface(font);
		originalRadio.setTypeface(font);

		// Hiding the manga tab here pairs with initRadioGroup, which then starts on child 2
		// instead of child 0.
		if (!getIsNeedOpenManga()) {
			mangaRadio.setVisibility(RadioButton.GONE);
		}
	}

	private void prepareActionBar() {
		String title = getResources().getString(R.string.recentTitle);

		setupActionBarRightIcon(false, false, true, true, false, false);
		setActionTitle(title);
		setDrawerLockModeUnlocked();

		setDrawerItemSelected(R.id.popUpMenuMyCollectionRecents);
	}

	private void initRadioGroup() {
		// The listener is set before performClick, so the click checks the button, fires
		// onCheckedChanged and loads the first fragment.
		tabGroup.setOnCheckedChangeListener(new RecentTabListener(this));
		if (!getIsNeedOpenManga()) {
			tabGroup.getChildAt(2).performClick();
			removeTagWithoutId(2);
		} else {
			tabGroup.getChildAt(0).performClick();
			removeTagWithoutId(0);
		}
	}

	/**
	 * checkedId is the checked button's view id, not a child position. Each call builds a new
	 * fragment, marks only that tab's tag true and records the tab position with
	 * setSearchResultIndex. Any other id falls back to manga.
	 */
	final Fragment getInstanceById(int checkedId) {
		Fragment fragment;
		switch (checkedId) {
			case R.id.recentManga:
				fragment = new RecentMangaFragment();
				tabGroup.getChildAt(0).setTag(true);
				removeTagWithoutId(0);
				setSearchResultIndex(0);
				break;
			case R.id.recentFiction:
				fragment = new RecentFictionFragment();
				tabGroup.getChildAt(1).setTag(true);
				removeTagWithoutId(1);
				setSearchResultIndex(1);
				break;
			case R.id.recentOriginal:
				fragment = new RecentOriginalFragment();
				tabGroup.getChildAt(2).setTag(true);
				removeTagWithoutId(2);
				setSearchResultIndex(2);
				break;
			default:
				fragment = new RecentMangaFragment();
				tabGroup.getChildAt(0).setTag(true);
				removeTagWithoutId(0);
				setSearchResultIndex(0);
				break;
		}
		return fragment;
	}

	/**
	 * position is a child position from 0 to 2. Every other child's tag is set to false, so tabGroup
	 * needs at least three children.
	 */
	public void removeTagWithoutId(final int position) {

		// For position 1, children 0 and 2 get false, and child 1 keeps whatever tag it already
		// had.
		for (int i = 0; i <= 2; i++) {
			if (i != position) {
				tabGroup.getChildAt(i).setTag(false);
			}
		}

	}

	/**
	 * @see com.evrivex.manga.view.business.base.activity.BaseActivity#setContentLayout()
	 */
	@Override
	protected int setContentLayout() {
		return R.layout.activity_recent;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the key-down half of a back press is handled here: it goes home and is consumed, so
		// the superclass never sees it, while other keys pass through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
