package com.fenteria.fenteria.entity;

/**
 * The fields every backend answer carries: code 0 is success, msg the text to show otherwise.
 */
public class HttpBaseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
