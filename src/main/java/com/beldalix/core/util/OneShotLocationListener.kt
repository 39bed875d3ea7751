/*
 * Listens for GPS updates on behalf of requestLocation and completes its continuation with the
 * first fix. On that fix it starts a background save of the coordinate, unregisters itself, and
 * resumes the continuation only if it is still active.
 */
package com.beldalix.core.util

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch
import kotlin.coroutines.resume

class OneShotLocationListener(
    @JvmField val context: Context,
    @JvmField val locationManager: LocationManager,
    @JvmField val continuation: CancellableContinuation<LocationCoordinate>
) : LocationListener {

    override fun onLocationChanged(location: Location) {
        val coordinate = LocationCoordinate().apply {
            latitude = location.latitude
            longitude = location.longitude
        }

        // Cache the coordinate on a background coroutine.
        val appContext = context.applicationContext 
        EasyLocation.scope.launch { saveCoordinateBlock(appContext, coordinate) }

        DebugLogger.log("Location.locationOnce", false) { "location changed: $location" }

        // The listener is removed before resuming, so no further fixes are delivered to it.
        locationManager.removeUpdates(this)
        if (continuation.isActive) {
            try {
                continuation.resume(coordinate)
            } catch (throwable: Throwable) {
                DebugLogger.exception("Location.locationOnce.resume", throwable)
            }
        }
    }

    /**
     * Provider and status callbacks are ignored; only a location fix completes the request.
     */
    override fun onProviderEnabled(provider: String) {}
    override fun onProviderDisabled(provider: String) {}
    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
}
