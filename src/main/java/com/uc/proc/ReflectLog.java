/*
 * Prints log lines through android.util.Log.println looked up by reflection. Info and warn are
 * raised to error on that path. A direct Log.println at the original priority is the fallback when
 * the lookup or call fails.
 */
package com.uc.proc;

import android.util.Log;

import java.lang.reflect.Method;

abstract class ReflectLog {
    private static Method printlnMethod;

    public static void println(int priority, String tag, String msg) {
        // Priority 5 with tag "u4proc" gives "W u4proc"; priorities other than 4 and 5 get two
        // spaces.
        String logtag = (priority == 4 ? "I " : priority == 5 ? "W " : "  ") + tag;
        // Info and warn messages are raised to error level when printed via reflection
        int reflectPriority = priority != 4 && priority != 5 ? priority : Log.ERROR;
        Method method = printlnMethod;
        if (method != null)
            try {
                method.invoke(null, reflectPriority, logtag, msg);
                return;
            } catch (Throwable ignored) {
                // Once a call fails the method is cleared, so every later call goes straight to
                // Log.println.
                printlnMethod = null;
            }
        Log.println(priority, logtag, msg);
    }

    static {
        try {
            printlnMethod = Class.forName("android.util.Log").getDeclaredMethod("println",
                    int.class, String.class, String.class);
        } catch (Throwable ignored) {
            // ignored
        }
    }
}
