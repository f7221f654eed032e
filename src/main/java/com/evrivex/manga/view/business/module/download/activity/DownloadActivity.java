/*
 * Top-level downloads screen with two tabs, manga and original, each shown as a fragment. onCreate
 * finds the tab views and sets up the action bar. It then loads the downloaded manga chapters and
 * books from the database and selects an initial tab by simulating a click on it.
 * TabCheckedListener reacts to the checked change and gets its fragment from getInstanceById.
 * Pressing back here goes home instead of returning to the previous activity.
 */
package com.evrivex.manga.view.business.module.download.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.download.dao.DownloadBookDao;
import com.evrivex.manga.view.business.module.download.dao.DownloadChapterDao;
import com.evrivex.manga.view.business.module.download.fragment.DownloadFragmentView;
import com.evrivex.manga.view.business.module.download.fragment.DownloadMangaFragment;
import com.evrivex.manga.view.business.module.download.fragment.DownloadOriginalFragment;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.util.DeviceInfo;

import java.util.List;

public class DownloadActivity extends BaseActivity{
	private List<DownloadBookTo> mangaList;
	private List<AddedToDownloadTO> mangaChapters;
	private RadioButton mangaTab;
	private RadioButton originalTab;
    private RadioGroup tabGroup;
	private DownloadChapterDao chapterDao;
	private DownloadBookDao bookDao;
    FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
        prepareActionBar();
        initRadioGroup();
	}

    private void prepareActionBar() {
        String title = getResources().getString(R.string.downloaded);
        setupActionBarRightIcon(false, false, true, true, false, false);
        setActionTitle(title);
        setDrawerLockModeUnlocked();
        setDrawerItemSelected(R.id.popUpMenuMyCollectionDownload);
    }

	private void initParams() {
		Typeface typeface;
		tabGroup = (RadioGroup) findViewById(R.id.downloadMainTabGroup);
		fragmentManager = this.getSupportFragmentManager();
		mangaTab = (RadioButton) findViewById(R.id.downloadManga);
		originalTab = (RadioButton) findViewById(R.id.downloadOriginal);
		// createFromAsset throws a RuntimeException if the font file is missing from the assets.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		mangaTab.setTypeface(typeface);
		originalTab.setTypeface(typeface);
	}

	private void loadDownloadData() {
		bookDao = new DownloadBookDao(database);
		chapterDao = new DownloadChapterDao(database);
        // Only manga-category chapters and books are loaded; mangaList decides whether the manga
        // tab is shown by default.
        mangaChapters = chapterDao.queryByStatus("3", IntentKeys.mangaCategory);
        mangaList = bookDao.queryBooks(mangaChapters, IntentKeys.mangaCategory);
	}
	
	private void initRadioGroup() {
		loadDownloadData();
		// The listener is set before showManga so the simulated clicks below reach it.
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
		// When getIsNeedOpenManga is false, the default choice is made; when it is true, the tab
		// comes from the gotoDownloadedWhere intent extra.
		showManga(!getIsNeedOpenManga());
	}
	
	private void showManga(final boolean openDefault) {
		if (openDefault) {
			if (mangaList.size() > 0) {
				// Child indexes 0 and 2 are the manga and original tabs, matching the ids handled
				// in getInstanceById.
				tabGroup.getChildAt(0).performClick();
			} else {
				// With no downloaded manga, the manga tab is hidden and the original tab opens
				// instead.
				mangaTab.setVisibility(View.GONE);
                tabGroup.getChildAt(2).performClick();
			}

		} else {
            String where =
                getIntent().getStringExtra(IntentKeys.gotoDownloadedWhereKey);
		// A missing or empty extra falls back to the manga tab; an unrecognised value clicks no
		// tab at all.
		if (DeviceInfo.isNullOrEmpty(where)) {
			where = IntentKeys.mangaCategory;
		}
		if (where.equals(IntentKeys.mangaCategory)) {
			tabGroup.getChildAt(0).performClick();
		} else if (where.equals(IntentKeys.originalCategory)) {
			tabGroup.getChildAt(2).performClick();
		  }
		}
	}
	
	/**
	 * checkedId is a radio button view id, not a position. Unknown ids fall back to the manga
	 * fragment.
	 */
	final Fragment getInstanceById(final int checkedId) {
		DownloadFragmentView fragment = null;
		switch (checkedId) {
			case R.id.downloadManga:
                fragment = new DownloadMangaFragment();
				// The tab view's tag is set to true, and the same child index is passed to
				// setSearchResultIndex.
				tabGroup.getChildAt(0).setTag(true);
                setSearchResultIndex(0);
				break;
			case R.id.downloadOriginal:
                fragment = new DownloadOriginalFragment();
				tabGroup.getChildAt(2).setTag(true);
                setSearchResultIndex(2);
				break;
			default:
                fragment = new DownloadMangaFragment();
				tabGroup.getChildAt(0).setTag(true);
                setSearchResultIndex(0);
				break;
		}
		return fragment;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_download;
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN is handled; returning true consumes the event, so the super handler
        // never sees it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            super.goHome();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
