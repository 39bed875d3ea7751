// Stand-in for the push SDK's app receiver (com.taobao.accs): told the results of binding the app and the
// user, and given pushes that name no service.
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int code);

    void onBindUser(String userId, int code);

    void onData(String userId, String dataId, byte[] data);

    void onSendData(String dataId, int code);

    void onUnbindApp(int code);

    void onUnbindUser(int code);

    Map<String, String> getAllServices();

    String getService(String serviceId);
}
