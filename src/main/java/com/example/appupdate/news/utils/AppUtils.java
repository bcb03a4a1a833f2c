/*
 * Gets the running Application through a single shared instance that calls
 * ActivityThread.currentApplication by reflection.
 */
package com.example.appupdate.news.utils;

import android.app.Application;

/**
 * Finds the running application when no context is at hand.
 */
public final class AppUtils {

    private static final AppUtils INSTANCE = new AppUtils();

    private AppUtils() {
    }

    public static AppUtils getInstance() {
        return INSTANCE;
    }

    public Application getApplicationByReflect() {
        try {
            // currentApplication is a static method, so it is invoked with a null receiver.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // Any reflective failure becomes an IllegalStateException, so callers never see a
            // checked exception.
            throw new IllegalStateException("no application", e);
        }
    }
}
