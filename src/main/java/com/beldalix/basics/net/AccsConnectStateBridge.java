/*
 * Forwards ACCS connection callbacks into a HubStateFlow as NetConnectState values: a connect
 * publishes Connected and a disconnect publishes Disconnected. The ConnectInfo argument is not
 * read, so every connection reports the same state.
 */
package com.beldalix.basics.net;

import com.beldalix.core.ibasics.HubStateFlow;
import com.beldalix.core.ibasics.NetConnectState;
import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;

public final class AccsConnectStateBridge implements AccsConnectStateListener {

    public final HubStateFlow connectStateSink;

    public AccsConnectStateBridge(HubStateFlow hubStateFlow) {
        this.connectStateSink = hubStateFlow;
    }

    public final void onConnected(TaoBaseService.ConnectInfo connectInfo) {
        this.connectStateSink.updateState(new NetConnectState.Connected());
    }

    public final void onDisconnected(TaoBaseService.ConnectInfo connectInfo) {
        this.connectStateSink.updateState(new NetConnectState.Disconnected());
    }
}
