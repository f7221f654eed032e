/*
 * Holds the extra names screens use when passing data in intents, plus shared constants for
 * content types, categories, source identifiers and a few paging numbers. Every field is public
 * static but not final, so any code can reassign one at run time and all later readers see the new
 * value. A sender and its receiver must read the same field for an extra to be found.
 */
package com.evrivex.manga.view.business.module.key;

/**
 * Description: intent keys of string class
 *
 */
public final class IntentKeys {
	
	public static String titleKey = "title";
	public static String cartoonPictureTitleKey = "cartoon.picture.title";
	public static String bookIdKey = "book.id";
	public static String latestUpdateChapterKey = "latest.update.chapter";
	public static String typeKey = "type";
	public static String jsonToKey = "json.to";
	public static String bookToKey = "book.to";
	public static String allFanworkJsonToKey = "all.fanwork.json.to";
	public static String allFanworkBookToKey = "all.fanwork.book.to";
	public static String categoryKey = "category";
	/**
	 * This is a value rather than an extra name, as are pageSize and defaultLimit further down.
	 */
	public static int firstPage = 1;
    public static String pageNumKey = "page.num";
	public static String idKey = "id";
	public static String positionKey = "position";
	public static String currentDownloadChapterKey = "currentDownloadChapter";
	public static String inputCriteriaKey = "input.criteria";
	public static String indexKey = "index";
	/**
	 * These four strings identify data sources, kept apart from the type and category strings that
	 * follow.
	 */
	public static String mangaHereSource = "mangahere";
	public static String mangaReaderSource = "mangareader";
	public static String mangaFoxSource = "mangafox";
	public static String mangaPandaSource = "mangapanda";
	/**
	 * The type strings are compared as text, so mangaType and mangaCategory are interchangeable by
	 * value: both hold "manga".
	 */
	public static String mangaType = "manga";
	public static String fictionType = "fiction";
	public static String originalType = "original";
	public static String fanworkType = "fanwork";
	public static String specialType = "special";
	public static int pageSize = 30;
	public static String fromModuleKey = "from.module";
	public static String searchResultIndexKey = "SearchResultIndex";
	public static String searchResultIndexName = "search_result_index"; 
	/**
	 * The category strings repeat the text of mangaType, originalType and fictionType.
	 */
	public static String mangaCategory = "manga";
	public static String originalCategory = "original";
	public static String fictionCategory = "fiction";
	public static String gotoDownloadedWhereKey = "goto_downloaded_where";
	public static int defaultLimit = 300;
}
