/*
 * Keeps one process-wide application Context in a static field and builds helpers on it: default
 * SharedPreferences read from that context, an Activity lookup that unwraps ContextWrapper chains,
 * and a second preferences source taken from LoginStatusCollector. initApplicationContext must run
 * before getDefaultSharedPreferences or getApplicationContext, which otherwise see null.
 */
package org.chromium.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public abstract class ContextUtils {
    private static Context sApplicationContext;

    /**
     * 获取默认的SharedPreferences。
     * @return the default shared preferences of the application context.
     */
    public static SharedPreferences getDefaultSharedPreferences() {
        // The scope is closed when the block exits, after the preferences have been fetched.
        try (ThreadPolicyScope ignored = ThreadPolicyScope.acquire()) {
            SharedPreferences res =
                    PreferenceManager.getDefaultSharedPreferences(sApplicationContext);
            return res;
        }
    }

    /**
     * Initialize the application context.
     *
     * @param appContext The application context.
     */
    public static void initApplicationContext(Context appContext) {
        // A second, different context is only logged with a stack trace, not rejected, and the new
        // value still replaces the old one below; passing the same context or the stored one's
        // base context logs nothing.
        if (sApplicationContext != null && sApplicationContext != appContext &&
                ((ContextWrapper)sApplicationContext).getBaseContext() != appContext) {
            Log.e("ContextUtils", "initApplicationContext set appContext twice",
                    new RuntimeException("initApplicationContext set appContext twice"));
        }
        assert appContext != null;
        sApplicationContext = appContext;
        org.chromium.base.utils.ContextUtils.initApplicationContext(appContext);
    }

    /**
     * @return The global application context.
     */
    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /**
     * @return The {@link Activity} associated with <code>context</code> or <code>null</code>.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static SharedPreferences getSharedPreferences() {
        return LoginStatusCollector.getPreferences();
    }
}
