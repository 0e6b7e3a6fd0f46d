// Stand-in for Facebook login (a sign-in service, not rebuilt): a login answers with the account
// that a run or test set, and with cancel when none is set.
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookDialogs;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String testUserId;
    private FacebookCallback<LoginResult> callback;

    /** For a run or test: the Facebook user id that the next login answers with. */
    public static void setTestUserId(String userId) {
        testUserId = userId;
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        String id = testUserId;
        testUserId = null;
        FacebookDialogs.answer(callback, id == null ? null : new LoginResult(id));
    }

    public void logOut() {
        Log.i("LoginManager", "logged out");
    }
}
