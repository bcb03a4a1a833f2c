/*
 * Builds app-update dialogs. updateDialog and updateDialogMineDigitization show a non-cancelable
 * prompt with the update notes. Choosing to update calls the caller's onClickUpdate, closes the
 * prompt and calls a thread helper. The helper opens a progress dialog and runs
 * BaseTools.updateApp on a new thread with that dialog, its seek bar and its progress text views.
 * Only onError from updateApp is passed on to the caller's callback. The two
 * digitalMineAppDownload overloads instead configure a ProgressDialogFragment through its builder
 * and show it on the activity's support fragment manager.
 */
package com.example.appupdate.tools;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.appupdate.R;
import com.example.appupdate.callback.IClickCancelCallback;
import com.example.appupdate.news.dialog.ProgressDialogFragment;
import com.example.appupdate.news.interf.OnDownloadListener;
import com.example.appupdate.view.BubbleSeekBar;

/**
 * Dialog_ui类
 */
public class DialogTools {



    /**
     * Returns the visible prompt, or null when mContext is null. force_update hides the cancel
     * button, leaving update as the only exit. callback may be null; every call on it is guarded.
     */
    public static Dialog updateDialog(final Context mContext, final String authority, final boolean force_update, final String updateURL, String updateContent,IClickCancelCallback callback) {
        if (null == mContext) {
            new IllegalStateException(new ActivityNotFoundException());
            return null;
        }
        final Dialog dlg = new Dialog(mContext, R.style.appdialog);
        // The dialog is shown before its window is configured. The width is 85% of the screen
        // width in pixels, so 1080 px gives (int)(1080 * 0.85f) = 918 px, and the height wraps its
        // content.
        dlg.show();
        // Neither the back key nor a touch outside closes the prompt, so it ends only through one
        // of its buttons.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (dm.widthPixels * 0.85f);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.lib_update_dialog);

        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView ok = window.findViewById(R.id.tv_ok);
        TextView tv_desc = window.findViewById(R.id.tv_desc);
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (tv_desc != null) {
            tv_desc.setText(updateContent);
        }
        //如果不可以取消更新则不显示该按钮
        tv_cancel.setVisibility(force_update ? View.GONE : View.VISIBLE);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls the caller's onClickCancel before the dialog closes.
                if (null != callback){
                    callback.onClickCancel();
                }
                dlg.cancel();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // onClickUpdate reaches the caller before the download dialog opens.
                if(null != callback){
                    callback.onClickUpdate();
                }

                //开新线程更新app
                threadUpdate(mContext, authority,updateURL,new IClickCancelCallback(){

                    // Only onError is passed through to the caller; the wrapper's click methods
                    // are empty.
                    @Override
                    public void onError(String msg) {
                        if (null != callback){
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickUpdate() {

                    }
                });
                // The prompt closes as soon as threadUpdate returns; the download progress appears
                // in the separate dialog that threadUpdate opened.
                dlg.cancel();
            }
        });

        return dlg;
    }

    /**
     * Opens a second non-cancelable dialog with the progress layout, using the same 85% width. If
     * updateUrl is null or empty, the dialog is shown but no thread starts and updateApp is never
     * called.
     */
    protected static void threadUpdate(final Context mContext, final String authority, final String updateUrl, final IClickCancelCallback callback) {
        final Dialog dlg = new Dialog(mContext, R.style.appdialog);
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (dm.widthPixels * 0.85f);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.lib_update_dialog_progress);

        final BubbleSeekBar seekBar = window.findViewById(R.id.seekbar);

        final TextView txt_progress_percent = window.findViewById(R.id.txt_progress_percent);
        final TextView txt_progress = window.findViewById(R.id.txt_progress);
        // TextUtils.isEmpty also returns true for null, so the explicit null test adds nothing to
        // the result.
        if (null != updateUrl && !TextUtils.isEmpty(updateUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // updateApp gets the dialog, the seek bar and both text views so it can report
                    // progress while it runs on this new thread. Its onError is passed to the
                    // callback given to threadUpdate.
                    BaseTools.updateApp(mContext, authority, updateUrl, seekBar, dlg, txt_progress, txt_progress_percent,new IClickCancelCallback() {
                        @Override
                        public void onError(String msg) {
                            if (null != callback){
                                callback.onError(msg);
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickUpdate() {

                        }
                    });
                }
            }).start();
        }
    }


    /**
     * Same flow as updateDialog, with a different layout, a window width that wraps its content,
     * and a title built from versionNo. Returns null when mContext is null.
     */
    public static Dialog updateDialogMineDigitization(final Context mContext, final String authority, final boolean force_update, final String updateURL, String updateContent, String versionNo,IClickCancelCallback callback) {
        if (null == mContext) {
            new IllegalStateException(new ActivityNotFoundException());
            return null;
        }
        final Dialog dlg = new Dialog(mContext, R.style.appdialog);
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_update_mine_digitization);

        TextView btnNow = window.findViewById(R.id.btn_now);
        TextView tvTitle = window.findViewById(R.id.tv_title);
        TextView btnNextTime = window.findViewById(R.id.btn_next_time);
        TextView btnForceUpdate = window.findViewById(R.id.btn_force_update);
        TextView tv_desc = window.findViewById(R.id.tv_update_content);
        tv_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (tv_desc != null) {
            tv_desc.setText(updateContent);
        }
        // Concatenating with "" turns a null versionNo into "null", so null and empty both keep
        // the layout's own title. Otherwise versionNo "2.1" gives 新版本2.1全新上线.
        if((""+versionNo).equals("null") || (""+versionNo).equals("")){

        }else{
            tvTitle.setText("新版本"+versionNo+"全新上线");
        }
        // When forced, only btnForceUpdate is visible. Otherwise btnNextTime and btnNow are
        // visible and btnForceUpdate is hidden.
        if(force_update){//强制升级
            btnNextTime.setVisibility(View.GONE);
            btnForceUpdate.setVisibility(View.VISIBLE);
            //强制升级隐藏稍后更新
            btnNextTime.setVisibility(View.GONE);
            //强制升级隐藏立即更新
            btnNow.setVisibility(View.GONE);
        }else{//新版本升级启动
            btnNextTime.setVisibility(View.VISIBLE);
            btnForceUpdate.setVisibility(View.GONE);
            //非强制升级显示立即更新
            btnNow.setVisibility(View.VISIBLE);
        }




        // "Next time" calls the caller's onClickCancel and closes, the same as the cancel button
        // in updateDialog.
        btnNextTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback){
                    callback.onClickCancel();
                }
                dlg.cancel();
            }
        });
        // btnForceUpdate and btnNow both run the same steps: notify the caller, start
        // threadUpdateMineDigitization, then close the prompt.
        btnForceUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(null != callback){
                    callback.onClickUpdate();
                }
                //开新线程更新app
                threadUpdateMineDigitization(mContext, authority,updateURL,new IClickCancelCallback(){

                    @Override
                    public void onError(String msg) {
                        if (null != callback){
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickUpdate() {

                    }
                });
                dlg.cancel();
            }
        });
        btnNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != callback){
                    callback.onClickUpdate();
                }
                //开新线程更新app
                threadUpdateMineDigitization(mContext, authority,updateURL,new IClickCancelCallback(){

                    @Override
                    public void onError(String msg) {
                        if (null != callback){
                            callback.onError(msg);
                        }
                    }

                    @Override
                    public void onClickCancel() {

                    }

                    @Override
                    public void onClickUpdate() {

                    }
                });
                dlg.cancel();
            }
        });

        return dlg;
    }
    /**
     * Like threadUpdate, but with the mine-digitization progress layout, both dimensions wrapping
     * content and no gravity set. With a null or empty URL the dialog opens and no download thread
     * starts.
     */
    protected static void threadUpdateMineDigitization(final Context mContext, final String authority, final String updateUrl, final IClickCancelCallback callback) {
        final Dialog dlg = new Dialog(mContext, R.style.appdialog);
        dlg.show();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        Window window = dlg.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setContentView(R.layout.dialog_update_progress_mine_digitization);

        final BubbleSeekBar seekBar = window.findViewById(R.id.seekbar);

        final TextView txt_progress_percent = window.findViewById(R.id.txt_progress_percent);
        final TextView txt_progress = window.findViewById(R.id.txt_progress);
        if (null != updateUrl && !TextUtils.isEmpty(updateUrl)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // onError from updateApp reaches the callback given to this method, which in
                    // turn calls the caller's callback.
                    BaseTools.updateApp(mContext, authority, updateUrl, seekBar, dlg, txt_progress, txt_progress_percent,new IClickCancelCallback() {
                        @Override
                        public void onError(String msg) {
                            if (null != callback){
                                callback.onError(msg);
                            }
                        }

                        @Override
                        public void onClickCancel() {

                        }

                        @Override
                        public void onClickUpdate() {

                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 通用下载弹框（强制更新）
     */
    public static void digitalMineAppDownload(AppCompatActivity activity,String apkUrl,String versionNo) {
        // This overload always sets force update to true and registers no download state listener.
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();
        builder.setApkUrl(apkUrl);
        builder.setVersionNo(versionNo);
        builder.setForceUpdate(true);
        ProgressDialogFragment progressDialogFragment = builder.build();
        progressDialogFragment.show(activity.getSupportFragmentManager());

    }

    /**
     * 通用下载弹框，带下载状态监听
     */
    public static void digitalMineAppDownload(AppCompatActivity activity,String apkUrl,String versionNo,Boolean forceUpdate,OnDownloadListener listener) {
        // Same builder steps as the forced overload, except that forceUpdate comes from the caller
        // and the listener is attached to receive download state.
        ProgressDialogFragment.Builder builder = new ProgressDialogFragment.Builder();

        builder.setApkUrl(apkUrl);
        builder.setVersionNo(versionNo);
        builder.setForceUpdate(forceUpdate);
        builder.setDownLoadStateListener(listener);
        ProgressDialogFragment progressDialogFragment = builder.build();
        progressDialogFragment.show(activity.getSupportFragmentManager());


    }


}
