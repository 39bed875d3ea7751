package com.beldalix.core.ibasics

import android.content.Context
import com.beldalix.core.base.IModule

interface IRemoteResourceManager : IModule {

    suspend fun containsCache(context: Context, url: String): Boolean

    /**
     * The resource's text, or the code and message of why it could not be had.
     */
    suspend fun load(
        context: Context,
        url: String,
        method: HttpMethod,
        headers: Map<String, String>?,
        loadStrategy: LoadStrategy
    ): RequestError

    /**
     * Non-suspending counterpart to load with the same arguments; it may return null rather than a
     * stream.
     */
    fun tryReadResource(
        context: Context,
        url: String,
        method: HttpMethod,
        headers: Map<String, String>?,
        loadStrategy: LoadStrategy
    ): Closeable2?

    suspend fun registerLoader(
        context: Context,
        loadUrl: String,
        loadImpl: Sendable
    ): (() -> Unit)
}
