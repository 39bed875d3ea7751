package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface ICrashReporter : IModule {

    /**
     * Accepts any object, including null; the other overload takes AppSettings.
     */
    fun tryAddCrashCaughtListener(listener: Any?)

    fun addCrashCaughtListener(listener: AppSettings)
}
