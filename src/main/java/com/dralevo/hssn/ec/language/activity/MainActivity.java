/*
 * Hosts the main screen: a bottom bar of four tabs swaps fragments into the content area and
 * restyles the tab icons, text colours and top bar, while a badge shows the unread message count
 * from the server. On creation, a stored first-launch flag decides between fetching the server's
 * language list and fetching the message count. The language step matches the device language
 * against the returned codes and, when nothing matches, shows a picker instead. Either path clears
 * the flag, applies the language and relaunches this activity over a cleared task. The top bar
 * links to the message and search screens, and two back presses within two seconds end the
 * process.
 */
package com.dralevo.hssn.ec.language.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.share.com.okhttp.callback.RequestCallback;

import com.alibaba.fastjson.JSON;
import com.pelnodor.languagelib.MultiLanguageUtil;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.dialog.ChoseLanguageDialog;
import com.dralevo.hssn.ec.language.fragment.CenterFragment;
import com.dralevo.hssn.ec.language.fragment.HomeFragment;
import com.dralevo.hssn.ec.language.fragment.MoneyFragment;
import com.dralevo.hssn.ec.language.fragment.SaleListFragment;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.LanguageModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.SharedUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主页
 */

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab bar rows in the order home, sale list, money, center; the codes 0 to 3 in setFragment
     * and onClick follow the same order.
     */
    private LinearLayout mHomeLay, mSaleListLay, mMoneyLay, mCenterLay;
    private ImageView mHomeImg, mSaleListImg, mMoneyImg, mCenterImg;
    private TextView  mHomeTV, mSaleListTV, mMoneyTV, mCenterTV;

    private FrameLayout mContentLay;
    private RelativeLayout mTopLay;
    // 搜索栏
    private RelativeLayout mSearchLay;
    private TextView mTitleTV;
    // 消息数量
    private TextView mNumberTV;
    // 消息图标
    private ImageView mMessageImg;

    /**
     * Time of the last back press that showed the exit hint; null until the first press.
     */
    private Calendar mBackTime;

    private final String LANGUAGE_URL = Host.host + "/app/international/languages.do";
    private final String MESSAGE_URL = Host.host + "/app/international/messageCenter.do";

    // 首次进入为true
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();
        // 首次启动时获取多语言列表
        boolean first = SharedUtil.getInstance(this).getBoolean("isFirst", true);
        // The stored flag defaults to true, so a fresh install takes the language path. It is only
        // cleared inside getLanguageList once a language is applied, so a failed request or an
        // empty list repeats the language step on the next launch.
        if(first) {
            getLanguageList();
        } else {
            // 获取消息数量
            getMessageNumber();
        }
    }

    /**
     * Refreshes the unread badge when the user comes back from another screen, such as the message
     * center.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getMessageNumber(); // 获取消息数量
    }

    private void initView() {
        mHomeLay = findViewById(R.id.home_ly);
        mSaleListLay = findViewById(R.id.sale_list_ly);
        mMoneyLay = findViewById(R.id.money_ly);
        mCenterLay = findViewById(R.id.center_ly);
        mHomeImg = findViewById(R.id.home_image);
        mSaleListImg = findViewById(R.id.sale_list_image);
        mMoneyImg = findViewById(R.id.money_image);
        mCenterImg = findViewById(R.id.center_image);
        mHomeTV = findViewById(R.id.home_text);
        mSaleListTV = findViewById(R.id.sale_list_text);
        mMoneyTV = findViewById(R.id.money_text);
        mCenterTV = findViewById(R.id.center_text);

        mContentLay = findViewById(R.id.content_layout);
        mTopLay = findViewById(R.id.top_main);

        mSearchLay = findViewById(R.id.search_ry);
        mTitleTV = findViewById(R.id.title_text);
        mNumberTV = findViewById(R.id.number_text);
        mMessageImg = findViewById(R.id.message_image);

        // Shows the home tab at start; isFirst is true only for this call and is cleared right
        // after, so later home-tab clicks pass false.
        setFragment(0,HomeFragment.getInstance(isFirst));

        isFirst = false;

        mHomeLay.setOnClickListener(this);
        mSaleListLay.setOnClickListener(this);
        mMoneyLay.setOnClickListener(this);
        mCenterLay.setOnClickListener(this);
        mSearchLay.setOnClickListener(this);
        mMessageImg.setOnClickListener(this);
    }

    /**
     * 获取本机当前语言的编码
     * @return
     */
    private int getLocalLanguage() {
        // Maps the device's default language to the integer codes compared against
        // LanguageModel.getCode(): zh 0, en 1, lo 2, ne 3, id 4, and -1 for anything else, which
        // then matches no model. Indonesian is checked as both id and in because Java's Locale has
        // historically reported it as in.
        String local = Locale.getDefault().getLanguage();
        Log.i("dev_user", "locale==" + local);
        if("zh".equals(local)) {
            return 0;
        } else if("en".equals(local)) {
            return 1;
        } else if("lo".equals(local)) {
            return 2;
        }  else if("ne".equals(local)) {
            return 3;
        }  else if("id".equals(local) || "in".equals(local)) {
            return 4;
        }

        return -1;
    }

    /**
     * 获取多语言列表
     */
    private void getLanguageList() {
        // No parameters are sent; the request only fetches the supported languages.
        Map<String, String> paramMap = new HashMap<>(16);
        HttpRequest.postString(this, LANGUAGE_URL, paramMap, new RequestCallback() {
            @Override
            public void success(String message) {
                super.success(message);
                final int code = getLocalLanguage();
                try {
                    JSONObject object = new JSONObject(message);
                    String languages = object.optString("languages");
                    final List<LanguageModel> list = JSON.parseArray(languages , LanguageModel.class);

                    // A missing or empty list ends here. No dialog is shown, the flag is not
                    // changed and no message count is requested.
                    if(list != null && list.size() > 0) {
                        // 匹配当前手机的语言编码是否存在已返回的语言编码集合中
                        for(LanguageModel model : list) {
                            // The first match wins. For example, an English device (code 1) with
                            // code 1 in the returned list switches straight to English and never
                            // shows the dialog.
                            if(code == model.getCode()) {
                                // 更新第一次启动标志
                                SharedUtil.getInstance(MainActivity.this).putBoolean("isFirst", false);
                                // 匹配成功则切换本地语言
                                MultiLanguageUtil.updateLanguage(code, MainActivity.this);

                                // Restarts this activity with CLEAR_TOP and CLEAR_TASK, so the
                                // task opened before the language change is cleared and the screen
                                // is built again.
                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                // 获取消息数量
                                getMessageNumber();
                                // Returns so the picker dialog below is not shown after a match.
                                return;
                            }
                        }

                        // 弹出语言切换选择框
                        new ChoseLanguageDialog(MainActivity.this, R.style.TranslucentNoFrameDialogStyle, list, new ICallBack() {
                            @Override
                            public void onCallBack(int position) {
                                // 更新第一次启动标志
                                SharedUtil.getInstance(MainActivity.this).putBoolean("isFirst", false);
                                // 更新当前选择的语言
                                MultiLanguageUtil.updateLanguage(list.get(position).getCode(), MainActivity.this);

                                // Same steps as the automatic match, but using the code of the
                                // entry the user picked.
                                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);

                                // 获取消息数量
                                getMessageNumber();
                            }
                        }).show();
                    }
                } catch (Exception e) {
                    // Parse failures are only logged; the flag stays true, so the next launch
                    // tries again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                // Errors are left to the base callback; the flag and screen are unchanged.
                super.onError(message);
            }
        });
    }

    /**
     * Fetches the unread total and shows it on the badge over the message icon.
     */
    private void getMessageNumber() {
        Map<String, String> paramMap = new HashMap<>(16);
        HttpRequest.postString(this, MESSAGE_URL, paramMap, new RequestCallback() {
            @Override
            public void success(String message) {
                super.success(message);
                try {
                    JSONObject object = new JSONObject(message);
                    String total_noread_cnt = object.optString("total_noread_cnt");

                    // A missing, empty or "0" count hides the badge; any other string, for example
                    // "5", is shown as it is.
                    if(!TextUtils.isEmpty(total_noread_cnt) && !"0".equals(total_noread_cnt)) {
                        mNumberTV.setVisibility(View.VISIBLE);
                        mNumberTV.setText(total_noread_cnt);
                    } else {
                        mNumberTV.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                super.onError(message);
            }
        });
    }

    /**
     * Replaces the content area with f, then restyles the bar for tab code 0 to 3: the chosen tab
     * gets its active icon and theme red text, and the rest are gray. Home shows the top bar with
     * the search box, center shows it with the title instead, and the other two hide the top bar.
     * A code outside 0 to 3 only swaps the fragment.
     */
    public void setFragment(int code, Fragment f) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_layout, f);
        transaction.commit();

        int redColor = ContextCompat.getColor(MainActivity.this, R.color.theme_red);
        int grayColor = ContextCompat.getColor(MainActivity.this, R.color.r_l_text_gray);

        switch (code) {
            case 0:
                mHomeImg.setImageResource(R.drawable.home_active);
                mSaleListImg.setImageResource(R.drawable.categories);
                mMoneyImg.setImageResource(R.drawable.shipping);
                mCenterImg.setImageResource(R.drawable.user);

                mHomeTV.setTextColor(redColor);
                mSaleListTV.setTextColor(grayColor);
                mMoneyTV.setTextColor(grayColor);
                mCenterTV.setTextColor(grayColor);

                mTopLay.setVisibility(View.VISIBLE);
                mTitleTV.setVisibility(View.GONE);
                mSearchLay.setVisibility(View.VISIBLE);
                break;
            case 1:
                mHomeImg.setImageResource(R.drawable.home);
                mSaleListImg.setImageResource(R.drawable.categories_active);
                mMoneyImg.setImageResource(R.drawable.shipping);
                mCenterImg.setImageResource(R.drawable.user);

                mHomeTV.setTextColor(grayColor);
                mSaleListTV.setTextColor(redColor);
                mMoneyTV.setTextColor(grayColor);
                mCenterTV.setTextColor(grayColor);
                // Only the top bar is hidden here. Title and search visibility keep their last
                // values, and tabs 0 and 3 set both again whenever they show the bar.
                mTopLay.setVisibility(View.GONE);
                break;
            case 2:
                mHomeImg.setImageResource(R.drawable.home);
                mSaleListImg.setImageResource(R.drawable.categories);
                mMoneyImg.setImageResource(R.drawable.shipping_active);
                mCenterImg.setImageResource(R.drawable.user);

                mHomeTV.setTextColor(grayColor);
                mSaleListTV.setTextColor(grayColor);
                mMoneyTV.setTextColor(redColor);
                mCenterTV.setTextColor(grayColor);
                mTopLay.setVisibility(View.GONE);
                break;
            case 3:
                mHomeImg.setImageResource(R.drawable.home);
                mSaleListImg.setImageResource(R.drawable.categories);
                mMoneyImg.setImageResource(R.drawable.shipping);
                mCenterImg.setImageResource(R.drawable.user_active);

                mHomeTV.setTextColor(grayColor);
                mSaleListTV.setTextColor(grayColor);
                mMoneyTV.setTextColor(grayColor);
                mCenterTV.setTextColor(redColor);

                mTopLay.setVisibility(View.VISIBLE);
                mTitleTV.setVisibility(View.VISIBLE);
                mSearchLay.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab rows map to setFragment codes 0 to 3; a click replaces the fragment even when that
        // tab is already selected.
        switch (v.getId()) {
            case R.id.home_ly:
                setFragment(0, HomeFragment.getInstance(isFirst));
                break;
            case R.id.sale_list_ly:
                setFragment(1, SaleListFragment.getInstance());
                break;
            case R.id.money_ly:
                setFragment(2, MoneyFragment.getInstance());
                break;
            case R.id.center_ly:
                setFragment(3, CenterFragment.getInstance());
                break;
            case R.id.message_image:
                // 消息中心
                startActivity(new Intent(this, MessageActivity.class));
                break;

            case R.id.search_ry:
                // 点击搜索框
                startActivity(new Intent(MainActivity.this, SearchActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 获取当前的系统时间
        Calendar calendar = Calendar.getInstance();
        // A second press within 2000 ms of the stored time exits. For example, presses at 10.0 s
        // and 11.5 s exit, while presses at 10.0 s and 12.5 s only show the hint again and restart
        // the window from 12.5 s.
        if(mBackTime != null && calendar.getTimeInMillis() - mBackTime.getTimeInMillis() <= 2 * 1000) {
            // 两秒内连续按下返回键，退出程序
            System.exit(0);
        } else {
            mBackTime = calendar;
            // 弹出提示
            Toast.makeText(this, getString(R.string.main_click_back), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
