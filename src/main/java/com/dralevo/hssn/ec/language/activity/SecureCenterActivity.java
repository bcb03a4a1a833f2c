/*
 * Shows the security-center screen: a title bar with a back action and one row that opens
 * ChangePasswordActivity when tapped.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.view.ItemViewInfo;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * description:安全中心
 **/

public class SecureCenterActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayoutOne mTitleView;
    private ItemViewInfo mItemChangeLoginPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secure_center);
        findView();
    }

    private void findView() {
        mTitleView = findViewById(R.id.titleview);

        mItemChangeLoginPwd = findViewById(R.id.item_change_login_password);
        mItemChangeLoginPwd.setTitleName(R.string.change_login_pwd);
        // The icon is set again at the end of this method with arrow_more, and that later call
        // decides what the row shows.
        mItemChangeLoginPwd.setIm(R.drawable.bill_arrow_right);

        mTitleView.setBack(this);
        mTitleView.setTitleText(R.string.secure_center);
        mTitleView.setRightView(View.GONE);

        mItemChangeLoginPwd.setOnClickListener(this);
        mItemChangeLoginPwd.setIm(R.drawable.arrow_more);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the change-password row is registered with this listener, so taps from other ids do
        // nothing.
        if (id == mItemChangeLoginPwd.getId()) {
            startActivity(new Intent(this, ChangePasswordActivity.class));
        }
    }
}
