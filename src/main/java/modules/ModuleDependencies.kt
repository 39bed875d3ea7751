package modules

import com.beldalix.core.base.IModule
import kotlin.reflect.KClass

/**
 * The module interfaces a module may require from the module center; ModuleCtxResolver refuses any
 * other.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class ModuleDependencies(val iModules: Array<KClass<out IModule>>)
