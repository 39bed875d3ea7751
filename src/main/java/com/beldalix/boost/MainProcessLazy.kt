package com.beldalix.boost

import androidx.credentials.z_2

internal class MainProcessLazy(private val appEnvironment: BeldaLixEnv) : Function0<Boolean> {
    /**
     * The result depends only on the application passed to z_2.o.
     */
    override fun invoke(): Boolean {
        return z_2.o(appEnvironment.application)
    }
}
