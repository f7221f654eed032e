/*
 * String constants that name cached home and manga sections, plus text forms of true and false.
 */
package com.evrivex.manga.view.business.cache.key;

public final class CacheKeys {

    public static String homeBigEye = "home.big.eye";

    public static String homeHotManga = "home.hot.manga";

    public static String homeFiction = "home.fiction";

    public static String homeOriginal = "home.original";

    public static String homeLastUpdate = "home.last.update";

    public static String homeAdvert = "home.advert";

    public static String homeAll = "home.all";

    public static String mangaBigEye = "manga.big.eye";

    public static String mangaUpdate = "manga.update";

    public static String mangaPop = "manga.pop";

    public static String mangaCategories = "manga.categories";

    public static String mangaSourcesLanguage = "manga.sources.language";

    /**
     * Flags are kept as text, so compare them with equals, since these are String values and not
     * booleans.
     */
    public static String trueValue = "true";

    public static String falseValue = "false";

}
