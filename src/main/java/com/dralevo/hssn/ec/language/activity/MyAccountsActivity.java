/*
 * Builds the bills menu from four parallel arrays that share one index: entry i gets ICONS[i] and
 * TITLES[i] in onCreate, and a click on it opens SCREENS[i]. Both loops run over ITEM_IDS.length
 * and read the other arrays by the same i. The arrays must therefore keep the same length and
 * order, or an entry gets the wrong icon or screen, or the loop runs past an array's end.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.view.ItemView;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * 我的账单：缴款、发货、发票、折扣优惠、保证金测点五个账单入口
 */
public class MyAccountsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The five bill lists, in the order of the bill adapters' billType icons 0 to 4.
     */
    private static final int[] ITEM_IDS = {R.id.payment_item, R.id.deliver_item, R.id.invoice_item, R.id.discount_item, R.id.bond_item};
    /**
     * Kept in step with ITEM_IDS, so a new entry has to go into all four arrays at the same index.
     */
    private static final int[] ICONS = {R.drawable.icon_jiaokuan, R.drawable.icon_fahuo, R.drawable.icon_fapiao, R.drawable.icon_youhui, R.drawable.icon_baozhengjin};
    private static final int[] TITLES = {R.string.payment_list_title, R.string.diliver_goods_detail_title, R.string.invoice_detail_title, R.string.discount_detail_title, R.string.baoz_zheng_jin_ce_dian_title};
    private static final Class<?>[] SCREENS = {PaymentListActivity.class, DiliverGoodsDetailActivity.class, InvoiceDetailsActivity.class, DiscountsDetailsActivity.class, BaoZhengJinCeDianActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_accounts);
        TitleLayoutOne titleView = findViewById(R.id.title_view);
        titleView.setTitleText(R.string.center_bills);
        titleView.setBack(this);
        titleView.setRightView(View.GONE);
        for (int i = 0; i < ITEM_IDS.length; i++) {
            ItemView item = findViewById(ITEM_IDS[i]);
            item.setIcon(ICONS[i]);
            item.setContent(getString(TITLES[i]));
            // One listener serves all five entries, and onClick tells them apart by view id.
            item.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Looks the clicked id up in ITEM_IDS and opens the screen at the same index; for example,
        // a tap on R.id.invoice_item matches i = 2 and starts InvoiceDetailsActivity.
        for (int i = 0; i < ITEM_IDS.length; i++) {
            if (v.getId() == ITEM_IDS[i]) {
                startActivity(new Intent(this, SCREENS[i]));
            }
        }
    }
}
