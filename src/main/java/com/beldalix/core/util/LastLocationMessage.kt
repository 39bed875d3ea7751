/*
 * Builds a Location's latitude and longitude log text only when invoked.
 */
package com.beldalix.core.util

import android.location.Location

internal class LastLocationMessage(private val location: Location) : () -> String {
    override fun invoke(): String = "Latitude: ${location.latitude}, Longitude: ${location.longitude}"
}
