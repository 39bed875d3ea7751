package com.beldalix.boost.location.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

/** The place's position in a place-detail answer (placeDetails.geometry.location). */
data class Geometry(
    val location: LatLng
) : Navigation, Serializable
