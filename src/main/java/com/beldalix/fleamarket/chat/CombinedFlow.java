/*
 * Collecting runs combineInternal over the stored flows using two AISseTask helper objects, then
 * reports either suspension or completion to the caller.
 */
package com.beldalix.fleamarket.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

/**
 * 组合多个 Flow 的最新值 (同 Flow.combine)
 */
public final class CombinedFlow implements Flow {

    /// 被组合的 Flow
    public final Flow[] flows;

    public CombinedFlow(final Flow[] flows) {
        this.flows = flows;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        final Flow[] flowArray = this.flows;
        // The same array goes in as the sources and into the first helper object, so both see
        // identical flows.
        Object result = CombineKt.combineInternal(collector, flowArray, new AISseTask$exec$$inlined$combine$1$2(flowArray), new AISseTask$exec$$inlined$combine$1$3(null), continuation);
        // A suspending call that returns COROUTINE_SUSPENDED must pass it back unchanged, or the
        // caller would treat collection as finished; any other result is reported as Unit.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }
}
