/*
 * Callback contract for receiving WindVane bridge results for calls and callbacks.
 */
package com.beldalix.boost.web.plugin;

public interface JsBridgeHandler {

    void handleCall(android.taobao.windvane.jsbridge.WVResult call);

    void handleCallback(android.taobao.windvane.jsbridge.WVResult callback);
}
