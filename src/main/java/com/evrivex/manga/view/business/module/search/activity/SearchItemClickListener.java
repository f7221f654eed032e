/*
 * Handles taps on SearchActivity's genre grid by opening CategoriesDetailActivity for the tapped
 * genre, which is looked up by position in the activity's items list.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {

	final SearchActivity activity;

	SearchItemClickListener(SearchActivity searchActivity) {
		activity = searchActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// position must lie within activity.items, and the title is read twice from the same
		// entry.
		Intent intent = new Intent(activity,
				CategoriesDetailActivity.class);
		Bundle bundle = new Bundle();
		// The genre title is sent both as the screen title and as the category. The page number
		// starts at IntentKeys.firstPage.
		bundle.putString(IntentKeys.titleKey, activity.items.get(position)
				.getTitle());
		bundle.putString(IntentKeys.categoryKey, activity.items.get(
				position).getTitle());
		bundle.putInt(IntentKeys.pageNumKey,
				IntentKeys.firstPage);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
