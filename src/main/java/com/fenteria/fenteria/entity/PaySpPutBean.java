package com.fenteria.fenteria.entity;

/**
 * A payment check that did not reach the backend, kept to be sent again: url is the MyCard path
 * (empty for Google), upMapStr the request's params as JSON.
 */
public class PaySpPutBean {
    private String url;
    private String orderNo;
    private String upMapStr;

    public PaySpPutBean(String orderNo, String upMapStr) {
        this(null, orderNo, upMapStr);
    }

    public PaySpPutBean(String url, String orderNo, String upMapStr) {
        this.url = url;
        this.orderNo = orderNo;
        this.upMapStr = upMapStr;
    }

    public String getUrl() {
        return url;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUpMapStr() {
        return upMapStr;
    }
}
