package com.beldalix.boost

import com.beldalix.core.util.EasyProcess

internal class MainProcessLazy(private val appEnvironment: BeldaLixEnv) : Function0<Boolean> {
    /**
     * The result depends only on the application passed to EasyProcess.isMain.
     */
    override fun invoke(): Boolean {
        return EasyProcess.isMain(appEnvironment.application)
    }
}
