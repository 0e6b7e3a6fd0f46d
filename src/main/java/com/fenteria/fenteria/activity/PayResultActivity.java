/*
 * Shows the payment page named by the url extra in a JavaScript-enabled WebView and keeps the
 * orderNo extra. Both the close button and the back key end in close, which passes the order
 * number to FenteRiaSDKPlatform.doMyCardPayDot and then finishes with RESULT_OK.
 */
package com.fenteria.fenteria.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenteria.fenteria.R;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * MyCard's payment page; closing it asks the backend how the order ended.
 */
public class PayResultActivity extends ActivityBase {
    private String orderNo;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        orderNo = getIntent().getStringExtra("orderNo");
        WebView webView = findViewById(R.id.web_pay);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.btn_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes the screen without first going through
        // close.
        close();
    }

    private void close() {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        FenteRiaSDKPlatform.getInstance().doMyCardPayDot(map);
        setResult(RESULT_OK);
        finish();
    }
}
