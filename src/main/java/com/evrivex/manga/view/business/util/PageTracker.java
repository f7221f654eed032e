package com.evrivex.manga.view.business.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evrivex.manga.view.business.base.app.BaseApplication;

/**
 * Sends screen views to Google Analytics through the application's tracker.
 */
public final class PageTracker {

	private static Tracker tracker;

	/**
	 * The tracker is built on the first call and reused after that.
	 */
	public static synchronized void trackPage(String screenName) {
		if (tracker == null) {
			tracker = BaseApplication.getInstance().createTracker();
		}
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
