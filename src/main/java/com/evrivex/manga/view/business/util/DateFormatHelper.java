package com.evrivex.manga.view.business.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats dates for the WHEN_CREATED and WHEN_UPDATED columns.
 */
public final class DateFormatHelper {

	/** Sorts as text in time order, which "WHEN_UPDATED desc" relies on. */
	private static final String defaultPattern = "yyyy-MM-dd HH:mm:ss";

	/**
	 * An empty or null pattern gives the default pattern, e.g. "2015-03-09 17:05:21".
	 */
	public static String formatDate(Date date, String pattern) {
		if (DeviceInfo.isNullOrEmpty(pattern)) {
			pattern = defaultPattern;
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}
}
