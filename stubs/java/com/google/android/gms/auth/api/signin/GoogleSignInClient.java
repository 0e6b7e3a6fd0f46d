// Stand-in for Google sign-in (not rebuilt): a sign-in answers with the account that a run or test
// has set, and fails as cancelled when none is set.
package com.google.android.gms.auth.api.signin;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private static String testAccountId;

    /** For a run or test: the account id that the next sign-in answers with. */
    public static void setTestAccountId(String accountId) {
        testAccountId = accountId;
    }

    public Task<GoogleSignInAccount> signIn() {
        String id = testAccountId;
        testAccountId = null;
        if (id == null) {
            return Task.forException(new Exception("sign-in cancelled"));
        }
        return Task.forResult(new GoogleSignInAccount(id));
    }

    public Task<Void> signOut() {
        Log.i("GoogleSignIn", "signed out");
        return Task.forResult(null);
    }
}
