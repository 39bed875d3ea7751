/*
 * Turns ConnectivityManager network callbacks into one onChange stream of ActiveNetConnectType
 * values. Availability and capability changes re-query the current type from context. A lost
 * network always reports None without querying. As a result, onChange can fire several times in a
 * row with the same type.
 */
package com.beldalix.basics.net

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.facebook.appevents.cloudbridge.getActiveNetConnectType
import com.beldalix.core.ibasics.ActiveNetConnectType

/**
 * 网络变化监测回调
 *
 * @param context 用于获取当前网络类型的 Context
 * @param onChange 网络变化时回调
 */
class NetworkChangeCallback(private val context: Context, private val onChange: (ActiveNetConnectType) -> Unit) :
    ConnectivityManager.NetworkCallback() {
    /**
     * 网络可用（已连接）
     */
    override fun onAvailable(network: Network) {
        val type = getActiveNetConnectType(context)
        onChange(type)
    }

    /**
     * 网络能力变化（如信号强度、带宽）
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        val type = getActiveNetConnectType(context)
        onChange(type)
    }

    /**
     * 网络丢失（断开）
     */
    override fun onLost(network: Network) {
        onChange(ActiveNetConnectType.None)
    }
}
