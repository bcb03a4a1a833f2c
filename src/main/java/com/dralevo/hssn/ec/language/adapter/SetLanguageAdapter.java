/*
 * Shows languages as single-choice rows and ticks the one whose code equals the saved
 * "save_language" value. That value is read again on every bind, so a changed choice appears once
 * the list redraws.
 */
package com.dralevo.hssn.ec.language.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.pelnodor.languagelib.CommSharedUtil;
import com.dralevo.hssn.ec.language.model.LanguageModel;

import java.util.List;

/**
 * 语言设置列表，保存的语言打勾
 */
public class SetLanguageAdapter extends ChoseLanguageDialogAdapter {

    public SetLanguageAdapter(Context context, List<LanguageModel> list) {
        super(context, list, android.R.layout.simple_list_item_single_choice);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getView(position, convertView, parent);
        // With nothing saved the value defaults to 0, so a language whose code is 0 is ticked.
        view.setChecked(getItem(position).getCode() == CommSharedUtil.getInstance(getContext()).getInt("save_language", 0));
        return view;
    }
}
