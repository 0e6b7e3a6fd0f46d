/*
 * Answer type whose data carries a single boolean, bgFlag, beside the shared code and msg fields.
 */
package com.fenteria.fenteria.entity;

public class BindAccountBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean bgFlag;

        public boolean isBgFlag() {
            return bgFlag;
        }
    }
}
