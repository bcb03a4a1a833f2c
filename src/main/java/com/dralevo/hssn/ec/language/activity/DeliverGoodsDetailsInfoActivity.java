/*
 * Shows one delivery record passed in by the caller rather than loading it. getData reads a
 * DiliverGoodsItemModel from the "itemModel" extra and a customer name from the "custName" extra,
 * then copies the model's fields into the detail rows and the two text views. The caller must put
 * both extras on the intent. initView sets up only the title bar and looks up the views.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.DiliverGoodsItemModel;
import com.dralevo.hssn.ec.language.view.DetailsItem;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * 发货单详细信息界面
 */
public class DeliverGoodsDetailsInfoActivity extends BaseActivity {

    private TitleLayoutOne mTitleView;
    private TextView mMarkTV;
    private TextView mMoneyTV;
    private DetailsItem mCompanyItem;
    private DetailsItem mCustomerItem;
    private DetailsItem mTypeItem;
    private DetailsItem mIdItem;
    private DetailsItem mTimeItem;
    private DetailsItem mCarNumberItem;
    private DetailsItem mId2Item;
    private DetailsItem mNumberItem;
    private DetailsItem mDateItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_goods_details);
        initView();
        // getData must run after initView, because it writes into the views that initView looks
        // up.
        getData();
    }

    private void initView() {
        mTitleView = findViewById(R.id.title_view);
        mMarkTV = findViewById(R.id.mark_text);
        mMoneyTV = findViewById(R.id.money_text);

        mCompanyItem = findViewById(R.id.company_item);
        mCustomerItem = findViewById(R.id.customer_item);
        mTypeItem = findViewById(R.id.type_item);
        mIdItem = findViewById(R.id.id_item);
        mTimeItem = findViewById(R.id.time_item);
        mCarNumberItem = findViewById(R.id.car_number_item);
        mId2Item = findViewById(R.id.id2_item);
        mNumberItem = findViewById(R.id.number_item);
        mDateItem = findViewById(R.id.date_item);

        mTitleView.setTitleText(R.string.deliver_goods_title);
        mTitleView.setBack(this);
        mTitleView.setRightView(8);
    }

    private void getData() {
        // The extra must be a DiliverGoodsItemModel put on the intent as a Serializable for this
        // cast to succeed.
        DiliverGoodsItemModel itemModel = (DiliverGoodsItemModel) getIntent().getSerializableExtra("itemModel");
        mCompanyItem.setContent(itemModel.getCorp_name());
        // The customer name arrives as its own extra, not as a field of the model.
        String custName = getIntent().getStringExtra("custName");
        mCustomerItem.setContent(custName);
        // The money text view shows getNoutnum exactly as returned, with no formatting.
        mMoneyTV.setText(itemModel.getNoutnum());
        mTypeItem.setContent(itemModel.getInvname());
        mIdItem.setContent(itemModel.getVsourcebillcode());
        mTimeItem.setContent(itemModel.getTjdate());
        mCarNumberItem.setContent(itemModel.getCvehicle());
        mId2Item.setContent(itemModel.getVnote());
        mNumberItem.setContent(itemModel.getCbatchcode());
        mDateItem.setContent(itemModel.getTmaketime());
        mMarkTV.setText(itemModel.getVdef4());
    }
}
