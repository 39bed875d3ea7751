/*
 * Logs a tag and message at info level through android.util.Log, whose method is found once by
 * reflection; any exception, including a failed lookup, is swallowed.
 */
package com.uc.wpk;

import java.lang.reflect.Method;

public abstract class DebugLog {
    private static Method logMethod;

    public static void logDebug(String tag, String info) {
        try {
            if (logMethod == null) {
                synchronized (DebugLog.class) {
                    if (logMethod == null) {
                        logMethod = Class.forName("android.util.Log").getDeclaredMethod("i", new Class[] { String.class, String.class });
                    }
                }
            }

            // The method is static, so the receiver passed is null.
            logMethod.invoke(null, new Object[] { tag, info });
        } catch (Exception e) {
            // Forget it, keep quiet~
        }
    }
}
