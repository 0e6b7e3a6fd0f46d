/*
 * Keeps at most one non-cancelable progress dialog, built over the application's top activity.
 * Both public calls run their work on the main thread: inline when already there, posted
 * otherwise. The static field is therefore only touched on that thread.
 */
package com.fenteria.fenteria.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;

import com.fenteria.fenteria.MyApp;

/**
 * One loading dialog over the activity on top, shown and dismissed from any thread.
 */
public class NewDialogUtils {
    /**
     * Null whenever no dialog is held.
     */
    private static Dialog dialog;

    public static void setNewDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Dismissing first stops a second show call from stacking a new dialog over one
                // already showing.
                dismiss();
                Activity top = MyApp.getAppContext().getTopActivity();
                // With no top activity, or one that is finishing, nothing is shown and the field
                // stays null.
                if (top == null || top.isFinishing()) {
                    return;
                }
                dialog = new Dialog(top);
                dialog.setContentView(new ProgressBar(top));
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public static void dismissNewDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                // A failed dismiss, for example after the window is gone, is only logged.
                MLog.e("dismissNewDialog:" + e.getMessage());
            }
            // The field is cleared even when dismiss threw, so the next show starts fresh.
            dialog = null;
        }
    }

    private static void runOnMain(Runnable runnable) {
        // Work called on the main thread runs at once, so a show and then a dismiss made there
        // take effect in that order before the call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
