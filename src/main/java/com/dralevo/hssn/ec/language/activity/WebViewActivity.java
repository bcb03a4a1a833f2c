/*
 * Shows a web page with JavaScript enabled, under a title taken from the "title_name" extra.
 * onCreate loads whatever getUrl returns, so a subclass changes only the address by overriding it.
 */
package com.dralevo.hssn.ec.language.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralevo.hssn.ec.language.R;
import com.dralevo.hssn.ec.language.utils.SharedUtil;
import com.dralevo.hssn.ec.language.view.TitleLayoutOne;

/**
 * 网页：标题 "title_name"，地址 "url"，"needToken" 为 true 时地址带上登录 token
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleLayoutOne titleView = findViewById(R.id.title_view);
        titleView.setTitleText(getIntent().getStringExtra("title_name"));
        titleView.setBack(this);
        titleView.setRightView(View.GONE);
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getUrl());
    }

    protected String getUrl() {
        String url = getIntent().getStringExtra("url");
        if (getIntent().getBooleanExtra("needToken", false)) {
            // Adds the saved token as a query parameter and picks the separator by whether a query
            // already exists: "a/b" becomes "a/b?token=T" and "a/b?x=1" becomes "a/b?x=1&token=T".
            url += (url.contains("?") ? "&" : "?") + "token=" + SharedUtil.getInstance(this).getString("token");
        }
        return url;
    }
}
