/*
 * Adapts manga favorites to list rows that show a cover, title, summary, a "related" keyword line,
 * an unread-count badge and an options button. It shares the favorites_manga_lv_item layout with
 * FavoritesMangaChapterListAdapter, but fills the middle and bottom lines with the summary and
 * keyword instead of author and latest chapter. The options button opens a DownloadAlertDialog
 * through FavoritesMangaItemClickListener, whose callback calls the listener set here. The
 * constructor and setBooks both keep the book list non-null.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.FavoritesManager;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

public final class FavoritesMangaListAdapter extends BaseFavoritesAdapter {

	private List<BookTO> books;

	private Context context;

	private LayoutInflater inflater;

	Activity activity;

	FavoritesCallback listener;

	public FavoritesMangaListAdapter(List<BookTO> books, Activity activity) {
		super();
		this.books = books;
		if (this.books == null) {
			this.books = new ArrayList<BookTO>();
		}
		this.context = activity.getApplicationContext();
		inflater = LayoutInflater.from(this.context);
		this.activity = activity;
	}

	public void setListener(FavoritesCallback listener) {
		this.listener = listener;
	}

	@Override
	public void setBooks(List<BookTO> books) {
		// Null becomes an empty list, so getCount and getView can call size() safely afterwards;
		// the list then redraws.
		this.books = books;
		if (this.books == null) {
			this.books = new ArrayList<BookTO>();
		}
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.books.size();
	}

	@Override
	public Object getItem(int position) {
		return this.books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritesMangaListViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, which is what the lint suppression on this method covers.
			convertView = this.inflater.inflate(R.layout.favorites_manga_lv_item, null);
			holder = new FavoritesMangaListViewHolder();
			holder.cover = (ImageView) convertView
					.findViewById(R.id.favoritesMangaListItemIV);
			holder.title = (TextView) convertView
					.findViewById(R.id.favoritesMangaItemTop);
			holder.middle = (TextView) convertView
					.findViewById(R.id.favoritesMangaItemMiddle);
			holder.bottom = (TextView) convertView
					.findViewById(R.id.favoritesMangaItemBottom);
			holder.alertButton = (ImageView) convertView
					.findViewById(R.id.favoritesMangaShowAlertDialogIM);
			holder.updatesNotice = (TextView) convertView
					.findViewById(R.id.favorites_manga_list_item_updates_notice);
			convertView.setTag(holder);
		} else {
			holder = (FavoritesMangaListViewHolder) convertView.getTag();
		}

		if (books.size() > 0) {
			BookTO book = books.get(position);
			ImageLoaderHelper.getInstance().loadPlaceholder(book.getImageUrl(), holder.cover,
					R.drawable.ic_img_loading_book);
			holder.title.setText(book.getTitle());
			holder.middle.setText(book.getSummary());
			
			// A null keyword leaves only the related label, instead of the label followed by the
			// text "null".
			String keyword = context.getString(R.string.related) + (book.getKeyword()==null?"":book.getKeyword());
			// Fetched on every bind. A positive count shows its number, and zero or below hides
			// the badge with INVISIBLE, so the row keeps its layout.
			Integer unreadCount = FavoritesManager.getUnreadCount(context, book.getType(), book.getId());
			if(unreadCount > 0){
				holder.updatesNotice.setVisibility(View.VISIBLE);
				holder.updatesNotice.setText(unreadCount + "");
			}else{
				holder.updatesNotice.setVisibility(View.INVISIBLE);
			}
			holder.bottom.setText(keyword);
			// Rebound on every call, so a recycled row's button acts on the book now at that
			// position.
			holder.alertButton.setOnClickListener(new FavoritesMangaItemClickListener(this,book));
		}
		return convertView;
	}

	/**
	 * Caches the row's views as the row's tag, so recycled rows skip findViewById.
	 */
	final class FavoritesMangaListViewHolder {

		ImageView cover = null;
		TextView title = null;
		TextView middle = null;
		TextView bottom = null;
		ImageView alertButton = null;
		TextView updatesNotice = null;
	}
}
