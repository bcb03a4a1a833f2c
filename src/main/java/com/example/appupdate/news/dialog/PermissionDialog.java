/*
 * A modal confirmation dialog with a title, a cancel button and a confirm button. The nested
 * Builder fills a PermissionDialogController, and build() hands that controller to apply(), which
 * keeps a clone. initView reads the clone to replace the layout's default texts and then wires
 * both buttons to the controller's listener. The dialog passes itself to the listener on each
 * click.
 */
package com.example.appupdate.news.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.example.appupdate.R;
import com.example.appupdate.callback.IDialogClickListener;
import com.example.appupdate.news.dialog.base.BaseDialogFragment;
import com.example.appupdate.news.dialog.params.BaseDialogController;

import java.util.List;

public class PermissionDialog extends BaseDialogFragment {

    TextView title,cancel,sure;

    /**
     * Set only by apply(). While it is null, initView keeps every default text from the layout.
     */
    private PermissionDialogController permissionDialogController;

    public static PermissionDialog newInstance() {

        return new PermissionDialog();
    }

    @Override
    public void apply(BaseDialogController baseDialogController) {
        super.apply(baseDialogController);
        //此处注意需要克隆一份实例
        permissionDialogController = (PermissionDialogController) baseDialogController.clone();
    }
    @Override
    public int getLayout() {
        return R.layout.update_permission_dialog;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Back and touches outside are both ignored, so the dialog leaves the screen only through
        // code, such as a listener that dismisses the dialog it receives in onSubmit or onCancel.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        title = view.findViewById(R.id.title);
        cancel = view.findViewById(R.id.cancel);
        sure = view.findViewById(R.id.sure);

        if (permissionDialogController != null){
            // A null or empty text keeps the layout's own text. For example, a Builder that never
            // calls setCancelText leaves the cancel button as the layout defines it.
            if (!TextUtils.isEmpty(permissionDialogController.subTitleText)){
                title.setText(permissionDialogController.subTitleText);
            }
            if (!TextUtils.isEmpty(permissionDialogController.cancelText)){
                cancel.setText(permissionDialogController.cancelText);
            }
            if (!TextUtils.isEmpty(permissionDialogController.sureText)){
                sure.setText(permissionDialogController.sureText);
            }
        }
        // The views must be found before initEvent attaches click listeners to them.
        initEvent();
    }


    @Override
    public void initEvent() {
        // Each click passes this dialog to the listener so the listener can close it. With no
        // listener set, the buttons do nothing.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialogController.listener != null) {
                    permissionDialogController.listener.onSubmit(v, PermissionDialog.this);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (permissionDialogController.listener != null) {
                    permissionDialogController.listener.onCancel(v, PermissionDialog.this);
                }
            }
        });
    }

    @Override
    public void initData() {

    }


    /**
     * Holds the dialog's configuration, which the Builder setters write directly into the public
     * fields.
     */
    public static class PermissionDialogController extends BaseDialogController {
        public List<String> permissionStrList;
        public String subTitleText;
        public String cancelText;
        public String sureText;
        public IDialogClickListener listener;
    }

    public static class Builder extends BaseBuilder<Builder, PermissionDialogController> {

        /**
         * Created by getParams. Every setter writes into it, so getParams must run before any
         * setter, or the setter throws NullPointerException.
         */
        private PermissionDialogController permissionDialogController;


        public Builder setList(List<String> subTitle) {
            permissionDialogController.permissionStrList = subTitle;
            return this;
        }

        public Builder setSubmitText(String subTitle) {
            permissionDialogController.sureText = subTitle;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            permissionDialogController.subTitleText = subTitle;
            return this;
        }

        public Builder setCancelText(String subTitle) {
            permissionDialogController.cancelText = subTitle;
            return this;
        }

        public Builder setOnNormalDialogClickListener(IDialogClickListener listener) {
            permissionDialogController.listener = listener;
            return this;
        }

        @Override
        protected PermissionDialogController getParams() {
            // Each call replaces the controller, so values set before a later call are lost.
            permissionDialogController = new PermissionDialogController();
            return permissionDialogController;
        }

        @Override
        public PermissionDialog build() {

            PermissionDialog permissionDialog = PermissionDialog.newInstance();

            // The dialog keeps a clone of this controller, not the instance itself.
            permissionDialog.apply(permissionDialogController);

            return permissionDialog;
        }

        @Override
        public PermissionDialog show(FragmentManager manager) {
            PermissionDialog permissionDialog = build();
            permissionDialog.show(manager);
            return permissionDialog;
        }
    }
}
