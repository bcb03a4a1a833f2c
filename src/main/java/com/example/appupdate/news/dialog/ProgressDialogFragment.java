/*
 * Shows download progress for an APK whose file name is the version number plus ".apk", then
 * installs the file. initData first checks the save path. If a file is already there it is
 * installed at once; otherwise a connectivity receiver is registered, and only that receiver
 * starts a download (Wi‑Fi immediately, mobile after a cancel and a 300 ms delay) or stops one
 * when the connection drops. The observer field marks the current download, and callbacks from any
 * other observer are ignored. Every cancel call clears that field first. Progress is posted to a
 * handler on the thread that ran initData, which updates the views and installs the file when all
 * bytes have arrived.
 */
package com.example.appupdate.news.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.example.appupdate.R;
import com.example.appupdate.news.dialog.base.BaseDialogFragment;
import com.example.appupdate.news.dialog.params.BaseDialogController;
import com.example.appupdate.news.dialog.params.ProgressDialogController;
import com.example.appupdate.news.interf.OnDownloadListener;
import com.example.appupdate.news.model.DownloadInfo;
import com.example.appupdate.news.observer.DownLoadObserver;
import com.example.appupdate.news.utils.DownloadUtils;
import com.example.appupdate.news.utils.UpdateUtils;
import com.example.appupdate.view.BubbleSeekBar;

/**
 * 下载进度弹窗
 */
public class ProgressDialogFragment extends BaseDialogFragment {

    private BubbleSeekBar seekBar;
    private TextView txtProgressPercent;
    private TextView txtProgress;
    private Handler handler;
    /**
     * Set in onAttach and cleared in onDetach; used to register and unregister the receiver.
     */
    private FragmentActivity mActivity;
    private DownloadReceiver mReceiver;
    /** Hears the running download; null once this dialog has stopped it. */
    private DownLoadObserver observer;
    /**
     * Bytes per megabyte (1024 × 1024). For example, 5242880 bytes shows as 5.00M.
     */
    int ratio = 1048576;
    /**
     * A clone from apply(), or the copy restored from saved state in getState.
     */
    public ProgressDialogController progressDialogParams;
    /**
     * Despite its name, this holds the full file path: the save directory, then versionNo, then
     * ".apk".
     */
    private String apkSaveDir;

    @Override
    public int getLayout() {
        return R.layout.lib_update_dialog_progress;
    }

    public static ProgressDialogFragment newInstance() {

        return new ProgressDialogFragment();
    }

    @Override
    public void apply(BaseDialogController baseDialogController) {
        super.apply(baseDialogController);
        //此处注意需要复制一份实例
        progressDialogParams = (ProgressDialogController) baseDialogController.clone();
    }

    @Override
    public void initView(View convertView, Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            getState(savedInstanceState);
        }
        seekBar = convertView.findViewById(R.id.seekbar);
        txtProgressPercent = convertView.findViewById(R.id.txt_progress_percent);
        txtProgress = convertView.findViewById(R.id.txt_progress);

    }

    private void getState(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            progressDialogParams = savedInstanceState.getParcelable(PARAMS);
        }

    }

    @Override
    public void initData() {

        // Download callbacks may arrive on another thread. They post to this handler, so the views
        // are changed only on the thread that ran initData.
        handler = new Handler(Looper.myLooper());
        apkSaveDir = UpdateUtils.getApkSaveDir(getContext())+progressDialogParams.versionNo+".apk";

        boolean isInstall = UpdateUtils.getUnInstallApkInfo(getContext(), apkSaveDir);
        // In this branch no receiver is registered, so no download ever starts.
        if(isInstall){
            dismissDialog();
            UpdateUtils.installApk(getContext(),apkSaveDir);
            if (progressDialogParams.listener != null)  progressDialogParams.listener.onLoadSuccess(apkSaveDir);
        }else{
            // Downloads start only from DownloadReceiver, when a connectivity broadcast reports a
            // connected network.
            mReceiver = new DownloadReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            mActivity.registerReceiver(mReceiver, intentFilter);
        }

    }


    @Override
    public void initEvent() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // On a forced update, Back is consumed and does nothing. Otherwise it
                            // falls through to the normal cancel, which reaches onCancel.
                            return progressDialogParams.isForceUpdate;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    private void downloadApk() {
        DownloadUtils.getInstance(getContext())
                .download(progressDialogParams.apkUrl, progressDialogParams.versionNo+".apk", observer = new DownLoadObserver() {

                    @Override
                    public void onNext(DownloadInfo downloadInfo) {
                        super.onNext(downloadInfo);
                        // A download that this dialog stopped or started again reports nothing.
                        if (downloadInfo != null && this == observer) {
                            // A failure is a status other than 200 together with a total that is
                            // not positive. For example, status 404 with total 0 fails; status 200
                            // with total 0 goes on and shows 0%.
                            if(downloadInfo.getStatus() != 200 && downloadInfo.getTotal() <=0 ){
                                dismissDialog();
                                observer = null;
                                DownloadUtils.getInstance(mActivity).cancel();
                                if (progressDialogParams.listener != null) progressDialogParams.listener.onLoadFailed(downloadInfo.getMessage());
                                return;
                            }
                            final long currentBytes = downloadInfo.getCurrentLength();
                            final long contentLength = downloadInfo.getTotal();
                            // The check is repeated inside run(), because the download may be
                            // stopped between post() and run().
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (observer == null) return;
                                    // The multiplication comes first so integer division keeps the
                                    // percentage. For example, 2621440 of 10485760 bytes gives 25,
                                    // shown as "25%" and "2.50M/10.00M".
                                    long progress = contentLength <= 0 ? 0 : 100 * currentBytes/contentLength;
                                    seekBar.setProgress(progress);
                                    txtProgressPercent.setText(progress + "%");
                                    String size = String.format("%1sM/%2sM", "" +getTwoDecimal(currentBytes / (float) ratio), "" + getTwoDecimal(contentLength / (float) ratio));
                                    txtProgress.setText(size);

                                    if (currentBytes > 0 && contentLength > 0) {
                                        // Completion is detected only when the two byte counts are
                                        // equal. Clearing observer before cancel() makes any later
                                        // events from this download return early.
                                        if (currentBytes == contentLength) {
                                            dismissDialog();
                                            observer = null;
                                            DownloadUtils.getInstance(getContext()).cancel();
                                            if(!TextUtils.isEmpty(apkSaveDir)){
                                                UpdateUtils.installApk(getContext(),apkSaveDir);
                                                if (progressDialogParams.listener != null)  progressDialogParams.listener.onLoadSuccess(apkSaveDir);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A download that this dialog stopped or started again is not a failure.
                        if (this != observer) return;
                        dismissDialog();
                        if (progressDialogParams.listener != null) progressDialogParams.listener.onLoadFailed(e.getMessage());
                    }
                });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /** Back on a download that isn't forced: the user stops it. */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cleared before cancel() so the stopped download's remaining callbacks are ignored.
        observer = null;
        DownloadUtils.getInstance(getContext()).cancel();
        if (progressDialogParams.listener != null) progressDialogParams.listener.onCancel();
    }

    private static String getTwoDecimal(double num) {
        // The number is formatted with the default locale, so the decimal separator can differ
        // between devices. For example, 2.5 gives "2.50" in an English locale.
        return String.format("%.2f", num);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // mReceiver stays null when initData took the install path, so nothing is unregistered
            // then. onDestroy runs before onDetach, so mActivity is still set here. Any exception
            // thrown by the unregister call is swallowed.
            if(mReceiver != null && mActivity!=null){
                mActivity.unregisterReceiver(mReceiver);
            }
        }catch (Exception e){

        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity  = (FragmentActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Starts a fresh download. It is used for the delayed restart on a mobile connection.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            downloadApk();
        }
    };

    private class DownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    if (NetworkInfo.State.CONNECTED == networkInfo.getState() && networkInfo.isAvailable()) {
                        switch (networkInfo.getType()) {
                            // On a mobile connection the current download is stopped and a new one
                            // starts 300 ms later on DownloadUtils' handler.
                            case ConnectivityManager.TYPE_MOBILE:
                                observer = null;
                                DownloadUtils.getInstance(getContext()).cancel();
                                DownloadUtils.getInstance(mActivity).getHandler().postDelayed(mRunnable, 300);
                                break;
                            case ConnectivityManager.TYPE_WIFI:
                                // On Wi‑Fi a new download starts at once and replaces observer, so
                                // callbacks from any earlier download are ignored from then on.
                                // Connected networks of any other type change nothing.
                                downloadApk();
                                break;
                        }
                    } else {
                        // Lost or unavailable connection: the download is stopped and its later
                        // callbacks are ignored.
                        observer = null;
                        DownloadUtils.getInstance(getContext()).cancel();
                    }
                }
            }
        }
    }


    public static class Builder extends BaseBuilder<Builder, ProgressDialogController> {
        public ProgressDialogController progressDialogController;

        public Builder setApkUrl(String apkUrl) {
            progressDialogController.apkUrl = apkUrl;
            return backBuilder();
        }

        public Builder setForceUpdate(boolean isForceUpdate) {
            progressDialogController.isForceUpdate = isForceUpdate;
            // A forced update also makes the dialog non-cancelable. For example,
            // setForceUpdate(true) sets mCancelable to false.
            progressDialogController.mCancelable = !isForceUpdate;
            return backBuilder();
        }

        public Builder setVersionNo(String versionNo) {
            progressDialogController.versionNo = versionNo;
            return backBuilder();
        }

        public Builder setDownLoadStateListener(OnDownloadListener listener) {
            progressDialogController.listener = listener;
            return backBuilder();
        }


        @Override
        protected ProgressDialogController getParams() {
            // Each call replaces the controller, so values set before a later call are lost.
            progressDialogController = new ProgressDialogController();
            return progressDialogController;
        }

        @Override
        public ProgressDialogFragment build() {

            ProgressDialogFragment progressDialogFragment = ProgressDialogFragment.newInstance();

            // The fragment keeps a clone of this controller, not the instance itself.
            progressDialogFragment.apply(progressDialogController);

            return progressDialogFragment;
        }

        @Override
        public ProgressDialogFragment show(FragmentManager manager) {
            ProgressDialogFragment progressDialogFragment = build();
            progressDialogFragment.show(manager);
            return progressDialogFragment;
        }
    }
}
