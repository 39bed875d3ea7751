/*
 * Deferred log text reporting the coordinate and Uri via their toString forms.
 */
package com.beldalix.core.util

import android.net.Uri

internal class OpenMapAppMessage(
    private val data: LocationCoordinate,
    private val geoUri: Uri,
) : () -> String {
    override fun invoke(): String = "Open map app with coordinate: $data, uri: $geoUri"
}
