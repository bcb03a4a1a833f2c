/*
 * Shows province names in a grid inside a dialog, with the entry at the position passed in marked
 * as selected through the adapter. A tap sends that position to the callback and then dismisses
 * the dialog. An outside touch also closes it.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.ChooseProvinceAdapter;
import com.dralevo.hssn.ec.language.inter.ICallBack;

import java.util.List;

public class ChooseProvinceDialog extends Dialog {

    private Context mContext;
    private List<String> mList;
    private ICallBack mCallBack;
    private GridView mGridView;
    private ChooseProvinceAdapter adapter;
    /**
     * -1 until the constructor stores the caller's position; onCreate hands it to the adapter when
     * the grid is built.
     */
    private int selectedPos = -1;

    public ChooseProvinceDialog(Context context, int i, List<String> list, ICallBack callBack, int p) {
        super(context, i);
        this.mContext = context;
        this.mList = list;
        this.mCallBack = callBack;
        selectedPos = p;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_province_list);
        mGridView = findViewById(R.id.gridView);
        // The adapter is created only for a non-empty list, so with null or empty input the grid
        // stays blank and no tap reaches the callback.
        if (mList != null && mList.size() > 0) {
            adapter = new ChooseProvinceAdapter(mContext, mList, selectedPos);
            mGridView.setAdapter(adapter);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCallBack.onCallBack(position);
                dismiss();
            }
        });
        //点击外部去取消
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns null until onCreate has run with a non-empty list.
     */
    public ChooseProvinceAdapter getAdapter() {
        return adapter;
    }
}
