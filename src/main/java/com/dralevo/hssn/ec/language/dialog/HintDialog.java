/*
 * Shows a modal hint with a title, a message, an optional phone line and two buttons, each of
 * which dismisses the dialog and calls cancel on the OrderDialogCommitCallback it holds. Each
 * constructor stores its arguments and then calls init, which inflates the layout and fills the
 * views, so every field init reads must be set before that call.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.inter.OrderDialogCommitCallback;

public class HintDialog extends Dialog implements View.OnClickListener {
    private OrderDialogCommitCallback orderDialogCommitCallback;

    private String content, title,tel;
    private Context mContext;
    private TextView mContentText, mTitle, mTel,tv_wzdl;
    private ImageView pop_close, icon;
    private int tag;//1、订单提交成功；
    private String oid;


    /**
     * A dialog with no phone line whose buttons only dismiss it.
     */
    public HintDialog(Context context) {
        super(context);
        mContext = context;
        tel = "";
        // On this path a fresh callback is created, so onClick always has a non-null callback to
        // call.
        orderDialogCommitCallback = new OrderDialogCommitCallback();
        init();
    }

    public HintDialog(Context context, int theme, String content, String title, String tel, int tag, OrderDialogCommitCallback orderDialogCommitCallback) {
        super(context, theme);
        this.mContext = context;
        this.content = content;
        this.title = title;
        this.tag = tag;
        this.tel = tel;
        this.orderDialogCommitCallback = orderDialogCommitCallback;
        init();
    }

    private void init() {
        setContentView(R.layout.hint_dialog);
        pop_close = findViewById(R.id.pop_close);
        icon = findViewById(R.id.pop_icon);
        tv_wzdl = findViewById(R.id.tv_wzdl);
        mTitle = findViewById(R.id.title);
        mContentText = findViewById(R.id.content);
        mTel = findViewById(R.id.tel);

        // Only tag 1 swaps in the order_commit icon; any other value, including the default 0,
        // keeps the icon set by the layout.
        if (tag == 1){
            icon.setImageResource(R.drawable.order_commit);

        }
        mTitle.setText(title);
        mContentText.setText(content);
        // tel must not be null here; an empty string hides the phone row entirely rather than
        // showing an empty label.
        if (!tel.equals("")){
            mTel.setText("联系电话："+tel);
        }else{
            mTel.setVisibility(View.GONE);
        }


        pop_close.setOnClickListener(this);
        tv_wzdl.setOnClickListener(this);
    }


    public void setOid(String oid){
        this.oid = oid;
    }
    /**
     * Replaces the text of the tv_wzdl button; usable any time after construction, since init has
     * already bound that view.
     */
    public void setBtnText(String content){
        tv_wzdl.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog and call cancel, only in a different order.
        switch (v.getId()){
            case R.id.pop_close:
                dismiss();
                orderDialogCommitCallback.cancel();
                break;
            case R.id.tv_wzdl:
                orderDialogCommitCallback.cancel();
                dismiss();
                break;

        }
    }
}
