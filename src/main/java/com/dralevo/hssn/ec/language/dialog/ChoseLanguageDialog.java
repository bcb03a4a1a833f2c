/*
 * Presents language entries in a dialog and reports the tapped position through the callback
 * before dismissing. Outside touches are disabled and the back key is ignored, so picking an entry
 * is the only way shown here to close it.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.adapter.ChoseLanguageDialogAdapter;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.LanguageModel;

import java.util.List;

public class ChoseLanguageDialog extends Dialog {

    private Context mContext;
    private ListView mListView;
    private List<LanguageModel> mList;
    private ICallBack mCallBack;

    public ChoseLanguageDialog(Context context, int themeResId, List<LanguageModel> list, ICallBack callBack) {
        super(context, themeResId);
        this.mContext = context;
        this.mList = list;
        this.mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_chose_language);
        initView();
    }

    private void initView() {
        mListView = findViewById(R.id.list_view);
        // The adapter receives the list as given, with no size check before it is attached.
        ChoseLanguageDialogAdapter adapter = new ChoseLanguageDialogAdapter(mContext, mList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCallBack.onCallBack(position);
                dismiss();
            }
        });

        // Keeps the dialog open on a touch outside it.
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Overriding without calling super stops the back key from dismissing the dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
