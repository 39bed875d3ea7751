/*
 * Declares a hub keyed by state type: publish returns a writable HubStateFlow, subscribe returns a
 * StateFlowWrapper, and trySubscribe may return null.
 */
package com.beldalix.core.ibasics

import com.beldalix.core.base.IModule
import kotlin.reflect.KClass

interface IStateHub : IModule {
    /**
     * 订阅状态，不一定能够订阅到
     */
    fun <T : IHubState> trySubscribe(type: KClass<T>): StateFlowWrapper?

    /**
     * 订阅状态
     */
    fun <T : IHubState> subscribe(type: KClass<T>): StateFlowWrapper

    /**
     * 发布一个状态
     */
    fun <T : IHubState> publish(type: KClass<T>): HubStateFlow

    companion object
}
