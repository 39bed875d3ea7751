/*
 * Acts as a cold flow that emits its stored sharing command once to each collector and then
 * completes.
 */
package com.beldalix.fleamarket.agent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharingCommand;

public final class SharingCommandFlow implements Flow {
    public final Object command;

    public SharingCommandFlow(SharingCommand sharingCommand) {
        this.command = sharingCommand;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object emitted = flowCollector.emit(this.command, continuation);
        // The suspension marker is passed through so the caller suspends while emit is pending;
        // otherwise the flow has finished and Unit is returned.
        return emitted != IntrinsicsKt.getCOROUTINE_SUSPENDED() ? Unit.INSTANCE : emitted;
    }
}
