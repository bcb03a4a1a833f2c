/*
 * Shows one income and expense record that the previous screen passes in through Intent extras,
 * with no network request. onCreate runs initView, which looks up the views and sets the title and
 * amount label. It then runs getData, which copies the record's fields into those views.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.BillListItemModel;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.DetailsItem;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * 收支明细
 */
public class PaymentDetailsInfoActivity extends BaseActivity {
    private TitleLayoutOne mTitleView;
    private TextView mMarkTV;
    private TextView mMoneyTagTV;
    private TextView mMoneyTV;
    private DetailsItem mCompanyItem;
    private DetailsItem mCustomerItem;
    private DetailsItem mTypeItem;
    private DetailsItem mIdItem;
    private DetailsItem mTimeItem;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details);

        initView();
        getData();
    }

    /**
     * @Explain 初始化ui
     **/
    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mMarkTV = findViewById(R.id.mark_text);
        mMoneyTagTV = findViewById(R.id.money_tag);
        mMoneyTV = findViewById(R.id.money_text);
        mCompanyItem = findViewById(R.id.company_item);
        mCustomerItem = findViewById(R.id.customer_item);
        mTypeItem = findViewById(R.id.type_item);
        mIdItem = findViewById(R.id.id_item);
        mTimeItem = findViewById(R.id.time_item);

        mTitleView.setTitleText(R.string.payment_details_title);
        mTitleView.setBack(this);
        mTitleView.setRightView(View.GONE);

        String moneyTag = getString(R.string.payment_details_money_tag);
        // Appends the currency symbol in parentheses to the label, so a label "Amount" with unit
        // "¥" becomes "Amount(¥)".
        moneyTag = String.format("%s(%s)", moneyTag, Utils.monetaryUnit(this));
        mMoneyTagTV.setText(moneyTag);
    }

    /**
     * @Explain 填充数据
     **/
    private void getData() {
        Intent intent = getIntent();
        // The launching Intent must carry a BillListItemModel under "itemModel". If it is absent,
        // the cast yields null and the next line throws a NullPointerException.
        BillListItemModel itemModel = (BillListItemModel) intent.getSerializableExtra("itemModel");
        mCompanyItem.setContent(itemModel.getCorp_name());
        // The customer name comes from a separate "custName" extra rather than from the record.
        mCustomerItem.setContent(intent.getStringExtra("custName"));
        mMoneyTV.setText(itemModel.getMny());
        mTypeItem.setContent(itemModel.getBalname());
        mIdItem.setContent(itemModel.getDjcode());
        mTimeItem.setContent(itemModel.getTjdate());
        mMarkTV.setText(itemModel.getBz());
    }
}
