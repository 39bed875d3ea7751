/*
 * Base for a module that looks up other modules through its ModuleContext, passing its own class
 * as the requester. The results are cast unchecked to the requested type.
 */
package com.beldalix.core.base

import kotlin.reflect.KClass

abstract class ModuleBase(private val ctx: ModuleContext) {
    /**
     * Created on first access, then reused.
     */
    val moduleVisitor: ModuleVisitor by lazy {
        ModuleVisitor(this)
    }

    fun <T : IModule> findModule(iModule: KClass<T>): T? {
        return ctx.find(this::class, iModule) as T?
    }

    fun <T : IModule> requireModule(iModule: KClass<T>): T {
        return ctx.require(this::class, iModule) as T
    }
}
