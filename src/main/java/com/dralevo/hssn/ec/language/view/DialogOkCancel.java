/*
 * A full-screen modal dialog with a title and two buttons that reports the user's choice to a
 * listener. The constructor inflates the layout and wires both buttons. Each click dismisses the
 * dialog and then calls the matching listener method. showDialog fills in the texts, replacing
 * empty button labels with the cancel and sure string resources, then makes the dialog
 * non-cancelable and shows it.
 */
package com.dralevo.hssn.ec.language.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;

public class DialogOkCancel extends Dialog {


    //标题
    private TextView mTitleView;
    private LinearLayout mDialogLayout;
    private TextView mCancelView, mOkView;
    private Context mContext;

    //各种文字
    private String title = "";
    private String cancelText;
    private String okText;

    private DialogOkCancelListener listener;

    /**
     * The listener is called directly from both click handlers, so it must be non-null before any
     * button is pressed.
     */
    public DialogOkCancel(Context context, DialogOkCancelListener listener) {
        super(context, R.style.Dialog_FullScreen);

        this.mContext = context;
        this.listener = listener;

        init();
    }

    /**
     * Runs from the constructor. It must come before showDialog, which writes to the view fields
     * assigned here.
     */
    public void init() {
        setContentView(R.layout.dialog_ok_cancel);
        //初始化view
        mTitleView = findViewById(R.id.dialog_title);
        mDialogLayout = findViewById(R.id.dialog_layout);
        mCancelView = findViewById(R.id.dialog_cancel);
        mOkView = findViewById(R.id.dialog_ok);

        //取消按钮
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener sees it
                // already closed.
                dismiss();
                listener.cancelClick();
            }
        });

        //确定按钮
        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                listener.okClick();
            }
        });


    }


    /**
     * The empty strings make showDialog use the default cancel and sure labels.
     */
    public void showDialog(String title){
        showDialog(title,"","");
    }

    /**
     * 显示弹出提示框
     */
    public void showDialog(String title, String cancel, String ok){
        this.title = title;
        this.cancelText = cancel;
        this.okText = ok;

        // An empty title leaves the title view's current text, which may be the text from an
        // earlier showDialog call.
        if(!TextUtils.isEmpty(title)){
            mTitleView.setText(this.title);
        }

        // Example: showDialog("Delete?", "", "Yes") puts the R.string.cancel text on the cancel
        // button and "Yes" on the OK button.
        if (TextUtils.isEmpty(this.cancelText)) {
            this.cancelText = mContext.getString(R.string.cancel);
        }
        mCancelView.setText(this.cancelText);

        if (TextUtils.isEmpty(this.okText)) {
            this.okText = mContext.getString(R.string.sure);
        }
        mOkView.setText(this.okText);

        // The back key and touches outside the dialog no longer close it, which leaves the two
        // buttons as the way out.
        setCancelable(false);

        show();
    }


    /**
     * Only stores the value and does not touch the views. showDialog overwrites this field with
     * its own argument.
     */
    public void setTitle(String title){
        this.title = title;
    }


    public void setCancelText(String cancel){
        this.cancelText = cancel;
    }


    public void setOkText(String ok){
        this.okText = ok;
    }


    /**
     * cancelClick follows a press of the cancel button and okClick a press of the OK button. Both
     * run after dismiss.
     */
    public interface DialogOkCancelListener{
        void cancelClick();
        void okClick();
    }

}
