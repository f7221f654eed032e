/*
 * Stores and queries recent-reading records through RecentDao, keeping one record per pair of type
 * and book id.
 */
package com.evrivex.manga.view.business.module.recent.service;

import android.content.Context;

import com.evrivex.manga.view.business.module.key.IntentKeys;
import com.evrivex.manga.view.business.module.recent.dao.RecentDao;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;

import java.util.List;

public final class RecentRepository {

	private RecentDao dao;

	/**
	 * Constructor
	 *
	 * @param context
	 *            Activity context
	 */
	public RecentRepository(Context context) {
		dao = new RecentDao(context);
	}

	/**
	 * Returns the number of rows affected by the update or insert, and the history is trimmed only
	 * when that number is above zero.
	 */
	public final int save(final RecentTO to) {

		// Replace the same record with the newer one
		List<RecentTO> sameRecords = dao.query("TYPE=? and BOOK_ID=? ", new String[] {to.getType(), to.getBookID()},
				null);
		int effect;
		// The existing record's id is copied onto to, so update rewrites that row instead of
		// adding a duplicate.
		if (sameRecords.size() > 0) {
			to.setId(sameRecords.get(0).getId());
			effect = dao.update(to);
		} else {
			effect = dao.insert(to);
		}

		// Keep the history within the limit by dropping the record read longest ago
		if (effect > 0) {
			// With no selection, this query covers every type, so pageSize caps the whole history
			// rather than each type. With pageSize records stored, an insert makes pageSize plus
			// one, and the first, oldest record is deleted; a single save removes at most one
			// record.
			List<RecentTO> records = dao.query(null, null, "WHEN_UPDATED");
			if (records.size() > IntentKeys.pageSize) {
				dao.deleteById(records.get(0).getId().intValue());
			}
		}
		return effect;
	}

	public final List<RecentTO> findByType(final String type) {
		return dao.query("TYPE=? ", new String[] {type}, "WHEN_UPDATED desc");
	}

	public final RecentTO findByTypeAndBookId(final String type, final String bookId) {
		List<RecentTO> recent = dao.query("TYPE=? and BOOK_ID=? ", new String[] {type, bookId}, null);
		if (recent != null && recent.size() > 0) {
			return recent.get(0);
		} else {
			return null;
		}
	}

	public final void deleteById(Integer id) {
		dao.deleteById(id.intValue());
	}

	public final void deleteByType(final String type) {
		dao.delete("TYPE=?", new String[] {type});
	}
}
