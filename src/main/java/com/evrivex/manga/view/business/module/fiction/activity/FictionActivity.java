package com.evrivex.manga.view.business.module.fiction.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;

/**
 * Fiction list, newest update first, page by page in the same way as a genre's books. A book opens
 * its detail with its type. OriginalActivity lists the original books with other values.
 */
public class FictionActivity extends CategoriesDetailActivity {

	/**
	 * Type of the listed books; it is also the list's path and the analytics page name.
	 */
	protected String bookType = IntentKeys.fictionType;
	protected int titleId = R.string.menu_fiction;
	protected int drawerItemId = R.id.popUpMenuGeneralFiction;
	protected int searchResultIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSearchResultIndex(searchResultIndex);
	}

	@Override
	protected void prepareActionBar() {
		setupActionBarRightIcon(false, false, true, true);
		setActionTitle(getString(titleId));
		setDrawerLockModeUnlocked();
		setDrawerItemSelected(drawerItemId);
	}

	@Override
	protected String getPageName() {
		return bookType;
	}

	@Override
	protected String getListUrl() {
		return "http://api.mangareader.example/mangaapi/android/" + bookType + "/lastUpdate/" + page;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes home, as from the other drawer screens.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			goHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
