/*
 * Static hooks for the game activity's lifecycle. onCreate readies both sign-in helpers,
 * onActivityResult forwards results only to the Facebook helper, whose callback manager drives its
 * login and share callbacks, and onDestroy just logs the activity's class name. Google sign-in is
 * not fed activity results here because GoogleUtils gets its outcome from a task listener.
 */
package com.fenteria.fenteria.richsdk;

import android.app.Activity;
import android.content.Intent;

import com.fenteria.fenteria.utils.FaceBookUtils;
import com.fenteria.fenteria.utils.GoogleUtils;
import com.fenteria.fenteria.utils.MLog;

/**
 * Hands the game activity and its activity results on to the Facebook and Google helpers.
 */
public class SPluginWrapper {
    public static void onCreate(Activity activity) {
        FaceBookUtils.getInstance().init(activity);
        GoogleUtils.getInstance().init(activity);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        FaceBookUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity) {
        MLog.e("SPluginWrapper.onDestroy:" + activity.getClass().getSimpleName());
    }
}
