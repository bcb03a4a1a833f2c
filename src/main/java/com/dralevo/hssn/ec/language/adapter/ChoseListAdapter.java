/*
 * Lists cancel reasons by name. The base adapter builds each row from the platform's simple list
 * layout, and getView then overwrites the row text with reason_name, so the model's default string
 * form is never shown.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.model.CancelOrderModel;

import java.util.List;

/**
 * 取消订单原因
 */
public class ChoseListAdapter extends ArrayAdapter<CancelOrderModel.ReasonModel> {

    public ChoseListAdapter(Context context, List<CancelOrderModel.ReasonModel> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getReason_name());
        return view;
    }
}
