/*
 * Data access for recent-reading records of type RecentTO, built on CountingBase and backed by a
 * BookDao made from the given context.
 */
package com.evrivex.manga.view.business.module.recent.dao;

import android.content.Context;

import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.data.db.dao.base.CountingBase;

public final class RecentDao extends CountingBase<RecentTO> {

	/**
	 * Constructor
	 *
	 * @param context
	 *            context
	 */
	public RecentDao(Context context) {
		super(new BookDao(context));
	}

}
