/*
 * Lists strings in a dialog and returns the tapped position through the callback before
 * dismissing. Unlike the other list dialogs, it does not set cancel-on-outside-touch, so the
 * dialog's default and theme decide that.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.ChoseIPAdapter;
import com.dralevo.hssn.ec.language.inter.ICallBack;

import java.util.List;

public class ChoseIPDialog extends Dialog {

    private Context mContext;
    private ListView mListView;
    private List<String> mList;
    private ICallBack mICallBack;

    public ChoseIPDialog(Context context, int themeResId, List<String> list, ICallBack iCallBack) {
        super(context, themeResId);
        this.mContext = context;
        this.mList = list;
        this.mICallBack = iCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_list);
        mListView = findViewById(R.id.list_view);
        // No adapter is attached for a null or empty list, which leaves the list empty.
        if (mList != null && mList.size() > 0) {
            ChoseIPAdapter choseIPAdapter = new ChoseIPAdapter(mContext, mList);
            mListView.setAdapter(choseIPAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses only after the callback returns, so the callback runs while the dialog
                // is still showing.
                mICallBack.onCallBack(position);
                dismiss();
            }
        });
    }

}
