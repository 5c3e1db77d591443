/*
 * Static helpers over the default shared preferences that track how often the app was opened and
 * whether the long-click hint was shown.
 */
package com.priveria.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PriveriaPreferences {

    public static int getTimesOpened(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays 0 until incrementTimesOpened first runs.
        return preferences.getInt("times_opened", 0);
    }

    public static void incrementTimesOpened(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        int timesOpened = sharedPreferences.getInt("times_opened", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Pre-increment stores the new count, so 0 becomes 1 on the first call.
        editor.putInt("times_opened", ++timesOpened);
        // commit writes synchronously and returns only after the value is stored.
        editor.commit();
    }

    public static boolean hasLongClickHintShown(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Stays false until setLongClickHintShown stores true.
        return preferences.getBoolean("long_click_hint", false);
    }

    public static void setLongClickHintShown(Context context, boolean longClickHintShown) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("long_click_hint", longClickHintShown);
        editor.commit();
    }

}
