/*
 * Adapts manga favorites to list rows that show a cover, title, author, latest chapter, an
 * unread-count badge and an options button. The unread count is looked up through FavoritesManager
 * by the book's type and id on every bind. The options button opens a DownloadAlertDialog, and the
 * dialog's action reaches the listener set with setListener. The book list is never null: the
 * constructor and setBooks both replace null with an empty list, and getCount relies on that.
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

public final class FavoritesMangaChapterListAdapter extends
		BaseFavoritesAdapter {

	private List<BookTO> books;

	private Context context;

	private LayoutInflater inflater;

	Activity activity;

	/**
	 * Package-private so the row's click listener and dialog callback can reach it; it stays null
	 * until setListener is called.
	 */
	FavoritesCallback listener;

	public FavoritesMangaChapterListAdapter(List<BookTO> books, Activity activity) {
		super();
		this.books = books;
		if (this.books == null) {
			this.books = new ArrayList<BookTO>();
		}
		this.context = activity.getApplicationContext();
		inflater = LayoutInflater.from(this.context);
		this.activity = activity;
	}

	@Override
	public void setBooks(List<BookTO> books) {
		this.books = books;
		if (this.books == null) {
			this.books = new ArrayList<BookTO>();
		}
		super.notifyDataSetChanged();
	}

	public void setListener(FavoritesCallback listener) {
		this.listener = listener;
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
		FavoritesMangaChapterViewHolder holder;

		if (convertView == null) {
			// Inflated without a parent, hence the lint suppression. The layout is shared with
			// FavoritesMangaListAdapter, and the same view ids are looked up.
			convertView = inflater.inflate(R.layout.favorites_manga_lv_item,
					null);
			holder = new FavoritesMangaChapterViewHolder();

			holder.cover = (ImageView) convertView
					.findViewById(R.id.favoritesMangaListItemIV);
			holder.title = (TextView) convertView
					.findViewById(R.id.favoritesMangaItemTop);
			holder.author = (TextView) convertView
					.findViewById(R.id.favoritesMangaItemMiddle);
			holder.chapter = (TextView) convertView
					.findViewById(R.id.favoritesMangaItemBottom);
			holder.alertButton = (ImageView) convertView
					.findViewById(R.id.favoritesMangaShowAlertDialogIM);
			holder.updatesNotice = (TextView) convertView
					.findViewById(R.id.favorites_manga_list_item_updates_notice);
			convertView.setTag(holder);
		} else {
			holder = (FavoritesMangaChapterViewHolder) convertView.getTag();
		}

		if (books.size() > 0) {
			BookTO book = books.get(position);
			// ic_img_loading_book is passed to ImageLoaderHelper as the placeholder drawable for
			// the cover.
			ImageLoaderHelper.getInstance().loadPlaceholder(book.getImageUrl(), holder.cover,
					R.drawable.ic_img_loading_book);
			holder.title.setText(book.getTitle());
			holder.author.setText(book.getAuthor());
			// The count is fetched again on every bind. A count of 3 shows "3" in the badge, while
			// zero or below hides the badge with INVISIBLE, so the row keeps its layout.
			Integer unreadCount = FavoritesManager.getUnreadCount(context, book.getType(), book.getId());
			if(unreadCount > 0){
				holder.updatesNotice.setVisibility(View.VISIBLE);
				holder.updatesNotice.setText(unreadCount + "");
			}else{
				holder.updatesNotice.setVisibility(View.INVISIBLE);
			}
			holder.chapter.setText(context.getResources().getString(
					R.string.latest_chapter)
					+ book.getLatestUpdatedChapter());
			// Rebound on every call, so a recycled row's button acts on the book now at that
			// position.
			holder.alertButton
					.setOnClickListener(new FavoritesMangaChapterClickListener(this,book));
		}

		return convertView;
	}

	/**
	 * Caches the row's views as the row's tag, so recycled rows skip findViewById.
	 */
	final class FavoritesMangaChapterViewHolder {

		ImageView cover = null;
		ImageView alertButton = null;
		TextView title = null;
		TextView author = null;
		TextView chapter = null;
		TextView updatesNotice = null;
	}

}
