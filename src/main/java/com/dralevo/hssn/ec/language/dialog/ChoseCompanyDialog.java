/*
 * Shows a list of strings in a dialog list view and sends the tapped row's position to the
 * callback, then dismisses; an outside touch also cancels it.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.ChoseCompanyAdapter;
import com.dralevo.hssn.ec.language.inter.ICallBack;

import java.util.List;

public class ChoseCompanyDialog extends Dialog {

    private Context mContext;
    private List<String> mList;
    private ICallBack mCallBack;
    private ListView mListView;

    public ChoseCompanyDialog(Context context, int i, List<String> list, ICallBack callBack) {
        super(context, i);
        this.mContext = context;
        this.mList = list;
        this.mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_list);
        mListView = findViewById(R.id.list_view);
        // With a null or empty list no adapter is set, so the list stays empty and no tap reaches
        // the callback.
        if (mList != null && mList.size() > 0) {
            ChoseCompanyAdapter adapter = new ChoseCompanyAdapter(mContext, mList);
            mListView.setAdapter(adapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is passed back, so the caller must look the chosen string up
                // in its own list.
                mCallBack.onCallBack(position);
                dismiss();
            }
        });
        //点击外部去取消
        this.setCanceledOnTouchOutside(true);
    }
}
