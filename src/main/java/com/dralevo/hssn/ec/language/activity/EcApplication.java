package com.dralevo.hssn.ec.language.activity;

import android.app.Application;
import android.content.res.Configuration;

/**
 * Keeps the default Application behaviour; both overrides only call the parent.
 */
public class EcApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
