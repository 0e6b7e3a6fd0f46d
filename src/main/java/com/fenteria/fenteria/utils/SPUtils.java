/*
 * Reads and writes one private SharedPreferences file through the application context. A JSON list
 * of pending payment entries lives under a single key. The list methods are synchronized on the
 * class, so each read-change-write runs as one step across threads. All writes use apply().
 */
package com.fenteria.fenteria.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenteria.fenteria.MyApp;
import com.fenteria.fenteria.entity.PaySpPutBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The SDK's saved values. A value never saved reads as "".
 */
public class SPUtils {
    private static final String NAME = "fenteria_sdk";
    private static final String PAY_LIST = "payList";

    /**
     * Looked up on every call; the framework hands back the same instance for the same file name.
     */
    private static SharedPreferences sp() {
        return MyApp.getAppContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk later, so a read right
        // after the call already sees the new value.
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static String getToken() {
        return getString("token");
    }

    /**
     * Forgets what a login saved.
     */
    public static void clearUserInfo() {
        // Only these four keys go; the pending payment list survives a logout.
        sp().edit().remove("loginName").remove("token").remove("userId").remove("type").apply();
    }

    /**
     * The payment checks still to be sent; an empty list when there are none.
     */
    public static synchronized ArrayList<PaySpPutBean> getPayMapList() {
        ArrayList<PaySpPutBean> list = null;
        try {
            // A missing key reads as "". A parse that fails is logged, and a failed or null result
            // both become a new empty list.
            list = JsonUtils.fromJson(getString(PAY_LIST), new TypeToken<ArrayList<PaySpPutBean>>() {
            }.getType());
        } catch (Exception e) {
            MLog.e("payList:" + e.getMessage());
        }
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Keeps one entry an order: a later one for the same orderNo replaces the earlier.
     */
    public static synchronized void addPayMap(PaySpPutBean bean) {
        ArrayList<PaySpPutBean> list = getPayMapList();
        // Removing first keeps one entry per order: adding order A twice leaves a single A, the
        // later bean, at the end of the list.
        removeOrder(list, bean.getOrderNo());
        list.add(bean);
        putString(PAY_LIST, JsonUtils.toJson(list));
    }

    public static synchronized void removePayMap(String orderNo) {
        ArrayList<PaySpPutBean> list = getPayMapList();
        // Nothing is written back when no entry matched.
        if (removeOrder(list, orderNo)) {
            putString(PAY_LIST, JsonUtils.toJson(list));
        }
    }

    private static boolean removeOrder(ArrayList<PaySpPutBean> list, String orderNo) {
        boolean removed = false;
        for (Iterator<PaySpPutBean> it = list.iterator(); it.hasNext(); ) {
            String no = it.next().getOrderNo();
            // Two null order numbers count as a match, and every matching entry is removed, not
            // only the first.
            if (no == null ? orderNo == null : no.equals(orderNo)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }
}
