/*
 * Wraps an AOSP HitTestResult as an IEnhancedHitTestResult for the WebViewAdapter2 that created
 * it. Type, extra, link, anchor text, image URL and bounding rect forward unchanged. The four
 * image queries first read that adapter's web settings and reach the delegate only when the
 * settings are null or network-image blocking is off. invoke ignores its id and arguments and
 * returns null.
 */
package com.uc.sdk_glue.webkit;

import android.graphics.Rect;

import com.uc.aosp.android.webkit.HitTestResult;
import com.uc.webview.internal.interfaces.IEnhancedHitTestResult;

final class HitTestResultAdapter implements IEnhancedHitTestResult {
    private HitTestResult delegate;

    final WebViewAdapter2 outer;

    public HitTestResultAdapter(WebViewAdapter2 outer, HitTestResult delegate) {
        this.outer = outer;
        this.delegate = delegate;
    }

    public final Object invoke(int id, Object[] args) {
        return null;
    }

    public final int getType() {
        return this.delegate.getType();
    }

    public final String getExtra() {
        return this.delegate.getExtra();
    }

    // Image related results are suppressed while network images are blocked.
    public final boolean canEnterPictureMode() {
        // getWebSettings is called twice, once for the null check and once for the flag; for
        // example, settings present with blocking true give false without the delegate being
        // asked.
        if (WebViewAdapter2.getWebSettings(outer) == null || !WebViewAdapter2.getWebSettings(outer).getBlockNetworkImage()) {
            return this.delegate.canEnterPictureMode();
        }
        return false;
    }

    public final Rect getBoundingClientRect() {
        return this.delegate.getBoundingClientRect();
    }

    public final boolean hasImage() {
        if (WebViewAdapter2.getWebSettings(outer) == null || !WebViewAdapter2.getWebSettings(outer).getBlockNetworkImage()) {
            return this.delegate.hasImage();
        }
        return false;
    }

    public final String getLinkUrl() {
        return this.delegate.getLinkUrl();
    }

    /**
     * Not gated by image blocking, so an image URL can still be returned while hasImage reports
     * false.
     */
    public final String getImageUrl() {
        return this.delegate.getImageUrl();
    }

    public final String getAnchorText() {
        return this.delegate.getAnchorText();
    }

    public final boolean imageIsLoaded() {
        if (WebViewAdapter2.getWebSettings(outer) == null || !WebViewAdapter2.getWebSettings(outer).getBlockNetworkImage()) {
            return this.delegate.imageIsLoaded();
        }
        return false;
    }

    public final boolean imageIsVisible() {
        if (WebViewAdapter2.getWebSettings(outer) == null || !WebViewAdapter2.getWebSettings(outer).getBlockNetworkImage()) {
            return this.delegate.imageIsVisible();
        }
        return false;
    }
}
