/*
 * Suspends on EasyLocation.requestLocation and returns its coordinate or null.
 */
package com.beldalix.core.util

import android.content.Context

internal suspend fun locationCoordinateBlock(ctx: Context): LocationCoordinate? =
    EasyLocation.requestLocation(ctx)
