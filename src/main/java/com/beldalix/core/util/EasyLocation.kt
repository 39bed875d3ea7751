/*
 * Gets device coordinates from the GPS provider, either the last known fix or one fresh fix, and
 * opens a map app for a coordinate or place name. Each fix found by getLastLocation or
 * OneShotLocationListener goes to saveCoordinateBlock on the shared background scope. The stored
 * coordinate is read back through a lazily created EasyStore named "location". The public getters
 * wrap the block functions in permission requests or checks for fine and coarse location.
 */
package com.beldalix.core.util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object EasyLocation {

    /**
     * Filled once by getStore while holding the object's lock.
     */
    @JvmField
    var cachedStore: EasyStore? = null

    /**
     * Runs the fire-and-forget coordinate saves, and requestLocation uses it to switch to Main.
     */
    @JvmField
    val scope = ContextScope(Dispatchers.Default)

    @JvmStatic
    fun getLastLocation(ctx: Context): LocationCoordinate? = runCatching {
        val locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)

        location?.let {
            DebugLogger.log("Location.lastLocation", false) { "last known location: $it" }
            val locationResult = LocationCoordinate().apply {
                latitude = it.latitude
                longitude = it.longitude
            }
            // The application context is captured so the background save holds no Activity.
            val appContext = ctx.applicationContext
            // The save runs asynchronously; the coordinate is returned without waiting for it.
            EasyLocation.scope.launch { saveCoordinateBlock(appContext, locationResult) }
            locationResult
        }
    }.getOrNull()

    @JvmStatic
    suspend fun requestLocation(context: Context): LocationCoordinate = suspendCancellableCoroutine { continuation ->
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The coroutine stays suspended until this listener resumes it with the first GPS fix;
        // nothing here sets a time limit.
        val listener = OneShotLocationListener(context, locationManager, continuation)

        // Updates are requested on the main thread; the listener unregisters itself after the first fix.
        EasyLocation.scope.launch(Dispatchers.Main) {
            // minTime 0 and minDistance 0 ask for every update, but the listener stops after the
            // first.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener)
        }
    }

    @JvmStatic
    fun openMapApp(context: Context, data: LocationCoordinate) {
        val latitude = data.latitude
        val longitude = data.longitude
        val place = data.placeName
        val hasCoords = latitude != null && longitude != null
        val hasPlace = !place.isNullOrEmpty()
        // Returns without action unless both coordinates are present or the place name is
        // non-empty.
        if (!hasCoords && !hasPlace) return

        val geoQuery = "geo:0,0?q=%s"
        val mapPackage = "com.google.android.apps.maps"

        val uri: Uri
        var usedGooglePackage = false

        // For example, coordinates 1.5, 2.5 with place "Park" give geo:1.5,2.5?q=1.5,2.5(Park)
        // aimed at mapPackage, but only if that package resolves the geo intent. Otherwise the
        // label is dropped and any map app may handle it.
        if (hasCoords) {
            var uriStr = "geo:$latitude,$longitude?q=$latitude,$longitude"
            if (hasPlace) {
                val candidate = Uri.parse(uriStr)
                val probe = Intent(Intent.ACTION_VIEW, candidate).apply { setPackage(mapPackage) }
                if (probe.resolveActivity(context.packageManager) != null) {
                    uriStr += "(${Uri.encode(place)})"
                    usedGooglePackage = true
                }
            }
            uri = Uri.parse(uriStr)
        } else {
            // This always holds, because the early return already excluded the case with no place.
            DebugLogger.assertTrue(hasPlace) { "place name is required without coordinates" }
            // Place-only case: "Main St" gives geo:0,0?q=Main%20St.
            uri = Uri.parse(geoQuery.format(Uri.encode(place)))
        }

        DebugLogger.log("Location.openMapApp", false) { "open map app: $data -> $uri" }

        // The package is pinned only when the probe found it. With no handler at all,
        // startActivity may throw ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, uri).apply { if (usedGooglePackage) setPackage(mapPackage) }
        context.startActivity(intent)
    }

    /**
     * True only if both fine and coarse location are Granted.
     */
    @JvmStatic
    @Suppress("MissingPermission")
    fun hasLocationPermission(ctx: Context): Boolean =
        listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
            .map { EasyPermission.checkPermissionStatus(ctx, it) }
            .all { it == PermissionStatus.Granted }

    /**
     * Asks for the location permissions, then waits up to timeoutMillis for a new fix; without one
     * (or without the permissions) preferLastKnown falls back to the last known or stored fix.
     */
    @JvmStatic
    suspend fun getLocation(timeoutMillis: Long, preferLastKnown: Boolean, context: Context) =
        context.requestPermissions(
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            getLocationBlock(timeoutMillis, preferLastKnown, context)
        } as LocationCoordinate?

    /**
     * Same lookup as getLocation, but only with the permissions already granted (nothing is
     * requested).
     */
    @JvmStatic
    suspend fun tryGetLocation(timeoutMillis: Long, preferLastKnown: Boolean, context: Context) =
        checkPermissions(
            context,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            tryGetLocationBlock(timeoutMillis, preferLastKnown, context)
        } as LocationCoordinate?

    suspend fun getCachedLocation(context: Context) =
        checkPermissions(
            context,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            // Reads the stored coordinate only when the permissions are already granted; no fresh
            // fix is requested.
            cachedLocationBlock(context)
        } as LocationCoordinate?

    fun getStore(context: Context): EasyStore {
        // Synchronized so concurrent first calls create a single EasyStore built on the
        // application context.
        synchronized(this) {
            cachedStore = cachedStore ?: EasyStore(context.applicationContext, "location")
            return cachedStore!!
        }
    }

    /**
     * Reads the "coordinate" entry, passing null as the default.
     */
    suspend fun readCachedCoordinate(context: Context) =
        getStore(context).read("coordinate", LocationCoordinate::class, null) as LocationCoordinate?
}
