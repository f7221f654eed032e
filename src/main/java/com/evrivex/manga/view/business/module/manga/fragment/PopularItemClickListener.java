/*
 * Opens the detail screen for the tapped popular item, passing its id and type.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.key.IntentKeys;

final class PopularItemClickListener implements
		AdapterView.OnItemClickListener {
	final MangaPopularFragment fragment;

	PopularItemClickListener(MangaPopularFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Bundle bundle;
		JsonTO item;
		bundle = new Bundle();
		try {
			// List position 1 reads adapter item 0. Any exception here, such as one from unboxing
			// a null id, is caught and ignored, so the tap opens nothing.
			item = (JsonTO) this.fragment.adapter.getItem(position - 1);
			if (item != null) {
				bundle.putLong(IntentKeys.bookIdKey, item.getId().longValue());
				bundle.putString(IntentKeys.typeKey, item.getType());
				Intent intent = new Intent(this.fragment.getActivity(),
						com.evrivex.manga.view.business.module.manga.activity.DetailActivity.class);
				intent.putExtras(bundle);
				this.fragment.startActivity(intent);
			}
		} catch (Exception exception) {
		}
	}
}
