package com.beldalix.boost.web

/**
 * Same text as QuickJsRunBytecodeStartMessage, trailing space included; holds no state.
 */
internal object QuickJsEngineKtRunJsFileFromAsset4 : () -> String {
    override fun invoke(): String = "run with bytecode "
}
