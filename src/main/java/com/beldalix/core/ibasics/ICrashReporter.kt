package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface ICrashReporter : IModule {

    /**
     * Accepts any object; the other overload takes a ParamsProvider.
     */
    fun tryAddCrashCaughtListener(listener: Any)

    fun addCrashCaughtListener(listener: ParamsProvider)
}
