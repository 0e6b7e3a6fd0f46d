// Stand-in for the Facebook SDK (a sign-in, share and ad service, not rebuilt): its start-up call.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized");
    }
}
