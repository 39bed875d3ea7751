/*
 * An immutable latitude and longitude pair that is Serializable and a Navigation.
 */
package com.beldalix.boost.location.domain

import com.beldalix.core.base.Navigation
import java.io.Serializable

data class LatLng(
    val lat: Double,
    val lng: Double
) : Navigation, Serializable
