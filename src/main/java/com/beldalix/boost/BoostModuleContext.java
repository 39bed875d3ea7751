/*
 * A ModuleContext that passes its require and find functions straight to the parent constructor.
 */
package com.beldalix.boost;

import com.beldalix.core.base.ModuleContext;

import kotlin.jvm.functions.Function2;

public final class BoostModuleContext extends ModuleContext {

    public BoostModuleContext(Function2 require, Function2 find) {
        super(require, find);
    }
}
