/*
 * Answer carrying an order's number, its signature and a time string, all at top level rather than
 * under data.
 */
package com.fenteria.fenteria.entity;

public class GetOrderNoBean extends HttpBaseBean {
    private String orderNo;
    private String orderSign;
    private String time;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getTime() {
        return time;
    }
}
