/*
 * Lists message categories, one row per MessageTypeModel with a name, an icon loaded by URL
 * through GlideTools, and an unread-count badge. setMts swaps the list reference that getCount,
 * getItem and getView all read, so the list view must be refreshed after it. Unlike a plain index,
 * getItem returns the model itself. Rows use a view holder stored as the view tag so recycled rows
 * skip the layout lookups.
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
import com.dralevo.hssn.ec.language.model.MessageTypeModel;
import com.dralevo.hssn.ec.language.utils.GlideTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息类别
 */

public class MessageAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    /**
     * Starts empty so getCount returns 0 before setMts is called; a null passed to setMts makes
     * getCount throw.
     */
    private List<MessageTypeModel> mts = new ArrayList<MessageTypeModel>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setMts(List<MessageTypeModel> mts) {
        this.mts = mts;
    }

    @Override
    public int getCount() {
        return mts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the category model, so a click handler can cast it to MessageTypeModel.
        return mts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_message_type, null);
            holder = new ViewHolder();
            holder.messagePic = convertView.findViewById(R.id.message_pic);
            holder.messageName = convertView.findViewById(R.id.message_name);
            holder.messageNumber = convertView.findViewById(R.id.message_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageTypeModel asList = mts.get(position);
        holder.messageName.setText(asList.getMt_name());  //消息类别名称

        // The badge is hidden only at exactly zero; any other count shows it.
        int pointCount = asList.getMt_noread_cnt();
        if (pointCount == 0) {
            holder.messageNumber.setVisibility(View.GONE);
        } else {
            holder.messageNumber.setVisibility(View.VISIBLE);
        }
        // Counts above 99 are capped with a trailing plus, for example 150 shows as 99+.
        if (pointCount > 99) {
            holder.messageNumber.setText("99+");
        } else {
            holder.messageNumber.setText(pointCount+"");
        }
        // The icon is requested on every bind, so a recycled row gets the image for its current
        // category.
        GlideTools.setImageUrl(context, holder.messagePic, asList.getMt_pic());
        return convertView;
    }

    static class ViewHolder {
        ImageView messagePic;
        TextView messageName;
        TextView messageNumber;
    }
}
