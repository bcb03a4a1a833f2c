/*
 * Lists the messages of one category, showing title, time, content and an unread marker for each
 * MessageContentModel. The adapter holds the caller's list object itself. clearData empties that
 * list and setData appends to it, so paging callers clear, append, then call notifyDataSetChanged,
 * since neither method does that. Rows use a view holder stored as the view tag.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.MessageContentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息信息
 */

public class MessageContentAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    /**
     * The empty list is replaced by the constructor argument, so the adapter and its caller share
     * one list; a null argument makes getCount throw.
     */
    private List<MessageContentModel> msgs = new ArrayList<MessageContentModel>();

    public MessageContentAdapter(Context context, List<MessageContentModel> message) {
        this.context = context;
        this.msgs = message;
    }

    /**
     * 清除已有数据
     */
    public void clearData() {
        // Empties the caller's list too, since it is the same object; the list must support clear.
        msgs.clear();
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the message model, so callers can cast it to MessageContentModel.
        return msgs.get(position);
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
            convertView = inflater.inflate(R.layout.item_message_content, null);
            holder = new ViewHolder();
            holder.mMessageDate = convertView.findViewById(R.id.message_date);
            holder.mMessageName = convertView.findViewById(R.id.message_name);
            holder.mMessageContent = convertView.findViewById(R.id.message_content);
            holder.mMessageTag = convertView.findViewById(R.id.no_read_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MessageContentModel asList = msgs.get(position);
        holder.mMessageName.setText(asList.getMsg_title());
        holder.mMessageDate.setText(asList.getMsg_time());
        holder.mMessageContent.setText(asList.getMsg_content());
        // The unread marker shows only when read_cnt is exactly 0; any other value hides it.
        if (asList.getRead_cnt() == 0) {//未读
            holder.mMessageTag.setVisibility(View.VISIBLE);
        } else {
            holder.mMessageTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setData(List<MessageContentModel> list) {
        // Appends rather than replaces, so a fresh load must call clearData first or earlier
        // messages stay listed.
        msgs.addAll(list);
    }

    /**
     * Caches the four TextViews of item_message_content, including the unread marker.
     */
    static class ViewHolder {
        TextView mMessageContent;
        TextView mMessageDate;
        TextView mMessageName;
        TextView mMessageTag;
    }

}
