package com.beldalix.boost.web;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.g_2;
import kotlinx.coroutines.flow.h_2;
import kotlinx.coroutines.flow.internal.b_2;

/**
 * Combines all the given flows for one of three WebModel operations: mode 0 is capture, 1 is
 * select and any other value is upload.
 */
public final class CombinedFlow implements g_2 {
    public final int mode;
    public final g_2[] flows;

    public CombinedFlow(g_2[] flows, int mode) {
        this.mode = mode;
        this.flows = flows;
    }

    @Override // kotlinx.coroutines.flow.g_2
    public final Object a(h_2 collector, Continuation continuation) {
        int mode = this.mode;
        g_2[] flows = this.flows;
        switch (mode) {
            case 0:
                Object captureResult = b_2.a(flows, new WebModel$capture$2$1$invoke$$inlined$combine$1$2(flows), new WebModel$capture$2$1$invoke$$inlined$combine$1$3(null), collector, continuation);
                // A suspended marker is returned unchanged so the caller suspends. Any finished
                // result is reported as Unit instead of the raw value.
                if (captureResult != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return Unit.INSTANCE;
                }
                return captureResult;
            case 1:
                Object selectResult = b_2.a(flows, new WebModel$select$2$1$1$1$invoke$$inlined$combine$1$2(flows), new WebModel$select$2$1$1$1$invoke$$inlined$combine$1$3(null), collector, continuation);
                if (selectResult != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return Unit.INSTANCE;
                }
                return selectResult;
            default:
                Object uploadResult = b_2.a(flows, new WebModel$upload$2$2$1$invokeSuspend$$inlined$combine$1$2(flows), new WebModel$upload$2$2$1$invokeSuspend$$inlined$combine$1$3(null), collector, continuation);
                if (uploadResult != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return Unit.INSTANCE;
                }
                return uploadResult;
        }
    }
}
