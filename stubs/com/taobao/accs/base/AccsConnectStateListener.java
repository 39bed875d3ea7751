// Stand-in for the push SDK's connection listener (com.taobao.accs.base): told when the push channel
// reaches the server and when it loses it.
package com.taobao.accs.base;

public interface AccsConnectStateListener {
    void onConnected(TaoBaseService.ConnectInfo connectInfo);

    void onDisconnected(TaoBaseService.ConnectInfo connectInfo);
}
