/*
 * Stores the coordinate under key "coordinate" in EasyLocation's store for ctx.
 */
package com.beldalix.core.util

import android.content.Context

internal suspend fun saveCoordinateBlock(ctx: Context, coordinate: LocationCoordinate) {
    EasyLocation.getStore(ctx).save("coordinate", coordinate)
}
