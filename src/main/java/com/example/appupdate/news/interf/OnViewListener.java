package com.example.appupdate.news.interf;

import android.view.View;

import com.example.appupdate.news.dialog.base.BaseDialogFragment;

/**
 * Lets the caller change a dialog's view once it is made.
 */
public interface OnViewListener {
    /**
     * view is the dialog's own, so changes made to it show in the dialog.
     */
    void onLayout(View view, BaseDialogFragment dialog);
}
