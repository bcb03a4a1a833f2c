/*
 * Shows receipt rows in the item_bill_list layout, picking the icon from the type given at
 * construction and filling the texts from InvoiceDetailItemModel. Each row's title is the shared
 * customer name, which setCustName can change before a list refresh. The summary is the receipt
 * code after the localized document prefix, the time is the submit date, and the amount is the
 * receipt total. Type 3 hides the amount view but the amount text is still set.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.InvoiceDetailItemModel;

import java.util.List;

/**
 *   收据
 */

public class InvoiceListItemAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<InvoiceDetailItemModel> dataList;
    /**
     * Used as the title of every row; when null, a row keeps whatever title its recycled view
     * already held.
     */
    private String custName = "";
    /**
     * Fixed at construction; selects the icon and whether the amount view is hidden.
     */
    private int billType = 0;
    public InvoiceListItemAdapter(Context context, List<InvoiceDetailItemModel> trucks, int type, String custName) {
        this.context = context;
        this.dataList = trucks;
        this.billType = type;
        this.custName = custName;
    }

    public void setCustName(String name){
        custName = name;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount returns 0 rather than throwing.
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_bill_list, null);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.summary = convertView.findViewById(R.id.summary);
            viewHolder.money = convertView.findViewById(R.id.money);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.bill_icon = convertView.findViewById(R.id.bill_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Types 0 to 4 each map to their own drawable, and any other value falls back to the type
        // 0 icon. For example, type 4 gives icon_baozhengjin.
        switch (billType){
            case 0:
                viewHolder.bill_icon.setImageResource(R.drawable.icon_jiaokuan);
                break;
            case 1:
                viewHolder.bill_icon.setImageResource(R.drawable.icon_fahuo);
                break;
            case 2:
                viewHolder.bill_icon.setImageResource(R.drawable.icon_fapiao);
                break;
            case 3:
                viewHolder.bill_icon.setImageResource(R.drawable.icon_youhui);
                break;
            case 4:
                viewHolder.bill_icon.setImageResource(R.drawable.icon_baozhengjin);
                break;
            default:
                viewHolder.bill_icon.setImageResource(R.drawable.icon_jiaokuan);
        }

        InvoiceDetailItemModel invoiceDetailItemModel= dataList.get(position);
        // Visibility is set in both branches, so each bind states whether the amount view shows.
        if (billType == 3){
            viewHolder.money.setVisibility(View.GONE);
        }else{
            viewHolder.money.setVisibility(View.VISIBLE);
        }
        // For a null entry the texts from the row's earlier bind stay on screen; only the icon and
        // amount visibility change.
        if (invoiceDetailItemModel != null) {
            if (custName != null) {
                viewHolder.title.setText(custName);
            }
            // Uses the same document prefix as payment rows, followed directly by the receipt
            // code.
            viewHolder.summary.setText(context.getString(R.string.payment_dj_tip)+invoiceDetailItemModel.getVreceiptcode());
            viewHolder.time.setText(invoiceDetailItemModel.getTjdate());
            // The total from getNtotalsummny is set even for type 3, where the view is hidden.
            viewHolder.money.setText(invoiceDetailItemModel.getNtotalsummny());
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView title;
        public TextView summary;
        public TextView money;
        public TextView time;
        public ImageView bill_icon;
    }
}
