/*
 * Keeps one lazily made instance holding a Google sign-in client, which init builds from an
 * activity and login builds on demand if init never ran. login reports the signed-in account's id
 * through the same LoginListener type the Facebook helper uses, so the login and bind screens
 * treat both providers alike. rateNow is static and needs no client.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

/**
 * Google sign-in, and the app's store page.
 */
public class GoogleUtils {
    private static GoogleUtils instance;
    private GoogleSignInClient client;

    public static synchronized GoogleUtils getInstance() {
        if (instance == null) {
            instance = new GoogleUtils();
        }
        return instance;
    }

    public void init(Activity activity) {
        client = GoogleSignIn.getClient(activity);
    }

    public void login(Activity activity, final FaceBookUtils.LoginListener listener) {
        if (client == null) {
            // Lets login work even when SPluginWrapper.onCreate was never called.
            init(activity);
        }
        client.signIn().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                MLog.e("google login:" + task.getResult().getId());
                // The listener is called only on success; a failure is just logged, so the calling
                // screen sends nothing and stays as it is.
                listener.onLogin(task.getResult().getId());
            } else {
                MLog.e("google login:" + task.getException().getMessage());
            }
        });
    }

    public void loginOut() {
        // With no client built, there is nothing to sign out of and the call does nothing.
        if (client != null) {
            client.signOut();
        }
    }

    /**
     * Opens the app's page in the store app, or on the web where no store app is installed.
     */
    public static void rateNow(Activity activity) {
        String id = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }
}
