package com.beldalix.boost

import com.beldalix.core.base.IModule
import com.beldalix.core.base.ModuleBase
import kotlin.reflect.KClass

class ModuleCtxByName(private val owner: ModuleCenter) : (KClass<out ModuleBase>, KClass<out IModule>) -> IModule? {
    override fun invoke(kc: KClass<out ModuleBase>, target: KClass<out IModule>): IModule? {
        // No declaration check here: a module not built yet is null.
        return owner.modules[target.qualifiedName]
    }
}
