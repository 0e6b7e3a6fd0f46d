package com.fenteria.fenteria.entity;

/**
 * data is null when there is nothing newer; must is 1 when the update may wait, 2 when forced.
 */
public class GetVersionBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int must;

        public int getMust() {
            return must;
        }
    }
}
