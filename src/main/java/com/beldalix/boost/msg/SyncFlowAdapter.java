/*
 * Adapts an upstream source into a Flow whose collect behavior is chosen by caseIndex. Indexes 0
 * to 3 collect one upstream Flow through a wrapping collector class that receives the downstream
 * collector. Any other index treats the source as a Flow array and combines it with
 * combineInternal, building the values array with InitSyncCombineArrayLambda and emitting through
 * InitSyncCombineEmitter. Every branch passes COROUTINE_SUSPENDED back unchanged so the caller's
 * coroutine can resume later, and returns Unit once collection finishes.
 */
package com.beldalix.boost.msg;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/* 按 caseIndex 包装上游 Flow 的适配器，默认分支合并一组 Flow */
public final class SyncFlowAdapter implements Flow {
    /**
     * Typed Object because it holds a single Flow for indexes 0 to 3 and a Flow array otherwise;
     * the wrong shape throws ClassCastException in collect.
     */
    public final Object source;

    public final int caseIndex;

    @Override
    public Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.caseIndex) {
            case 0:
                Object result0 = ((Flow) this.source).collect(new LoggedInFilter(collector), continuation);

                if (result0 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result0;
                }
                return Unit.INSTANCE;
            case 1:
                Object result1 = ((Flow) this.source).collect(new ConnectedFilter(collector), continuation);

                if (result1 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result1;
                }
                return Unit.INSTANCE;
            case 2:
                Object result2 = ((Flow) this.source).collect(new ForegroundFilter(collector), continuation);

                if (result2 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result2;
                }
                return Unit.INSTANCE;
            case 3:
                Object result3 = ((Flow) this.source).collect(new AccsBoundFilter(collector), continuation);

                if (result3 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result3;
                }
                return Unit.INSTANCE;
            default:
                Flow[] flows = (Flow[]) this.source;

                // The callback casts the values array to IHubState[], so the array that
                // InitSyncCombineArrayLambda builds must have that type or a ClassCastException
                // follows.
                Object result4 = kotlinx.coroutines.flow.internal.CombineKt.combineInternal(collector, flows, new InitSyncCombineArrayLambda(flows), (kotlin.jvm.functions.Function3<Object, Object, Object, Object>) (c, values, k) -> new InitSyncCombineEmitter().invoke((FlowCollector) c, (com.beldalix.core.ibasics.IHubState[]) values, (Continuation) k), continuation);
                if (result4 == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return result4;
                }
                return Unit.INSTANCE;
        }
    }

    public SyncFlowAdapter(Object source, int caseIndex) {
        this.caseIndex = caseIndex;
        this.source = source;
    }
}
