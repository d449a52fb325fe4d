/*
 * Stores and reads single values in the app's private preferences file, named by
 * Constant.SHARED_PREFS, one key per call.
 */
package com.calnoza.magic.musicplayer.Object;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values kept in the app's preferences file (Constant.SHARED_PREFS).
 */
public class Utils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constant.SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void savePosition(Context context, String key, int position) {
        // apply makes the new value readable from memory at once, but writes it to disk in the
        // background, so it may not be stored yet when the call returns.
        prefs(context).edit().putInt(key, position).apply();
    }

    public static void saveToUserDefaults(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Returns "" when nothing is stored under key.
     */
    public static String getFromUserDefaults(Context context, String key) {
        return prefs(context).getString(key, "");
    }
}
