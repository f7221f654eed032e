/*
 * Recent-history tab listing only records whose type is the manga category.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.module.key.IntentKeys;

public class RecentMangaFragment extends RecentFragmentView {

	@Override
	protected String getBookType() {
		return IntentKeys.mangaCategory;
	}

}
