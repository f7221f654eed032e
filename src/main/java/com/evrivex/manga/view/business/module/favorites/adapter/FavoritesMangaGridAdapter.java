/*
 * Adapts manga favorites to grid cells that show a cover, a title, a "CH" line with the latest
 * chapter and an unread-count badge. The widths of the cell and the cover are set in code on every
 * bind through LayoutUtil.setWidthByRatio, not taken from the layout. Grid cells carry no options
 * button. The constructor and setBooks both keep the book list non-null.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.FavoritesManager;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.evrivex.manga.view.business.util.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

public final class FavoritesMangaGridAdapter extends BaseFavoritesAdapter{

    private List<BookTO> books;
    private Context context;
    private LayoutInflater inflater;
    private Activity activity;
    private FavoritesCallback listener;
    
	public FavoritesMangaGridAdapter(List<BookTO> books,Activity activity) {
		super();
		this.books = books;
		if(this.books == null){
			this.books = new ArrayList<BookTO>();
		}
		this.context = activity.getApplicationContext();
		this.inflater = LayoutInflater.from(this.context);
		this.activity = activity;
	}
	
    public void setListener(FavoritesCallback listener) {
		this.listener = listener;
	}

	@Override
	public void setBooks(List<BookTO> books) {
		this.books = books;
		if(this.books == null){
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
		FavoritesMangaGridViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, which is what the lint suppression on this method covers.
			convertView = this.inflater.inflate(R.layout.favorites_manga_gv_item, null);
			holder = new FavoritesMangaGridViewHolder();
			// set layout 's width in code
			holder.layout = (LinearLayout) convertView.findViewById(R.id.favorites_manga_layout);
			holder.cover = (ImageView) convertView.findViewById(R.id.favoritesMangaListItemIV);
			holder.title = (TextView) convertView.findViewById(R.id.favoritesMangaItemTop);
			holder.middle = (TextView) convertView.findViewById(R.id.favoritesMangaItemMiddle);

			holder.updatesNotice = (TextView) convertView.findViewById(R.id.favorites_manga_list_item_updates_notice);
			
			convertView.setTag(holder);
		}  
		else {  	
			holder = (FavoritesMangaGridViewHolder) convertView.getTag(); 
		}
		if (this.books.size() > 0) {			
			BookTO book = this.books.get(position);
			
			ImageLoaderHelper.getInstance().loadPlaceholder(book.getImageUrl(), holder.cover, R.drawable.ic_img_loading_book);
			
			// Widths are reapplied on every bind, recycled cells included; the ratio and offset
			// arguments go to LayoutUtil as given.
			LayoutUtil.setWidthByRatio(holder.cover, 3.5f, 142);
			LayoutUtil.setWidthByRatio(holder.layout, 3.3f, 0);
			
			holder.title.setText(book.getTitle());
			// A latest chapter of 12 shows as "CH 12".
			holder.middle.setText("CH "+book.getLatestUpdatedChapter());
			
			// Looked up on every bind. A positive count shows its number, and zero or below hides
			// the badge with INVISIBLE, so the cell keeps its size.
			Integer unreadCount = FavoritesManager.getUnreadCount(context, book.getType(), book.getId());
			if(unreadCount > 0){
				holder.updatesNotice.setVisibility(View.VISIBLE);
				holder.updatesNotice.setText(unreadCount + "");
			}else{
				holder.updatesNotice.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the cell's views as the cell's tag, so recycled cells skip findViewById.
	 */
	final class FavoritesMangaGridViewHolder {
		LinearLayout layout;
		ImageView cover = null;
		TextView title = null;
		TextView middle = null;
		TextView updatesNotice = null;
	}
}
