/*
 * Exposes remote config values through IRemoteConfig by passing each lookup to the OrangeConfig
 * singleton, which init sets up with a Context. The optimized, resolved, sync and suspend variants
 * all call get, so each returns the same value for the same group and key.
 */
package com.beldalix.basics

import android.content.Context
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.IRemoteConfig
import com.taobao.orange.OrangeConfig

/**
 * The remote switches and lists, read from the config service (OrangeConfig) by group and key.
 */
class RemoteConfig(moduleCtx: ModuleContext) : ModuleBase(moduleCtx), IRemoteConfig {

    fun init(ctx: Context, env: AppEnvironment) {
        OrangeConfig.getInstance().init(ctx)
    }

    /**
     * defaultValue is handed to the library, which returns it when the key has no value.
     */
    override fun get(group: String, key: String, defaultValue: String?): String? =
        OrangeConfig.getInstance().getConfig(group, key, defaultValue)

    override fun getOptimizedSync(group: String, key: String, defaultValue: String?): String? = get(group, key, defaultValue)

    override fun getResolvedSync(group: String, key: String, defaultValue: String?): String? = get(group, key, defaultValue)

    /**
     * Though declared suspend, it calls get directly and never suspends.
     */
    override suspend fun getOptimized(group: String, key: String, defaultValue: String?): String? = get(group, key, defaultValue)

    override suspend fun getResolved(group: String, key: String, defaultValue: String?): String? = get(group, key, defaultValue)
}
