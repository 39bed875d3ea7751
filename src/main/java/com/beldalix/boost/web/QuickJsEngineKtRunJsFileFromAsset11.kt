package com.beldalix.boost.web

/**
 * Same text as QuickJsRunScriptStartMessage; holds no state, so one shared object.
 */
internal object QuickJsEngineKtRunJsFileFromAsset11 : () -> String {
    override fun invoke(): String = "run with script"
}
