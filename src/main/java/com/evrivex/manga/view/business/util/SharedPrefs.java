/*
 * Reads and writes SharedPreferences values of the common types, choosing the typed call from the
 * runtime type of the value or default given. The share helpers always use the one private file
 * evrivex_share_date, where a string set can also be stored flattened into one '#'-joined string.
 */
package com.evrivex.manga.view.business.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi") public final class SharedPrefs {

    public static void putShareData(Context context, String key, Object value) {
        putPref(context, "evrivex_share_date", key, value);
    }

    /**
     * A value of any other type, or null, writes nothing, though the editor is still committed;
     * commit writes synchronously.
     */
    public static void putPref(Context context, String prefsName, String prop, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(prop, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(prop, ((Integer) value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(prop, ((Boolean) value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(prop, ((Float) value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(prop, ((Long) value).longValue());
        } else if (value instanceof Set) {
            editor.putStringSet(prop, (Set) value);
        }
        editor.commit();
    }

    public static Object getShareData(Context context, String key, Object value) {
        return getPref(context, "evrivex_share_date", key, value);
    }

    /**
     * The default's type decides which getter runs, so it must match the stored type; a null or
     * unsupported default returns null without reading.
     */
    public static Object getPref(Context context, String prefsName, String prop, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        if (value instanceof String) {
            return sharedPreferences.getString(prop, (String) value);
        }
        if (value instanceof Integer) {
            return Integer.valueOf(sharedPreferences.getInt(prop, ((Integer) value).intValue()));
        }
        if (value instanceof Boolean) {
            return Boolean.valueOf(sharedPreferences.getBoolean(prop, ((Boolean) value).booleanValue()));
        }
        if (value instanceof Float) {
            return Float.valueOf(sharedPreferences.getFloat(prop, ((Float) value).floatValue()));
        }
        if (value instanceof Long) {
            return Long.valueOf(sharedPreferences.getLong(prop, ((Long) value).longValue()));
        }
        if (value instanceof Set) {
            return sharedPreferences.getStringSet(prop, (Set) value);
        }
        return null;
    }

    // Stores the set as a single string, each entry followed by '#'.
    public static void putStringSet(Context context, String pref, Set<String> value) {
        String joined = "";
        // A null or empty set writes nothing, so the previously stored string stays; the set {a,
        // b} is stored as 'a#b#' in the set's iteration order.
        if (value != null && !value.isEmpty()) {
            for (Object entry : value.toArray()) {
                joined = joined + entry.toString();
                joined = joined + "#";
            }
            putShareData(context, pref, joined);
            return;
        }
    }

    /**
     * Fills a new set from the stored string only when the passed set is empty; a non-empty passed
     * set is returned unchanged. Splitting 'a#b#' on '#' drops the trailing empty part and gives a
     * and b, and empty parts between separators are skipped.
     */
    public static Set<String> getStringSet(Context context, String pref, Set<String> value) {
        // Reads the same file as putShareData directly, with an empty string when nothing is
        // stored.
        String stored = context.getSharedPreferences("evrivex_share_date", Context.MODE_PRIVATE).getString(pref, "");
        if (!stored.isEmpty()) {
            String[] parts = stored.split("#");
            if (value.toArray().length == 0) {
                value = new HashSet<>();
                for (String str : parts) {
                    if (!str.isEmpty()) {
                        value.add(str);
                    }
                }
            }
        }
        value.toArray();
        return value;
    }
}
