// Stand-in for Facebook login (not rebuilt): the signed-in user.
package com.facebook.login;

public class LoginResult {
    private final String userId;

    LoginResult(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
