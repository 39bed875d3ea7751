/*
 * Answers a page's geolocation request with the app's own dialog. Without the fine-location app
 * permission the request is refused at once. Otherwise a decision already stored for the origin's
 * host is replayed, and only a host with no stored decision gets an allow/deny dialog whose
 * listeners record the answer and reply. Decisions sit in a static map shared by all instances and
 * never cleared here. The map is keyed by host alone, so origins on different schemes or ports of
 * one host share an answer.
 */
package com.uc.sdk_glue.webkit;

import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;

import com.uc.aosp.android.webkit.AppSettings;

import java.util.HashMap;

final class GeolocationPrompt
{
    // Decisions remembered per host.
    private static HashMap hostPermissions;

    public GeolocationPrompt(Context context)
    {
        this.context = context;
    }

    public final void showPrompt(String origin, AppSettings callback)
    {
        // Checked before the stored decisions, so a remembered grant is never replayed while the
        // app-level permission is missing.
        if (!MultiMediaModel.hasPermissions(this.context, new String[] { "android.permission.ACCESS_FINE_LOCATION" }))
        {
            org.chromium.base.o0_2.d("GeolocationRequest",
                "App does not apply for ACCESS_FINE_LOCATION permission, default denied");
            callback.invoke(origin, false, false);
            return;
        }

        // rememberGranted and rememberDenied rely on this lazy creation, which holds because the
        // dialog is shown only after this point.
        if (hostPermissions == null)
        {
            hostPermissions = new HashMap();
        }

        // An origin without an authority gives a null host, which HashMap accepts as a key, so all
        // such origins share one entry.
        String host = Uri.parse(origin).getHost();

        Boolean permission = (Boolean) hostPermissions.get(host);
        if (permission != null)
        {
            // The stored value is used for both boolean arguments of invoke.
            callback.invoke(origin, permission, permission);
        }
        else
        {
            String message = host +
                " \u60f3\u4f7f\u7528\u60a8\u8bbe\u5907\u7684\u4f4d\u7f6e\u4fe1\u606f";
            // The dialog is cancelable and has no cancel listener, so cancelling it stores nothing
            // and leaves the callback uninvoked for that request.
            new AlertDialog.Builder(this.context, 3).setTitle("\u5141\u8bb8/\u7981\u6b62?").setCancelable(true).setIcon(
                android.R.drawable.ic_dialog_alert).setMessage(message).setPositiveButton("\u5141\u8bb8",
                new GeolocationAllowListener(this, callback, origin)).setNegativeButton("\u7981\u6b62",
                new GeolocationDenyListener(this, callback, origin)).create().show();
        }
    }

    /**
     * Stores the refusal under the host before replying, so later prompts for that host skip the
     * dialog.
     */
    public static void rememberDenied(AppSettings callback, String origin)
    {
        String host = Uri.parse(origin).getHost();
        hostPermissions.put(host, false);
        callback.invoke(origin, false, false);
    }

    public static void rememberGranted(AppSettings callback, String origin)
    {
        String host = Uri.parse(origin).getHost();
        hostPermissions.put(host, true);
        callback.invoke(origin, true, true);
    }

    private Context context;
}
