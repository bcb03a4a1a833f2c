/*
 * Shows plain string rows centred and colours the row at selectedPos theme red, the others black.
 * The colour is set on every bind, so a recycled red row turns black again when it shows another
 * item.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dralevo.hssn.ec.language.R;

import java.util.List;

/**
 * 车牌前缀，已选的一项标红
 */
public class ChooseProvinceAdapter extends ArrayAdapter<String> {

    /**
     * A position outside the list, such as -1, leaves every row black.
     */
    private final int selectedPos;

    public ChooseProvinceAdapter(Context context, List<String> list, int selectedPos) {
        super(context, android.R.layout.simple_list_item_1, list);
        this.selectedPos = selectedPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(ContextCompat.getColor(getContext(), position == selectedPos ? R.color.theme_red : R.color.text_black));
        return view;
    }
}
