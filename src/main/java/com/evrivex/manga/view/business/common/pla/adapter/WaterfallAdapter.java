/*
 * Binds each JsonTO book to a manga_pop_lv_item row, reusing recycled rows. Rows come from
 * BaseListAdapter's growing list, and positions here are adapter positions without the list's
 * header rows.
 */
package com.evrivex.manga.view.business.common.pla.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.adapter.BaseListAdapter;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

/**
 * Items of the waterfall list: cover, title, author and latest chapter of each book.
 */
public class WaterfallAdapter extends BaseListAdapter<JsonTO> {

	/**
	 * The list view argument is accepted but not kept.
	 */
	public WaterfallAdapter(BaseActivity activity, XListView listView) {
		super(activity);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is offered; every field is then set again, so nothing
		// from the previous book is left.
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.manga_pop_lv_item, parent, false);
		}
		// getItem returns Object, hence the cast to the adapter's element type.
		JsonTO item = (JsonTO) getItem(position);
		// The cover loads with a placeholder and a fallback image; the third text is the position
		// of the first child, or empty when child is null or empty.
		ImageLoaderHelper.getInstance().loadImageWithFallback(item.getImageUrl(),
				(ImageView) convertView.findViewById(R.id.mangaPopListItemIV),
				R.drawable.ic_img_loading_book, R.drawable.ic_no_image);
		((TextView) convertView.findViewById(R.id.mangaPopItemTop)).setText(item.getTitle());
		((TextView) convertView.findViewById(R.id.mangaPopItemMiddle)).setText(item.getAuthor());
		((TextView) convertView.findViewById(R.id.mangaPopItemRight)).setText(
				item.getChild() == null || item.getChild().isEmpty() ? "" : item.getChild().get(0).getPosition());
		return convertView;
	}
}
