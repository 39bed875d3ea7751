package com.beldalix.boost.web

/**
 * Same wording as QuickJsCompileEndMessage; it captures no state, so it is an object.
 */
internal object QuickJsCompileStartMessage : () -> String {
    override fun invoke(): String = "run with script compile to bytecode"
}
