package com.evrivex.manga.view.business.common.pla.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.pla.view.XListView;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Items of the waterfall list: cover, title, author and latest chapter of each book.
 */
public class WaterfallAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private final List<JsonTO> data = new ArrayList<JsonTO>();

	public WaterfallAdapter(BaseActivity activity, XListView listView) {
		this.inflater = LayoutInflater.from(activity);
	}

	/**
	 * Adds one more page after the items already shown. A null list adds nothing.
	 */
	public void setData(List<JsonTO> items) {
		if (items != null) {
			data.addAll(items);
		}
		notifyDataSetChanged();
	}

	public List<JsonTO> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.manga_pop_lv_item, parent, false);
		}
		JsonTO item = data.get(position);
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
