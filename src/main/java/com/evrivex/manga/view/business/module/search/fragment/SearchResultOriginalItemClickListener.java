/*
 * Opens the detail screen for a tapped row of the flat search result list, where the adapter
 * position indexes the fragment's results directly.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class SearchResultOriginalItemClickListener implements
		AdapterView.OnItemClickListener {

	final SearchResultOriginalFragment fragment;

	SearchResultOriginalItemClickListener(SearchResultOriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle extras = new Bundle();
		// An item without an id is ignored; otherwise its id under bookIdKey and its type under
		// typeKey travel as extras to DetailActivity, and the list entry is looked up again for
		// each value.
		if (fragment.results.get(position).getId() != null) {
			extras.putLong(IntentKeys.bookIdKey, fragment.results.get(position).getId());
			extras.putString(IntentKeys.typeKey, fragment.results.get(position).getType());
			Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
			intent.putExtras(extras);
			fragment.startActivity(intent);
		}
	}
	
}
