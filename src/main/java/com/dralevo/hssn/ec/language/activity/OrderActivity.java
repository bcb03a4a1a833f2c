/*
 * Shows one order list at a time in a fragment container, picked from five tabs. A tab index
 * chooses both the highlighted tab and the order_state string handed to a new OrderFragment, so
 * TAB_IDS and ORDER_STATES must stay in the same order. The screen opens on the tab named by the
 * "select" extra, or on the first tab when the extra is absent.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.fragment.OrderFragment;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * 我的订单：全部、待确认、已确认、待发货、已发货五个标签，"select" (0-4) 决定打开哪一个
 */
public class OrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The order_state each tab asks for, in the order of the tabs and of "select".
     */
    private static final String[] ORDER_STATES = {"0", "1", "2", "3", "4"};
    private static final int[] TAB_IDS = {R.id.tab_all, R.id.tab_pending, R.id.tab_confirmed, R.id.tab_to_ship, R.id.tab_shipped};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        TitleLayoutOne titleView = findViewById(R.id.title_view);
        titleView.setTitleText(R.string.order_title);
        titleView.setBack(this);
        titleView.setRightView(View.GONE);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        // The index must be 0 to 4, because select reads ORDER_STATES[index] and any other value
        // throws there.
        select(getIntent().getIntExtra("select", 0));
    }

    private void select(int index) {
        // Recolours every tab on each call, so the previously chosen tab goes back to black.
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((TextView) findViewById(TAB_IDS[i])).setTextColor(ContextCompat.getColor(this, i == index ? R.color.theme_red : R.color.text_black));
        }
        // replace drops the previous tab's fragment, so each tap, even on the tab already shown,
        // builds a fresh OrderFragment.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.order_container, new OrderFragment(ORDER_STATES[index]))
                .commit();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                select(i);
            }
        }
    }
}
