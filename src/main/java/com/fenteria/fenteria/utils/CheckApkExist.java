/*
 * Reports whether the Facebook app's package is installed: getPackageInfo either returns, meaning
 * it is present, or throws NameNotFoundException, which becomes false.
 */
package com.fenteria.fenteria.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApkExist {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public static boolean checkFacebookExist(Context context) {
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
