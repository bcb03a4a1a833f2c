package com.example.appupdate.news.interf;

import android.os.Bundle;
import android.view.View;

/**
 * What a dialog of the library supplies: its layout, and the steps that fill it.
 */
public interface IBaseDialogView {
    /**
     * A layout resource id.
     */
    int getLayout();

    void initView(View view, Bundle savedInstanceState);

    void initData();

    void initEvent();
}
