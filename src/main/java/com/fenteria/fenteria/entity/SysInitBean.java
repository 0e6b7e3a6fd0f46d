/*
 * Answer carrying a protocolUrl string at top level, beside code and msg.
 */
package com.fenteria.fenteria.entity;

public class SysInitBean extends HttpBaseBean {
    private String protocolUrl;

    public String getProtocolUrl() {
        return protocolUrl;
    }
}
