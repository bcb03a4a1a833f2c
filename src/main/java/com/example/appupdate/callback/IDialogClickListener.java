package com.example.appupdate.callback;

import android.view.View;

import com.example.appupdate.news.dialog.base.BaseDialogFragment;

/**
 * The two buttons of a dialog, with the dialog they belong to.
 */
public interface IDialogClickListener {
    /**
     * v is the button that was pressed; dialog is the dialog it sits on.
     */
    void onSubmit(View v, BaseDialogFragment dialog);

    void onCancel(View v, BaseDialogFragment dialog);
}
