package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface IAdaptiveResourceManager : IModule {

    fun update()

    /**
     * Null when the key has no value for the current language.
     */
    fun getString(key: String): String?
}
