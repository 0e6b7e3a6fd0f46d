/*
 * Screen with two buttons that each start a provider sign-in and, once it yields an account id,
 * post user/binding with the saved loginName, the bind type and that id. Success reports a
 * provider-specific code to FenteRiaSDKPlatform, 45 for Facebook and 47 for Google, then closes
 * the screen. A cancelled or failed sign-in never calls onLogin, so bind is not reached, nothing
 * is reported and the screen stays open.
 */
package com.fenteria.fenteria.activity;

import android.os.Bundle;
import android.view.View;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.FaceBookUtils;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds the guest account to a Facebook (bindType 1) or Google (bindType 2) sign-in.
 */
public class BindAccountActivity extends ActivityBase {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_bind_account;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_bind_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceBookUtils.getInstance().login(BindAccountActivity.this, new FaceBookUtils.LoginListener() {
                    @Override
                    public void onLogin(String id) {
                        bind("1", id, 45);
                    }
                });
            }
        });
        findViewById(R.id.btn_bind_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GoogleUtils.login takes the Facebook helper's LoginListener type, so both
                // buttons hand bind an id the same way.
                GoogleUtils.getInstance().login(BindAccountActivity.this, new FaceBookUtils.LoginListener() {
                    @Override
                    public void onLogin(String id) {
                        bind("2", id, 47);
                    }
                });
            }
        });
    }

    /**
     * Code 0 reports successCode and closes the screen; a failed request reports 46.
     */
    private void bind(String bindType, String thirdId, final int successCode) {
        Map<String, String> map = new HashMap<>();
        // Relies on LoginActivity having saved loginName after a successful login.
        map.put("loginName", SPUtils.getString("loginName"));
        map.put("bindType", bindType);
        map.put("thirdId", thirdId);
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/binding", true, map, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
            @Override
            public void onSuccess(HttpBaseBean bean, String json) {
                // successCode is captured by this anonymous callback, which is why the parameter
                // is final.
                FenteRiaSDKPlatform.getInstance().setCallBack(successCode, null);
                finish();
            }

            @Override
            public void onError(String error) {
                // The screen is not finished on failure, so the player can try either provider
                // again.
                FenteRiaSDKPlatform.getInstance().setCallBack(46, null);
            }
        });
    }
}
