/*
 * Holds per-call context for a JavaScript interface object. Before each callback, the
 * reflection-called setInvokeInfo stores the process, route, kind and frame ids on the impl behind
 * a JSInterface, and getRouteRequest and getUrl read them back. Both readers work only on the
 * thread that first called setInvokeInfo. They also work only while a call is open, which
 * setInvokeInfo marks with any processId other than -1.
 */
package com.uc.sdk_glue.extension;

import com.uc.webkit.impl.WebViewChromiumFactoryProvider;
import com.uc.webview.base.annotations.Reflection;
import com.uc.webview.export.extension.JSInterface;

import java.util.Objects;

public class JSInterfaceImpl {
    /**
     * The four ids start at -1, meaning no call context has been set yet.
     */
    private int processId = -1;
    private int routeId = -1;
    private int kind = -1;
    private int frameId = -1;
    private boolean inCallback = false;
    /**
     * Set on the first setInvokeInfo and never reassigned.
     */
    private Thread callbackThread = null;
    /**
     * Cached so repeated reads within the same route give back the same object.
     */
    private RouteRequest routeRequest = null;

    @Reflection
    private static void setInvokeInfo(Object jsInterface, int processId, int routeId, int kind, int frameId) {
        {
            Objects.toString(jsInterface);
            // Throws ClassCastException if the argument is not a JSInterface or its impl is not a
            // JSInterfaceImpl.
            final JSInterfaceImpl impl = (JSInterfaceImpl)((JSInterface)jsInterface).getImpl();
            impl.processId = processId;
            impl.routeId = routeId;
            impl.kind = kind;
            impl.frameId = frameId;
            if (impl.callbackThread == null) {
                impl.callbackThread = Thread.currentThread();
            } else {
                assert impl.callbackThread == Thread.currentThread();
            }
            // A processId of -1 closes the call window, after which both getters throw.
            impl.inCallback = processId != -1;
        }
    }

    public final RouteRequest getRouteRequest() {
        if (this.callbackThread != Thread.currentThread()) {
            throw new IllegalStateException("JSInterface.getJSRoute must be called in js callback thread!");
        }
        if (!this.inCallback) {
            throw new IllegalStateException("JSInterface.getJSRoute must be called in js callback!");
        }
        // The cache is rebuilt only when process, route or kind differ. frameId is not compared,
        // so two calls that differ only in frame get the same object, still holding the first
        // frame id.
        if (this.routeRequest == null || RouteRequest.getProcessId(this.routeRequest) != this.processId || RouteRequest.getRouteId(this.routeRequest) != this.routeId || RouteRequest.getKind(this.routeRequest) != this.kind) {
            this.routeRequest = new RouteRequest(this.processId, this.routeId, this.kind, this.frameId);
        }
        return this.routeRequest;
    }

    public final String getUrl() {
        if (this.callbackThread != Thread.currentThread()) {
            throw new IllegalStateException("JSInterface.getUrl must be called in js callback thread!");
        }
        if (!this.inCallback) {
            throw new IllegalStateException("JSInterface.getUrl must be called in js callback!");
        }
        // The URL is looked up by routeId alone, through the f() result of the provider returned
        // by s0_2.c().
        return ((WebViewChromiumFactoryProvider) com.uc.aosp.android.webkit.s0_2.c())
            .f().a(routeId);
    }
}
