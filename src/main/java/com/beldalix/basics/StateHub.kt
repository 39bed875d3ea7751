/*
 * Keeps one HubState for each IHubState type, keyed by the type's qualified name in a concurrent
 * map. Both publish and subscribe create the hub on first use, so either side may come first.
 * trySubscribe only looks up a hub that already exists. Each hub's destroy callback removes its
 * own entry, so a later request creates a fresh hub.
 */
package com.beldalix.basics

import android.content.Context
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.base.ModuleBase
import com.beldalix.core.base.ModuleContext
import com.beldalix.core.ibasics.HubStateFlow
import com.beldalix.core.ibasics.IHubState
import com.beldalix.core.ibasics.IStateHub
import com.beldalix.core.ibasics.StateFlowWrapper
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * 按类型的全限定名存取共享状态，类似LiveData的功能
 */
class StateHub(
    moduleCtx: ModuleContext
) : ModuleBase(moduleCtx), IStateHub {

    private val dataMap = ConcurrentHashMap<String, Any>()

    fun init(ctx: Context, env: AppEnvironment) {
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IHubState> publish(type: KClass<T>): HubStateFlow {
        // qualifiedName is null for local or anonymous classes, so such types throw here.
        val key = type.qualifiedName!!
        val hub = dataMap.getOrPut(key) {
            HubState(
                destroyCallback = { dataMap.remove(key) }
            )
        }
        return (hub as HubState).destroyFlow
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IHubState> subscribe(type: KClass<T>): StateFlowWrapper {
        val key = type.qualifiedName!!
        val hub = dataMap.getOrPut(key) {
            HubState(
                destroyCallback = { dataMap.remove(key) }
            )
        }
        return (hub as HubState).listenFlow
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : IHubState> trySubscribe(type: KClass<T>): StateFlowWrapper? {
        val key = type.qualifiedName!!
        return dataMap[key]?.let {
            (it as HubState).listenFlow
        }
    }
}
