package com.beldalix.core.ibasics

interface SuspendSource: Base {
    /**
     * Values are untyped and nullable; callers must check for null and cast. fetchCached gives the
     * setting's flow, which follows each save.
     */
    suspend fun fetch() : Any?
    suspend fun fetchCached() : Any?
    suspend fun save(value:Any?)
}
