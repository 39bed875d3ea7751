package com.beldalix.boost

/**
 * Same check as native image loading, keyed on webUseCacheLoad and case-sensitive.
 */
internal class WebUseCacheLoadLazy(private val appEnvironment: BeldaLixEnv) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Enabled unless the remote value is exactly "false"
        return appEnvironment.application.moduleCenter().remoteConfig.getOptimizedSync("common", "webUseCacheLoad", null) != "false"
    }
}
