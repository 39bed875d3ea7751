/*
 * Forwards network events from the web engine to an app-supplied INetworkDelegate. install stores
 * the delegate on the BaseResponder.instance bridge and registers that bridge with
 * AwNetworkRequestInfoDelegate for the given type. Each of the four callbacks returns at once when
 * no delegate is set, otherwise looks up the web view whose hash is in the extras under
 * "uc-exwv-id" and calls the matching delegate method. Send, response and completion calls run
 * inside a TraceEvent scope closed on both paths; any Throwable, including a failing close, is
 * logged and not passed back to the engine.
 */
package com.uc.sdk_glue.extension;

import com.uc.core.rename.com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.uc.webview.export.extension.INetworkDelegate;

import java.util.HashMap;

import org.chromium.android_webview.AwNetworkRequestInfoDelegate;
import org.chromium.android_webview.g4_2;
import org.chromium.base.TraceEvent;

public final class NetworkDelegateBridge implements g4_2 {

    /**
     * Volatile so a delegate set by install is seen by callbacks on other threads; null makes all
     * four callbacks return immediately.
     */
    private volatile INetworkDelegate networkDelegate;

    private NetworkDelegateBridge() {
    }

    /**
     * The int argument is not used; this delegates to the private constructor.
     */
    public NetworkDelegateBridge(int marker) {
        this();
    }

    /**
     * Each call stores the delegate on BaseResponder.instance and registers that same object, so a
     * later install replaces the delegate seen through it.
     */
    public static void install(int type, INetworkDelegate delegate) {
        NetworkDelegateBridge bridge = BaseResponder.instance;
        bridge.networkDelegate = delegate;
        AwNetworkRequestInfoDelegate.a(type, bridge);
    }

    /**
     * Before-send hook: wraps id, url, method, headers and extras in a RequestDataImpl for
     * onBeforeSendRequest.
     */
    public final void a(long id, String url, String method, HashMap headers, HashMap extras) {
        if (this.networkDelegate == null) {
            return;
        }
        try {
            TraceEvent traceEvent = TraceEvent.c("[NetScheduler] Java_NetworkDelegateHost.NotifyBeforeSendRequest", url);
            try {
                INetworkDelegate delegate = this.networkDelegate;
                // getClass() throws NullPointerException if the holder's instance is null; the web
                // view lookup itself is static.
                WebViewRegistryHolder.instance.getClass();
                // A null extras map throws NullPointerException here, which the outer catch logs.
                delegate.onBeforeSendRequest(WebViewRegistry.findWebViewByHash((String) extras.get("uc-exwv-id")), new RequestDataImpl(id, url, method, headers, extras));
            } catch (Throwable error) {
                if (traceEvent != null) {
                    try {
                        traceEvent.close();
                    } catch (Throwable closeError) {
                        ThrowableExtension.addSuppressed(error, closeError);
                    }
                }
                throw error;
            }
            if (traceEvent != null) {
                traceEvent.close();
            }
        } catch (Throwable failure) {
            org.chromium.base.o0_2.d("sdk_glue.NetworkDelegate", "onBeforeSendRequest failed", failure);
        }
    }

    /**
     * Response hook: the status code and the parallel header name and value arrays are passed into
     * a ResponseDataImpl for onResponseReceived.
     */
    public final void a(long id, String url, int statusCode, String[] headerNames, String[] headerValues, HashMap extras) {
        if (this.networkDelegate == null) {
            return;
        }
        try {
            TraceEvent traceEvent = TraceEvent.c("[NetScheduler] Java_NetworkDelegateHost.NotifyResponseReceived", url);
            try {
                INetworkDelegate delegate = this.networkDelegate;
                WebViewRegistryHolder.instance.getClass();
                delegate.onResponseReceived(WebViewRegistry.findWebViewByHash((String) extras.get("uc-exwv-id")), new ResponseDataImpl(id, url, statusCode, headerNames, headerValues, extras));
            } catch (Throwable error) {
                if (traceEvent != null) {
                    try {
                        traceEvent.close();
                    } catch (Throwable closeError) {
                        ThrowableExtension.addSuppressed(error, closeError);
                    }
                }
                throw error;
            }
            if (traceEvent != null) {
                traceEvent.close();
            }
        } catch (Throwable failure) {
            org.chromium.base.o0_2.d("sdk_glue.NetworkDelegate", "onResponseReceived failed", failure);
        }
    }

    /**
     * Completion hook: passes url and extras straight to onCompleted without a wrapper object.
     */
    public final void a(String url, HashMap extras) {
        if (this.networkDelegate == null) {
            return;
        }
        try {
            TraceEvent traceEvent = TraceEvent.c("[NetScheduler] Java_NetworkDelegateHost.NotifyCompleted", url);
            try {
                INetworkDelegate delegate = this.networkDelegate;
                WebViewRegistryHolder.instance.getClass();
                delegate.onCompleted(WebViewRegistry.findWebViewByHash((String) extras.get("uc-exwv-id")), url, extras);
            } catch (Throwable error) {
                if (traceEvent != null) {
                    try {
                        traceEvent.close();
                    } catch (Throwable closeError) {
                        ThrowableExtension.addSuppressed(error, closeError);
                    }
                }
                throw error;
            }
            if (traceEvent != null) {
                traceEvent.close();
            }
        } catch (Throwable failure) {
            org.chromium.base.o0_2.d("sdk_glue.NetworkDelegate", "onCompleted failed", failure);
        }
    }

    /**
     * Error hook: unlike the other three it opens no TraceEvent, so only the lookup and delegate
     * call sit in the try.
     */
    public final void a(String url, int errorCode, HashMap extras) {
        if (this.networkDelegate == null) {
            return;
        }
        try {
            INetworkDelegate delegate = this.networkDelegate;
            WebViewRegistryHolder.instance.getClass();
            delegate.onError(WebViewRegistry.findWebViewByHash((String) extras.get("uc-exwv-id")), url, errorCode, extras);
        } catch (Throwable failure) {
            org.chromium.base.o0_2.d("sdk_glue.NetworkDelegate", "onError failed", failure);
        }
    }
}
