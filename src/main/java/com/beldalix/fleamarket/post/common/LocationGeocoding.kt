package com.beldalix.fleamarket.post.common

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.beldaLixModuleCenter
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLocation

suspend fun AddressModel.locationGeocoding(ctx: Context) {
    // Without a location fix the function returns before any request, leaving locationData
    // untouched.
    val location = EasyLocation.tryGetLocation(5000L, false, ctx) ?: return

    val moduleCenter = ctx.beldaLixModuleCenter
    val result = moduleCenter.basics.mtopRequest {
        apiName = "mtop.idle.global.uic.geography.place.reversegeocoding"
        apiVersion = "1.0"
        // The coordinates are sent as a JSON object in the sessionId field.
        sessionId = JSON.toJSONString(mapOf(
            "latitude" to location.latitude,
            "longitude" to location.longitude
        ))
    }
    if (result.result != MtopResult.Success) return

    DebugLogger.debugInfo("PublishModel.locationGeocoding", false) {
        "result:" + JSON.toJSONString(result)
    }

    val divisionChain = result.jsonData
        ?.getJSONObject("data")
        ?.getJSONObject("reverseGeo")
        ?.getJSONArray("divisionChain")
        ?.map {
            // Each chain entry must be a JSONObject, or the cast throws ClassCastException.
            it as JSONObject
            it.getString("divisionId") to it.getString("divisionName")
        }
        ?: return

    // Chain length picks the indexes: 1 entry fills all three fields from index 0, 2 entries use
    // 0,1,1, 3 use 0,1,2. Empty or longer chains publish nothing.
    val infoObj = when (divisionChain.size) {
        1 -> locationInfo(divisionChain, 0, 0, 0)
        2 -> locationInfo(divisionChain, 0, 1, 1)
        3 -> locationInfo(divisionChain, 0, 1, 2)
        else -> null
    }

    if (infoObj != null) {
        // The LiveData value is set on the UI thread.
        runOnUI {
            locationData.value = infoObj
        }
    }
}

/**
 * Ids that aren't numeric throw NumberFormatException; a null id stays null.
 */
private fun locationInfo(
    divisionChain: List<Pair<String?, String?>>,
    city: Int, district: Int, cityGroup: Int,
) = LocationInfo(
        divisionChain[city].first?.toLong(), divisionChain[city].second,
        divisionChain[district].first?.toLong(), divisionChain[district].second,
        divisionChain[cityGroup].first?.toLong(), divisionChain[cityGroup].second,
        null, null
    )
