/*
 * Shows cancel-order reasons in a dialog list, sends the tapped position to the callback, then
 * dismisses; an outside touch also cancels it.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.ChoseListAdapter;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.CancelOrderModel;

import java.util.List;

public class ChoseListDialog extends Dialog {

    private Context mContext;
    /**
     * Reason models drawn by ChoseListAdapter; the dialog only reports a row position and never
     * returns a model itself.
     */
    private List<CancelOrderModel.ReasonModel> mList;
    private ICallBack mCallBack;
    private ListView mListView;

    public ChoseListDialog(Context context, int i, List<CancelOrderModel.ReasonModel> list, ICallBack callBack) {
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
        // For a null or empty list no adapter is set, so the dialog opens with an empty list and
        // no tap reaches the callback.
        if (mList != null && mList.size() > 0) {
            ChoseListAdapter choseListAdapter = new ChoseListAdapter(mContext, mList);
            mListView.setAdapter(choseListAdapter);
        }
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller receives only the row position and looks the reason up itself.
                mCallBack.onCallBack(position);
                dismiss();
            }
        });
        //点击外部去取消
        this.setCanceledOnTouchOutside(true);
    }
}
