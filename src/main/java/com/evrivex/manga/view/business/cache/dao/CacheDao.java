/*
 * Typed access to CacheTO rows, built on CountingBase with a BookDao for the given context.
 */
package com.evrivex.manga.view.business.cache.dao;

import android.content.Context;

import com.evrivex.manga.view.data.db.dao.base.CountingBase;
import com.evrivex.manga.view.business.cache.to.CacheTO;
import com.evrivex.manga.view.business.common.db.BookDao;

/**
 * 数据库操作类
 * 
 *
 */
public final class CacheDao extends CountingBase<CacheTO> {

    public CacheDao(Context context) {
        // Each instance gets its own new BookDao.
        super(new BookDao(context));
    }

}
