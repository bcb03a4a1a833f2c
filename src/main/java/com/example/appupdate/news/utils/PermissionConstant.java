package com.example.appupdate.news.utils;

import android.Manifest;

/**
 * Groups of permissions that are asked for together.
 */
public final class PermissionConstant {

    public static final String[] GROUP_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionConstant() {
    }
}
