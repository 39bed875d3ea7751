package com.beldalix.fleamarket.chat;

import com.beldalix.core.ibasics.NetConnectState;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * The heartbeat's network watch (a kind split out of SseCollector): a Connected state starts the
 * heartbeat of [target].
 */
public final class ChatHeartbeatNetCollector implements FlowCollector {
    public final ChatHeartbeat target;

    public ChatHeartbeatNetCollector(final ChatHeartbeat target) {
        this.target = target;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
                NetConnectState nsState = (NetConnectState) value;
                // Only Connected starts the heartbeat, and every other state is ignored.
                if (nsState instanceof NetConnectState.Connected) {
                    final ChatHeartbeat heartbeat = target;
                    heartbeat.startHeartbeat();
                }
                return Unit.INSTANCE;
    }
}
