package com.beldalix.boost;

import com.beldalix.core.base.ModuleContext;

import kotlin.jvm.functions.Function2;

public final class FunctionPairHolder extends ModuleContext {

    /**
     * Both functions go to ModuleContext unchanged and in this order.
     */
    public FunctionPairHolder(Function2 function2, Function2 function22) {
        super(function2, function22);
    }
}
