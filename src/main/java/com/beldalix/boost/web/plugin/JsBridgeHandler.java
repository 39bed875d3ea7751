package com.beldalix.boost.web.plugin;

public interface JsBridgeHandler {

    void handleCall(android.taobao.windvane.jsbridge.o_2 call);

    void handleCallback(android.taobao.windvane.jsbridge.o_2 callback);
}
