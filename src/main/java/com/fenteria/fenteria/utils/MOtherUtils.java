/*
 * Formats the device's current date in its default time zone.
 */
package com.fenteria.fenteria.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MOtherUtils {
    /**
     * Today on the device, as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII whatever the device language is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
