package com.beldalix.boost.web

/**
 * Same text as QuickJsRunScriptEndMessage; holds no state, so one shared object.
 */
internal object QuickJsRunScriptStartMessage : () -> String {
    override fun invoke(): String = "run with script"
}
