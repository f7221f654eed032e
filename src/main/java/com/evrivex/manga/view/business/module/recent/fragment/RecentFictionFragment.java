/*
 * Recent-history tab listing only records whose type is the fiction category.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.module.key.IntentKeys;

public class RecentFictionFragment extends RecentFragmentView {

	@Override
	protected String getBookType() {
		return IntentKeys.fictionCategory;
	}

}
