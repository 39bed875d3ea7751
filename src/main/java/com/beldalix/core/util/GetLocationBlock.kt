/*
 * Resolves a coordinate: a null or failed result skips the live request, and when useCache is
 * false every miss returns null.
 */
package com.beldalix.core.util

import android.content.Context
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun ReportResult2?.getLocationBlock(timeout: Long, useCache: Boolean, ctx: Context): LocationCoordinate? {
    if (this == null || !this.success) {
        return if (!useCache) null else EasyLocation.readCachedCoordinate(ctx)
    }
    // A request running past timeout milliseconds yields null here, reaching the fallbacks below.
    val coordinate = withTimeoutOrNull(timeout) { locationCoordinateBlock(ctx) }
    if (coordinate != null) {
        return coordinate
    }
    if (!useCache) {
        return null
    }
    // Fall back to the last known location, then to the stored coordinate.
    return EasyLocation.getLastLocation(ctx) ?: EasyLocation.readCachedCoordinate(ctx)
}
