/*
 * Static holder for the application Context, kept through a weak reference, and for a log level
 * read from a system property.
 */
package com.uc.media;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.chromium.base.helper.SystemProperties;

public abstract class MediaContextHolder {

    /**
     * Holds the application context, not the caller's context, so an activity passed in is not
     * retained.
     */
    private static WeakReference contextRef;

    /**
     * -1 when the system property is not set; it is loaded once when the class initialises and
     * again on each loadProperties call.
     */
    public static int logLevel = -1;

    public static Context getContext() {
        if (contextRef == null) {
            return null;
        }
        return (Context)contextRef.get();
    }

    public static void loadProperties() {
        logLevel = SystemProperties.get("debug.uc.apollo.media.lt", -1);
    }

    public static void setContext(Context context) {
        if (context != null) {
            // The first live context wins; a later call replaces it only after the earlier one has
            // been collected.
            if (contextRef == null || contextRef.get() == null) {
                contextRef = new WeakReference(context.getApplicationContext());
            }
        }
    }

    static {
        loadProperties();
    }
}
