/*
 * Wraps an AospFileChooserParams so it can be handed out as the exported
 * WebChromeClient.FileChooserParams type; every getter and createIntent forward straight to the
 * wrapped object with no conversion.
 */
package com.uc.sdk_glue.webkit;

import android.content.Intent;

import com.uc.aosp.android.webkit.AospFileChooserParams;
import com.uc.webview.export.WebChromeClient;

final class FileChooserParamsAdapter extends WebChromeClient.FileChooserParams {
    /**
     * Set once by the constructor and never checked, so a null delegate makes every call throw
     * NullPointerException.
     */
    private AospFileChooserParams delegate;

    public FileChooserParamsAdapter(AospFileChooserParams delegate) {
        this.delegate = delegate;
    }

    public final int getMode() {
        return this.delegate.getMode();
    }

    public final boolean isCaptureEnabled() {
        return this.delegate.isCaptureEnabled();
    }

    public final String[] getAcceptTypes() {
        return this.delegate.getAcceptTypes();
    }

    public final String getFilenameHint() {
        return this.delegate.getFilenameHint();
    }

    public final Intent createIntent() {
        return this.delegate.createIntent();
    }

    public final CharSequence getTitle() {
        return this.delegate.getTitle();
    }
}
