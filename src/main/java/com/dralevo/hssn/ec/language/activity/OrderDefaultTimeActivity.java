/*
 * Lets the user edit a number of days, prefilled from the "orderExpireDays" extra, and posts it as
 * "order_expire_days" when save is tapped. The progress dialog covers the request. On success a
 * toast is shown and the screen closes; on error the message is toasted and the screen stays open
 * for another try. The entered text is not checked here before it is sent.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.share.com.okhttp.callback.RequestCallback;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单默认有效期：修改天数 ("orderExpireDays") 并保存到服务器
 */
public class OrderDefaultTimeActivity extends BaseActivity {

    private final String URL = Host.host + "/app/international/editOrderExpireDays.do";
    private EditText mDaysEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_default_time);
        TitleLayoutOne titleView = findViewById(R.id.title_view);
        titleView.setTitleText(R.string.item_effect_time);
        titleView.setBack(this);
        titleView.setRightView(View.GONE);
        mDaysEdt = findViewById(R.id.days_edit);
        // A missing extra gives null, which leaves the field empty.
        mDaysEdt.setText(getIntent().getStringExtra("orderExpireDays"));
        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Map<String, String> map = new HashMap<>();
        // The text is sent trimmed and otherwise unchanged; for example, " 7 " goes as "7" and an
        // empty field goes as an empty string.
        map.put("order_expire_days", mDaysEdt.getText().toString().trim());
        pd.show();
        HttpRequest.postString(this, URL, map, new RequestCallback() {
            @Override
            public void success(String body) {
                super.success(body);
                pd.dismiss();
                ToastTools.showShort(OrderDefaultTimeActivity.this, getString(R.string.order_default_time_saved));
                // The dealer screen reloads in onStart and shows the new value.
                finish();
            }

            @Override
            public void onError(String msg) {
                super.onError(msg);
                // The screen stays open with the entry kept, so the user can tap save again.
                pd.dismiss();
                ToastTools.showShort(OrderDefaultTimeActivity.this, msg);
            }
        });
    }
}
