package com.beldalix.core.ibasics

interface SuspendSource: Base {
    /**
     * Results are untyped and nullable; callers must check for null and cast.
     */
    suspend fun fetch() : Result<*>?
    suspend fun fetchCached() : Result<*>?
    suspend fun save(d:Any?): Result<*>?
}
