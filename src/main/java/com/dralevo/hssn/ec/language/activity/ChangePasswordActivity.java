/*
 * Lets the user change their password. The button handler checks the three fields, then posts the
 * original and new password to the edit-password endpoint, with the BaseActivity progress dialog
 * shown around the request. When the response state is "success", the app opens the login screen
 * in a fresh task, removes the stored token and user id, and shows a toast. When the views are
 * bound, each field's hint is shrunk to 12sp with a size span.
 */
package com.dralevo.hssn.ec.language.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.share.com.okhttp.callback.RequestCallback;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.HttpRequest;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.dralevo.hssn.ec.language.utils.ToastTools;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayoutOne mTitleView;
    private EditText mEdOriginalPassword;
    private EditText mEdNewPassword;
    private EditText mEdConfirmPassword;
    private Button mBtn;
    /**
     * Evaluated once, when the class is initialized, from the value Host.host holds at that
     * moment.
     */
    private static final String CHANGE_PASSWORD_URL = Host.host + "/app/international/editpassword.do";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        findView();
    }

    private void findView() {
        mTitleView = findViewById(R.id.titleview);
        mEdOriginalPassword = findViewById(R.id.ed_original_password);
        mEdNewPassword = findViewById(R.id.ed_new_password);
        mEdConfirmPassword = findViewById(R.id.ed_confirm_password);
        mBtn = findViewById(R.id.bn);
        mTitleView.setTitleText(R.string.change_password);
        mTitleView.setRightView(8);
        mTitleView.setBack(this);
        //设置hint字体大小
        setEditTextHintSize(mEdOriginalPassword,getResources().getString(R.string.change_password_original_password_hint),12);
        setEditTextHintSize(mEdNewPassword,getResources().getString(R.string.change_password_new_password_hint),12);
        setEditTextHintSize(mEdConfirmPassword,getResources().getString(R.string.change_password_confirm_password_hint),12);
        mBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view this listener is set on in findView, but the id check
        // still ignores any other view.
        if (v.getId() == R.id.bn) {
            // Each field is trimmed, so input made only of spaces counts as empty, and leading or
            // trailing spaces are never sent.
            String newPassWord = mEdNewPassword.getText().toString().trim();
            String confrimPassword = mEdConfirmPassword.getText().toString().trim();
            String originalPassword = mEdOriginalPassword.getText().toString().trim();
            // The checks run in order: original, new, confirm, then equality. The first failure
            // shows its toast and returns, so one tap shows at most one message.
            if (TextUtils.isEmpty(originalPassword)) {
                ToastTools.showToast(ChangePasswordActivity.this, getResources().getString(R.string.change_password_tianxieyuanmima));
                return;
            }
            if (TextUtils.isEmpty(newPassWord)) {
                ToastTools.showToast(ChangePasswordActivity.this, R.string.change_password_tianxiexinmima);
                return;
            }
            if (TextUtils.isEmpty(confrimPassword)) {
                ToastTools.showToast(ChangePasswordActivity.this, R.string.change_password_querenmima);
                return;
            }
            // The comparison uses the trimmed values, so "abc" and " abc " count as a match.
            if (!newPassWord.equals(confrimPassword)) {
                ToastTools.showToast(ChangePasswordActivity.this, R.string.change_password_mimabuyizhi);
                return;
            }
            VerifyPasswordHttp();
        }

    }


    private void VerifyPasswordHttp() {
        Map<String, String> params = new HashMap<>();
        SharedUtil.getInstance(this).getString("user_name");
        // The confirm field is sent as the new password; the check in onClick has already made it
        // equal to the new-password field.
        params.put("newpassword", mEdConfirmPassword.getText().toString().trim());
        params.put("password", mEdOriginalPassword.getText().toString().trim());
        // pd comes from BaseActivity, and both callbacks dismiss it.
        pd.show();
        HttpRequest.postString(this, CHANGE_PASSWORD_URL, params, new RequestCallback() {
            @Override
            public void success(String data) {
                super.success(data);
                pd.dismiss();
                JSONObject json = null;
                try {
                    json = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String result = json.optString("state");
                // Any other state, or a missing one, leaves the user on this screen with no
                // message.
                if ("success".equals(result)) {
                    Intent intent = new Intent();
                    // NEW_TASK together with CLEAR_TASK removes every activity from the task, so
                    // Back cannot return to screens opened under the old session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClass(ChangePasswordActivity.this, LoginActivity.class);
                    startActivity(intent);
                    // Removing the token and user id leaves no stored session once the login
                    // screen is shown.
                    SharedUtil.getInstance(ChangePasswordActivity.this).remove("token");
                    SharedUtil.getInstance(ChangePasswordActivity.this).remove("userId");
                    ToastTools.showToast(ChangePasswordActivity.this, R.string.change_password_xiugaichenggong);
                }
            }

            @Override
            public void onError(String exception) {
                super.onError(exception);
                pd.dismiss();
            }
        });

    }

    /**
     * 设置EditText hint字体的大小
     */
    public void setEditTextHintSize(EditText editText, String hint, int size) {
        // The span covers the whole hint, from 0 to its length, so only the hint is resized; typed
        // text keeps the EditText's own text size.
        SpannableString ss = new SpannableString(hint);
        // Passing false means the size is read as pixels, so the sp value is converted first. For
        // example, 12sp at a scale of 2.0 gives 24px.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(spTopx(getApplicationContext(),size), false);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(new SpannedString(ss));
    }

    /**
     * sp转px
     */
    public int spTopx(Context context, int sp) {
        // applyDimension multiplies sp by the display's scaledDensity, which follows the user's
        // font scale. The int cast truncates, so 12sp at 1.3 gives 15.6, which becomes 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

}
