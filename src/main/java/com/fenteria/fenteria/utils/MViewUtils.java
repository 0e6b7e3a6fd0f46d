/*
 * Small view helpers that do nothing when handed a null view, plus a click throttle. The throttle
 * is one static timestamp shared by every caller, so a tap on any button counts against a tap on
 * any other.
 */
package com.fenteria.fenteria.utils;

import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

public class MViewUtils {
    private static final long FAST_CLICK_MS = 500;
    /**
     * Starting at minus the window makes the first click never count as fast: uptime is at least
     * 0, so now minus lastClick is at least 500.
     */
    private static long lastClick = -FAST_CLICK_MS;

    /**
     * True for a click that comes within half a second of the one before.
     */
    public static boolean isFastClick() {
        // uptimeMillis ignores wall-clock changes, so resetting the device time cannot upset the
        // check.
        long now = SystemClock.uptimeMillis();
        boolean fast = now - lastClick < FAST_CLICK_MS;
        // The time is stored even for a fast click, so a steady stream of quick taps stays
        // rejected: taps at 1000, 1300 and 1700 ms give not fast, fast, fast.
        lastClick = now;
        return fast;
    }

    public static void setText(TextView view, String text) {
        if (view != null) {
            // A null text is shown as an empty string.
            view.setText(text == null ? "" : text);
        }
    }

    public static void setVisible(View view) {
        setVisibleOrGone(view, true);
    }

    public static void setGone(View view) {
        setVisibleOrGone(view, false);
    }

    public static void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            // INVISIBLE keeps the view's space in the layout, where GONE gives it up.
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public static void setViewBackground(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    public static void setBackgroundColorRes(View view, int colorRes) {
        if (view != null) {
            // The color resource is resolved through the view's own context.
            view.setBackgroundColor(view.getContext().getColor(colorRes));
        }
    }

    public static void setTextColorRes(TextView view, int colorRes) {
        if (view != null) {
            view.setTextColor(view.getContext().getColor(colorRes));
        }
    }
}
