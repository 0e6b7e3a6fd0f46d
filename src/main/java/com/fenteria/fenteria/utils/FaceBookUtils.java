/*
 * Wraps the Facebook SDK for sign-in and link sharing behind one lazily made instance. A single
 * CallbackManager serves both: the constructor registers the login callback on it and each share
 * registers its dialog's callback on it, so the host activity's results must reach
 * onActivityResult here for any of them to fire. login keeps the latest listener in a field, so
 * only the most recent caller hears of a success. Share outcomes go to FenteRiaSDKPlatform:
 * setShareFaceBook through setCallBack once the backend has answered, setShareActFaceBook through
 * setShareBack directly.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.entity.HttpBaseBean;
import com.fenteria.fenteria.http.PackOkHttpUtils;
import com.fenteria.fenteria.richsdk.FenteRiaSDKPlatform;

import java.util.Collections;
import java.util.Map;

/**
 * Facebook sign-in and sharing.
 */
public class FaceBookUtils {
    private static FaceBookUtils instance;
    /**
     * Created once with the instance and shared by the login registration and every share dialog,
     * so results fed to onActivityResult reach whichever flow is waiting.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Replaced on each login call and never cleared, so a success always goes to the last listener
     * given.
     */
    private LoginListener loginListener;

    /**
     * Told the id of the account that signed in; a cancelled or failed sign-in tells nothing.
     */
    public interface LoginListener {
        void onLogin(String id);
    }

    private FaceBookUtils() {
        // Registered once because the constructor runs only through getInstance; the callback
        // reads loginListener when a result arrives, not when it is registered.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                MLog.e("fb login:" + loginResult.getUserId());
                // A success before any login call set a listener is only logged.
                if (loginListener != null) {
                    loginListener.onLogin(loginResult.getUserId());
                }
            }

            @Override
            public void onCancel() {
                MLog.e("fb login cancelled");
            }

            @Override
            public void onError(FacebookException e) {
                MLog.e("fb login error:" + e.getMessage());
            }
        });
    }

    /**
     * Synchronized so two first calls cannot build two instances, each registering its own login
     * callback.
     */
    public static synchronized FaceBookUtils getInstance() {
        if (instance == null) {
            instance = new FaceBookUtils();
        }
        return instance;
    }

    public void init(Activity activity) {
        // Passes the application context rather than the activity itself.
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
    }

    public void login(Activity activity, LoginListener listener) {
        loginListener = listener;
        // Asks only for public_profile; the outcome arrives later through onActivityResult and the
        // callback registered in the constructor.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public void loginOut() {
        LoginManager.getInstance().logOut();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shares the text and link; a done share is reported to user/doFbShare and gives 35, anything
     * else 36.
     */
    public void setShareFaceBook(Activity activity, String content, String linkUrl, final Map<String, String> shareMap) {
        share(activity, content, linkUrl, new FacebookCallback<ShareDialog.Result>() {
            @Override
            public void onSuccess(ShareDialog.Result result) {
                // Only a completed share reaches the backend, and 35 waits for its answer, so a
                // share whose report fails gives 36 just like a cancel.
                PackOkHttpUtils.postHttp(MyApp.getAppContext(), HttpBaseBean.class, "user/doFbShare", false, shareMap, new PackOkHttpUtils.HttpCallBackListener<HttpBaseBean>() {
                    @Override
                    public void onSuccess(HttpBaseBean bean, String json) {
                        FenteRiaSDKPlatform.getInstance().setCallBack(35, null);
                    }

                    @Override
                    public void onError(String error) {
                        FenteRiaSDKPlatform.getInstance().setCallBack(36, null);
                    }
                });
            }

            @Override
            public void onCancel() {
                FenteRiaSDKPlatform.getInstance().setCallBack(36, null);
            }

            @Override
            public void onError(FacebookException e) {
                FenteRiaSDKPlatform.getInstance().setCallBack(36, null);
            }
        });
    }

    /**
     * The activities screen's share: 51 to the share listener when done, 52 otherwise.
     */
    public void setShareActFaceBook(Activity activity, String content, String linkUrl, Map<String, String> shareMap) {
        share(activity, content, linkUrl, new FacebookCallback<ShareDialog.Result>() {
            @Override
            public void onSuccess(ShareDialog.Result result) {
                FenteRiaSDKPlatform.getInstance().setShareBack(51, null);
            }

            @Override
            public void onCancel() {
                FenteRiaSDKPlatform.getInstance().setShareBack(52, null);
            }

            @Override
            public void onError(FacebookException e) {
                FenteRiaSDKPlatform.getInstance().setShareBack(52, null);
            }
        });
    }

    private void share(Activity activity, String content, String linkUrl, FacebookCallback<ShareDialog.Result> callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        // Each call registers its new dialog's callback on the shared manager, so the matching
        // activity result reaches this share's callback.
        shareDialog.registerCallback(callbackManager, callback);
        // An empty or null linkUrl leaves the content URL null instead of parsing an empty string,
        // so only the quote is shared.
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(MStringUtils.isNullOrEmpty(linkUrl) ? null : Uri.parse(linkUrl))
                .setQuote(content)
                .build());
    }
}
