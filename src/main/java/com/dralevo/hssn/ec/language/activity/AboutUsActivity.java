/*
 * Shows the About Us screen. It inflates the layout, sets titles and arrow icons on a title bar
 * and two item rows, and hides the title's right view. A click on the group profile row opens
 * GroupIntroductionActivity. The row is matched by view id in onClick.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.view.ItemViewInfo;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * Description : 关于我们
 */

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayoutOne mTitleLayout;

    private ItemViewInfo mItemCopyrightInformation;
    private ItemViewInfo mItemGroupProfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // findView must run after setContentView, because findViewById only finds views in the
        // layout that has already been inflated.
        findView();
    }

    private void findView() {
        mTitleLayout = findViewById(R.id.titleview);


        mItemCopyrightInformation = findViewById(R.id.item_copyright_information);
        mItemGroupProfile = findViewById(R.id.item_group_profile);

        mItemCopyrightInformation.setTitleName(R.string.copyright_info);//版权信息
        mItemGroupProfile.setTitleName(R.string.group_profile);//集团简介

        mItemCopyrightInformation.setIm(R.drawable.bill_arrow_right);
        mItemGroupProfile.setIm(R.drawable.bill_arrow_right);

        mTitleLayout.setRightView(View.GONE);
        //关于我们
        mTitleLayout.setTitleText(R.string.about_us);
        // The group profile row is the only item row given this activity as its click listener, so
        // its id is the one onClick matches to start an activity.
        mItemGroupProfile.setOnClickListener(this);
        mTitleLayout.setBack(this);
        mItemGroupProfile.setIm(R.drawable.arrow_more);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks are told apart by comparing the clicked view's id with each row's id, not with
        // R.id constants.
        if (id == mItemCopyrightInformation.getId()) {

        } else if (id == mItemGroupProfile.getId()) {
            // The Intent targets GroupIntroductionActivity explicitly and passes no extras.
            startActivity(new Intent(this, GroupIntroductionActivity.class));
        }
    }
}
