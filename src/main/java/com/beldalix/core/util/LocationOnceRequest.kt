/*
 * Registers one listener for both GPS and network updates, with zero minimum time and distance.
 */
package com.beldalix.core.util

import android.location.LocationManager

internal fun LocationManager.locationOnceRequest(listener: OneShotLocationListener) {
    try {
        requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            0L,
            0.0f,
            listener
        )
    } catch (e: Throwable) {
        AppLogger.debug("Location.locationOnce", false, LocationOnceGpsError(e))
    }

    // Separate try blocks mean a GPS failure is only logged and the network registration is still
    // attempted.
    try {
        requestLocationUpdates(
            LocationManager.NETWORK_PROVIDER,
            0L,
            0.0f,
            listener
        )
    } catch (e: Throwable) {
        AppLogger.debug("Location.locationOnce", false, LocationOnceNetworkError(e))
    }
}
