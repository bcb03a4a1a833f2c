/*
 * Shows delivery rows in the item_bill_list layout, picking the icon from the type given at
 * construction and filling the texts from DiliverGoodsItemModel. The amount slot shows the
 * delivered quantity, the title shows the goods name, the summary shows the vehicle after a
 * localized prefix, and the last text shows the submit date. Type 3 hides the amount view but
 * still fills all texts, so the quantity is set yet not visible.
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
import com.dralevo.hssn.ec.language.model.DiliverGoodsItemModel;

import java.util.List;

public class DiliverGoodsListItemAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    private List<DiliverGoodsItemModel> truckList;
    /**
     * Fixed at construction; selects the icon and whether the amount view is hidden.
     */
    private int billType = 0;

    public DiliverGoodsListItemAdapter(Context context, List<DiliverGoodsItemModel> trucks, int type) {
        this.context = context;
        this.truckList = trucks;
        this.billType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getCount returns 0 rather than throwing.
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
            // Reuses item_bill_list, so the ids title, summary, money, time and bill_icon must all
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
        // 0 icon. For example, type 1 gives icon_fahuo.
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

        DiliverGoodsItemModel diliverGoodsItemModel= truckList.get(position);
        // Visibility is set in both branches, so each bind states whether the amount shows instead
        // of relying on the layout default.
        if (billType == 3){
            viewHolder.money.setVisibility(View.GONE);
        }else{
            viewHolder.money.setVisibility(View.VISIBLE);
        }
        // For a null entry the texts from the row's earlier bind stay on screen; only the icon and
        // amount visibility change.
        if (diliverGoodsItemModel != null) {
            // The quantity from getNoutnum is shown in the view named money.
            viewHolder.money.setText(diliverGoodsItemModel.getNoutnum());
            viewHolder.title.setText(diliverGoodsItemModel.getInvname());
            // Summary is the localized delivery label directly followed by the vehicle value from
            // getCvehicle.
            viewHolder.summary.setText(context.getString(R.string.diliver_goods_item_tip)+diliverGoodsItemModel.getCvehicle());
            viewHolder.time.setText(diliverGoodsItemModel.getTjdate());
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
