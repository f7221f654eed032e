/*
 * Names the keys used to store settings and state in preferences: reading options such as
 * orientation, brightness and page direction, language, update bookkeeping, favorites sorting, the
 * chosen source, and several counters and flags. The stored text of each key, not the field name,
 * is what identifies a saved value, so changing a string leaves values saved under the old text
 * unread. Like IntentKeys, the fields are public static and not final.
 */
package com.evrivex.manga.view.business.module.key;

/**
 * Description: Preferences class's keys string
 *
 */
public final class PrefKeys {
	
	public static String isFirstInKey = "isFirstIn";
	
	/**
	 * The key text differs in spelling from the field name; only the text is written to storage.
	 */
	public static String isLandscapeKey = "isLandsacpe";
	
	public static String brightnessKey = "brightness";
	
	public static String isReadPageModeLeftRightKey = "isReadPageMode_LeftRight";
	
	public static String readCurrentPageKey = "read_current_page";
	
	public static String isPullLtrKey = "isPullLTR";
	
	public static String isCheckedKey = "isChecked";
	
	public static String isLeftHandKey = "isLeftHand";
	
	public static String updateTotalKey = "UpdateTotal";
	
	public static String updateTimeKey = "UpdateTime";
	
	public static String updateFlagKey = "UpdateFlag";
	
	public static String languageKey = "language";
	
	public static String phoneLanguageKey = "phoneLanguage";
	
	public static String favoritesSortKey = "favoritesSortKey";
	
	public static String isFirstFavoritesKey = "isFirstFavorites";
	
	public static String versionNameKey = "versionName";
	
	public static String modeKey = "mode";
	
	public static String isListViewKey = "isListView";
	
	public static String isShowNavigationBarKey = "isShowNavigationBar";
	
	public static String mangaSourceCheckedSourceKey = "manga.source.checked.source";
	public static String sourceKey = "source.key";
	
	/**
	 * These keys share the manga.source.checked prefix with mangaSourceCheckedSourceKey and hold
	 * further settings for the checked source.
	 */
	public static String mangaSourceCheckedLanguageCodeKey = "manga.source.checked.source.language.code";
	public static String mangaSourceCheckedRefererKey = "manga.source.checked.source.isadd.referer";
	
	public static String enterCountKey = "enterCount";
	
	public static String isPopupShareShowKey = "isPopupShareShow";
	
	public static String isSearchOtherMangaKey = "isSearchOtherManga";
	
	public static String fixRecentInfoKey = "fixRecentInfo";
	
	public static String mainCacheSystemTimeKey = "mainCacheSystemTime";
	
}
