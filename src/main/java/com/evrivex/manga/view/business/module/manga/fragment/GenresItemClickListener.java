/*
 * Opens the category detail screen for the tapped genre. The genre is read from the fragment's
 * genres list at the clicked position.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;

final class GenresItemClickListener implements
		AdapterView.OnItemClickListener {
	final MangaGenresFragment fragment;

	GenresItemClickListener(MangaGenresFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The row position indexes genres directly with no offset, so position 0 opens
		// genres.get(0).
		Intent intent = new Intent(this.fragment.getActivity(),
				CategoriesDetailActivity.class);
		Bundle bundle = new Bundle();
		// The genre title serves as both the screen title and the category key. Paging starts from
		// IntentKeys.firstPage.
		bundle.putString(IntentKeys.titleKey,
				this.fragment.genres.get(position).getTitle());
		bundle.putString(IntentKeys.categoryKey,
				this.fragment.genres.get(position).getTitle());
		bundle.putInt(IntentKeys.pageNumKey,
				IntentKeys.firstPage);
		intent.putExtras(bundle);
		// The screen is started with startActivity rather than for a result, so nothing comes back
		// here when it closes.
		this.fragment.startActivity(intent);
	}
}
