package com.beldalix.boost

import androidx.credentials.z_2

/**
 * Same check as native image loading, keyed on webUseCacheLoad and case-sensitive.
 */
internal class WebUseCacheLoadLazy(private val appEnvironment: BeldaLixEnv) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Enabled unless the remote value is exactly "false"
        return z_2.k(appEnvironment.application.moduleCenter().remoteConfig, "webUseCacheLoad", null, 5) != "false"
    }
}
