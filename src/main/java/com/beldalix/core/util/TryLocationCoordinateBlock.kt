/*
 * Suspends on EasyLocation.requestLocation, the same call as locationCoordinateBlock.
 */
package com.beldalix.core.util

import android.content.Context

internal suspend fun tryLocationCoordinateBlock(ctx: Context): LocationCoordinate? =
    EasyLocation.requestLocation(ctx)
