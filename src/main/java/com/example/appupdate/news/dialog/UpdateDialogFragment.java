/*
 * Shows the update prompt, with a title, a description and confirm and cancel buttons, filled from
 * an UpdateDialogController that the nested Builder fills and build() hands to apply(). Confirm
 * opens a ProgressDialogFragment with this dialog's URL, force flag, width and version, but only
 * once the storage permission group is granted. Cancel dismisses the dialog and notifies the
 * download listener. When the force flag is set, the cancel button is hidden and the back key is
 * consumed. The controller is saved under the base PARAMS key and read back in onCreate, after the
 * base class has read that same key.
 */
package com.example.appupdate.news.dialog;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.example.appupdate.R;
import com.example.appupdate.news.dialog.base.BaseDialogFragment;
import com.example.appupdate.news.dialog.params.BaseDialogController;
import com.example.appupdate.news.dialog.params.UpdateDialogController;
import com.example.appupdate.news.interf.OnDownloadListener;
import com.example.appupdate.news.interf.OnViewListener;
import com.example.appupdate.news.utils.PermissionConstant;
import com.example.appupdate.news.utils.PermissionUtils;

public class UpdateDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    /**
     * A second clone of the Builder's params, kept separately from the base dialogController
     * because only this copy exposes the update fields.
     */
    private UpdateDialogController updateDialogParams;

    public static UpdateDialogFragment newInstance() {
        return new UpdateDialogFragment();
    }

    @Override
    public void apply(BaseDialogController builder) {
        super.apply(builder);
        // clone() keeps the runtime class, so this cast holds when the argument is the Builder's
        // UpdateDialogController; a plain BaseDialogController here would throw
        // ClassCastException.
        this.updateDialogParams = (UpdateDialogController) builder.clone();
    }

    @Override
    public int getLayout() {
        return R.layout.lib_update_dialog;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        TextView tvOK = view.findViewById(R.id.tv_ok);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvTitle = view.findViewById(R.id.tv_update_title);
        if (tvDesc != null) {
            tvDesc.setText((updateDialogParams == null || updateDialogParams.desc == null) ? "" : updateDialogParams.desc);
        }
        if (tvTitle != null) {
            tvTitle.setText((updateDialogParams != null) ? updateDialogParams.updateTitle : "");
        }
        tvOK.setVisibility(View.VISIBLE);
        // With a forced update, cancel is removed from the layout (GONE), so confirm is the only
        // button left.
        tvCancel.setVisibility((updateDialogParams != null && updateDialogParams.isForceUpdate) ? View.GONE : View.VISIBLE);
        tvOK.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // Runs after the default texts and click handlers are set, so the caller's changes to the
        // view take precedence over them.
        if (updateDialogParams.onViewListener != null)
            updateDialogParams.onViewListener.onLayout(view, this);
    }

    @Override
    public void initData() {

    }

    /**
     * Called only from onCreate; it replaces the field with the copy written by
     * onSaveInstanceState.
     */
    private void getState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
            updateDialogParams = savedInstanceState.getParcelable(PARAMS);
    }

    @Override
    public void initEvent() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Returning true consumes the back key, so a forced update cannot be
                        // closed with back; any other key returns false and keeps its default
                        // handling.
                        return updateDialogParams.isForceUpdate;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            getState(savedInstanceState);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_ok) {
            // Without storage access the prompt stays open and only a toast is shown.
            if (PermissionUtils.isGranted(getContext(), PermissionConstant.GROUP_STORAGE)) {
                dismissDialog();
                ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder()
                        .setApkUrl(updateDialogParams.apkUrl)
                        .setForceUpdate(updateDialogParams.isForceUpdate)
                        .setWidth(updateDialogParams.width)
                        .setWidthScale(0.82f)
                        .setVersionNo(updateDialogParams.versionNo)
                        .setDownLoadStateListener(updateDialogParams.onDownloadListener);
                ProgressDialogFragment progressDialog = builder.build();
                progressDialog.show(getFragmentManager());
            } else {
                Toast.makeText(getContext(), getString(R.string.lib_update_is_granted), Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.tv_cancel) {
            dismissDialog();
            // Listeners are not parceled, so after a restore this can be null.
            if (updateDialogParams.onDownloadListener != null)
                updateDialogParams.onDownloadListener.onCancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written after super, so it replaces the base controller under the same PARAMS key; base
        // onCreate then restores this UpdateDialogController as its dialogController.
        outState.putParcelable(PARAMS, updateDialogParams);
    }

    /**
     * Multiplies by the system display density and adds 0.5 before truncating: at density 2.75, 10
     * dp gives 27.5 + 0.5 = 28.0, which becomes 28 px.
     */
    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The setters write into one UpdateDialogController, and apply() clones it, so setter calls
     * made after build() do not reach a dialog that is already built.
     */
    public static class Builder extends BaseBuilder<Builder, UpdateDialogController> {

        /**
         * Assigned by getParams() while the base builder's field initializer runs. Since this
         * field has no initializer of its own, that value survives and is the same object as
         * mBaseDialogParams; adding an initializer would reset it.
         */
        public UpdateDialogController updateDialogParams;

        public Builder setApkUrl(String url) {
            updateDialogParams.apkUrl = url;
            return backBuilder();
        }

        public Builder setDesc(String desc) {
            updateDialogParams.desc = desc;
            return backBuilder();
        }

        public Builder setUpdateTitle(String updateTitle) {
            updateDialogParams.updateTitle = updateTitle;
            return backBuilder();
        }

        public Builder setForceUpdate(boolean forceUpdate) {
            updateDialogParams.isForceUpdate = forceUpdate;
            return backBuilder();
        }

        public Builder setVersionNo(String versionNo) {
            updateDialogParams.versionNo = versionNo;
            return backBuilder();
        }

        public Builder setDownLoadStateListener(OnDownloadListener downLoadListener) {
            updateDialogParams.onDownloadListener = downLoadListener;
            return backBuilder();
        }

        public Builder setOnViewListener(OnViewListener onViewListener) {
            updateDialogParams.onViewListener = onViewListener;
            return backBuilder();
        }

        @Override
        protected UpdateDialogController getParams() {
            updateDialogParams = new UpdateDialogController();
            return updateDialogParams;
        }

        @Override
        public UpdateDialogFragment build() {
            UpdateDialogFragment dialog = UpdateDialogFragment.newInstance();
            dialog.apply(updateDialogParams);
            return dialog;
        }

        @Override
        public UpdateDialogFragment show(FragmentManager fm) {
            // Each call builds and shows a new fragment from the current params.
            UpdateDialogFragment dialog = build();
            dialog.show(fm);
            return dialog;
        }
    }
}
