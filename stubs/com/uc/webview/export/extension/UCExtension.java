// Stand-in for the web engine's extension (com.uc.webview.export.extension.UCExtension): snapshots.
// A full-page snapshot draws the system WebView into a bitmap; the system WebView has no DOM
// snapshot, so getDomSnapshot answers false.
package com.uc.webview.export.extension;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class UCExtension {
    private final WebView webView;

    public UCExtension(WebView webView) {
        this.webView = webView;
    }

    public boolean getDomSnapshot(String selector, Bitmap.Config config, ValueCallback<?> callback) {
        return false;
    }

    public void getCurrentPageFullSnapshot(Bitmap.Config config, int width, int height, ValueCallback<Bitmap> callback) {
        if (width <= 0 || height <= 0) {
            callback.onReceiveValue(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        webView.draw(new Canvas(bitmap));
        callback.onReceiveValue(bitmap);
    }
}
