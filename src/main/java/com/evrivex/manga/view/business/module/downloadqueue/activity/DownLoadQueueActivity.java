/*
 * Hosts the download-queue screen, with a manga tab and an original tab in a RadioGroup above a
 * content area. onCreate finds the views, sets up the action bar and then wires the group: a check
 * change goes to DownloadQueueTabListener, which asks getInstanceById for a new fragment and swaps
 * it into the content area. getInstanceById also records the tab's search index with the base
 * activity. When the base activity reports that manga is not enabled, the manga tab is hidden and
 * the original tab is selected at start.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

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
import com.evrivex.manga.view.business.module.downloadqueue.fragment.DownloadQueueFragmentView;
import com.evrivex.manga.view.business.module.downloadqueue.fragment.DownloadQueueMangaFragment;
import com.evrivex.manga.view.business.module.downloadqueue.fragment.DownloadQueueOriginalFragment;

public class DownLoadQueueActivity extends BaseActivity {

	private RadioGroup tabGroup;
	private RadioButton mangaTab, originalTab;
	FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		prepareActionBar();
		initRadioGroup();
	}

	private void initParams() {
		tabGroup = (RadioGroup) findViewById(R.id.downloadQueueTabGroup);
		fragmentManager = getSupportFragmentManager();

		mangaTab = (RadioButton) findViewById(R.id.downloadQueueTopMenuManga);
		originalTab = (RadioButton) findViewById(R.id.downloadQueueTopMenuOriginal);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/arial_narrow.ttf");
		mangaTab.setTypeface(tf);
		originalTab.setTypeface(tf);
		if (!super.getIsNeedOpenManga()) {
			mangaTab.setVisibility(View.GONE);
		}
	}

	private void prepareActionBar() {
		String title = getResources().getString(R.string.downloadQueue);
		super.setupActionBarRightIcon(false, false, true, true);
		super.setActionTitle(title);
		super.setDrawerLockModeUnlocked();
		super.setDrawerItemSelected(R.id.popUpMangaTubeDownloadQueue);
	}

	private void initRadioGroup() {
		// The listener is set before the tab is clicked below, so the first performClick checks a
		// tab and loads its fragment.
		tabGroup.setOnCheckedChangeListener(new DownloadQueueTabListener(this));
		if (!super.getIsNeedOpenManga()) {
			// Child indices follow the RadioGroup's layout order; 2 and 0 match the search index
			// values set in getInstanceById.
			tabGroup.getChildAt(2).performClick(); 
		}else {
			tabGroup.getChildAt(0).performClick(); 
		}
	}

	final Fragment getInstanceById(int checkedId) {
		DownloadQueueFragmentView result = null;
		// An id other than the two tabs returns null and sets no search index.
		switch (checkedId) {

		case R.id.downloadQueueTopMenuManga:
			result = new DownloadQueueMangaFragment();
			super.setSearchResultIndex(0);
			break;
		case R.id.downloadQueueTopMenuOriginal:
			result = new DownloadQueueOriginalFragment();
			super.setSearchResultIndex(2);
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_down_load_queue;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on back only on key down and returns true, calling goHome so the default back
		// handling does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			super.goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
