/*
 * Bridges a FavoritesCallback to the fanwork fragment: each onAction reloads the favourites from
 * the store through retrieveData.
 */
package com.evrivex.manga.view.business.module.favorites.fragment;

import com.evrivex.manga.view.business.module.favorites.callback.FavoritesCallback;

final class FanworkRetrieveCallback implements FavoritesCallback {
    final FavoritesFanworkFragment fragment;

    FanworkRetrieveCallback(FavoritesFanworkFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onAction() {
        fragment.retrieveData();
    }

}
