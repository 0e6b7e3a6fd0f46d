/*
 * Login screen where every route ends in one shared login call: the guest button posts
 * user/touristLogin with no params, while the Facebook and Google buttons first run the provider
 * sign-in and then post user/fbLogin or user/googleLogin with the account id as thirdId. A success
 * stores the account's values in SPUtils, where BindAccountActivity later reads loginName, and
 * hands them to FenteRiaSDKPlatform. The agreement link opens the protocolUrl saved in SPUtils in
 * whatever app handles that address.
 */
package com.fenteria.fenteria.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.R;
import com.fenteria.fenteria.entity.LoginBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;
import com.fenteria.fenteria.utils.FaceBookUtils;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.MStringUtils;
import com.fenteria.fenteria.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's login screen: guest, Facebook or Google login, and the user agreement.
 */
public class LoginActivity extends ActivityBase {

    @Override
    protected int getContentViewID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_guest_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guest login sends an empty params map, not null.
                login("user/touristLogin", new HashMap<String, String>());
            }
        });
        findViewById(R.id.btn_fb_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceBookUtils.getInstance().login(LoginActivity.this, new FaceBookUtils.LoginListener() {
                    @Override
                    public void onLogin(String id) {
                        login("user/fbLogin", thirdIdMap(id));
                    }
                });
            }
        });
        findViewById(R.id.btn_google_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleUtils.getInstance().login(LoginActivity.this, new FaceBookUtils.LoginListener() {
                    // A sign-in that fails or is cancelled never calls onLogin, so no request is
                    // made and no code is reported.
                    @Override
                    public void onLogin(String id) {
                        login("user/googleLogin", thirdIdMap(id));
                    }
                });
            }
        });
        findViewById(R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String protocolUrl = SPUtils.getString("protocolUrl");
                // With no address saved, a tap does nothing.
                if (!MStringUtils.isNullOrEmpty(protocolUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(protocolUrl)));
                }
            }
        });
    }

    /**
     * Builds the single-entry params map that both provider logins send.
     */
    private static Map<String, String> thirdIdMap(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("thirdId", id);
        return map;
    }

    /**
     * Code 0 saves the account, reports 3 and closes the screen; a failed request reports 4.
     */
    private void login(String path, Map<String, String> map) {
        PackOkHttpUtils.postHttp(MyApp.getAppContext(), LoginBean.class, path, true, map, new PackOkHttpUtils.HttpCallBackListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean, String json) {
                LoginBean.DataBean data = bean.getData();
                // The four values are saved to SPUtils before setCallBack is called, so they are
                // stored by the time the result is reported.
                SPUtils.putString("loginName", data.getLoginName());
                SPUtils.putString("token", data.getToken());
                SPUtils.putString("userId", data.getUserId());
                SPUtils.putString("type", data.getType());
                Map<String, String> result = new HashMap<>();
                result.put("loginName", data.getLoginName());
                // The account's type is reported under the key platform, though it is saved under
                // type.
                result.put("platform", data.getType());
                result.put("token", data.getToken());
                result.put("userId", data.getUserId());
                FenteRiaSDKPlatform.getInstance().setCallBack(3, result);
                finish();
            }

            @Override
            public void onError(String error) {
                // The screen stays open after a failed request so the player can pick another
                // route.
                FenteRiaSDKPlatform.getInstance().setCallBack(4, null);
            }
        });
    }
}
