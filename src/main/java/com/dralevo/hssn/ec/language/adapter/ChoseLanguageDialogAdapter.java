/*
 * Lists languages by name: the base ArrayAdapter builds and fills each row, then getView
 * overwrites the row's text with the model's name.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.model.LanguageModel;

import java.util.List;

/**
 * 语言列表
 */
public class ChoseLanguageDialogAdapter extends ArrayAdapter<LanguageModel> {

    public ChoseLanguageDialogAdapter(Context context, List<LanguageModel> list) {
        this(context, list, android.R.layout.simple_list_item_1);
    }

    /**
     * Lets a subclass supply its own row layout. That layout's root must be a TextView, because
     * getView casts the row to one.
     */
    protected ChoseLanguageDialogAdapter(Context context, List<LanguageModel> list, int layout) {
        super(context, layout, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
