package com.fenteria.fenteria.entity;

/**
 * A payment's check: result 1 is paid; a month card or a dot names the event to log.
 */
public class GooglePayBean extends HttpBaseBean {
    private int result;
    private double amount;
    private String currency;
    private String productId;
    private int isMonthCard;
    private String monthSuffix;
    private int isDot;
    private String dotName;

    public int getResult() {
        return result;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    public int getIsMonthCard() {
        return isMonthCard;
    }

    public String getMonthSuffix() {
        return monthSuffix;
    }

    public int getIsDot() {
        return isDot;
    }

    public String getDotName() {
        return dotName;
    }
}
