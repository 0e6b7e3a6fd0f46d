/*
 * Null-safe emptiness check; whitespace counts as content.
 */
package com.fenteria.fenteria.utils;

public class MStringUtils {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
