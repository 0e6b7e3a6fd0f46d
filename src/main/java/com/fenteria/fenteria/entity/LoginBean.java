/*
 * Wraps the login answer's data object of four strings; LoginActivity saves each under a key of
 * the same name and passes type on to the SDK listener as platform.
 */
package com.fenteria.fenteria.entity;

/**
 * The answer of the guest, Facebook and Google logins.
 */
public class LoginBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String loginName;
        private String token;
        private String userId;
        private String type;

        public String getLoginName() {
            return loginName;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }
    }
}
