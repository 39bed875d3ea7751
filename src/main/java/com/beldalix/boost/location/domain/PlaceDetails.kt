/*
 * Holds a place's formatted address and geometry, both declared non-null.
 */
package com.beldalix.boost.location.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class PlaceDetails(
    val formattedAddress: String,
    val geometry: Geometry
) : Navigation, Serializable
