package com.evrivex.manga.view.business.constant;

import com.evrivex.manga.view.business.module.key.IntentKeys;

/**
 * Preference keys (prefs evrivex_share_date), extra keys and book types used across screens.
 * Names that stand for one setting hold one key text: the storage root chosen for downloads
 * and files, the set of storage paths offered, and the default storage root.
 */
public final class ActivityKeys {

	public static String downloadPathKey = "storagePath";
	public static String storagePathKey = downloadPathKey;

	public static String downloadPathSetKey = "storagePathSet";
	public static String storagePathSetKey = downloadPathSetKey;

	public static String defaultStorageKey = "storageDirectory";
	public static String storageDirectoryKey = defaultStorageKey;

	/**
	 * Hours a cached reply (TBL_CACHED) is used before it is fetched again.
	 */
	public static int updateIntervalHours = 2;

	public static String detailUrlKey = "detailUrl";

	/**
	 * Favorites types whose new chapters are counted; equal to the type values the server sends.
	 */
	public static String TYPE_MANGA = IntentKeys.mangaType;
	public static String TYPE_NOVEL = IntentKeys.fictionType;
	public static String TYPE_FANFICTION = IntentKeys.originalType;
	public static String fanworkType = IntentKeys.fanworkType;
}
