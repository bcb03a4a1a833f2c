/*
 * Collects a user name and password, optionally remembers the password locally, and posts a login
 * request. On success it stores the returned country, token and user id along with the entered
 * name, then opens MainActivity and closes itself. The stored name and password prefill the form
 * on the next launch. A hidden server chooser, opened by tapping the logo five times, rewrites the
 * shared Host.host and this screen's login_url, and persists the choice under the host key.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.share.com.okhttp.callback.RequestCallback;
import app.share.com.utils.OkhttpRequest;

import com.alibaba.fastjson.JSON;
import com.dralevo.hssn.ec.language.CommonRes;
import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.dialog.ChoseIPDialog;
import com.dralevo.hssn.ec.language.inter.ICallBack;
import com.dralevo.hssn.ec.language.model.UserModel;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.AndroidUtil;
import com.dralevo.hssn.ec.language.utils.MD5Util;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rebuilt by the server chooser so that later logins from this screen go to the selected host.
     */
    private String login_url = Host.host + "/app/international/login.do ";
    private EditText user_ed, password_ed;
    private TextView mLogin;
    private CheckBox mSaveCheckbox;
    private ImageView mLogoImg;
    /**
     * Candidate server base URLs shown by the chooser; the selected position indexes this list.
     */
    private List<String> mList;
    /**
     * Counts logo taps; it returns to zero on the fifth tap and is not reset by other clicks.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findView();
    }

    private void findView() {
        String password = SharedUtil.getInstance(this).getString("user_password");
        String name = SharedUtil.getInstance(this).getString("user_name");
        mLogin = findViewById(R.id.login_text);
        user_ed = findViewById(R.id.user_ed);
        password_ed = findViewById(R.id.password_ed);
        mSaveCheckbox = findViewById(R.id.save_password_checkbox);
        mLogoImg = findViewById(R.id.logo_im);
        user_ed.setText(name);
        // A stored password means saving was on last time, so the checkbox is restored to match.
        if (!"".equals(password)) {
            mSaveCheckbox.setChecked(true);
            password_ed.setText(password);
        }
        mLogin.setOnClickListener(this);
        mLogoImg.setOnClickListener(this);
        mList = new ArrayList<>();
        mList.add("http://api.m.shop.example");
        mList.add("http://devtest.vendor.example");
        mList.add("http://192.168.173.68");
        mList.add("http://www.shop.example");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logo_im:
                // Tapping the logo five times opens the server chooser
                count++;
                if (count == 5) {
                    count = 0;
                    ChoseIPDialog dialog = new ChoseIPDialog(this, R.style.TranslucentNoFrameDialogStyle, mList, new ICallBack() {
                        @Override
                        public void onCallBack(int position) {
                            // Host.host is shared, so any URL built from it after this point uses
                            // the new server.
                            Host.host = mList.get(position);
                            login_url = Host.host + "/app/international/login.do ";
                            SharedUtil.getInstance(LoginActivity.this).putString("host", Host.host);
                        }
                    });
                    dialog.setCanceledOnTouchOutside(false);
                    Utils.setAnimation(dialog, CommonRes.TYPE_BOTTOM, true);
                    dialog.show();
                }
                break;
            case R.id.login_text:
                // Both fields are trimmed before validation and before sending, so input made only
                // of whitespace counts as empty.
                if (TextUtils.isEmpty(user_ed.getText().toString().trim())) {
                    ToastTools.showShort(LoginActivity.this, "please input the user name");
                    return;
                }
                if (TextUtils.isEmpty(password_ed.getText().toString().trim())) {
                    ToastTools.showShort(LoginActivity.this, "please input the password");
                    return;
                }
                // The remember choice is applied before the request, so it takes effect even if
                // the login fails.
                if (mSaveCheckbox.isChecked()) {
                    SharedUtil.getInstance(LoginActivity.this).putString("user_password", password_ed.getText().toString().trim());
                } else {
                    SharedUtil.getInstance(LoginActivity.this).remove("user_password");
                }

                // Closed with cancel in both the success and the error callback.
                pd.show();

                Map<String, String> map = new HashMap<>();
                // The password is sent as MD5Util's digest of the trimmed text, not as entered.
                String pass = MD5Util.GetMD5Code(password_ed.getText().toString().trim());
                map.put("username", user_ed.getText().toString().trim());
                map.put("password", pass);
                map.put("appType", "0");
                map.put("publisher", "Store");
                map.put("platform", "Android");
                map.put("version", AndroidUtil.getOSVersion(this));
                map.put("ua", Build.MODEL);
                map.put("appver", AndroidUtil.getAppVersion(this));
                OkhttpRequest.postString(this, login_url, map, new RequestCallback() {
                    @Override
                    public void success(String s) {
                        super.success(s);
                        pd.cancel();
                        // Country is written only when the response contains one, so an earlier
                        // stored value survives otherwise; token and userId are written
                        // unconditionally.
                        UserModel model = JSON.parseObject(s, UserModel.class);
                        String country = model.getCountry();
                        if (country != null) {
                            SharedUtil.getInstance(LoginActivity.this).putString("country", country);
                        }
                        SharedUtil.getInstance(LoginActivity.this).putString("user_name", user_ed.getText().toString().trim());
                        SharedUtil.getInstance(LoginActivity.this).putString("token", model.getToken());
                        SharedUtil.getInstance(LoginActivity.this).putString("userId", model.getUid());
                        // Calling finish removes the login screen from the back stack, so pressing
                        // back in MainActivity does not return here.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    // On error only the progress dialog is closed; the form keeps its input for
                    // another attempt.
                    @Override
                    public void onError(String e) {
                        super.onError(e);
                        pd.cancel();
                    }
                });
                break;
            default:
                break;
        }
    }


}
