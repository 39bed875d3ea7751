package com.beldalix.basics;

import android.content.Context;

import com.beldalix.core.ibasics.NetConnectState;

import coroutine.CoroutineLauncher;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class NetConnectionCollector implements FlowCollector {
    public final Context $context;
    public final DeviceInfo this$0;

    public NetConnectionCollector(DeviceInfo deviceInfo, Context context) {
        this.this$0 = deviceInfo;
        this.$context = context;
    }

    /**
     * Each emission launches a new coroutine in the DeviceInfo scope. The cast throws
     * ClassCastException if a value other than Connected arrives.
     */
    @Override
    public final Object emit(Object obj, Continuation continuation) {
        NetConnectState.Connected connected = (NetConnectState.Connected) obj;
        CoroutineLauncher.launch(this.this$0.scope, null, null, new DeviceInfo$subscribeNetConnectionState$1$1$1(this.this$0, this.$context, null), 3);
        return Unit.INSTANCE;
    }
}
