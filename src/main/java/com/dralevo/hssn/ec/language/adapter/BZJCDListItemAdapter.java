/*
 * Binds BaoZhengJinItemModel entries to the shared bill row layout, one row per entry. A new row
 * is inflated once and its views are stored in a ViewHolder set as the row's tag. A reused row
 * gets its holder back from that tag, so each call only rebinds the text. A null list counts as
 * empty.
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
import com.dralevo.hssn.ec.language.model.BaoZhengJinItemModel;

import java.util.List;

/**
 * 保证金测点：公司、可用保证金、保证金、日期
 */
public class BZJCDListItemAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    /**
     * Stored as passed, with no copy, so it follows the caller's list.
     */
    private List<BaoZhengJinItemModel> dataList;

    public BZJCDListItemAdapter(Context context, List<BaoZhengJinItemModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill_list, null);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.title);
            viewHolder.summary = convertView.findViewById(R.id.summary);
            viewHolder.money = convertView.findViewById(R.id.money);
            viewHolder.time = convertView.findViewById(R.id.time);
            viewHolder.bill_icon = convertView.findViewById(R.id.bill_icon);
            // The icon is the same for every row, so it is set once when the row is built and not
            // on each bind.
            viewHolder.bill_icon.setImageResource(R.drawable.icon_baozhengjin);
            // The tag is how a reused convertView hands its holder back in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        BaoZhengJinItemModel item = dataList.get(position);
        viewHolder.title.setText(item.getCorp_name());
        // The summary is the localised tip followed by caution_money2, while the money column
        // shows caution_money1.
        viewHolder.summary.setText(context.getString(R.string.bzj_item_tip) + item.getCaution_money2());
        viewHolder.money.setText(item.getCaution_money1());
        viewHolder.time.setText(item.getTjdate());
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
