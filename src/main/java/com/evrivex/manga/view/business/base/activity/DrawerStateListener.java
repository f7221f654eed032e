/*
 * Keeps BaseActivity's drawerOpened flag in step with the navigation drawer and, each time the
 * drawer finishes opening, refreshes the favorites notice and updates the drawer's favorites
 * entry. MenuItemClickListener reads the same flag to choose between opening and closing the
 * drawer.
 */
package com.evrivex.manga.view.business.base.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evrivex.manga.view.business.module.favorites.notice.FavoritesNoticeManager;

final class DrawerStateListener implements DrawerLayout.DrawerListener {
    final BaseActivity activity;

    DrawerStateListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset) {
    }

    @Override
    public final void onDrawerOpened(View view) {
        this.activity.drawerOpened = true;

        FavoritesNoticeManager.getInstance().refreshNotice(activity.getActivity());
        activity.setPopUpMenuMyCollectionFavoritesNotice();
    }

    @Override
    public final void onDrawerClosed(View view) {
        // Closing only clears the flag; the notice is left untouched.
        this.activity.drawerOpened = false;
    }
}
