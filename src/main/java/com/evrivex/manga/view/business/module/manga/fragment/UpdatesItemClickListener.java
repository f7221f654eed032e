/*
 * Opens the detail screen for a tapped update entry, passing its id and type and, when it has
 * chapters, the latest updated chapter.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;

final class UpdatesItemClickListener implements
		PLA_AdapterView.OnItemClickCallback {
	final MangaUpdatesFragment fragment;

	UpdatesItemClickListener(MangaUpdatesFragment mangaUpdatesFragment) {
		super();
		this.fragment = mangaUpdatesFragment;
	}

	@Override
	public final void onItemClick(int i) {
		// Callback index 2 maps to the adapter's first item, so i minus 2 gives the data index.
		JsonTO item = this.fragment.adapter.getData().get(i - 2);
		Bundle bundle = new Bundle();
		bundle.putLong(IntentKeys.bookIdKey, item.getId()
				.longValue());
		bundle.putString(IntentKeys.typeKey, item.getType());
		// The first child's position is passed as the latest updated chapter only when the item
		// has children. Otherwise the key is left out.
		if (item.getChild() != null
				&& item.getChild().size() > 0)
			bundle.putString(IntentKeys.latestUpdateChapterKey,
					item.getChild().get(0).getPosition());
		Intent intent = new Intent(this.fragment.activity,
				com.evrivex.manga.view.business.module.manga.activity.DetailActivity.class);
		intent.putExtras(bundle);
		this.fragment.startActivity(intent);
	}
}
