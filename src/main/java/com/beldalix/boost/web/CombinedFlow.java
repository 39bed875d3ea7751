/*
 * Flow that, when collected, combines the latest values of an array of source flows and sends each
 * combined result to the collector. The mode chosen at construction selects which pair of combine
 * helpers builds the combined value and transforms it, one pair each for capture, select and
 * upload. The flows array is shared between the combine call and the first helper of each pair.
 */
package com.beldalix.boost.web;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.CombineKt;

public final class CombinedFlow implements Flow {
    public final int mode;
    public final Flow[] flows;

    public CombinedFlow(Flow[] flows, int mode) {
        this.mode = mode;
        this.flows = flows;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public final Object collect(FlowCollector collector, Continuation continuation) {
        int mode = this.mode;
        Flow[] flows = this.flows;
        // Mode 0 uses the capture helpers, 1 the select helpers, and any other value the upload
        // helpers.
        switch (mode) {
            case 0:
                Object captureResult = CombineKt.combineInternal(collector, flows, new WebModel$capture$2$1$invoke$$inlined$combine$1$2(flows), new WebModel$capture$2$1$invoke$$inlined$combine$1$3(null), continuation);
                // If combineInternal suspended, the suspension marker is returned so the calling
                // coroutine parks. Otherwise collection has already completed and Unit is returned
                // as the result.
                if (captureResult != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return Unit.INSTANCE;
                }
                return captureResult;
            case 1:
                Object selectResult = CombineKt.combineInternal(collector, flows, new WebModel$select$2$1$1$1$invoke$$inlined$combine$1$2(flows), new WebModel$select$2$1$1$1$invoke$$inlined$combine$1$3(null), continuation);
                if (selectResult != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return Unit.INSTANCE;
                }
                return selectResult;
            default:
                Object uploadResult = CombineKt.combineInternal(collector, flows, new WebModel$upload$2$2$1$invokeSuspend$$inlined$combine$1$2(flows), new WebModel$upload$2$2$1$invokeSuspend$$inlined$combine$1$3(null), continuation);
                if (uploadResult != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return Unit.INSTANCE;
                }
                return uploadResult;
        }
    }
}
