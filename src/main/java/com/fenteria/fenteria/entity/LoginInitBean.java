/*
 * Answer type whose data carries a single boolean, lgFlag, beside the shared code and msg fields.
 */
package com.fenteria.fenteria.entity;

public class LoginInitBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean lgFlag;

        public boolean isLgFlag() {
            return lgFlag;
        }
    }
}
