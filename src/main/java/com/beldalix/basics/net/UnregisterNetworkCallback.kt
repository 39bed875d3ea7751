/*
 * A zero-argument function that, when invoked, unregisters the held NetworkChangeCallback from its
 * ConnectivityManager.
 */
package com.beldalix.basics.net

import android.net.ConnectivityManager

internal class UnregisterNetworkCallback(
    private val connectivityManager: ConnectivityManager,
    private val networkCallback: NetworkChangeCallback
) : () -> Unit {
    override fun invoke() = connectivityManager.unregisterNetworkCallback(networkCallback)
}
