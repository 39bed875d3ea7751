package com.beldalix.boost.web

/**
 * The text ends with a trailing space, as in RunJsFileFromAsset4.
 */
internal object QuickJsEngineKtRunJsFileFromAsset2 : () -> String {
    override fun invoke(): String = "run with bytecode "
}
