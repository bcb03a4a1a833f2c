/*
 * Shows the personal settings screen: clear cache, language, security center, about, privacy page,
 * a push toggle and logout. findView binds and labels the rows and registers the activity as their
 * click listener. onClick then dispatches by view id. Clearing the cache asks for confirmation
 * first, then removes Glide's photo cache directory through the recursive static helpers. Logout
 * starts the login screen in a new, cleared task and removes the stored token and userId.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.dralevo.hssn.ec.language.view.ItemViewInfo;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.io.File;
import java.io.IOException;

/**
 * 个人设置
 */
public class PersonalSettingsActivity extends BaseActivity implements
        View.OnClickListener {

    private TitleLayoutOne mTitleView;
    private ItemViewInfo mItemClearCache;// 清除缓存
    private ItemViewInfo mItemLanguageSetting;// 语言设置
    private ItemViewInfo mItemSecurityCenter;// 安全中心
    private ItemViewInfo mItemAboutUs;// 关于
    private ItemViewInfo item_ysxy;
    private ImageView mImgMessagePush;// 信息推送
    private RelativeLayout mRlMessagePush;
    private Button mBtnExit;// 安全退出

    /**
     * Tracks the push switch image; it starts true to match the switch_on drawable set in
     * findView.
     */
    private boolean isOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persional_setting);
        findView();
    }

    /**
     * 初始化
     */
    private void findView() {
        mTitleView = findViewById(R.id.titleview);
        mItemClearCache = findViewById(R.id.item_clear_cache);
        mItemLanguageSetting = findViewById(R.id.item_language_setting);
        mItemSecurityCenter = findViewById(R.id.item_security_center);
        mItemAboutUs = findViewById(R.id.item_about_us);
        item_ysxy = findViewById(R.id.item_ysxy);
        mImgMessagePush = findViewById(R.id.img_message_push);
        mRlMessagePush = findViewById(R.id.rl_message_push);
        mItemClearCache.setTitleName(R.string.clear_cache);
        mItemLanguageSetting.setTitleName(R.string.language_setting);
        mItemSecurityCenter.setTitleName(R.string.secure_center);
        mItemAboutUs.setTitleName(R.string.about_us);
        item_ysxy.setTitleName(R.string.ysxy_text);
        mBtnExit = findViewById(R.id.btn_exit);
        mTitleView.setTitleText(R.string.persional_setting);
        mTitleView.setRightView(View.GONE);
        mTitleView.setBack(this);
        mItemLanguageSetting.setIm(R.drawable.arrow_more);
        mItemSecurityCenter.setIm(R.drawable.arrow_more);
        mItemAboutUs.setIm(R.drawable.arrow_more);
        item_ysxy.setIm(R.drawable.arrow_more);
        mImgMessagePush.setImageDrawable(getResources().getDrawable(R.drawable.switch_on));
        mItemClearCache.setOnClickListener(this);
        mItemLanguageSetting.setOnClickListener(this);
        mItemSecurityCenter.setOnClickListener(this);
        mItemAboutUs.setOnClickListener(this);
        item_ysxy.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        mRlMessagePush.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int which = v.getId();
        // Tapping the push row only flips isOpen and swaps the switch drawable; nothing else is
        // done with it in this class.
        if (which == mRlMessagePush.getId()) {
            if (isOpen) {
                //关闭
                isOpen = false;
                mImgMessagePush.setImageDrawable(getResources().getDrawable(
                        R.drawable.switch_off));
            } else {
                //打开
                isOpen = true;
                mImgMessagePush.setImageDrawable(getResources().getDrawable(
                        R.drawable.switch_on));
            }
        } else {
            if (which == mItemClearCache.getId()) {
                // The confirm dialog is registered under a string tag; the same tag is used to
                // dismiss it after deletion.
                dialogTools.showDialogDouble("setting_clearcaher",
                        getString(R.string.clear_cache),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // Takes the canonical path of Glide's photo cache directory.
                                    // If getCanonicalPath throws, the error is logged, nothing is
                                    // deleted and the dialog still closes.
                                    String path = Glide.getPhotoCacheDir(PersonalSettingsActivity.this).getCanonicalPath();
                                    PersonalSettingsActivity.deleteDir(path);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                dialogTools
                                        .dismiss("setting_clearcaher");
                            }
                        });
            }
            if (which == mItemLanguageSetting.getId()) {
                Intent itLanguage = new Intent(this,
                        SetLanguageActivity.class);
                startActivity(itLanguage);
            }
            if (which == mItemSecurityCenter.getId()) {
                Intent intent = new Intent(this,
                        SecureCenterActivity.class);
                startActivity(intent);
            }
            if (which == mItemAboutUs.getId()) {
                Intent itAboutUs = new Intent(this, AboutUsActivity.class);
                startActivity(itAboutUs);
            }
            if (which == item_ysxy.getId()) {
                // Extras for WebViewActivity: the page title, the privacy page address and
                // needToken set to false.
                Bundle data = new Bundle();
                data.putString("title_name", getString(R.string.ysxy_text));
                data.putString("url", "http://www.app.example/privacy-policy.html");
                data.putBoolean("needToken", false);
                Intent itAboutUs = new Intent(this, WebViewActivity.class);
                itAboutUs.putExtras(data);
                startActivity(itAboutUs);

            }
            if (which == mBtnExit.getId()) {
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from the login screen cannot return to settings.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                // The stored token and userId are removed in the same click handler, right after
                // the login screen is requested.
                SharedUtil.getInstance(this).remove("token");
                SharedUtil.getInstance(this).remove("userId");
            }
        }
    }

    /**
     * Converts the path to a File and hands it to the recursive deleter.
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        deleteDirWihtFile(dir);
    }

    /**
     * Returns without action for a null, missing or non-directory argument. Otherwise it deletes
     * plain files, recurses into subdirectories and finally deletes the directory itself.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file);
        }
        // File.delete removes a directory only when it is empty, so the directory goes away only
        // if all of its children were deleted; a successful run removes the cache directory
        // itself, not just its contents.
        dir.delete();
    }
}
