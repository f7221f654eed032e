/*
 * Recent-history tab listing only records whose type is the original category.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.module.key.IntentKeys;

public class RecentOriginalFragment extends RecentFragmentView {

	@Override
	protected String getBookType() {
		return IntentKeys.originalCategory;
	}
}
