/*
 * Builds the app's basic service modules on demand and keeps them in one place. Each property is
 * lazy: its first read calls the matching creat function, which constructs the implementation with
 * moduleHub, records it in modules under its interface's qualified name and then runs init(ctx,
 * env). A module appears in modules only after something has read its property, so the map holds
 * only the modules touched at least once. The alias functions and getters all return those same
 * lazy instances, and the two top-level helpers fetch the center and the environment from a
 * Context.
 */
package com.beldalix.boost

import android.content.Context
import com.beldalix.basics.AMSPayment
import com.beldalix.basics.AdaptiveResourceManager
import com.beldalix.basics.Cache
import com.beldalix.basics.CrashReporter
import com.beldalix.basics.DeviceInfo
import com.beldalix.basics.RemoteConfig
import com.beldalix.basics.RemoteResourceManager
import com.beldalix.basics.SecurityGuard
import com.beldalix.basics.Settings
import com.beldalix.basics.StateHub
import com.beldalix.basics.UserTrack
import com.beldalix.basics.net.Net
import com.beldalix.basics.router.Router
import com.beldalix.basics.runner.SmartRunner
import com.beldalix.basics.user.User
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.IModule
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.IAMSPayment
import com.beldalix.core.ibasics.IAdaptiveResourceManager
import com.beldalix.core.ibasics.ICrashReporter
import com.beldalix.core.ibasics.IDeviceInfo
import com.beldalix.core.ibasics.IRemoteResourceManager
import com.beldalix.core.ibasics.ICache
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.ISecurityGuard
import com.beldalix.core.ibasics.ISettings
import com.beldalix.core.ibasics.ISmartRunner
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.IUser
import com.beldalix.core.ibasics.IUserTrack
import com.beldalix.core.ibasics.SmartRunAble
import kotlin.reflect.KClass

/**
 *  模块中心，注册基础服务
 */
abstract class ModuleCenter(
    ctx: BeldaLix,
    env: AppEnvironment
) {
    internal val runs = mutableMapOf<KClass<*>, SmartRunAble<*>>()

    /**
     * The context each module is built with: it hands out the other modules.
     */
    abstract val moduleHub: ModuleContext

    /**
     * The modules built so far, by the qualified name of their interface (the find side).
     */
    val modules: MutableMap<String?, IModule> = java.util.concurrent.ConcurrentHashMap()

    /**
     * moduleHub is read only inside these lazy blocks, never while ModuleCenter itself is being
     * constructed, so a subclass may set it up in its own constructor. Lazy's default synchronized
     * mode builds each module once even when first reads race on several threads.
     */
    val deviceInfo: IDeviceInfo by lazy { creatDeviceInfo(this, ctx, env) }

    val user: IUser by lazy { createUser(this, ctx, env) }

    val router: IRouter by lazy { creatRouter(this, ctx, env) }

    val stateHub: IStateHub by lazy { creatStateHub(this, ctx, env) }

    val amsPayment: IAMSPayment by lazy { creatAmsPayment(this, ctx, env) }

    /**
     * IdleRunCollector hands its idle runs to this module.
     */
    val smartRunner: ISmartRunner by lazy { creatSmartRunner(this, ctx, env) }

    val arm: IAdaptiveResourceManager by lazy { creatArm(this, ctx, env) }

    /**
     * CACHE
     */
    val cache: ICache by lazy { creatCache(this, ctx, env) }

    val crashReporter: ICrashReporter by lazy { creatCrashReporter(this, ctx, env) }

    val appSetting: ISettings by lazy { creatAppSetting(this, ctx, env) }

    val net: INet by lazy { creatNet(this, ctx, env) }

    val securityGuard: ISecurityGuard by lazy { creatSecurityGuard(this, ctx, env) }

    val userTrack: IUserTrack by lazy { creatUserTrack(this, ctx, env) }

    val remoteConfig: IRemoteConfig by lazy { creatRemoteConfig(this, ctx, env) }

    val remoteResourceManager: IRemoteResourceManager by lazy {
        creatRemoteResourceManager(
            this,
            ctx,
            env,
        )
    }

    // The names callers use for the modules, each on the one module it means.
    fun router() = router
    /**
     * Every alias reads the lazy property, so calling any of them first is what triggers the
     * build; resultHandler is the router itself, not a separate handler.
     */
    fun resultHandler() = router
    fun user() = user
    fun userService() = user
    fun accountService() = user
    fun account() = user
    val account get() = user
    fun userModule() = user
    fun userCenter() = user
    fun currentUser() = user
    fun userManager() = user
    val loginState get() = user
    fun net() = net
    fun network() = net
    fun apiClient() = net
    /**
     * The push names all return net; no push module of its own is built here.
     */
    fun push() = net
    fun pushCenter() = net
    fun accsService() = net
    fun getPushService() = net
    fun userTrack() = userTrack
    val tracker get() = userTrack
    fun tracker() = userTrack
    fun pageTracker() = userTrack
    fun pageStack() = userTrack
    fun cache() = cache
    fun stateHub() = stateHub
    fun eventBus() = stateHub
    fun stateCenter() = stateHub
    fun events() = stateHub
    fun eventHub() = stateHub
    val stateBus get() = stateHub
    val bus get() = stateHub
    fun smartRunner() = smartRunner
    /**
     * state, appState and appStatus resolve to the smart runner, not to stateHub, so check which
     * module a caller needs before switching names.
     */
    val state get() = smartRunner
    val appState get() = smartRunner
    fun appState() = smartRunner
    fun appStatus() = smartRunner
    fun securityGuard() = securityGuard
    val security get() = securityGuard
    fun securityService() = securityGuard
    /**
     * urlSigner returns the whole security guard, not a signer object.
     */
    val urlSigner get() = securityGuard
    fun remoteConfig() = remoteConfig
    val config get() = remoteConfig
    fun config() = remoteConfig
    val settings get() = appSetting
    fun settings() = appSetting
    val appSettings get() = appSetting
    /**
     * deviceInfo, amsPayment, crashReporter and remoteResourceManager have no alias and are
     * reached through their properties alone.
     */
    val adaptiveResourceManager get() = arm
}

/**
 * IdleRunCollector and NotificationHelper reach the center and the environment through these two
 * helpers instead of holding references.
 */
fun moduleCenter(ctx: Context): BoostModuleCenter = ctx.moduleCenter

fun appEnv(ctx: Context): AppEnvironment = ctx.appEnv

/**
 * Builds a module with the center's module context, registers it for lookups and runs its init.
 */
private inline fun <reified I : IModule, M : I> ModuleCenter.build(module: M, init: M.() -> Unit): I {
    // The key is the interface's qualified name, for example com.beldalix.core.ibasics.IUser for
    // the user module; storing before init lets code running during init already find the module
    // in modules.
    modules[I::class.qualifiedName] = module
    // If init throws, the entry stays in modules while the lazy property stays unset, so the next
    // read builds and stores a fresh instance under the same key.
    module.init()
    // Returned typed as I, so callers of the properties see only the interface.
    return module
}

internal fun creatDeviceInfo(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IDeviceInfo, DeviceInfo>(DeviceInfo(center.moduleHub)) { init(ctx, env) }
internal fun createUser(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IUser, User>(User(center.moduleHub)) { init(ctx, env) }
internal fun creatRouter(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IRouter, Router>(Router(center.moduleHub)) { init(ctx, env) }
internal fun creatStateHub(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IStateHub, StateHub>(StateHub(center.moduleHub)) { init(ctx, env) }
internal fun creatAmsPayment(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IAMSPayment, AMSPayment>(AMSPayment(center.moduleHub)) { init(ctx, env) }
internal fun creatSmartRunner(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<ISmartRunner, SmartRunner>(SmartRunner(center.moduleHub)) { init(ctx, env) }
internal fun creatArm(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IAdaptiveResourceManager, AdaptiveResourceManager>(AdaptiveResourceManager(center.moduleHub)) { init(ctx, env) }
internal fun creatCache(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<ICache, Cache>(Cache(center.moduleHub)) { init(ctx, env) }
internal fun creatCrashReporter(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<ICrashReporter, CrashReporter>(CrashReporter(center.moduleHub)) { init(ctx, env) }
internal fun creatAppSetting(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<ISettings, Settings>(Settings(center.moduleHub)) { init(ctx, env) }
internal fun creatNet(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<INet, Net>(Net(center.moduleHub)) { init(ctx, env) }
internal fun creatSecurityGuard(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<ISecurityGuard, SecurityGuard>(SecurityGuard(center.moduleHub)) { init(ctx, env) }
internal fun creatUserTrack(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IUserTrack, UserTrack>(UserTrack(center.moduleHub)) { init(ctx, env) }
internal fun creatRemoteConfig(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IRemoteConfig, RemoteConfig>(RemoteConfig(center.moduleHub)) { init(ctx, env) }
internal fun creatRemoteResourceManager(center: ModuleCenter, ctx: Context, env: AppEnvironment) = center.build<IRemoteResourceManager, RemoteResourceManager>(RemoteResourceManager(center.moduleHub)) { init(ctx, env) }
