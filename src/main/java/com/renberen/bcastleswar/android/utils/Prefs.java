package com.renberen.bcastleswar.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renberen.bcastleswar.android.R;

/**
 * Game settings and progress in the preference file named by R.string.preference_file. Int keys
 * are resource ids and are stored under their number; an unset value reads 0 or false.
 */
public class Prefs {
    public static int getInt(Context context, int key) {
        return getInt(context, String.valueOf(key));
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void setInt(Context context, int key, int value) {
        setInt(context, String.valueOf(key), value);
    }

    public static void setInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, int key) {
        return preferences(context).getBoolean(String.valueOf(key), false);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preference_file), Context.MODE_PRIVATE);
    }
}
