/*
 * Shows the payment-password layout; findView runs after setContentView but binds no views and
 * sets no listeners.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;

import com.dralevo.hssn.ec.language.R;

/**
 * description:设置支付密码界面
 **/

public class SetPaymentPasswordActivity extends BaseActivity {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_payment_password);
        findView();
    }

    private void findView() {

    }
}
