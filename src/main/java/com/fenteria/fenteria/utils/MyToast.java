/*
 * Shows a short toast from any thread by posting to the main looper with the application context.
 */
package com.fenteria.fenteria.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenteria.fenteria.MyApp;

/**
 * A short toast, from any thread.
 */
public class MyToast {
    public static void showMessage(final String msg) {
        // Even a call made on the main thread is posted, so the toast appears on a later turn of
        // the main loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Null or empty messages are dropped without a toast.
                if (!MStringUtils.isNullOrEmpty(msg)) {
                    Toast.makeText(MyApp.getAppContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
