/*
 * Wraps the private preferences file "ec_language" with string and boolean reads and writes. Each
 * getInstance call builds a new wrapper, but all of them reach the same file.
 */
package com.dralevo.hssn.ec.language.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings. An absent string reads as "".
 */
public class SharedUtil {

    private final SharedPreferences preferences;

    private SharedUtil(Context context) {
        // The application context is used so the wrapper holds no reference to an activity passed
        // in.
        preferences = context.getApplicationContext().getSharedPreferences("ec_language", Context.MODE_PRIVATE);
    }

    public static SharedUtil getInstance(Context context) {
        return new SharedUtil(context);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply makes the value visible to later reads at once and writes it to disk in the
        // background; the same holds for putBoolean and remove.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
