/*
 * Wraps an engine permission request for the public API and forwards origin, resources and each
 * answer to it. Every answer, including deny, sets granted, so a later showPrompt denies instead
 * of prompting.
 */
package com.uc.sdk_glue.webkit;

import android.content.Context;
import android.net.Uri;

import com.uc.aosp.android.webkit.AospPermissionRequest;
import com.uc.webkit.impl.PermissionRequestImpl;
import com.uc.webview.export.PermissionRequest;

public final class PermissionRequestAdapter extends PermissionRequest {
    private AospPermissionRequest request;
    private Context context;

    public PermissionRequestAdapter(PermissionRequestImpl request, Context context) {
        this.request = request;
        this.context = context;
    }

    public final void grantWithFlag(boolean session) {
        granted = true;
        request.grantWithFlag(session);
    }

    @Override
    public final void deny() {
        granted = true;
        request.deny();
    }

    @Override
    public final Uri getOrigin() {
        return request.getOrigin();
    }

    @Override
    public final String[] getResources() {
        return request.getResources();
    }

    @Override
    public final void grant(String[] resources) {
        granted = true;
        request.grant(resources);
    }

    private boolean granted = false;
    /**
     * Shows the prompt only while no answer has been given and a context exists; in every other
     * case it denies the wrapped request directly.
     */
    public final void showPrompt() {
        if (!granted && context != null) {
            new PermissionRequestHandler(context).requestPermission(this);
        } else {
            request.deny();
        }
    }
}
