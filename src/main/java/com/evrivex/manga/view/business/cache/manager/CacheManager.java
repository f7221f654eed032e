/*
 * Wraps CacheDao to save cache rows and to delete or list them by the value in their MODULE_TYPE
 * column.
 */
package com.evrivex.manga.view.business.cache.manager;

import android.content.Context;

import com.evrivex.manga.view.business.cache.dao.CacheDao;
import com.evrivex.manga.view.business.cache.to.CacheTO;

import java.util.List;

public final class CacheManager {

    private CacheDao dao;

    public CacheManager(Context context) {
        dao = new CacheDao(context);
    }

    public final void save(CacheTO cacheTO){
        dao.insert(cacheTO);
    }

    public final void deleteByModuleType(String moduleType){
        // The type is passed as a bound argument, so every row with exactly that value is removed.
        dao.delete("MODULE_TYPE=?", new String[]{moduleType});
    }

    public final List<CacheTO> queryByModuleType(String moduleType){
        return dao.query("MODULE_TYPE=?",new String[]{moduleType},null);
    }

}
