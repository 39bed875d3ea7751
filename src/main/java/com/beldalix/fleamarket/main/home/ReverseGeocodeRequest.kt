/*
 * Fills a request for the reverse geocoding API with the coordinate as a JSON parameter string;
 * unlike the home feed and tab requests, it sets no cache key.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler
import com.beldalix.core.util.LocationCoordinate

internal class ReverseGeocodeRequest(
    private val coordinate: LocationCoordinate
) : (EventHandler) -> Unit {
    override fun invoke(request: EventHandler) {
        request as MtopRequest2
        request.apiName = "mtop.idle.global.uic.geography.place.reversegeocoding"
        request.apiVersion = "1.0"
        // For latitude 30.2 and longitude 120.1 this yields {"latitude":30.2,"longitude":120.1}.
        request.sessionId = JSON.toJSONString(
            mapOf("latitude" to coordinate.latitude, "longitude" to coordinate.longitude)
        )
    }
}
