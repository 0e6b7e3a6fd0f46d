/*
 * Callback receiving an integer result code plus a string-to-string result map.
 */
package com.fenteria.fenteria.richsdk;

import java.util.Map;

public interface FenteRiaSDKListener {
    void onCallBack(int resultCode, Map<String, String> result);
}
