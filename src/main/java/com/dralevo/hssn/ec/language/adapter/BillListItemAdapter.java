/*
 * Renders payment-type bill rows in the item_bill_list layout, choosing each row's icon from the
 * bill type given at construction and filling the texts from BillListItemModel. The type is fixed
 * for the adapter's life. The customer name used as every row's title can be changed through
 * setCustName, after which the list must be refreshed to show it. Type 3 hides the amount and
 * blanks every text. Other types show the amount, the document code after a localized prefix, and
 * the submit date.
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
import com.dralevo.hssn.ec.language.model.BillListItemModel;

import java.util.List;

/**
 * 缴款
 */

public class BillListItemAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<BillListItemModel> truckList;
    /**
     * Read in getView for both the icon choice and the type 3 rule that hides the amount and
     * clears all texts.
     */
    private int billType = 0;
    /**
     * Used as the title of every row; when null, a row keeps whatever title its recycled view
     * already held.
     */
    private String custName = "";

    public BillListItemAdapter(Context context, List<BillListItemModel> trucks, int type, String custName) {
        this.context = context;
        this.truckList = trucks;
        this.billType = type;
        this.custName = custName;
    }

    public void setCustName(String name){
        custName = name;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives without
        // getCount throwing.
        if (truckList == null) {
            return 0;
        }
        return truckList.size();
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

        // All rows share the constructor's type, so they all get the same icon. For example, type
        // 2 gives icon_fapiao, and an unlisted type such as 7 falls to the default icon_jiaokuan.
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

        BillListItemModel billListItemModel= truckList.get(position);
        // Visibility is set in both branches, so each bind states whether the amount shows instead
        // of relying on the layout default.
        if (billType == 3){
            viewHolder.money.setVisibility(View.GONE);
        }else{
            viewHolder.money.setVisibility(View.VISIBLE);
        }
        // For a null entry only the icon and amount visibility are updated; the texts from the
        // row's earlier bind stay on screen.
        if (billListItemModel != null) {
            if (billType == 3){
                // Type 3 clears all four texts, leaving just the icon visible in the row.
                viewHolder.title.setText("");
                viewHolder.summary.setText("");
                viewHolder.money.setText("");
                viewHolder.time.setText("");
            }else {
                viewHolder.money.setText(billListItemModel.getMny());
                // Skipped when custName is null, leaving the previous title in place.
                if(custName != null) {
                    viewHolder.title.setText(custName);
                }
                // Summary is the localized document prefix directly followed by the document code,
                // with no separator added here.
                viewHolder.summary.setText(context.getString(R.string.payment_dj_tip)+billListItemModel.getDjcode());
                viewHolder.time.setText(billListItemModel.getTjdate());
            }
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
