/*
 * Extends the BookTO record DAO contract with a count of matching books and an update.
 */
package com.evrivex.manga.view.business.module.favorites.count;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.dao.RecordDao;

public interface BookCounter extends RecordDao<BookTO> {
    int countBook(BookTO book);

    int update(BookTO book);
}
