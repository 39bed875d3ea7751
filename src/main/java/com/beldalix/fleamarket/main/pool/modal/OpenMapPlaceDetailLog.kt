/*
 * Builds a log line with the place ID and the place detail response serialized to JSON by
 * fastjson, only when invoked.
 */
package com.beldalix.fleamarket.main.pool.modal

import com.alibaba.fastjson.JSON
import com.beldalix.boost.location.domain.PlaceDetailResponse

internal class OpenMapPlaceDetailLog(
    private val placeId: String,
    private val pd: PlaceDetailResponse
) : () -> String {

    override fun invoke(): String {
        return "Get place detail for placeId: $placeId, result: ${JSON.toJSONString(pd)}"
    }

}
