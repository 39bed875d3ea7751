package com.uc.sdk_glue.webkit;

import android.content.DialogInterface;

import com.uc.webview.export.PermissionRequest;

/**
 * Negative-button listener for the capture-permission dialog; any click only denies the request
 * through PermissionRequestHandler.deny, so nothing is stored and the origin is asked again next
 * time.
 */
final class PermissionDenyListener implements DialogInterface.OnClickListener
{
    public PermissionDenyListener(PermissionRequestHandler handler, PermissionRequest request)
    {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        PermissionRequestHandler.deny(this.request);
    }

    private final PermissionRequest request;

    private final PermissionRequestHandler handler;
}
