/*
 * Declares a suspending key-value cache; reads and removals name the stored value's Kotlin class,
 * and read may return null.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule
import kotlin.reflect.KClass

interface ICache : IModule{

    suspend fun save(
        key: String,
        value: Any,
        type: CacheType
    )

    suspend fun <T : Any> read(
        key: String,
        valueType: KClass<T>
    ): T?

    suspend fun remove(
        key: String,
        valueType: KClass<*>
    )
}
