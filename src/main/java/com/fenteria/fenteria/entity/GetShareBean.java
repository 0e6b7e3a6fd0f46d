/*
 * Answer whose data holds a share's text and link address, matching the content and linkUrl
 * parameters of FaceBookUtils's share methods.
 */
package com.fenteria.fenteria.entity;

public class GetShareBean extends HttpBaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String linkUrl;

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
