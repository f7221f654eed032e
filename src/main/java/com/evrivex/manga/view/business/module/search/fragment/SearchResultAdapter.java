/*
 * Builds one search result row per JsonTO on top of the base list adapter: getItemView casts the
 * item at the position and hands it to getRowView, which fills the row's cover, title and author.
 */
package com.evrivex.manga.view.business.module.search.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.adapter.BaseListAdapter;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

/**
 * Search result rows: each book's cover, title and author.
 */
final class SearchResultAdapter extends BaseListAdapter<JsonTO> {

	SearchResultAdapter(Context context) {
		super(context);
	}

	@Override
	protected final View getItemView(int position, View convertView, ViewGroup parent) {
		return getRowView((JsonTO) getItem(position), convertView, parent);
	}

	final View getRowView(JsonTO item, View convertView, ViewGroup parent) {
		// A row is inflated only when none is recycled; its views are looked up by id on every
		// bind, with no holder.
		if (convertView == null) {
			// Inflating against parent without attaching it keeps the row's layout parameters from
			// the layout file.
			convertView = getInflater().inflate(R.layout.search_result_lv_item, parent, false);
		}
		ImageLoaderHelper.getInstance().loadPlaceholder(item.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.searchResultItemIV), R.drawable.ic_img_loading_book);
		((TextView) convertView.findViewById(R.id.searchResultItemTitle)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.searchResultItemAuthor)).setText(item.getAuthor());
		return convertView;
	}
}
