/*
 * Bundles two callbacks for a bottom sheet layer: a result action built around the
 * CompletableDeferred and a dismiss action built around the shared AtomicReference, both created
 * once in the constructor.
 */
package com.beldalix.boost.widget;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * 底部弹层的 Dismissable 实现
 */
public final class BottomSheetLayer implements Dismissable {
    public final Function1<Object, Unit> resultAction;
    public final Function0<Unit> dismissAction;

    public BottomSheetLayer(kotlinx.coroutines.CompletableDeferred continuation, AtomicReference dismissRef) {
        this.resultAction = new SheetResultSetter(continuation);
        this.dismissAction = new SheetNullDismissAction(dismissRef);
    }
}
