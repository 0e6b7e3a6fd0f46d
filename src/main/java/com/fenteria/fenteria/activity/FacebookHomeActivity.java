/*
 * Loads the fixed Facebook page address into the layout's WebView as soon as the screen is set up.
 */
package com.fenteria.fenteria.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenteria.fenteria.R;

/**
 * The game's Facebook page, for players without the Facebook app.
 */
public class FacebookHomeActivity extends ActivityBase {
    public static final String PAGE_URL = "https://m.facebook.com/100000000000000";

    @Override
    protected int getContentViewID() {
        return R.layout.activity_facebook_home;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.web_facebook_home);
        // With a WebViewClient set, links followed in the page load in this view instead of
        // opening another app; JavaScript stays at WebView's default, off.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PAGE_URL);
    }
}
