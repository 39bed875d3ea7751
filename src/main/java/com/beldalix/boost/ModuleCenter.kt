package com.beldalix.boost

import com.beldalix.core.base.AppEnvironment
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
abstract class ModuleCenterGenerated(
    ctx: BeldaLix,
    env: AppEnvironment
) {
    /**
     * Keyed by class, so registering the same class again replaces the earlier entry.
     */
    internal val runs = mutableMapOf<KClass<*>, SmartRunAble<*>>()

    /**
     * Every service here is built on first access, not when the center is constructed. Each
     * factory receives this center so it can reach sibling services. Kotlin's default lazy is
     * synchronized, so concurrent first access creates one instance.
     */
    private val deviceInfo by lazy { creatDeviceInfo(this, ctx, env) }

    val user: IUser by lazy { createUser(this, ctx, env) }

    val router: IRouter by lazy { creatRouter(this, ctx, env) }

    val stateHub: IStateHub by lazy { creatStateHub(this, ctx, env) }

    val amsPayment by lazy { creatAmsPayment(this, ctx, env) }

    val smartRunner: ISmartRunner by lazy { creatSmartRunner(this, ctx, env) }

    val arm by lazy { creatArm(this, ctx, env) }

    /**
     * CACHE
     */
    val cache: ICache by lazy { creatCache(this, ctx, env) }

    val crashreporter by lazy { creatCrashReporter(this, ctx, env) }

    val appSetting: ISettings by lazy { creatAppSetting(this, ctx, env) }

    val net: INet by lazy { creatNet(this, ctx, env) }

    val sg: ISecurityGuard by lazy { creatSecurityGuard(this, ctx, env) }

    val ut: IUserTrack by lazy { creatUserTrack(this, ctx, env) }

    val remoteCfg: IRemoteConfig by lazy { creatRemoteConfig(this, ctx, env) }

    val rrm by lazy {
        creatRemoteResourceManager(
            this,
            ctx,
            env,
        )
    }

}
