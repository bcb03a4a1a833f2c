/*
 * Shows the fields of one invoice detail record, which InvoiceDetailsActivity passes as a
 * serializable itemModel extra along with a custName extra, in a fixed set of labeled rows.
 * onCreate binds the views and titles before getData fills them.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.InvoiceDetailItemModel;
import com.dralevo.hssn.ec.language.utils.Utils;
import com.dralevo.hssn.ec.language.view.DetailsItem;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

public class InvoiceDetailsInfoActivity extends BaseActivity {

    private TitleLayoutOne mTitleView;
    private TextView mMoneyTagTV, mMoneyTV;
    private DetailsItem mCompanyItem, mTypeItem,mIdItem,mNumberItem,mPriceItem,mMoneyItem,
            mRechangMoneyItem,mHighMoneyItem,mTimeItem,mInvoiceCustomerItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_details_info);
        initView();
        getData();
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mMoneyTagTV = findViewById(R.id.money_tag);
        mMoneyTV = findViewById(R.id.money_text);
        mCompanyItem = findViewById(R.id.company_item);
        mTypeItem = findViewById(R.id.type_item);
        mIdItem = findViewById(R.id.id_item);
        mTimeItem = findViewById(R.id.time_item);
        mInvoiceCustomerItem = findViewById(R.id.invoice_customer_item);

        mNumberItem = findViewById(R.id.number_item);
        mPriceItem = findViewById(R.id.price_item);
        mMoneyItem = findViewById(R.id.money_item);
        mRechangMoneyItem = findViewById(R.id.recharge_money_item);
        mHighMoneyItem = findViewById(R.id.high_money_item);

        mTitleView.setTitleText(R.string.invoice_info_title);
        mTitleView.setBack(this);
        mTitleView.setRightView(View.GONE);
        // The label reads as the money tag followed by the currency unit in parentheses.
        mMoneyTagTV.setText(String.format("%s(%s)", getString(R.string.invoice_info_money_tag), Utils.monetaryUnit(this)));
    }

    /**
     * Everything comes from the intent extras set by the list screen's item click; no server
     * request is made here.
     */
    private void getData() {
        InvoiceDetailItemModel model = (InvoiceDetailItemModel) getIntent().getSerializableExtra("itemModel");
        // The same total fills both the headline amount and the money row.
        mMoneyTV.setText(model.getNtotalsummny());
        mCompanyItem.setContent(model.getCorp_name());
        mInvoiceCustomerItem.setContent(getIntent().getStringExtra("custName"));
        mTypeItem.setContent(model.getInvname());
        mIdItem.setContent(model.getVreceiptcode());
        mNumberItem.setContent(model.getNnumber());
        mPriceItem.setContent(model.getPrice());
        mMoneyItem.setContent(model.getNtotalsummny());
        mRechangMoneyItem.setContent(model.getNstrikemny());
        mHighMoneyItem.setContent(model.getGdmny());
        mTimeItem.setContent(model.getTjdate());
    }
}
