/*
 * Shows toasts from a text or a string resource. Every text form goes through showShort, while
 * showLong takes only a resource.
 */
package com.dralevo.hssn.ec.language.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastTools {

    public static void showShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        showShort(context, msg);
    }

    /**
     * The resource id is first resolved to its text, then shown as a short toast.
     */
    public static void showToast(Context context, int resId) {
        showShort(context, context.getString(resId));
    }

    public static void showLong(Context context, int resId) {
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }
}
