/*
 * Wraps the app's default SharedPreferences with static typed getters, setters and removal,
 * reached through the application context held by AppMeApplication. Writes use apply, so later
 * reads see the values at once while the disk write runs in the background.
 */
package com.mimetia.appme.common.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mimetia.appme.AppMeApplication;

/**
 * [PreferenceUtils]
 * プリファレンスの便利ユーティリティークラス
 */
public class PreferenceUtils {

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private PreferenceUtils() {

    }

    private static SharedPreferences getDefaultSharedPreferences() {
        // Each call looks up the preferences again through the application context held by
        // AppMeApplication.
        return PreferenceManager.getDefaultSharedPreferences(AppMeApplication.getStaticApplicationContext());
    }

    //////////////////////////////////////////////////////////////////////////////////////////

    public static void putInt(String key, int value) {
        final SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putInt(key, value);
        // apply updates memory first and writes the file asynchronously, so it does not block the
        // caller and reports no failure.
        editor.apply();
    }

    public static void putLong(String key, long value) {
        final SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, boolean value) {
        final SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putString(String key, String value) {
        final SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    public static int getInt(String key, int defValue) {
        // Returns defValue when the key is absent; a key stored with another type makes
        // SharedPreferences throw ClassCastException.
        return getDefaultSharedPreferences().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getDefaultSharedPreferences().getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getDefaultSharedPreferences().getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getDefaultSharedPreferences().getString(key, defValue);
    }

    ///////////////////////////////////////////////////////////////////////////////////////////

    public static void remove(String key) {
        // Removing a missing key has no effect.
        final SharedPreferences.Editor editor = getDefaultSharedPreferences().edit();
        editor.remove(key);
        editor.apply();
    }
}
