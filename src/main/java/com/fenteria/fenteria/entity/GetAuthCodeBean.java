/*
 * Answer carrying an authCode and a facTradeSeq string at top level, beside code and msg.
 */
package com.fenteria.fenteria.entity;

public class GetAuthCodeBean extends HttpBaseBean {
    private String authCode;
    private String facTradeSeq;

    public String getAuthCode() {
        return authCode;
    }

    public String getFacTradeSeq() {
        return facTradeSeq;
    }
}
