/*
 * Implements the favourites book store by passing each call to one BookCounter built over the
 * given context. Updates, counts, inserts and deletes go straight through, and the two query
 * methods pass a selection with "?" placeholders that are filled in order from the argument array.
 */
package com.evrivex.manga.view.business.module.favorites.store.impl;

import android.content.Context;

import com.evrivex.manga.view.business.module.favorites.count.BookCounter;
import com.evrivex.manga.view.business.module.favorites.count.impl.BookCounterImpl;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

import java.util.List;

public final class BookStoreImpl implements BookStore {
    private BookCounter bookCounter;

    public BookStoreImpl(Context context) {
        this.bookCounter = new BookCounterImpl(context);
    }

    @Override
    public final void updateBook(BookTO book) {
        this.bookCounter.update(book);
    }

    @SuppressWarnings("boxing")
    @Override
    public final int countBook(BookTO book) {
        return this.bookCounter.countBook(book);
    }

    @Override
    public final int save(BookTO book) {
        // Returns the insert result unchanged; the interface treats a value above zero as success.
        return this.bookCounter.insert(book);
    }

    @Override
    public final void deleteBook(int id) {
        this.bookCounter.deleteById(id);
    }

    @Override
    public final List<BookTO> queryBooks(String type, String bookId, String moduleType) {
        // A row must match all three of type, book ID and module type; the null sort key sets no
        // ordering.
        return this.bookCounter.query("TYPE=? and BOOK_ID=? and MODULE_TYPE=?", new String[] { type, bookId, moduleType }, null);
    }
    
    @Override
    public final List<BookTO> queryBooksWhere(String selection, String[] selectionArgs, String sortKey) {
        // The selection must hold one "?" for each entry in selectionArgs, in the same order.
        return this.bookCounter.query(selection, selectionArgs, sortKey);
    }
}
