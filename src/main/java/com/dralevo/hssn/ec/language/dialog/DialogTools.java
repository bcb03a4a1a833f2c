/*
 * Builds and shows two kinds of dialog for one context: a full-screen wait dialog that the user
 * cannot close, with a spinning loading image and a message, and a two-button confirm dialog.
 * Confirm dialogs are stored in a map under a caller-chosen tag, and dismiss(tag) closes the
 * stored dialog if it is still showing and then removes the entry. The short showDialogDouble
 * fills in the default title and button texts and makes the left button dismiss its own dialog by
 * tag. Both shorter overloads end in the longest one, which builds the layout.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 对话框
 */
public class DialogTools {

    private static String tag = "DialogTools";
    /**
     * Confirm dialogs keyed by tag; a second dialog put under the same tag replaces the entry, so
     * dismiss(tag) then reaches only the newest one.
     */
    private Map<String, Dialog> dialogs = new HashMap<String, Dialog>();
    private Context context = null;
    private DialogIntCallback intCallback = null;
    /**
     * One animator field for every wait dialog this instance builds; each getWaitView call cancels
     * the previous animator and creates a new one on the new dialog's loading image.
     */
    private ObjectAnimator objectAnimator = null;

    public DialogTools(Context context) {
        this.context = context;
    }

    public Map<String, Dialog> getDialogs() {
        return dialogs;
    }


    /**
     * 等待提示
     */
    public void showWaitView(String msg) {
        getWaitView(msg).show();
    }

    /**
     * Returns the wait dialog without showing it; its show and dismiss are overridden to start and
     * end whatever animator the field holds at that moment, which is the one from the most recent
     * getWaitView call.
     */
    public Dialog getWaitView(String msg){
        Dialog waitDialog = new Dialog(context, R.style.TranslucentNoFrameDialogStyle) {
            @Override
            public void dismiss() {
                super.dismiss();
                objectAnimator.end();
            }

            @Override
            public void show() {
                super.show();
                objectAnimator.start();
            }
        };
        // Neither the back key nor an outside touch can close it, so the caller must dismiss it.
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        Window window = waitDialog.getWindow();
        window.setContentView(R.layout.dialog_wait_layout);
        ImageView loadingRound = window.findViewById(R.id.loading_round);
        TextView loadingTV = window.findViewById(R.id.loading_tv);

        loadingTV.setText(msg);
        if(objectAnimator != null){
            objectAnimator.cancel();
        }
        // Rotates the loading image from 0 to 359 degrees every 3000 ms at constant speed, and a
        // repeat count of -1 makes it repeat without end.
        objectAnimator = ObjectAnimator.ofFloat(loadingRound, "rotation", 0,359);
        objectAnimator.setDuration(3000);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);

        return waitDialog;
    }

    public void showDialogDouble(final String tag, String msg,
                                 OnClickListener btnListener) {
        // The left button closes the dialog stored under this tag, while the right button runs
        // only the caller's listener, which must dismiss the dialog itself if it should close.
        showDialogDouble(tag, context.getString(R.string.dialog_title), msg,
                context.getString(R.string.cancel),
                context.getString(R.string.change_password_make_sure),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss(tag);
                    }
                }, btnListener, true);
    }

    public void showDialogDouble(String tag, String title, String msg,
                                 String lbtnMsg, String rbtnMsg, OnClickListener lbtnListener,
                                 OnClickListener rbtnListener, boolean canceledOnTouchOutside) {
        // Defaults to a centred, plain-text message.
        showDialogDouble(tag, title, msg, lbtnMsg, rbtnMsg, lbtnListener, rbtnListener, canceledOnTouchOutside, Gravity.CENTER, false);
    }

    public void showDialogDouble(String tag, String title, String msg,
                                 String lbtnMsg, String rbtnMsg, OnClickListener lbtnListener,
                                 OnClickListener rbtnListener, boolean canceledOnTouchOutside, int gravity, boolean isHtml) {
        Dialog dialog = new Dialog(context, R.style.TranslucentNoFrameDialogStyle);
        dialogs.put(tag, dialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_double_layout);
        TextView dialog_title = window.findViewById(R.id.dialog_title);
        TextView dialog_msg = window.findViewById(R.id.dialog_msg);
        Button dialog_lbtn = window.findViewById(R.id.dialog_lbtn);
        Button dialog_rbtn = window.findViewById(R.id.dialog_rbtn);
        dialog_title.setText(title);
        // With isHtml the message is parsed as HTML markup; otherwise it is shown as literal text.
        if(isHtml){
            dialog_msg.setText(Html.fromHtml(msg));
        }else{
            dialog_msg.setText(msg);
        }
        dialog_msg.setGravity(gravity);
        dialog_lbtn.setText(lbtnMsg);
        dialog_rbtn.setText(rbtnMsg);
        dialog_lbtn.setOnClickListener(lbtnListener);
        dialog_rbtn.setOnClickListener(rbtnListener);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_show_dialog_anim_style);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        // Height is 70% of the display height in pixels, for example 1920 gives 1344, and the
        // width wraps the content.
        layoutParams.height =  (int) (d.getHeight() * 0.7);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * An unknown tag or an already closed dialog is skipped, and the tag's entry is removed in
     * every case.
     */
    public void dismiss(String tag) {
        Dialog dialog = dialogs.get(tag);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialogs.remove(tag);
    }

    public interface DialogCallback {
        void dialogCallBack(int status, String... type);
    }
    public interface DialogIntCallback {
        void dialogIntCallBack(int status);
    }
}
