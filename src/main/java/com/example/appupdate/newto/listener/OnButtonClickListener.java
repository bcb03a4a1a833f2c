package com.example.appupdate.newto.listener;

/**
 * A button of the update dialog; id 1 is "later".
 */
public interface OnButtonClickListener {
    void onButtonClick(int id);
}
