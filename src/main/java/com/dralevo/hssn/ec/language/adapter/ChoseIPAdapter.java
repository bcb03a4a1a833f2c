/*
 * Shows each server address string as one row of the platform's simple list layout.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 服务器地址列表
 */
public class ChoseIPAdapter extends ArrayAdapter<String> {

    public ChoseIPAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
