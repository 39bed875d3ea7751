package com.beldalix.boost

import androidx.credentials.z_2

/**
 * Case matters: "FALSE" or "False" still leaves webUseNativeImageLoad enabled.
 */
internal class NativeLoadWebImageLazy(private val appEnvironment: BeldaLixEnv) :
    Function0<Boolean> {
    override fun invoke(): Boolean {
        // Enabled unless the remote value is exactly "false"
        return z_2.k(appEnvironment.application.moduleCenter().remoteConfig, "webUseNativeImageLoad", null, 5) != "false"
    }
}
