// Stand-in for Google sign-in (a sign-in service, not rebuilt): the client for an activity.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity) {
        return new GoogleSignInClient();
    }
}
