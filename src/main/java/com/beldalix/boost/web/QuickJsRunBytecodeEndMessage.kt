package com.beldalix.boost.web

/**
 * Same text as QuickJsRunBytecodeStartMessage, trailing space included; holds no state.
 */
internal object QuickJsRunBytecodeEndMessage : () -> String {
    override fun invoke(): String = "run with bytecode "
}
