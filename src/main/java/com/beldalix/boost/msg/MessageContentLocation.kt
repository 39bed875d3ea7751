/*
 * Stores a place attached to a message; latitude and longitude are held as nullable strings, not
 * numbers.
 */
package com.beldalix.boost.msg

import com.beldalix.core.base.Navigation
import java.io.Serializable

public class MessageContentLocation : Serializable, Navigation {
    public var areaName: String? = null

    public var placeId: String? = null

    public var placeName: String? = null

    public var latitude: String? = null

    public var longitude: String? = null
}
