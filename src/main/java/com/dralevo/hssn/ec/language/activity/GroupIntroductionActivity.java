/*
 * Shows a fixed page under the shared title bar. The layout is set first because the title view
 * can only be found once the content view exists. The bar gets a back action and hides its right
 * view.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * 集团简介
 */
public class GroupIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_introduction);
        TitleLayoutOne titleView = findViewById(R.id.title_view);
        titleView.setTitleText(R.string.group_profile);
        titleView.setBack(this);
        titleView.setRightView(View.GONE);
    }
}
