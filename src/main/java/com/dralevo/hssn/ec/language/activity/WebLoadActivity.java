/*
 * Loads the "web_url" extra exactly as given and skips the parent's token step.
 */
package com.dralevo.hssn.ec.language.activity;

/**
 * 活动页：打开弹窗广告的 "web_url"
 */
public class WebLoadActivity extends WebViewActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("web_url");
    }
}
