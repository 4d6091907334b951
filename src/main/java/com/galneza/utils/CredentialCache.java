package com.galneza.utils;

import android.content.Context;

/**
 * A one-shot login handed to the login screen: base64 of "name|password". LoginFragment reads it
 * once and saves "" to use it up.
 */
public class CredentialCache {

    private static final String FILE = "sj_credential";
    private static final String KEY = "credential";

    public static String get(Context context) {
        // After use this holds "", so callers must treat empty as no login.
        return new SharedPrefsCache(context).getString(FILE, KEY);
    }

    public static void save(Context context, String value) {
        // Passing "" marks the login as used.
        new SharedPrefsCache(context).putString(FILE, KEY, value);
    }
}
