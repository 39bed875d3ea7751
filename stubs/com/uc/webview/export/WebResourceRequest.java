// Stand-in for the web engine's request (com.uc.webview.export.WebResourceRequest): the system
// request it wraps.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public class WebResourceRequest {
    private final android.webkit.WebResourceRequest request;

    public WebResourceRequest(android.webkit.WebResourceRequest request) {
        this.request = request;
    }

    public Uri getUrl() {
        return request.getUrl();
    }

    public boolean isForMainFrame() {
        return request.isForMainFrame();
    }

    public String getMethod() {
        return request.getMethod();
    }

    public Map<String, String> getRequestHeaders() {
        return request.getRequestHeaders();
    }
}
