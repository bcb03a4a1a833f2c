package com.pelnodor.languagelib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Switches the app's language. The chosen {@link LanguageType} is kept under "save_language" and
 * applied to every screen created afterwards through {@link #attachBaseContext(Context)}.
 */
public class MultiLanguageUtil {

    private static final String SAVE_LANGUAGE = "save_language";

    public static void updateLanguage(int languageType, Context context) {
        // Saved first, so screens made after this pick the language up through attachBaseContext.
        CommSharedUtil.getInstance(context).putInt(SAVE_LANGUAGE, languageType);
        Locale locale = getLocale(languageType);
        // Also changes the JVM default locale, which is used by formatting that takes no explicit
        // Locale.
        Locale.setDefault(locale);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The context a screen is to use: the given one, in the saved language once one is saved.
     */
    public static Context attachBaseContext(Context context) {
        // -1 means no language has been chosen yet, so the screen keeps the system language.
        int languageType = CommSharedUtil.getInstance(context).getInt(SAVE_LANGUAGE, -1);
        if (languageType == -1) {
            return context;
        }
        // Works on a copy, so the configuration of the given context is left as it is.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(getLocale(languageType));
        return context.createConfigurationContext(configuration);
    }

    private static Locale getLocale(int languageType) {
        switch (languageType) {
            case LanguageType.LANGUAGE_EN:
                return Locale.ENGLISH;
            case LanguageType.LANGUAGE_LO:
                return new Locale("lo");
            case LanguageType.LANGUAGE_NE:
                return new Locale("ne");
            case LanguageType.LANGUAGE_ID:
                return new Locale("id");
            // Any value not listed above, including an unknown one, falls back to simplified
            // Chinese.
            default:
                return Locale.SIMPLIFIED_CHINESE;
        }
    }
}
