/*
 * Shows the dealer's base data as titled ItemViewInfo rows and lets the user open the order expiry
 * setting. The user-name row is filled from SharedUtil when the views are bound. The other rows
 * are filled by sendHttp, which posts type "2" to the dealer-data endpoint and maps DealerModel
 * fields onto them. Because sendHttp runs in onStart, the data is fetched again each time the
 * screen becomes visible, including after returning from OrderDefaultTimeActivity. Tapping the
 * effect-time row passes the last fetched expiry days to that screen.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.DealerModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.dralevo.hssn.ec.language.view.ItemViewInfo;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;
import java.util.Map;

/**
 * 经销商基础资料界面
 */
public class DealerInformationActivity extends BaseActivity implements View.OnClickListener {
    private TitleLayoutOne mTitleView;
    private ItemViewInfo itemUserName;

    private ItemViewInfo itemDealerName;
    private ItemViewInfo itemContact;

    private ItemViewInfo itemContactPhone;

    private ItemViewInfo itemTelephoneNumber;

    private ItemViewInfo itemArea;

    private ItemViewInfo itemDetailAddress;

    private ItemViewInfo itemWorkingTime;

    private ItemViewInfo itemEffectTime;

    /**
     * Holds the latest parsed response; null until the first successful parse.
     */
    private DealerModel dealerModel;

    private final String DEALER_INFO_URL = Host.host + "/app/international/salerBaseData.do";
    /**
     * Raw days value from the last response, passed on unchanged. It is null before the first load
     * or when the server leaves it out.
     */
    private String mOrderExpireDays;

    @Override
    protected void onStart() {
        // onStart runs after onCreate, so findView has bound every row before the response can
        // arrive.
        super.onStart();
        sendHttp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_information);
        findView();
    }

    private void findView() {
        mTitleView = findViewById(R.id.titleview);
        itemUserName = findViewById(R.id.item_user_name);
        itemDealerName = findViewById(R.id.item_dealer_name);
        itemContact = findViewById(R.id.item_contact);
        itemContactPhone = findViewById(R.id.item_contact_phone);
        itemTelephoneNumber = findViewById(R.id.item_telephone_number);

        itemUserName.setTitleName(R.string.item_user_name);
        itemDealerName.setTitleName(R.string.item_dealer_name);
        itemContact.setTitleName(R.string.item_contact);
        itemContactPhone.setTitleName(R.string.item_contact_phone);
        itemTelephoneNumber.setTitleName(R.string.item_telepphone_number);

        mTitleView.setBack(this);
        mTitleView.setTitleText(R.string.dealer_infomation);
        mTitleView.setRightView(8);

        itemArea = findViewById(R.id.item_area);
        itemDetailAddress = findViewById(R.id.item_detail_address);
        itemWorkingTime = findViewById(R.id.item_working_time);
        itemEffectTime = findViewById(R.id.item_effect_time);

        itemArea.setTitleName(R.string.item_area);
        itemDetailAddress.setTitleName(R.string.item_detail_address);
        itemWorkingTime.setTitleName(R.string.item_working_time);
        itemEffectTime.setTitleName(R.string.item_effect_time);
        // Only this row gets the arrow icon and the click listener.
        itemEffectTime.setIm(R.drawable.arrow_more);
        itemEffectTime.setOnClickListener(this);

        // Read from local storage rather than from the response, so the name shows even when the
        // request fails.
        String name = SharedUtil.getInstance(this).getString("user_name");
        itemUserName.setTitleContent(name);
    }

    private void sendHttp() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        pd.show();
        HttpRequest.postString(this, DEALER_INFO_URL, map, new RequestCallback() {
            @Override
            public void success(String data) {
                super.success(data);
                pd.dismiss();
                // A body that is empty, malformed or does not match DealerModel leaves the items
                // empty.
                try {
                    dealerModel = JSON.parseObject(data, DealerModel.class);
                    itemDealerName.setTitleContent(dealerModel.getName());
                    itemContact.setTitleContent(dealerModel.getContacts());
                    itemContactPhone.setTitleContent(dealerModel.getTel());
                    itemTelephoneNumber.setTitleContent(dealerModel.getMobile());
                    itemArea.setTitleContent(dealerModel.getRegion_name());
                    itemDetailAddress.setTitleContent(dealerModel.getAddress());
                    itemWorkingTime.setTitleContent(dealerModel.getWk_str());
                    // Nothing is shown when the server leaves out order_expire_days.
                    itemEffectTime.setTitleContent(dealerModel.getOrder_expire_days() == null ? "" : dealerModel.getOrder_expire_days() + getString(R.string.item_effect_day));
                    mOrderExpireDays = dealerModel.getOrder_expire_days();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String exception) {
                super.onError(exception);
                pd.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The comparison uses the row's own id, so it still works if the layout changes that id.
        if (v.getId() == itemEffectTime.getId()) {
            Intent intent = new Intent(this, OrderDefaultTimeActivity.class);
            // If the row is tapped before any response has arrived, this extra is null.
            intent.putExtra("orderExpireDays", mOrderExpireDays);
            startActivity(intent);
        }
    }
}
