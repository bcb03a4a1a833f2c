/*
 * Reads and writes ints in the private "language_lib" preferences. Each getInstance call builds a
 * new wrapper, but every wrapper opens that same file through the application context.
 */
package com.pelnodor.languagelib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the language library, such as the chosen language under "save_language".
 */
public class CommSharedUtil {

    private final SharedPreferences preferences;

    private CommSharedUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("language_lib", Context.MODE_PRIVATE);
    }

    public static CommSharedUtil getInstance(Context context) {
        return new CommSharedUtil(context);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() makes the value readable at once and writes it to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }
}
