/*
 * Wraps one shared Gson instance to turn objects into JSON text and back, either by class or by a
 * full generic Type. getMap adds a parse into a string-to-string map that catches any failure and
 * answers null.
 */
package com.fenteria.fenteria.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clas) {
        return GSON.fromJson(json, clas);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The map the text holds, or null when it holds no map.
     */
    public static Map<String, String> getMap(String json) {
        try {
            // The anonymous TypeToken subclass keeps the Map<String, String> type arguments, which
            // a plain class literal would lose.
            return GSON.fromJson(json, new TypeToken<Map<String, String>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
