package com.evrivex.manga.view.business.service;

import com.evrivex.manga.view.business.constant.ActivityKeys;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.FavoritesManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One round: starts FavoritesManager's check, waits for all replies, then notifies when favorites
 * have unread chapters, at most once in an hour of the day (FavoritesManager's notify hour holds
 * the hour of the last notice). The next round starts 30 minutes later.
 */
final class NoticeCheckTask implements Runnable {

	private static final long CHECK_INTERVAL = 30 * 60 * 1000L;
	private static final long WAIT_INTERVAL = 5000L;
	private static final String[] TYPES = { ActivityKeys.TYPE_MANGA, ActivityKeys.TYPE_NOVEL,
			ActivityKeys.TYPE_FANFICTION };

	final NotificationService service;
	private boolean waiting;

	NoticeCheckTask(NotificationService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		if (!waiting) {
			FavoritesManager.refreshFavorites(service);
		}
		List<BookTO> books = new ArrayList<BookTO>();
		waiting = !FavoritesManager.collectUnread(service, books, TYPES);
		if (waiting) {
			service.handler.postDelayed(this, WAIT_INTERVAL);
			return;
		}
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		if (!books.isEmpty() && FavoritesManager.getNotifyHour(service).intValue() != hour) {
			FavoritesManager.setNotifyHour(service, Integer.valueOf(hour));
			service.showNotification(books.size());
		}
		service.handler.postDelayed(this, CHECK_INTERVAL);
	}
}
