/*
 * Wraps the place details parsed from the response's data object.
 */
package com.beldalix.boost.location.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class PlaceDetailResponse(
    val placeDetails: PlaceDetails
) : Navigation, Serializable
