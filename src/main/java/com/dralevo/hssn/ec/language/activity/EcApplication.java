package com.dralevo.hssn.ec.language.activity;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.dralevo.hssn.ec.language.params.Host;
import com.dralevo.hssn.ec.language.utils.SharedUtil;

/**
 * Restores the server chosen on the login screen before the first screen builds its URLs.
 */
public class EcApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        String host = SharedUtil.getInstance(this).getString("host");
        if (!TextUtils.isEmpty(host)) {
            Host.host = host;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
