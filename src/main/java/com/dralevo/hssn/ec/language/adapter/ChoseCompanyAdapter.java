/*
 * Shows each company name string as one row of the platform's simple list layout, with no extra
 * binding.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 公司名称列表
 */
public class ChoseCompanyAdapter extends ArrayAdapter<String> {

    public ChoseCompanyAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_list_item_1, list);
    }
}
