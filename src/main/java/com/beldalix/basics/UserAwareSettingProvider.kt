/*
 * Base for a SuspendSource whose setting value lives on the IUser module. fetch reads through the
 * getter of a UserAwareSettingProvider2, fetchCached takes the flow Settings keeps for the key,
 * and save passes to the subclass's writeValue. Both fetch and save throw RuntimeException while
 * no IUser module can be found.
 */
package com.beldalix.basics

import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.SettingKey
import com.beldalix.core.ibasics.SuspendSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.withLock

abstract class UserAwareSettingProvider(
    val settings: Settings,
    val key: SettingKey<*>
) : SuspendSource {

    abstract suspend fun IUser.writeValue(value: Any?)

    override suspend fun fetch(): Any? {
        val iUser = settings.moduleVisitor.findModule(IUser::class) ?: throw RuntimeException("IUser module haven't been prepared yet.")
        // fetch works only when this is a UserAwareSettingProvider2; other subclasses throw
        // ClassCastException.
        return (this as UserAwareSettingProvider2<*>).getter.invoke(iUser)
    }

    override suspend fun fetchCached(): MutableStateFlow<Any?> {
        return settings.getOrCreateFlow(key) { fetch() }
    }

    /**
     * Holding the key's mutex serializes concurrent saves of the same setting. fetch does not take
     * this lock.
     */
    override suspend fun save(value: Any?) {
        key.mutex.withLock {
            val iUser = settings.moduleVisitor.findModule(IUser::class) ?: throw RuntimeException("IUser module haven't been prepared yet.")
            iUser.writeValue(value)
        }
    }
}
