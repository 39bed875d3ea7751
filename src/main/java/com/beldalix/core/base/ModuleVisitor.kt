/*
 * Exposes a host module's lookups. Both methods delegate straight to the host ModuleBase, so
 * results and casts are the same as the host's.
 */
package com.beldalix.core.base

import kotlin.reflect.KClass

class ModuleVisitor(val host: ModuleBase) : Lifecycle {

    fun <T : IModule> findModule(iModule: KClass<T>): T? {
        return host.findModule(iModule)
    }

    fun <T : IModule> requireModule(iModule: KClass<T>): T {
        return host.requireModule(iModule)
    }
}
