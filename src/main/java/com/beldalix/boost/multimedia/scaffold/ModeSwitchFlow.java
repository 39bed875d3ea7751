/*
 * Wraps an upstream flow so that each collection routes values through one of three collector
 * types, built from the caller's collector and two stored arguments. The choice of collector is
 * fixed at construction, and collect returns either the upstream's suspension marker or Unit.
 */
package com.beldalix.boost.multimedia.scaffold;

import com.beldalix.boost.msg.AIModelEvent;
import com.beldalix.fleamarket.chat.AIEventFilter;
import com.beldalix.fleamarket.chat.ChatModelAIPart;
import com.beldalix.fleamarket.post.AIModel;
import com.beldalix.fleamarket.post.PublishStateCollector;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Collects the source flow through a wrapping collector; classId selects which wrapper is used.
 */
public final class ModeSwitchFlow implements Flow {

    /**
     * 0 picks StateChangeCollector, 1 picks AIEventFilter, and any other value picks
     * PublishStateCollector.
     */
    public final int classId;

    public final Flow source;
    public final Object secondArg;
    public final Object firstArg;

    public ModeSwitchFlow(Flow source, Object firstArg, Object secondArg, int classId) {
        this.classId = classId;
        this.source = source;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        Object second = secondArg;
        Object first = firstArg;
        Object upstream = source;
        switch (classId) {
            case 0:
                Object leap = ((Flow) upstream).collect(new StateChangeCollector(collector, (String) first, (ProcessHandle) second), continuation);
                // Passing the suspension marker up lets the caller suspend; any other upstream
                // result is replaced by Unit.
                if (leap == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return leap;
                return Unit.INSTANCE;
            case 1:
                leap = ((Flow) upstream).collect(new AIEventFilter(collector, (ChatModelAIPart) first, (AIModelEvent) second), continuation);
                if (leap == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return leap;
                return Unit.INSTANCE;
            default:
                // Here secondArg must be an AIModel and firstArg a String, and the collector takes
                // them in that order: second, then first.
                leap = ((Flow) upstream).collect(new PublishStateCollector(collector, (AIModel) second, (String) first), continuation);
                if (leap == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return leap;
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes classId to 2, which reaches the default branch; for example ModeSwitchFlow(f, m, s)
     * collects f through PublishStateCollector(collector, m, s).
     */
    public ModeSwitchFlow(Flow source, AIModel secondArg, String firstArg) {
        classId = 2;
        this.source = source;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }
}
