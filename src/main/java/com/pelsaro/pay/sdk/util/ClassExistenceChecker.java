/*
 * Runtime probes for a class on the classpath and for an installed app package; each logs and
 * returns false instead of throwing when the target is absent.
 */
package com.pelsaro.pay.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class ClassExistenceChecker {
    private static final String TAG = "ClassExistenceChecker";

    public static boolean isClassExists(String className) {
        try {
            // Class.forName also runs the class's static initializer, and only
            // ClassNotFoundException is caught, so a failing initializer still throws.
            Class.forName(className);
            Log.d(TAG, "Class found: " + className);
            return true;
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "Class not found: " + className, e);
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        try {
            // Throws NameNotFoundException when WeChat is not installed
            context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            Log.d(TAG, "WeChat is installed");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "WeChat is not installed", e);
            return false;
        }
    }
}
