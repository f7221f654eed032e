package com.evrivex.manga.view.business.module.favorites.store;

import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.util.List;

/**
 * Favorites storage, where rows are looked up by type, book id and module type.
 */
public interface BookStore {
    void updateBook(BookTO book);

    void deleteBook(int id);

    int countBook(BookTO book);

    /**
     * Adds the book as a new row; a result above zero is success.
     */
    int save(BookTO book);

    /**
     * A row is returned only when all three values match.
     */
    List<BookTO> queryBooks(String type, String bookId, String moduleType);

    List<BookTO> queryBooksWhere(String selection, String[] selectionArgs, String sortKey);
}
