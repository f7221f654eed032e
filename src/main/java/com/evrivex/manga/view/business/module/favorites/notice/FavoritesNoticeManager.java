package com.evrivex.manga.view.business.module.favorites.notice;

import android.content.Context;

import com.evrivex.manga.view.business.util.FavoritesManager;

/**
 * Starts the check of the favorites for new chapters at app start and whenever the drawer opens.
 * FavoritesManager runs it at most once every 30 minutes; the drawer badge shows the unread total
 * it leaves in FavoritesManager.pendingCount.
 */
public final class FavoritesNoticeManager {

	private static FavoritesNoticeManager instance;

	public static synchronized FavoritesNoticeManager getInstance() {
		if (instance == null) {
			instance = new FavoritesNoticeManager();
		}
		return instance;
	}

	public void init(Context context) {
		refreshNotice(context);
	}

	public void refreshNotice(Context context) {
		FavoritesManager.refreshFavorites(context.getApplicationContext());
	}
}
