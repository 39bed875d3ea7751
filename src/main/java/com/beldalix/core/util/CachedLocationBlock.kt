/*
 * Yields null unless this result succeeded; otherwise returns
 * EasyLocation.readCachedCoordinate(ctx).
 */
package com.beldalix.core.util

import android.content.Context

internal suspend fun ReportResult2.cachedLocationBlock(ctx: Context) : LocationCoordinate? {
    if (!this.success) return null
    return EasyLocation.readCachedCoordinate(ctx)
}
