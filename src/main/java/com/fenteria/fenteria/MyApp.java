/*
 * Application subclass that records itself in a static field and tracks the most recently created
 * or resumed activity through lifecycle callbacks. The launch helpers start screens from that
 * activity while it is alive, and otherwise fall back to the application context in a new task.
 * onCreate also stores the device model and Android release in SPUtils before any screen opens.
 * getAppContext and getStr depend on onCreate having run first.
 */
package com.fenteria.fenteria;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.fenteria.fenteria.utils.SPUtils;

/**
 * Keeps the application and the activity on top, from which the SDK opens its screens.
 */
public class MyApp extends Application {
    /**
     * Null until onCreate runs, so getAppContext returns null and getStr throws
     * NullPointerException if either is called earlier.
     */
    private static MyApp instance;
    private Activity topActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SPUtils.putString("phoneModel", Build.MODEL);
        SPUtils.putString("mobileSysVersion", Build.VERSION.RELEASE);
        // Both onActivityCreated and onActivityResumed set the top activity, so returning to an
        // older screen makes it the top again.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is still the recorded one, so finishing
                // an older activity under a newer one keeps the newer one as top.
                if (topActivity == activity) {
                    topActivity = null;
                }
            }
        });
    }

    public static MyApp getAppContext() {
        return instance;
    }

    public static String getStr(int resId) {
        return instance.getString(resId);
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public void startMyAppAct(Class<?> cls) {
        startAct(new Intent(this, cls));
    }

    public void startMyAppActShare(Class<?> cls, String content, String map) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("content", content);
        intent.putExtra("map", map);
        startAct(intent);
    }

    private void startAct(Intent intent) {
        // Read once into a local so the null check, the finishing check and the launch all see the
        // same activity.
        Activity top = topActivity;
        if (top != null && !top.isFinishing()) {
            top.startActivity(intent);
        } else {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; this
            // path also runs when the top activity is finishing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }
}
