/*
 * Mutable, serializable holder for an optional latitude, longitude and place name, each starting
 * as null.
 */
package com.beldalix.core.util

import com.beldalix.core.base.Navigation
import java.io.Serializable

class LocationCoordinate: Serializable,Navigation {
    var latitude: Double? = null
    var longitude: Double? = null
    var placeName : String? = null
    
    /**
     * Unset fields print as null, e.g. LocationCoordinate(latitude=null, longitude=null,
     * placeName=null).
     */
    override fun toString(): String = buildString {
        append("LocationCoordinate(")
        append("latitude=")
        append(latitude)
        append(", longitude=")
        append(longitude)
        append(", placeName=")
        append(placeName)
        append(')')
    }

    companion object
}
