/*
 * Shows an app-update prompt as a dialog fragment and drives the download and install from its
 * confirm button. Its texts, colours and forced-upgrade flag come from the DownloadManager
 * singleton. The fragment subscribes to that singleton through listenerAdapter in onCreate and
 * unsubscribes in onDestroy. A confirm tap first checks permissions, then openDownload registers
 * DownloadReceiver, and a connectivity broadcast reporting a connected mobile or Wi-Fi network
 * starts DownloadService. Progress, completion and failure come back through listenerAdapter,
 * which updates the progress bar and changes the confirm button's tag to turn it into an install
 * or retry button.
 */
package com.example.appupdate.news.dialog

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.example.appupdate.R
import com.example.appupdate.callback.IDialogClickListener
import com.example.appupdate.news.dialog.base.BaseDialogFragment
import com.example.appupdate.news.dialog.params.BaseDialogController
import com.example.appupdate.news.dialog.params.UpdateDialogController
import com.example.appupdate.news.interf.OnDownloadListener
import com.example.appupdate.news.interf.OnViewListener
import com.example.appupdate.news.utils.UpdateUtils
import com.example.appupdate.newto.config.Constant
import com.example.appupdate.newto.listener.OnDownloadListenerAdapter
import com.example.appupdate.newto.manager.DownloadManager
import com.example.appupdate.newto.service.DownloadService
import com.example.appupdate.newto.util.ApkUtil
import com.example.appupdate.newto.view.NumberProgressBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.io.File

/**
 * The confirm button's tag carries the dialog's state: 0 after initView, install once an APK is
 * ready, and error after a failed download. Only the install tag changes what a tap does.
 */
class HysProgressDialog : BaseDialogFragment(), View.OnClickListener {
    private lateinit var btnUpdate: TextView
    private var seekBar: NumberProgressBar? = null
    private var tvNetState: TextView? = null
    /**
     * Set in onAttach and cleared in onDetach. Because onDestroy runs before onDetach, it is still
     * set when onDestroy unregisters the receiver.
     */
    private var mActivity: FragmentActivity? = null
    private var manager: DownloadManager? = null
    private var handler: Handler? = null
    /**
     * Non-null only after openDownload has registered it with mActivity. onDestroy checks this to
     * decide whether to unregister it and stop the service.
     */
    private var mReceiver: DownloadReceiver? = null
    private var apkSaveDir: String? = null
    /**
     * Assigned only by listenerAdapter.done. The install-tag check in onClick keeps it from being
     * read before then.
     */
    private lateinit var apk: File
    var ratio = 1048576
    var arrPermiss: Array<String>? = null
    /**
     * Tag values for btnUpdate. The tag is compared with ==, so the boxed tag matches by value.
     */
    private val install = 69
    private val error = 70
    override fun apply(controller: BaseDialogController) {
        super.apply(controller)
    }

    override fun getLayout(): Int {
        return R.layout.hys_dialog_update_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            getState(savedInstanceState)
        }
        // The same listenerAdapter instance must be removed in onDestroy, or the singleton keeps
        // calling into this fragment.
        manager = DownloadManager.getInstance()
        val list = manager?.onDownloadListeners
        if (list != null) {
            list.add(listenerAdapter)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        val tvDesc = view.findViewById<TextView>(R.id.tv_desc)
        val tvVesion = view.findViewById<TextView>(R.id.tv_version)
        btnUpdate = view.findViewById(R.id.tv_ok)
        val ivLogo = view.findViewById<ImageView>(R.id.iv_logo)
        // Starts as 0, so it matches neither install nor error, and the first tap takes the
        // permission and download path.
        btnUpdate.tag = 0
        val btnCancel = view.findViewById<TextView>(R.id.tv_cancel)
        tvNetState = view.findViewById(R.id.tv_net_state)
        seekBar = view.findViewById(R.id.seekbar)
        // Uses an empty string when the manager or its description is null.
        tvDesc?.text = if (manager?.apkDescription != null) {
            manager?.apkDescription ?: ""
        } else ""
        tvVesion.text = manager?.apkVersionName ?: ""
        // 设置图片
        if (manager == null || manager!!.dialogImage != -1) {
            ivLogo.setBackgroundResource(manager!!.dialogImage)
        }
        // 设置按钮文字颜色
        if (manager == null || manager!!.dialogButtonTextColor != -1) {
            btnUpdate.setTextColor(manager!!.dialogButtonTextColor)
        }
        // 设置进度条颜色
        if (manager == null || manager!!.dialogProgressBarColor != -1) {
            seekBar!!.reachedBarColor = manager!!.dialogProgressBarColor
            seekBar!!.progressTextColor = manager!!.dialogProgressBarColor
        }
        //强制更新
        try {
            if (manager != null) {
                if (manager!!.forcedUpgrade) {
                    btnCancel.visibility = View.GONE
                    view.findViewById<View>(R.id.line).visibility = View.GONE
                }
            }
        } catch (e: Exception) {
        }
        //立即更新
        btnUpdate.setOnClickListener(this)
        //稍后再说
        btnCancel.setOnClickListener(this)
        // Apps targeting API 33 or higher ask for the three media read permissions that replace
        // the storage permissions there. Older targets ask for external storage read and write.
        // Both confirm taps and initPermission use this array.
        arrPermiss =
            if (requireActivity().applicationInfo.targetSdkVersion >= Build.VERSION_CODES.TIRAMISU)
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_AUDIO
                )
            else
                arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
    }

    override fun initEvent() {
        if (dialog != null) {
            // Returning true for KEYCODE_BACK consumes it and keeps a forced-update dialog open.
            // Every other key, and back when the update is optional, returns false and is handled
            // normally.
            dialog!!.setOnKeyListener { _: DialogInterface?, keyCode: Int, event: KeyEvent? ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (manager!!.forcedUpgrade) {
                        return@setOnKeyListener true
                    }
                }
                false
            }
        }
    }

    override fun initData() {}
    override fun onClick(v: View) {
        if (v.id == R.id.tv_ok) {
            // Once listenerAdapter.done has set the install tag, a tap installs the downloaded APK
            // instead of downloading again.
            if (btnUpdate.tag == install) {
                ApkUtil.installApk(mActivity!!, Constant.AUTHORITIES!!, apk)
                return
            }
            // Without every permission granted, a PermissionDialog explains the need first. Only
            // its submit button goes on to the system request in initPermission; its cancel button
            // just closes it and leaves this dialog open.
            if (XXPermissions.isGranted(requireContext(), arrPermiss)) {
                openDownload()
            } else {
                PermissionDialog.Builder()
                    .setCancelText(getString(R.string.comm_cancel_text))
                    .setSubmitText(getString(R.string.comm_ok_text))
                    .setWidthScale(0.8f)
                    .setSubTitle(getString(R.string.comm_permission_to_continue_the_program_tips))
                    .setOnNormalDialogClickListener(object : IDialogClickListener {
                        override fun onCancel(view: View, dialogFragment: BaseDialogFragment) {
                            dialogFragment.dismissAllowingStateLoss()

                        }

                        override fun onSubmit(view: View, dialogFragment: BaseDialogFragment) {
                            dialogFragment.dismissAllowingStateLoss()
                            initPermission()
                        }

                    })
                    .build().show(parentFragmentManager, "permissionDialog")
            }
        } else if (v.id == R.id.tv_cancel) {
            // Under a forced upgrade the tap does not dismiss the dialog, but onButtonClick(1) is
            // still reported. The listener is cleared afterwards, so a second tap reports nothing
            // unless the listener is set again.
            if (manager != null) {
                if (!manager!!.forcedUpgrade) {
                    dismissDialog()
                }
            }
            if (manager != null) {
                val listener = manager!!.onButtonClickListener
                listener?.onButtonClick(1)
            }
            if (manager != null) manager!!.onButtonClickListener = null
        }
    }


    /**
     * Does not start the download directly. Registering the receiver lets a connectivity broadcast
     * that reports a connected network start DownloadService.
     */
    private fun openDownload() {
        if (seekBar != null) {
            seekBar!!.visibility = View.VISIBLE
        }
        handler = Handler(Looper.myLooper()!!)
        apkSaveDir = UpdateUtils.getApkSaveDir(context) + manager?.apkVersionName + ".apk"
        // A tap after a failed download replaces the receiver of the last one.
        if (mReceiver != null) mActivity!!.unregisterReceiver(mReceiver)
        mReceiver = DownloadReceiver()
        val filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        mActivity!!.registerReceiver(mReceiver, filter)
    }

    /**
     * When the fragment is no longer attached, this acts like a cancel tap: it dismisses the
     * dialog and reports onButtonClick(1) before clearing the listener.
     */
    private fun initPermission() {
        if (activity == null) {
            dismissDialog()
            if (manager != null) {
                val listener = manager!!.onButtonClickListener
                listener?.onButtonClick(1)
            }
            if (manager != null) manager!!.onButtonClickListener = null
            return
        }
        XXPermissions.with(this)
            .permission(arrPermiss)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: List<String>, all: Boolean) {
                    // A partial grant does nothing and leaves the dialog as it was, because the
                    // download needs every permission in arrPermiss.
                    if (!all) {
                        return
                    }
                    openDownload()
                }

                // On denial the dialog is dismissed, and the denied permissions are passed to
                // XXPermissions.startPermissionActivity so they can be granted from there.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    if (mActivity != null) {
                        dismissDialog()
                        XXPermissions.startPermissionActivity(mActivity!!, permissions)
                    }
                }
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as FragmentActivity?
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The service is stopped only when a receiver was registered, which means only after
            // openDownload ran. Any exception during this teardown is swallowed.
            if (mReceiver != null && mActivity != null) {
                mActivity!!.unregisterReceiver(mReceiver)
                if (mActivity != null) {
                    mActivity!!.stopService(Intent(mActivity, DownloadService::class.java))
                }
            }
            // Removes the same instance added in onCreate, so the singleton stops calling back
            // into a destroyed fragment. manager.release runs whether or not a listener list
            // exists.
            if (manager != null) {
                val lists = manager!!.onDownloadListeners
                lists?.remove(listenerAdapter)
            }
            manager?.release()
        } catch (_: Exception) {
        }
    }

    override fun onDetach() {
        super.onDetach()
        mActivity = null
    }

    private fun getState(savedInstanceState: Bundle) {}


    /**
     * Callbacks from DownloadManager that move the confirm button between states: disabled while
     * downloading, then enabled again with the install or error tag.
     */
    private val listenerAdapter: OnDownloadListenerAdapter =
        object : OnDownloadListenerAdapter() {
            override fun start() {
                btnUpdate.isEnabled = false
                btnUpdate.text =
                    this@HysProgressDialog.resources.getString(R.string.app_update_background_downloading)
            }

            override fun downloading(max: Int, progress: Int) {
                if (max != -1) {
                    // Dividing in Double avoids the integer division that would give 0 for any
                    // partial download. For example, max 2000 and progress 500 give 0.25 * 100 =
                    // 25.
                    val percent = (progress.toDouble() / max * 100).toInt()
                    if (seekBar != null) {
                        seekBar!!.progress = percent
                    }
                } else {
                    if (seekBar != null) {
                        seekBar!!.visibility = View.GONE
                    }
                }
            }

            /**
             * 下载完毕
             *
             * @param apk 下载完成得到的apk文件
             */
            override fun done(apk: File) {
                this@HysProgressDialog.apk = apk
                // With the install tag, the next confirm tap in onClick installs apk instead of
                // downloading.
                btnUpdate.tag = install
                btnUpdate.isEnabled = true
                btnUpdate.text =
                    this@HysProgressDialog.resources.getString(R.string.app_update_click_hint)
            }

            /**
             * 下载失败
             */
            override fun error(e: Throwable) {
                // The error tag does not match install, so the next tap repeats the permission
                // check and openDownload, which replaces the earlier receiver.
                btnUpdate.tag = error
                btnUpdate.isEnabled = true
                btnUpdate.text =
                    this@HysProgressDialog.resources.getString(R.string.app_update_continue_downloading)
            }
        }

    private val mRunnable = Runnable {
    }


    /**
     * Only CONNECTIVITY_ACTION is acted on. The two Wi-Fi actions also registered in openDownload
     * arrive here and fall through with no effect.
     */
    private inner class DownloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (ConnectivityManager.CONNECTIVITY_ACTION == action) {
                // Reads the NetworkInfo from the broadcast's networkInfo extra. A broadcast
                // without that extra changes nothing.
                val info = intent.getParcelableExtra<NetworkInfo>("networkInfo")
                if (info != null) {
                    // A connected, available network hides the offline notice. Mobile and Wi-Fi
                    // networks both start DownloadService, while any other network type starts
                    // nothing. Every such broadcast calls startService again.
                    if (NetworkInfo.State.CONNECTED == info.state && info.isAvailable) {
                        tvNetState!!.visibility = View.GONE
                        when (info.type) {
                            ConnectivityManager.TYPE_MOBILE -> {
                                mActivity?.startService(
                                    Intent(
                                        mActivity, DownloadService::class.java
                                    )
                                )
                            }
                            ConnectivityManager.TYPE_WIFI -> {
                                mActivity?.startService(
                                    Intent(
                                        mActivity, DownloadService::class.java
                                    )
                                )
                            }
                        }
                    } else {
                        // Any state other than connected and available shows the network notice.
                        tvNetState!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * The setters fill the controller and chain through backBuilder. Each call to build creates a
     * fresh dialog and applies that controller to it.
     */
    class Builder : BaseDialogFragment.BaseBuilder<Builder, UpdateDialogController>() {
        /**
         * Made by getParams while the base builder is constructed; an initializer here would run
         * afterwards and drop it.
         */
        lateinit var updateDialogParams: UpdateDialogController
        override fun build(): HysProgressDialog {
            val dialog = newInstance()
            dialog.apply(updateDialogParams)
            return dialog
        }

        /**
         * Builds and shows in one step, and returns the dialog so the caller keeps a reference to
         * it.
         */
        override fun show(manager: FragmentManager): HysProgressDialog {
            val dialog = build()
            dialog.show(manager)
            return dialog
        }

        override fun getParams(): UpdateDialogController {
            updateDialogParams = UpdateDialogController()
            return updateDialogParams
        }

        fun setApkUrl(apkUrl: String?): Builder {
            updateDialogParams.apkUrl = apkUrl
            return backBuilder()
        }

        fun setDesc(desc: String?): Builder {
            updateDialogParams.desc = desc
            return backBuilder()
        }

        fun setUpdateTitle(updateTitle: String?): Builder {
            updateDialogParams.updateTitle = updateTitle
            return backBuilder()
        }

        fun setForceUpdate(isForceUpdate: Boolean): Builder {
            updateDialogParams.isForceUpdate = isForceUpdate
            return backBuilder()
        }

        fun setVersionNo(versionNo: String): Builder {
            updateDialogParams.versionNo = versionNo
            return backBuilder()
        }

        fun setDownLoadStateListener(downLoadStateListener: OnDownloadListener?): Builder {
            updateDialogParams.onDownloadListener = downLoadStateListener
            return backBuilder()
        }

        fun setOnViewListener(onViewListener: OnViewListener?): Builder {
            updateDialogParams.onViewListener = onViewListener
            return backBuilder()
        }
    }

    companion object {
        fun newInstance(): HysProgressDialog {
            return HysProgressDialog()
        }

        /**
         * Uses the system display density, not an activity's. For example, 10dp at density 2.75
         * gives 27.5 + 0.5 = 28.0, which truncates to 28, so adding 0.5 rounds to the nearest
         * pixel.
         */
        fun dp2px(dpValue: Float): Int {
            val metrics = Resources.getSystem().displayMetrics
            val scale = metrics.density
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * Formats with the default locale, so the decimal separator may be a comma on some
         * devices.
         */
        private fun getTwoDecimal(str: Double): String {
            return String.format("%.2f", str)
        }
    }
}
