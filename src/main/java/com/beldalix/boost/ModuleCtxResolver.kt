/*
 * Hands a module one of the module center's core services, but only after checking that the
 * requesting module class lists the wanted interface in its ModuleDependencies annotation. The
 * target is matched by qualified name against fifteen interfaces, each mapped to a property of
 * owner, and the result is forced non-null.
 */
package com.beldalix.boost

import modules.ModuleDependencies
import com.beldalix.core.base.IModule
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.ibasics.IAMSPayment
import com.beldalix.core.ibasics.IAdaptiveResourceManager
import com.beldalix.core.ibasics.ICache
import com.beldalix.core.ibasics.ICrashReporter
import com.beldalix.core.ibasics.IDeviceInfo
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.ibasics.IRemoteResourceManager
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.ISettings
import com.beldalix.core.ibasics.ISmartRunner
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.IUserTrack
import kotlin.reflect.KClass

class ModuleCtxResolver(private val owner: ModuleCenter): (KClass<out ModuleBase>, KClass<out IModule>)-> IModule {

    override fun invoke(curr: KClass<out ModuleBase>, target: KClass<out IModule>): IModule {
        // Takes the first ModuleDependencies annotation. A class without one gets null and is
        // rejected on the next line.
        val dependency=curr.annotations.firstOrNull { it is ModuleDependencies } as? ModuleDependencies

        // For example, a module declaring only INet that asks for ICache throws here, with both
        // class names in the message.
        if (dependency==null || !dependency.iModules.contains(target)) throw Exception("Module<${curr.qualifiedName}> does not declare require ${target.qualifiedName}")

        // The !! throws for a target class with no qualified name, such as a local or anonymous
        // class.
        val module: IModule? = when (target.qualifiedName!!) {
            IDeviceInfo::class.qualifiedName -> owner.deviceInfo
            IStateHub::class.qualifiedName -> owner.stateHub
            IAMSPayment::class.qualifiedName -> owner.amsPayment
            ISmartRunner::class.qualifiedName -> owner.smartRunner
            IAdaptiveResourceManager::class.qualifiedName -> owner.arm
            ICache::class.qualifiedName -> owner.cache
            ICrashReporter::class.qualifiedName -> owner.crashReporter
            ISettings::class.qualifiedName -> owner.appSetting
            INet::class.qualifiedName -> owner.net
            ISecurityGuard::class.qualifiedName -> owner.securityGuard
            IUserTrack::class.qualifiedName -> owner.userTrack
            IUser::class.qualifiedName -> owner.user
            IRouter::class.qualifiedName -> owner.router
            IRemoteConfig::class.qualifiedName -> owner.remoteConfig
            IRemoteResourceManager::class.qualifiedName -> owner.remoteResourceManager
            else -> null
        }
        // Throws NullPointerException when a declared target is not one of the listed interfaces,
        // or when its owner property holds null.
        return module!!
    }
}
