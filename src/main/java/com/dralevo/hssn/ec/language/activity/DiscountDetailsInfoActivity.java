/*
 * Shows one discount application read-only. onCreate binds the views, and getData then fills them
 * from the launching intent: a DiscountItemModel under "itemModel" and the customer name under
 * "custName". initView must run first, because getData writes into the fields it assigns.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.DiscountItemModel;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.DetailsItem;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * 申请折让详情
 */

public class DiscountDetailsInfoActivity extends BaseActivity {

    private TitleLayoutOne mTitleView;// 标题栏组件
    private TextView mMoneyTV;// 金额
    private TextView mMoneyTagTV;// 金额标签
    private DetailsItem mBackMoneyItem;// 退回金额
    private DetailsItem mExplainItem;// 折让说明
    private DetailsItem mCustomerItem;// 客户
    private DetailsItem mTypeItem;// 折让类型
    private DetailsItem mIdItem;// 单据编号
    private DetailsItem mTimeItem;// 申请时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_details);
        initView();
        getData();

    }

    /**
     * 初始化view
     */
    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mMoneyTV = findViewById(R.id.money_text);
        mMoneyTagTV = findViewById(R.id.money_tag);
        mBackMoneyItem = findViewById(R.id.back_money_item);
        mExplainItem = findViewById(R.id.explain_item);
        mCustomerItem = findViewById(R.id.customer_item);
        mTypeItem = findViewById(R.id.type_item);
        mIdItem = findViewById(R.id.id_item);
        mTimeItem = findViewById(R.id.time_item);

        mTitleView.setTitleText(R.string.discount_info_title);
        mTitleView.setBack(this);
        // The title bar's right-hand view is hidden, and the back action is wired to this
        // activity.
        mTitleView.setRightView(View.GONE);

        // Builds the amount label as "label(unit)", with the currency unit taken from
        // Utils.monetaryUnit.
        mMoneyTagTV.setText(String.format("%s(%s)", getString(R.string.discount_info_money_tag),
                Utils.monetaryUnit(this)));
    }

    /**
     * 获取相应数据
     */
    private void getData() {
        // The caller must put the model under "itemModel"; every item getter below reads from it.
        DiscountItemModel item = (DiscountItemModel) getIntent().getSerializableExtra("itemModel");
        mCustomerItem.setContent(getIntent().getStringExtra("custName"));
        // The header amount comes from nsubmny, while the back-money row shows ntotalsubmny.
        mMoneyTV.setText(item.getNsubmny());
        mBackMoneyItem.setContent(item.getNtotalsubmny());
        mTypeItem.setContent(item.getDocname());
        mIdItem.setContent(item.getCbillcode());
        mTimeItem.setContent(item.getTjdate());
        mExplainItem.setContent(item.getBz());
    }
}
