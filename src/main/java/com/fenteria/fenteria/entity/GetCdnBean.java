package com.fenteria.fenteria.entity;

/**
 * init.json: data is the backend's base URL.
 */
public class GetCdnBean extends HttpBaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
