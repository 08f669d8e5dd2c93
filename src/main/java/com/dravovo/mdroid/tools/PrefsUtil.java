/*
 * Keeps one SharedPreferences file in a static field and wraps its typed reads and writes around
 * it. Every getter and setter uses that field, so calling any of them before getSharedPreference
 * throws NullPointerException.
 */
package com.dravovo.mdroid.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static facade over the app's default SharedPreferences; getSharedPreference must run first
 * (MBaseAppData.onCreate does it).
 */
public class PrefsUtil {

    private static final String PREFS_NAME = "mdroid_prefs";
    private static SharedPreferences sp;

    /**
     * Goes through the application context, so repeated calls reopen the same named private file
     * and only replace sp.
     */
    public static SharedPreferences getSharedPreference(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sp;
    }

    public static int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        // apply writes to disk in the background, but the getters see the new value at once.
        sp.edit().putInt(key, value).apply();
    }

    /** Returns "" when nothing is stored under the key. */
    public static String getString(String key) {
        return sp.getString(key, "");
    }

    public static void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
