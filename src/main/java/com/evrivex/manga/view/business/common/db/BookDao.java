/*
 * Opens the app's database file and registers every row class whose table it holds.
 */
package com.evrivex.manga.view.business.common.db;

import android.content.Context;

import com.evrivex.manga.view.business.cache.to.CacheTO;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.to.ReadBookChapter;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.database.DatabaseHelper;

/**
 * The app's database, with every table the DAOs store in.
 */
public class BookDao extends DatabaseHelper {

	public static final String DB_NAME = "manga_book.db";

	public BookDao(Context context) {
		// DatabaseHelper receives the file name and these five row classes; a new stored row type
		// has to be added to this array.
		super(context, DB_NAME, new Class<?>[] { CacheTO.class, AddedToDownloadTO.class, BookTO.class,
				RecentTO.class, ReadBookChapter.class });
	}
}
