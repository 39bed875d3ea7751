/*
 * Negative-button listener for the dialog built by GeolocationPrompt: any click stores a refusal
 * for the origin's host and answers the pending AppSettings callback with false, through
 * GeolocationPrompt.rememberDenied.
 */
package com.uc.sdk_glue.webkit;

import android.content.DialogInterface;

import com.uc.aosp.android.webkit.AppSettings;

final class GeolocationDenyListener implements DialogInterface.OnClickListener
{
    public GeolocationDenyListener(GeolocationPrompt prompt, AppSettings callback, String origin)
    {
        this.prompt = prompt;
        this.callback = callback;
        this.origin = origin;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        GeolocationPrompt.rememberDenied(callback, origin);
    }

    private final GeolocationPrompt prompt;

    private final AppSettings callback;

    private final String origin;
}
