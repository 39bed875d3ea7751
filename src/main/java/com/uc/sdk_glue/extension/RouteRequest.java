/*
 * Holds four ints that address a route. sendMessage passes the process, route and kind values with
 * the payload and callback to f().a on the current WebViewChromiumFactoryProvider, and asRouteId
 * wraps the frame and route values in a RenderFrameId. The static getters read fields from a given
 * instance.
 */
package com.uc.sdk_glue.extension;

import android.webkit.ValueCallback;

import com.uc.aosp.android.webkit.WebViewFactory;
import com.uc.webkit.impl.WebViewChromiumFactoryProvider;
import com.uc.webview.export.extension.IRouteID;

public final class RouteRequest {
    private int processId;
    private int routeId;
    private int kind;
    private int frameId;

    public RouteRequest(int i, int i2, int i3, int i4) {
        this.processId = i;
        this.routeId = i2;
        this.kind = i3;
        this.frameId = i4;
    }

    public static int getProcessId(RouteRequest routeRequest) {
        return routeRequest.processId;
    }

    public static int getRouteId(RouteRequest routeRequest) {
        return routeRequest.routeId;
    }

    public static int getKind(RouteRequest routeRequest) {
        return routeRequest.kind;
    }

    public final void sendMessage(Object[] objArr, ValueCallback valueCallback) {
        ((WebViewChromiumFactoryProvider) WebViewFactory.getProvider()).f().a(this.processId, this.routeId, this.kind,
                objArr, valueCallback);
    }

    public final IRouteID asRouteId() {
        // Frame id comes first and route id second; the process id and kind are not part of the
        // result.
        return new RenderFrameId(this.frameId, this.routeId);
    }
}
