/*
 * Binds contact entries to rows showing a name, a phone number and an address. A new row is
 * inflated once and its three text views are stored in a ViewHolder set as its tag. A reused row
 * gets the holder back, so each call only sets the three texts. A null list gives zero rows.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.model.ContactUsModel;

import java.util.List;

/**
 * 联系我们：公司名称、电话、地址
 */
public class ContactUsAdapter extends BaseAdapter {
    private Context context;// 运行上下文
    /**
     * Stored as given, not copied, so it follows the caller's list.
     */
    private List<ContactUsModel> contacts;

    public ContactUsAdapter(Context context, List<ContactUsModel> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact_us, null);
            holder = new ViewHolder();
            holder.name = convertView.findViewById(R.id.contact_name);
            holder.tel = convertView.findViewById(R.id.contact_tel);
            holder.address = convertView.findViewById(R.id.contact_address);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the views found when it was first inflated, which saves three
            // lookups per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        ContactUsModel contact = contacts.get(position);
        holder.name.setText(contact.getName());
        holder.tel.setText(contact.getCorp_tel());
        holder.address.setText(contact.getCorp_address());
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        TextView tel;
        TextView address;
    }
}
