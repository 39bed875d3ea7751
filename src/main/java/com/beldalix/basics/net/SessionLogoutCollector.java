/*
 * Collects login-status emissions and logs the client's MTOP instance out on each one.
 */
package com.beldalix.basics.net;

import com.beldalix.core.ibasics.LoginStatus;
import com.beldalix.core.util.DebugLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SessionLogoutCollector implements FlowCollector {

    public final MtopNetworkClient client;

    public SessionLogoutCollector(MtopNetworkClient mtopNetworkClient) {
        this.client = mtopNetworkClient;
    }

    public final Object emit(Object value, Continuation continuation) {
        // The cast throws ClassCastException for a non-LoginStatus value; the status is not
        // otherwise inspected, so any emission, whatever its state, leads to logout.
        LoginStatus loginStatus = (LoginStatus) value;
        DebugLogger.log("IGF-MTOP", false, MtopLogoutLogger.INSTANCE);
        this.client.getMtop().logout();
        return Unit.INSTANCE;
    }
}
