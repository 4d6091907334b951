package com.galneza.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in named SharedPreferences files.
 */
public class SharedPrefsCache {

    private final Context context;

    public SharedPrefsCache(Context context) {
        // The application context keeps a cached instance from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public void put(String file, String key, long value) {
        // apply writes to disk in the background; a read right after it already sees the new
        // value.
        prefs(file).edit().putLong(key, value).apply();
    }

    public void put(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }

    /**
     * A key stored with put(int) makes getLong throw ClassCastException; read it with getInt.
     */
    public long getLong(String file, String key, long defValue) {
        return prefs(file).getLong(key, defValue);
    }

    public int getInt(String file, String key, int defValue) {
        return prefs(file).getInt(key, defValue);
    }

    public String getString(String file, String key) {
        // Returns null when the key is absent.
        return prefs(file).getString(key, null);
    }

    public void remove(String file, String key) {
        prefs(file).edit().remove(key).apply();
    }

    public void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }
}
