/*
 * Counts and manages book records by running the shared counting base over a BookDao built from
 * the given context. Only countBook is written here; update and the record DAO methods come from
 * CountingBase.
 */
package com.evrivex.manga.view.business.module.favorites.count.impl;

import android.content.Context;

import com.evrivex.manga.view.business.common.db.BookDao;
import com.evrivex.manga.view.business.module.favorites.count.BookCounter;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.dao.RecordDao;
import com.evrivex.manga.view.data.db.dao.base.CountingBase;

public final class BookCounterImpl extends CountingBase<BookTO> implements RecordDao<BookTO>, BookCounter{
	public BookCounterImpl(Context context){
		super(new BookDao(context));
	}

	@SuppressWarnings("boxing")
	@Override
	public final int countBook(BookTO book) {
		// The long count is narrowed to int, so 5L becomes 5, while a count beyond the int range
		// would keep only its low 32 bits.
		return Long.valueOf(count(book)).intValue();
	}
    
}
