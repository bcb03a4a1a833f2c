package com.example.appupdate.newto.config;

/**
 * Settings of the update download.
 */
public final class Constant {

    /** The authority of the app's FileProvider; DownloadService sets it. */
    public static String AUTHORITIES;

    private Constant() {
    }
}
