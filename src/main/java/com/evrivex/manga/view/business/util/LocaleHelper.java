/*
 * Keeps an in-memory map of translations, chooses and applies the UI locale from a stored language
 * index, resolves localized HTML asset URLs, and reads the selected manga source's stored settings
 * for its language code and Referer header. initLocale has to run before getHtmlUrl. getHtmlUrl
 * indexes the language array with the stored index, and the stored value defaults to -1 until
 * initLocale saves one.
 */
package com.evrivex.manga.view.business.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.litesuits.http.request.Request;
import com.evrivex.manga.view.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.key.PrefKeys;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Translation Helper
 */
public final class LocaleHelper {
	
	private static Map<String, String> translations = null;
	
	/**
	 * A missing key returns the key itself, so translate("Retry") with no entry gives "Retry".
	 */
	public static String translate(String key) {
		if (translations == null)
			translations = new HashMap<String, String>();
		String val = translations.get(key);
		if (val != null)
			return val;
		else
			return key;
	}
	
	public static void putTranslation(String key, String value) {
		if (translations == null)
			translations = new HashMap<String, String>();
		translations.put(key, value);
	}
	
	/**
	 * Falls back to "en" when the stored code is null or empty, or when reading it throws.
	 */
	public static String getActivityLanguage(BaseActivity activity) {
		String lang = "en";
		try {
			String langcode = (String) SharedPrefs.getPref(activity, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedLanguageCodeKey, "en");
			if (langcode != null && !"".equals(langcode)) {
				return langcode;
			}
		} catch (Exception e) {
		}
		return lang;
	}
	
	/**
	 * Indexes 0–9 each map to one locale, and any other value falls back to English. The edited
	 * configuration is pushed through updateConfiguration, so later resource lookups through this
	 * context use the new locale.
	 */
	public static void applyLocale(Context context, int languageType){
        Configuration config = context.getResources().getConfiguration();
        switch (languageType) {
		case 0:
			config.locale = Locale.ENGLISH;
			break;
		case 1:
			config.locale = new Locale("es");
			break;
		case 2:
			config.locale = Locale.GERMAN;
			break;
		case 3:
			config.locale = Locale.FRENCH;
			break;
		case 4:
			config.locale = Locale.ITALIAN;
			break;
		case 5:
			config.locale = new Locale("ru");
			break;
		case 6:
			config.locale = new Locale("pt");
			break;
		case 7:
			config.locale = new Locale("ar");
			break;
		case 8:
			config.locale = new Locale("vi");
			break;
		case 9:
			config.locale = Locale.CHINA;
			break;
		default:
			config.locale = Locale.ENGLISH;
			break;
		}
		context.getResources().updateConfiguration(config, null);
	}
	
	/**
	 * The stored index is recomputed in two cases: the system language differs from the one saved
	 * last time, or no index has been stored yet. Otherwise the saved choice is kept. On first run
	 * the saved phone language defaults to the current one, so the check falls through to the -1
	 * branch.
	 */
	public static void initLocale(Context context){
		String mobileLanguage = Locale.getDefault().getLanguage();
		int languageIndex = (Integer)SharedPrefs.getShareData(context, PrefKeys.languageKey, -1);
		String savedPhoneLanguage = (String) SharedPrefs.getShareData(context, PrefKeys.phoneLanguageKey, mobileLanguage);
		String[] languages = context.getResources().getStringArray(R.array.language_abbreviate);
		// A change of system language replaces any stored index. The new index is the system
		// language's position in language_abbreviate, or 0 if it is not listed.
		if (!mobileLanguage.equals(savedPhoneLanguage)){
			boolean isSystemDefaultLanguage = false;
			for (int i=0; i<languages.length; i++){
				if (mobileLanguage.equals(languages[i])){
					languageIndex = i;
					isSystemDefaultLanguage = true;
					break;
				} 
			}
			if (!isSystemDefaultLanguage){
				languageIndex = 0;
			}
			SharedPrefs.putShareData(context, PrefKeys.languageKey, languageIndex);
			SharedPrefs.putShareData(context, PrefKeys.phoneLanguageKey, mobileLanguage);
		}
		else if (languageIndex == -1){
			boolean isSystemDefaultLanguage = false;
			for (int i=0; i<languages.length; i++){
				if (mobileLanguage.equals(languages[i])){
					languageIndex = i;
					isSystemDefaultLanguage = true;
					break;
				} 
			}
			if (!isSystemDefaultLanguage){
				languageIndex = 0;
			}
			SharedPrefs.putShareData(context, PrefKeys.languageKey, languageIndex);
			SharedPrefs.putShareData(context, PrefKeys.phoneLanguageKey, mobileLanguage);
		}
		// The position found in language_abbreviate is passed straight in as the switch case of
		// applyLocale, so the array order and the cases are matched by position.
		applyLocale(context, languageIndex);
	}
	
	/**
	 * For fileName "help", checks "html/<code>/help.html" in the assets. If that asset cannot be
	 * opened, the URL points to the same file under the folder for languages[0].
	 */
	public static String getHtmlUrl(Context context, String fileName){
		int languageIndex = (Integer)SharedPrefs.getShareData(context, PrefKeys.languageKey, -1);
		String[] languages = context.getResources().getStringArray(R.array.language_abbreviate);
		String baseFolder = "html/" + languages[languageIndex];
		String relativePath = "/" + fileName + ".html";
		boolean localizedFileExists = true;
		String filePath = baseFolder + relativePath;
		AssetManager am = context.getAssets();
		
		try {
			// Opening and closing the asset serves only as an existence test.
			am.open(filePath).close();
			localizedFileExists = true;
		} catch (Exception e) {
			localizedFileExists = false;
		}
		
		if (localizedFileExists){
			return "file:///android_asset/html/" + languages[languageIndex] + relativePath;
		}
		else{
			return "file:///android_asset/html/" + languages[0] + relativePath;
		}
	}
	
	/**
	 * @Title: addRefererHeader
	 * @Description:	add Referer header from currently choosed source
	 * @param context
	 * @param request
	 */
	public static void addRefererHeader(Context context, Request request) {
		String referer = (String) SharedPrefs.getPref(context, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedRefererKey, "");
		// No header is added when the stored referer is null or empty.
		if (referer != null && !"".equals(referer)) {
			request.addHeader("Referer", referer);
		}
	}
	
	/**
	 * @Title: setRefererHeader
	 * @Description:	set Referer header from currently choosed source
	 * @param context
	 * @param conn
	 */
	public static void setRefererHeader(Context context, HttpURLConnection conn) {
		String referer = (String) SharedPrefs.getPref(context, PrefKeys.mangaSourceCheckedSourceKey, PrefKeys.mangaSourceCheckedRefererKey, "");
		if (referer != null && !"".equals(referer)) {
			conn.setRequestProperty("Referer", referer);
		}
	}
	
	public static String getSystemLanguage() {
		String language = Locale.getDefault().getLanguage();
		// Returns "en" when the default locale has a null or empty language.
		if (language == null || "".equals(language))
			return "en";
		else
			return language;
	}
}
