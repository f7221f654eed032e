package com.evrivex.manga.view.business.module.original;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.fiction.activity.FictionActivity;
import com.evrivex.manga.view.business.module.key.IntentKeys;

/**
 * Original list: the fiction list's screen over the original books.
 */
public class OriginalActivity extends FictionActivity {

	public OriginalActivity() {
		bookType = IntentKeys.originalType;
		titleId = R.string.menu_original;
		drawerItemId = R.id.popUpMenuGeneralOriginal;
		searchResultIndex = 2;
	}
}
