// Stand-in for Facebook's game request dialog (not rebuilt): answers with the friends that a run
// or test picked, and with cancel when none are picked.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookDialogs;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
    private static List<String> testRecipients;
    private FacebookCallback<Result> callback;

    /** For a run or test: the friends the next request is sent to. */
    public static void setTestRecipients(List<String> recipients) {
        testRecipients = recipients;
    }

    public GameRequestDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
    }

    public void show(GameRequestContent content) {
        List<String> picked = testRecipients;
        testRecipients = null;
        FacebookDialogs.answer(callback, picked == null ? null : new Result("request-" + System.nanoTime(), picked));
    }

    public static class Result {
        private final String requestId;
        private final List<String> recipients;

        Result(String requestId, List<String> recipients) {
            this.requestId = requestId;
            this.recipients = new ArrayList<>(recipients);
        }

        public String getRequestId() {
            return requestId;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
