package com.evrivex.manga.view.business.module.favorites.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesFanworkFragment;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesFictionFragment;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesMangaFragment;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesOriginalFragment;
import com.evrivex.manga.view.business.module.key.PrefKeys;
import com.evrivex.manga.view.business.util.SharedPrefs;
import com.evrivex.manga.view.business.util.ToastUtil;

/**
 * Favorites screen: tabs for manga, fiction, original and fan works (children 0 to 3 of
 * favoritesMainTabGroup), a list/grid switch for the first three, and the sort order in the
 * action bar. When manga is not to be opened, the manga and fan-work tabs are hidden.
 */
public class FavoritesActivity extends BaseActivity {

	private RadioGroup tabGroup;
	private FragmentManager fragmentManager;
	private View changeViewButton;
	/**
	 * Kept under PrefKeys.isListViewKey: true shows the books as a list, false as a grid.
	 */
	private boolean isListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FavoritesActionListener listener = new FavoritesActionListener(this);
		fragmentManager = getSupportFragmentManager();
		isListView = (Boolean) SharedPrefs.getShareData(this, PrefKeys.isListViewKey, true);
		tabGroup = (RadioGroup) findViewById(R.id.favoritesMainTabGroup);
		changeViewButton = findViewById(R.id.favoritesChangeView);
		changeViewButton.setOnClickListener(listener);

		setupActionBarRightIcon(false, false, true, true, false, false);
		setActionTitle(getString(R.string.favoritesTitle));
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(R.id.popUpMenuMyCollectionFavorites);
		favoritesSortLayout.setVisibility(View.VISIBLE);
		favoritesSortLayout.setOnClickListener(listener);

		tabGroup.setOnCheckedChangeListener(listener);
		if (!getIsNeedOpenManga()) {
			tabGroup.getChildAt(0).setVisibility(View.GONE);
			tabGroup.getChildAt(3).setVisibility(View.GONE);
			tabGroup.getChildAt(2).performClick();
		} else {
			tabGroup.getChildAt(0).performClick();
		}
	}

	/**
	 * Shows a new fragment for the tab with the given button id.
	 */
	final void showTab(int id) {
		Fragment fragment;
		switch (id) {
			case R.id.favoritesFiction:
				fragment = FavoritesFictionFragment.newInstance(isListView);
				break;
			case R.id.favoritesOriginal:
				fragment = FavoritesOriginalFragment.newInstance(isListView);
				break;
			case R.id.favoritesFanwork:
				fragment = new FavoritesFanworkFragment();
				break;
			default:
				fragment = FavoritesMangaFragment.newInstance(isListView);
				break;
		}
		// Fan works have only a list.
		changeViewButton.setVisibility(id == R.id.favoritesFanwork ? View.GONE : View.VISIBLE);
		fragmentManager.beginTransaction().replace(R.id.favoritesContent, fragment).commit();
	}

	/**
	 * Switches the current tab between list and grid. The fragments' changeView(true) builds the
	 * grid and changeView(false) the list.
	 */
	final void changeView() {
		Fragment fragment = fragmentManager.findFragmentById(R.id.favoritesContent);
		if (fragment instanceof FavoritesMangaFragment) {
			((FavoritesMangaFragment) fragment).changeView(isListView);
		} else if (fragment instanceof FavoritesFictionFragment) {
			((FavoritesFictionFragment) fragment).changeView(isListView);
		} else if (fragment instanceof FavoritesOriginalFragment) {
			((FavoritesOriginalFragment) fragment).changeView(isListView);
		}
		isListView = !isListView;
		SharedPrefs.putShareData(this, PrefKeys.isListViewKey, isListView);
	}

	/**
	 * Moves to the next sort order (title, last added, last updated) and shows the tab again.
	 */
	final void changeSort() {
		int sorter = (Integer) SharedPrefs.getShareData(this, PrefKeys.favoritesSortKey,
				Integer.valueOf(R.string.favorites_sort_atoz));
		if (sorter == R.string.favorites_sort_atoz) {
			sorter = R.string.favorites_sort_added;
		} else if (sorter == R.string.favorites_sort_added) {
			sorter = R.string.favorites_sort_update;
		} else {
			sorter = R.string.favorites_sort_atoz;
		}
		SharedPrefs.putShareData(this, PrefKeys.favoritesSortKey, sorter);
		ToastUtil.showShortToastRes(this, sorter);
		showTab(tabGroup.getCheckedRadioButtonId());
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_favorites;
	}
}
