/*
 * Mirrors getLocationBlock with a non-null receiver and tryLocationCoordinateBlock as the live
 * request; a failed result goes straight to the cache or null.
 */
package com.beldalix.core.util

import android.content.Context
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun ReportResult2.tryGetLocationBlock(timeout: Long, useCache: Boolean, ctx: Context): LocationCoordinate? {
    if (!this.success) {
        return if (!useCache) null else EasyLocation.readCachedCoordinate(ctx)
    }
    // Exceeding timeout milliseconds yields null, falling through to the fallbacks.
    val coordinate = withTimeoutOrNull(timeout) { tryLocationCoordinateBlock(ctx) }
    if (coordinate != null) {
        return coordinate
    }
    if (!useCache) {
        return null
    }
    // Fall back to the last known location, then to the stored coordinate.
    return EasyLocation.getLastLocation(ctx) ?: EasyLocation.readCachedCoordinate(ctx)
}
