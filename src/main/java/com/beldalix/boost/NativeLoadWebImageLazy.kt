package com.beldalix.boost

/**
 * Case matters: "FALSE" or "False" still leaves webUseNativeImageLoad enabled.
 */
internal class NativeLoadWebImageLazy(private val appEnvironment: BeldaLixEnv) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        // Enabled unless the remote value is exactly "false"
        return appEnvironment.application.moduleCenter().remoteConfig.getOptimizedSync("common", "webUseNativeImageLoad", null) != "false"
    }
}
