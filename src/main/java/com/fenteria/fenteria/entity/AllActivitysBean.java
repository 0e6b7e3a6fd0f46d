/*
 * Holds the answer listing the player's activities: a list of groups, each with a type, a title,
 * the counts needPnum and praiseNum, and its items in chList. Apart from setIsOver, every member
 * only exposes a value read from the answer.
 */
package com.fenteria.fenteria.entity;

import java.util.List;

/**
 * The player's activities: type 1 like items, type 2 a share item, type 3 invitation items.
 */
public class AllActivitysBean extends HttpBaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String title;
        private int needPnum;
        private int praiseNum;
        private List<ChListBean> chList;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public int getNeedPnum() {
            return needPnum;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public List<ChListBean> getChList() {
            return chList;
        }

        /**
         * One item of a group: id, title, rule text, icon, an isOver flag, its own needPnum and a
         * gpLinkUrl.
         */
        public static class ChListBean {
            private long id;
            private String title;
            private String rule;
            private String icon;
            private int isOver;
            private int needPnum;
            private String gpLinkUrl;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getRule() {
                return rule;
            }

            public String getIcon() {
                return icon;
            }

            public int getIsOver() {
                return isOver;
            }

            /**
             * The only setter in this answer; it changes this in-memory copy alone and sends
             * nothing back.
             */
            public void setIsOver(int isOver) {
                this.isOver = isOver;
            }

            public int getNeedPnum() {
                return needPnum;
            }

            public String getGpLinkUrl() {
                return gpLinkUrl;
            }
        }
    }
}
