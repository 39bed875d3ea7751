/*
 * Positive-button listener for the capture-permission dialog built by PermissionRequestHandler;
 * any click calls its static grant, which records each requested resource as granted for the
 * origin and grants them all.
 */
package com.uc.sdk_glue.webkit;

import android.content.DialogInterface;

import com.uc.webview.export.PermissionRequest;

final class PermissionAllowListener implements DialogInterface.OnClickListener
{
    public PermissionAllowListener(PermissionRequestHandler handler, PermissionRequest request)
    {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        PermissionRequestHandler.grant(this.request);
    }

    private final PermissionRequest request;

    private final PermissionRequestHandler handler;
}
