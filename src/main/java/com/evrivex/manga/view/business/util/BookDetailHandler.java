/*
 * Receives the reply to one book-detail HTTP request and forwards the parsed JsonTO to
 * FavoritesManager.onBookDetailLoaded, together with the book and store it was built with.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;

import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.favorites.adapter.BaseFavoritesAdapter;
import com.evrivex.manga.view.business.module.favorites.store.BookStore;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;

final class BookDetailHandler extends HttpModelHandler<JsonTO> {

    private final Context context;
    private final BookTO book;
    private final BookStore dao;
    private final BaseFavoritesAdapter callback = null;

    BookDetailHandler(Context context, BookTO book, BookStore dao) {
        this.context = context;
        this.book = book;
        this.dao = dao;
    }

    @Override
    protected final void onSuccess(Object model) {
        JsonTO result = (JsonTO) model;
        FavoritesManager.onBookDetailLoaded(this.context, result, this.book, this.dao, this.callback);
    }

    @Override
    protected final void onFailure() {
        // A failure still reports, with null data, so the reply counts toward its type's batch
        // while the chapter count and database update are skipped.
        FavoritesManager.onBookDetailLoaded(this.context, null, this.book, this.dao, this.callback);
    }
}
