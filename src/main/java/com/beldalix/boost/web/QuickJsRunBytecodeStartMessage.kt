package com.beldalix.boost.web

/**
 * The text ends with a trailing space, as in RunJsFileFromAsset4.
 */
internal object QuickJsRunBytecodeStartMessage : () -> String {
    override fun invoke(): String = "run with bytecode "
}
