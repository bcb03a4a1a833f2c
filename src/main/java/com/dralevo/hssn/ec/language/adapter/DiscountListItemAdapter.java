/*
 * Shows rebate-notice rows in the item_bill_list layout, picking the icon from the type given at
 * construction and filling the texts from DiscountItemModel. Each row's title is a localized
 * rebate-amount label plus the rebate amount. The summary is a second label plus the total rebate
 * given, and the last text is the submit date. Type 3 hides the amount view, and any other type
 * shows it.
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
import com.dralevo.hssn.ec.language.model.DiscountItemModel;

import java.util.List;

/**
 *   返点通知
 */

public class DiscountListItemAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    /**
     * Held as passed in, so later changes to the caller's list show after the list view refreshes.
     */
    private List<DiscountItemModel> dataList;
    /**
     * Fixed at construction; selects the icon and whether the amount view is hidden.
     */
    private int billType = 0;

    public DiscountListItemAdapter(Context context, List<DiscountItemModel> trucks, int type) {
        this.context = context;
        this.dataList = trucks;
        this.billType = type;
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
            // Reuses item_bill_list, so the ids title, summary, money, time and bill_icon must
            // exist in that layout.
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
        // 0 icon. For example, type 3 gives icon_youhui.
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

        DiscountItemModel discountItemModel= dataList.get(position);
        // Visibility is set in both branches, so each bind states whether the amount view shows.
        if (billType == 3){
            viewHolder.money.setVisibility(View.GONE);
        }else{
            viewHolder.money.setVisibility(View.VISIBLE);
        }
        // For a null entry the title, summary and time from the row's earlier bind stay on screen.
        if (discountItemModel != null) {
            // Label and value are joined directly by string concatenation, so spacing must come
            // from the localized label itself.
            viewHolder.title.setText(context.getString(R.string.discount_money_tip) + discountItemModel.getNsubmny());
            viewHolder.summary.setText(context.getString(R.string.discount_item_given_money_tip) + discountItemModel.getNtotalsubmny());
            viewHolder.time.setText(discountItemModel.getTjdate());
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
