/*
 * Returns what UTDevice.getUtdid yields for the application on each invoke.
 */
package com.beldalix.boost

import com.ut.device.UTDevice

internal class UtdidLazy(private val appEnvironment: BeldaLixEnv) : Function0<String> {
    override fun invoke(): String {
        return UTDevice.getUtdid(appEnvironment.application)
    }
}
