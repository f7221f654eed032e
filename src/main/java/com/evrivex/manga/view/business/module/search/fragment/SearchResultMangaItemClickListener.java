/*
 * Opens the detail screen for a tapped row in the sectioned search results. The section index
 * picks a title from the fragment's sectionTitles, that title picks the row list in
 * sectionResults, and the position picks the item within it.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.custom.pinnedheaderlistview.PinnedHeaderListView;

final class SearchResultMangaItemClickListener extends PinnedHeaderListView.OnChildClickListener {

	final SearchResultMangaFragment fragment;

	SearchResultMangaItemClickListener(SearchResultMangaFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onChildClick(int section, int position) {
		JsonTO searchResultTO = fragment.sectionResults.get(fragment.sectionTitles.get(section))
				.get(position);
		Bundle extras = new Bundle();
		// A row without an id starts nothing; otherwise its id and type go into the extras that
		// DetailActivity receives.
		if (searchResultTO.getId() != null) {
			extras.putLong(IntentKeys.bookIdKey, searchResultTO.getId());
			extras.putString(IntentKeys.typeKey, searchResultTO.getType());
			Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
			intent.putExtras(extras);
			fragment.startActivity(intent);
		}
	}
}
