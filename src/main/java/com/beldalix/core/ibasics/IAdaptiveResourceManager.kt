package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule

interface IAdaptiveResourceManager : IModule {

    fun update()

    /**
     * The return type is non-null, so every key must map to some String.
     */
    fun getString(key: String): String
}
