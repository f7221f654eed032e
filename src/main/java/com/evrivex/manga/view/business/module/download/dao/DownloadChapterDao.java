/*
 * Wraps CountingBase queries on the downloaded-chapter table in fixed WHERE clauses whose values
 * are passed as selection arguments. Lookups return lists, while findDownloaded narrows the result
 * to the first match.
 */
package com.evrivex.manga.view.business.module.download.dao;

import android.database.sqlite.SQLiteOpenHelper;

import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.data.db.dao.base.CountingBase;

import java.util.List;

/**
 * Chapters added to download (table DownloadChapter). status "0", "1" and "2" are not finished,
 * "3" is finished.
 */
public final class DownloadChapterDao extends CountingBase<AddedToDownloadTO> {

	public DownloadChapterDao(SQLiteOpenHelper helper) {
		super(helper);
	}

	public List<AddedToDownloadTO> queryChapters(String bookId, String status, String type) {
		// All three values must match, and status is compared as text, such as "3".
		return query("BOOK_ID=? and status=? and TYPE=?", new String[] { bookId, status, type }, null);
	}

	public List<AddedToDownloadTO> queryChapters(String bookId, String status1, String status2, String status3,
			String type) {
		return query("BOOK_ID=? and status in (?,?,?) and TYPE=?",
				new String[] { bookId, status1, status2, status3, type }, null);
	}

	public List<AddedToDownloadTO> queryByStatus(String status, String type) {
		return query("status=? and TYPE=?", new String[] { status, type }, null);
	}

	public List<AddedToDownloadTO> findByStatus(String... statuses) {
		// Builds one placeholder per status; e.g. findByStatus("0", "1", "2") makes status in
		// (?,?,?) and binds the three values in order.
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < statuses.length; i++) {
			marks.append(i == 0 ? "?" : ",?");
		}
		return query("status in (" + marks + ")", statuses, null);
	}

	public List<AddedToDownloadTO> queryById(Integer id) {
		return query("ID=?", new String[] { String.valueOf(id) }, null);
	}

	/**
	 * Returns the row of this chapter, or null when it was never added.
	 */
	public AddedToDownloadTO findDownloaded(String bookId, String chapterId, String type) {
		List<AddedToDownloadTO> found = query("BOOK_ID=? and CHAPTER_ID=? and TYPE=?",
				new String[] { bookId, chapterId, type }, null);
		// When several rows share the same book, chapter and type, the first one the query returns
		// is used.
		return found.isEmpty() ? null : found.get(0);
	}

	/**
	 * Unused (null) slots of ids are skipped.
	 */
	public void deleteByIds(Integer[] ids) {
		for (Integer id : ids) {
			if (id != null) {
				deleteById(id.intValue());
			}
		}
	}
}
