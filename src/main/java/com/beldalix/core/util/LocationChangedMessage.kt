/*
 * Builds the same latitude and longitude text as LastLocationMessage, only when invoked.
 */
package com.beldalix.core.util

import android.location.Location

internal class LocationChangedMessage(private val location: Location) : () -> String {
    override fun invoke(): String = "Latitude: ${location.latitude}, Longitude: ${location.longitude}"
}
