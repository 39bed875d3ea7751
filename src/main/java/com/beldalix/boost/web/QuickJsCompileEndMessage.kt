package com.beldalix.boost.web

/**
 * Same text as QuickJsCompileStartMessage; holds no state, so one shared object.
 */
internal object QuickJsCompileEndMessage : () -> String {
    override fun invoke(): String = "run with script compile to bytecode"
}
