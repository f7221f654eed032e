/*
 * Adapts a list of fanwork BookTO favorites to list rows that show a title, a thumbnail and an
 * options button. The thumbnail address is not a stored field: getView cuts it out of the first
 * img tag in the part of the summary after the first <br>, and uses a placeholder image when none
 * is found. Each row's options button opens a DownloadAlertDialog through
 * FavoritesFanworkItemClickListener, and the dialog's action is passed on to the listener set with
 * setListener. setBooks swaps in the whole list and redraws.
 */
package com.evrivex.manga.view.business.module.favorites.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FavoritesFanworkAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor and by setBooks and may become null, which getCount reports as
	 * zero rows.
	 */
	private List<BookTO> books = new ArrayList<BookTO>();

	/**
	 * Application context, used here only to get the inflater; activity is kept separately for the
	 * dialogs opened from rows.
	 */
	private Context context;

	private LayoutInflater inflater;

	/**
	 * Package-private so FavoritesFanworkItemClickListener and its dialog callback can reach them.
	 */
	Activity activity;
	FavoritesCallback listener;

	public FavoritesFanworkAdapter(Activity activity, List<BookTO> books) {
		super();
		this.context = activity.getApplicationContext();
		this.books = books;
		inflater = LayoutInflater.from(this.context);
		this.activity = activity;
	}

	/**
	 * designed to update data in listview
	 */
	public void setBooks(List<BookTO> books) {
		this.books = books;
		super.notifyDataSetChanged();
	}

	public void setListener(FavoritesCallback listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return this.books == null ? 0 : this.books.size();
	}

	@Override
	public Object getItem(int position) {
		return this.books.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {

		FavoritesFanworkViewHolder holder;

		if (rowView == null) {
			rowView = inflater.inflate(
					R.layout.favorites_fanwork_content_lv_item, parent, false);

			holder = new FavoritesFanworkViewHolder();
			holder.title = (TextView) rowView
					.findViewById(R.id.fanworkContentTitle);
			holder.image = (ImageView) rowView
					.findViewById(R.id.fanworkContentImg);
			holder.alertButton = (ImageView) rowView
					.findViewById(R.id.favoritesFanworkShowAlertDialogIM);
			rowView.setTag(holder);
		} else {
			holder = (FavoritesFanworkViewHolder) rowView.getTag();
		}

		// With an empty list nothing is bound, and the row is returned as it was inflated or
		// recycled.
		if (books.size() > 0) {
			BookTO book = books.get(position);
			holder.title.setText(book.getTitle());
			// 对保存的图片地址进行解析
			String summaryParts[] = (book.getSummary() == null) ? new String[0] : book.getSummary().split("<br>");
			List<String> imgTags = new ArrayList<String>();
			// DOTALL lets a tag span line breaks, and the lazy groups stop each match at the first
			// closing quote and '>'.
			Pattern imgPattern = Pattern
					.compile(
							"<img.*?src=\"(.*?)\".*?>",
							Pattern.DOTALL);
			Matcher imgMatcher = null;
			// These starting values are never used for a cut, because both are recomputed from the
			// first tag before substring runs.
			int from = 5;
			int to = 0;
			if (summaryParts.length > 1) {
				imgMatcher = imgPattern.matcher(summaryParts[1]);

				while (imgMatcher.find()) {
					imgTags.add(imgMatcher.group());
				}
			}
			if (imgTags.size() > 0) {
				// The URL is cut out of the first tag, between `src="` (+5 skips those five
				// characters) and the last `" alt=`. For `<img src="a.jpg" alt="x">`, from = 10
				// and to = 15, giving "a.jpg". Without an alt after src, it ends at src's
				// closing quote.
				from = imgTags.get(0).indexOf("src=\"") + 5;
				to = imgTags.get(0).lastIndexOf("\" alt=");
				if (to < from) {
					to = imgTags.get(0).indexOf("\"", from);
				}
				ImageLoaderHelper.getInstance().loadImage(
						imgTags.get(0).substring(from, to), holder.image,
						false);
			} else {
				// A recycled row must not keep, or still receive, the previous book's image.
				ImageLoader.getInstance().cancelDisplayTask(holder.image);
				holder.image.setImageResource(R.drawable.ic_no_image);
			}

			// A fresh listener is set on every bind, so a recycled button opens the dialog for the
			// book now shown in that row.
			holder.alertButton.setOnClickListener(new FavoritesFanworkItemClickListener(
					this, book));
		}

		return rowView;

	}

	/**
	 * Caches the row's views as the row's tag, so recycled rows skip findViewById.
	 */
	final class FavoritesFanworkViewHolder {

		TextView title = null;
		ImageView image = null;

		ImageView alertButton = null;

	}
}
