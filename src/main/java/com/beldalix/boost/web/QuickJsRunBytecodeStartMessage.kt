package com.beldalix.boost.web

/**
 * The text ends with a trailing space, as in QuickJsRunBytecodeEndMessage.
 */
internal object QuickJsRunBytecodeStartMessage : () -> String {
    override fun invoke(): String = "run with bytecode "
}
