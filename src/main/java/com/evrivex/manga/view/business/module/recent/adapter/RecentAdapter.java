/*
 * Binds a list of RecentTO entries to recycled rows, each showing the cover through the shared
 * image loader, the title, the author and a formatted last-read chapter line. The list arrives
 * through setData, which also refreshes the views. The callback set by setCallback is read by each
 * row's RecentItemDialogListener only when its button is tapped, so setting it after rows are
 * built still reaches them.
 */
package com.evrivex.manga.view.business.module.recent.adapter;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.common.dialog.DownloadAlertDialog;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the recent tabs: cover, title, author and the chapter last read, with a button that
 * opens the dialog to delete the entry or clear the type's history. It uses the favorites row
 * layout.
 */
public final class RecentAdapter extends BaseAdapter {

	private List<RecentTO> items;
	private LayoutInflater inflater;
	FragmentActivity activity;
	DownloadAlertDialog.Callback callback;

	public RecentAdapter(List<RecentTO> items, FragmentActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		setData(items);
	}

	public void setCallback(DownloadAlertDialog.Callback callback) {
		this.callback = callback;
	}

	public void setData(List<RecentTO> items) {
		// A null list becomes an empty one, so getCount and getView never touch null. A given list
		// is kept by reference, not copied, so later changes to it show on the next refresh.
		this.items = items == null ? new ArrayList<RecentTO>() : items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row's position serves as its id, so an id follows the position and not the entry
		// after setData.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecentViewHolder holder;
		// Only a new row is inflated and has its views looked up; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.favorites_manga_lv_item, null);
			holder = new RecentViewHolder();
			holder.cover = (ImageView) convertView.findViewById(R.id.favoritesMangaListItemIV);
			holder.title = (TextView) convertView.findViewById(R.id.favoritesMangaItemTop);
			holder.author = (TextView) convertView.findViewById(R.id.favoritesMangaItemMiddle);
			holder.chapter = (TextView) convertView.findViewById(R.id.favoritesMangaItemBottom);
			holder.alertButton = (ImageView) convertView.findViewById(R.id.favoritesMangaShowAlertDialogIM);
			convertView.setTag(holder);
		} else {
			holder = (RecentViewHolder) convertView.getTag();
		}
		RecentTO item = items.get(position);
		ImageLoaderHelper.getInstance().loadPlaceholder(item.getImageUrl(), holder.cover,
				R.drawable.ic_img_loading_book);
		holder.title.setText(item.getTitle());
		holder.author.setText(item.getAuthor());
		holder.chapter.setText(activity.getString(R.string.last_read_chapter, item.getLatestReadedChapter()));
		// A new listener is set on every bind, because a recycled row would otherwise keep the
		// previous entry's item.
		holder.alertButton.setOnClickListener(new RecentItemDialogListener(this, item));
		return convertView;
	}

	final class RecentViewHolder {
		ImageView cover;
		ImageView alertButton;
		TextView title;
		TextView author;
		TextView chapter;
	}
}
