/*
 * WebView client built on WrappedWebViewClient that hands an IgfWebViewCallback to its parent and
 * overrides page start and finish without adding behaviour.
 */
package com.beldalix.fleamarket.chat;

import android.graphics.Bitmap;

import com.beldalix.boost.web.IgfWebViewCallback;
import com.beldalix.boost.web.WrappedWebViewClient;
import com.uc.webview.export.WebView;

public final class ChatWebViewClient extends WrappedWebViewClient {
    @Override
    public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        // Delegates straight to the parent, so all page-start handling comes from
        // WrappedWebViewClient.
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
    }

    public ChatWebViewClient(final IgfWebViewCallback callback) {
        super(callback);
    }
}
