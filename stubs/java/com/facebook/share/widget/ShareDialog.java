// Stand-in for Facebook's share dialog (not rebuilt): shows the link in the log and answers done
// when a run or test said so, cancel otherwise.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookDialogs;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private static boolean testShareDone;
    private FacebookCallback<Result> callback;

    /** For a run or test: whether the next share is done (true) or cancelled. */
    public static void setTestShareDone(boolean done) {
        testShareDone = done;
    }

    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(ShareLinkContent content) {
        Log.i("ShareDialog", "share " + content.getContentUrl() + " " + content.getQuote());
        boolean done = testShareDone;
        testShareDone = false;
        FacebookDialogs.answer(callback, done ? new Result() : null);
    }

    public static class Result {
    }
}
