/*
 * Reads and writes string values in one app-private preferences file named by NAME.
 */
package com.alrovel.client.util;

import android.content.Context;

public final class SharedPreferencesUtils {
    private static final String NAME = "alrovel_client";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
