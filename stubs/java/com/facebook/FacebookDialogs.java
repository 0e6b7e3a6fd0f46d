// Stand-in for the Facebook SDK (not rebuilt): how the stand-in's dialogs answer. Each answers on
// the main looper, as a dialog closing would, with the result that a run or test set, and with
// cancel when none is set; a result is used once.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class FacebookDialogs {
    public static <R> void answer(final FacebookCallback<R> callback, final R result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            if (result == null) {
                callback.onCancel();
            } else {
                callback.onSuccess(result);
            }
        });
    }
}
