package com.beldalix.boost;

import com.beldalix.core.base.ModuleContext;

import kotlin.jvm.functions.Function2;

public final class BoostModuleContext extends ModuleContext {

    /**
     * Both functions go to ModuleContext unchanged and in this order.
     */
    public BoostModuleContext(Function2 function2, Function2 function22) {
        super(function2, function22);
    }
}
