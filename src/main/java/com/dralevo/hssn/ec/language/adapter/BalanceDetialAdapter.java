/*
 * Shows one row per account-balance record, filling each row with the company, balance, bond,
 * payment-for-goods and temporary credit values from BalanceListModel getters. Data arrives
 * through setNcBalances, which swaps the list reference that getCount and getView read. After a
 * swap, the owning list view must be told to refresh. Rows use the view-holder pattern: a freshly
 * inflated row caches its TextViews in a HolderView stored as the view tag, and recycled rows read
 * that tag back instead of searching the layout again.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.BalanceListModel;
import com.dralevo.hssn.ec.language.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额
 */

public class BalanceDetialAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    /**
     * Starts as an empty list so getCount returns 0 before any data is set; setNcBalances replaces
     * the reference rather than copying into it.
     */
    private List<BalanceListModel> ncBalances = new ArrayList<BalanceListModel>();

    public BalanceDetialAdapter(Context context) {
        this.context = context;
    }

    public void setNcBalances(List<BalanceListModel> ncBalances) {
        this.ncBalances = ncBalances;
    }

    @Override
    public int getCount() {
        return ncBalances.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer rather than the row's model, so getItem hands
        // back the index it was given.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated with a null parent, so the item layout's root layout parameters are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.balance_detial_item, null);
            holderView = new HolderView();
            holderView.name = convertView.findViewById(R.id.name);
            holderView.money = convertView.findViewById(R.id.money);
            holderView.tv_xy = convertView.findViewById(R.id.tv_xy);
            holderView.b_money = convertView.findViewById(R.id.b_money);
            holderView.d_money = convertView.findViewById(R.id.d_money);

            holderView.moneyText = convertView.findViewById(R.id.money_item_money_text);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // Rebuilt on every bind: the localized money label, then the currency unit from
        // Utils.monetaryUnit in parentheses, then a full-width colon.
        holderView.moneyText.setText(context.getString(R.string.money_item_money)+"("+ Utils.monetaryUnit(context)+")："); //货币单位
        BalanceListModel balance = ncBalances.get(position);
        holderView.name.setText(balance.getCorp());
        holderView.money.setText(balance.getBalance());
        holderView.b_money.setText(balance.getBond());
        holderView.d_money.setText(balance.getPay_goods());
        holderView.tv_xy.setText(balance.getTemp_credit());
        return convertView;
    }

    /**
     * Caches the row's six TextViews so recycled rows skip findViewById; the ids looked up in
     * getView must exist in balance_detial_item.
     */
    static class HolderView {
        TextView name, money, b_money, d_money, tv_xy;
        TextView moneyText;
    }
}
