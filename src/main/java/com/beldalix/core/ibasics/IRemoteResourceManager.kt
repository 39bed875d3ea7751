package com.beldalix.core.ibasics

import android.content.Context
import com.beldalix.core.base.IModule
import resource.Size

interface IRemoteResourceManager : IModule {

    suspend fun containsCache(context: Context, url: String): Boolean

    suspend fun load(
        context: Context,
        url: String,
        method: HttpMethod,
        headers: Map<String, String>,
        loadStrategy: LoadStrategy
    ): Size

    /**
     * Non-suspending counterpart to load with the same arguments; it may return null rather than a
     * Buffer.
     */
    fun tryReadResource(
        context: Context,
        url: String,
        method: HttpMethod,
        headers: Map<String, String>,
        loadStrategy: LoadStrategy
    ): Buffer?

    suspend fun registerLoader(
        context: Context,
        loadUrl: String,
        loadImpl: ResourceLoader
    ): (() -> Unit)
}
