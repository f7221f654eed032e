package com.evrivex.manga.view.business.module.favorites.adapter;

import android.widget.BaseAdapter;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.util.List;

/**
 * Base of the favorites list and grid adapters, which show a list of favorite books.
 */
public abstract class BaseFavoritesAdapter extends BaseAdapter {

	public abstract void setBooks(List<BookTO> books);

	/**
	 * Shows the books again after their unread counts or order changed.
	 */
	public void refreshBooks(List<BookTO> books) {
		setBooks(books);
	}
}
