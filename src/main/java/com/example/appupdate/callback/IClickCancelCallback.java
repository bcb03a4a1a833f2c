package com.example.appupdate.callback;

/**
 * What happens on an update prompt: its two buttons, and a failed download.
 */
public interface IClickCancelCallback {
    /**
     * msg describes the failure.
     */
    void onError(String msg);

    void onClickCancel();

    void onClickUpdate();
}
