/*
 * Shows the fields of one bond measure point record, passed in the launching intent under
 * "itemModel", together with the customer name from "custName", as labelled rows. Views are looked
 * up first and then filled from the intent in onCreate; nothing is fetched from the network.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.BaoZhengJinItemModel;
import com.dralevo.hssn.ec.language.view.DetailsItem;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

public class BaoZhengJinInfoActivity extends BaseActivity {

    private TitleLayoutOne mTitleView;
    private DetailsItem mCompanyItem;
    private DetailsItem mCustomerItem;
    private DetailsItem mDateItem;
    private DetailsItem mMonthItem;
    private DetailsItem mBaoZhengJinItem;
    private DetailsItem mTestValueItem;
    private DetailsItem mValidItem;
    private DetailsItem mBaoZhengJinMiddleItem;
    private DetailsItem mValidMiddleItem;
    private DetailsItem mMinimumTestValueItem;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bao_zheng_jin_info);
        initView();
        getData();
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mCompanyItem = findViewById(R.id.company_item);
        mCustomerItem = findViewById(R.id.customer_item);
        mMonthItem = findViewById(R.id.month_item);
        mBaoZhengJinItem = findViewById(R.id.bzj_item);
        mTestValueItem = findViewById(R.id.test_value_item);
        mValidItem = findViewById(R.id.valid_item);
        mBaoZhengJinMiddleItem = findViewById(R.id.bzj_middle_item);
        mMinimumTestValueItem = findViewById(R.id.minimum_test_value_item);
        mValidMiddleItem = findViewById(R.id.valid_middle_item);
        mDateItem = findViewById(R.id.date_item);


        mTitleView.setTitleText(R.string.bao_zheng_jin_info_title);
        mTitleView.setBack(this);
        mTitleView.setRightView(View.GONE);
    }



    /**
     * Reads only the intent; its keys must match those the list screen puts, with "itemModel" as a
     * Serializable and "custName" as a String.
     */
    private void getData() {
        BaoZhengJinItemModel itemModel = (BaoZhengJinItemModel) getIntent().getSerializableExtra("itemModel");

        // Each model getter fills one row; the numbered getters pair up, for example
        // caution_money1 with the bond row and caution_money2 with the bond middle row.
        mCompanyItem.setContent(itemModel.getCorp_name());
        mCustomerItem.setContent(getIntent().getStringExtra("custName"));
        // tjdate goes to the month row, while lowest_date fills the separate date row.
        mMonthItem.setContent(itemModel.getTjdate());
        mBaoZhengJinItem.setContent(itemModel.getCaution_money1());
        mBaoZhengJinMiddleItem.setContent(itemModel.getCaution_money2());
        mTestValueItem.setContent(itemModel.getDetection1());
        mMinimumTestValueItem.setContent(itemModel.getDetection2());
        mValidItem.setContent(itemModel.getPoint1());
        mValidMiddleItem.setContent(itemModel.getPoint2());
        mDateItem.setContent(itemModel.getLowest_date());



    }

}
