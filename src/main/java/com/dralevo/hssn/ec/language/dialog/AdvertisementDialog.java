/*
 * Shows a full-screen advertisement dialog whose image loads from a given URL. Tapping the image
 * opens the web page screen with the jump URL, and tapping the close area or the surrounding frame
 * dismisses the dialog. A handler started in the constructor ticks once a second, writes the
 * remaining seconds into the close text and dismisses the dialog when the count reaches zero.
 * onStop clears any pending tick.
 */
package com.dralevo.hssn.ec.language.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.activity.WebLoadActivity;
import com.dralevo.hssn.ec.language.utils.GlideTools;

public class AdvertisementDialog extends Dialog {
   
    private Context mContext;

    private TextView mCloseImg;
    /**
     * The handler shows the current value and then decrements it, so the text runs from 10 down to
     * 1 and the eleventh tick, about 11 seconds after construction, closes the dialog.
     */
    private int secondsLeft = 10;

    /**
     * The view is built in the constructor, so the image request and the countdown start as soon
     * as the dialog is created, before show is called.
     */
    public AdvertisementDialog(Context context, int themeResId, final String imageUrl, final String jumpUrl){
        super(context, themeResId);
        this.mContext = context;
        this.setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_adver_layout);
        FrameLayout flayout = findViewById(R.id.flayout_c);
        LinearLayout mCloseLl = findViewById(R.id.llayout_close);
        mCloseImg = findViewById(R.id.tv_close);
        ImageView ivImage = findViewById(R.id.iv_image);
        mCloseLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        flayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               //跳转到活动页
               Intent intent = new Intent(mContext, WebLoadActivity.class);
               intent.putExtra("web_url", jumpUrl);
               mContext.startActivity(intent);
            }
        });
        GlideTools.setImageUrl(mContext, ivImage, imageUrl);

        // Makes the window match its parent's width and height and centres it.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        handler.sendEmptyMessageDelayed(1,1000);
    }

    /**
     * Field initialisers run before the constructor body, so this handler already exists when the
     * constructor posts the first tick.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // At zero the dialog closes and the count goes back to 10 without scheduling another
            // tick, which ends the loop.
            if(secondsLeft == 0){
                dismiss();
                secondsLeft = 10;
            }else{
                handler.sendEmptyMessageDelayed(1, 1000);
                mCloseImg.setText(secondsLeft + "秒后自动关闭");
                secondsLeft--;
            }
    }};

    /** Closed early or by the countdown: no tick is left to run. */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacksAndMessages(null);
    }
}
