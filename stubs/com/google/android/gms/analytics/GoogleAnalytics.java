// Stand-in for Google Analytics, which can't be had here: takes the settings and sends nothing.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public final class GoogleAnalytics {
	private static GoogleAnalytics instance;
	private final Logger logger = new Logger();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public void setDryRun(boolean dryRun) {
	}

	public void enableAutoActivityReports(Application application) {
	}

	public void setLocalDispatchPeriod(int seconds) {
	}

	public Tracker newTracker(int configResId) {
		// Ignores the config resource, which the SDK's newTracker reads to set up the tracker.
		return new Tracker();
	}

	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}
}
