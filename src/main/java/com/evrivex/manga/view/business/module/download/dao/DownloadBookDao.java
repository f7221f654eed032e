package com.evrivex.manga.view.business.module.download.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.download.to.DownloadBookTo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Books of the downloaded chapters, in the order their first chapter comes.
 */
public final class DownloadBookDao {

	public DownloadBookDao(SQLiteOpenHelper helper) {
	}

	/**
	 * One book per BOOK_ID of the chapters, titled with the chapters' book name.
	 */
	public List<DownloadBookTo> queryBooks(List<AddedToDownloadTO> chapters, String type) {
		Map<String, DownloadBookTo> books = new LinkedHashMap<String, DownloadBookTo>();
		for (AddedToDownloadTO chapter : chapters) {
			if (!books.containsKey(chapter.getBookID())) {
				DownloadBookTo book = new DownloadBookTo();
				book.setBookID(chapter.getBookID());
				book.setTitle(chapter.getBookName());
				book.setType(type);
				book.setAuthor(chapter.getAuthor());
				book.setImageUrl(chapter.getImageUrl());
				books.put(chapter.getBookID(), book);
			}
		}
		return new ArrayList<DownloadBookTo>(books.values());
	}
}
