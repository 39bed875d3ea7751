/*
 * Looks up a place by id through the app's network module and parses the response's data object
 * into a PlaceDetailResponse with fastjson. The request suspends and its result goes through
 * checkMtopResult; parsing then runs inside a try, where any failure is logged, toasted and
 * rethrown.
 */
package com.beldalix.boost.location

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.util.TypeUtils
import com.beldalix.boost.moduleCenter
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.basics.net.MtopRsp
import com.beldalix.boost.location.domain.PlaceDetailResponse
import com.beldalix.core.ibasics.INet
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import app.util.checkMtopResult
import java.util.Arrays

object LocationNetwork {
    suspend fun getPlaceDetail(context: Context, placeId: String): PlaceDetailResponse? {
        val net: INet = moduleCenter(context).net()
        val result = net.mtopRequest {
            // Casts the builder so the fields below can be set; this cast is outside the try.
            this as MtopRequest2
            apiName = "mtop.idle.global.uic.geography.place.detail"
            apiVersion = "1.0"
            connectTimeoutMillis = 5 * 1000L
            // Sends placeId plus a millisecond timestamp as sessionToken, joined into one JSON
            // string.
            sessionId = JSON.toJSONString(mapOf(
                    "placeId" to placeId,
                    "sessionToken" to System.currentTimeMillis().toString()
            ))
        }
        checkMtopResult(result)
        try {
            AppLogger.log("EasyJSON", false) {
                "Kotlin ctor for class: ${PlaceDetailResponse::class.java.name} -> " +
                        Arrays.toString(TypeUtils.getKoltinConstructorParameters(PlaceDetailResponse::class.java))
            }
            // If jsonData or its data object is missing, data is null.
            val data = (result as MtopRsp).jsonData?.getJSONObject("data")?.toJSONString()
            resetFastjsonKotlinError()
            val res = JSON.parseObject(data, PlaceDetailResponse::class.java)
            AppLogger.log("EasyJSON", false) { "Parse result: $res" }
            return res
        } catch (e: Throwable) {
            AppLogger.log("EasyJSON", false) {
                StringBuilder("Failed to parse mtop response as object, ").append(e.message).toString()
            }
            // Follows the cause chain to the innermost throwable and shows its message.
            AppLogger.toast("Failed to parse mtop response, because: ${generateSequence(e) { it.cause }.last().message}")
            // Keeps the original as cause, so the caller gets the parse failure as an exception.
            throw IllegalArgumentException("Failed to parse mtop response as object", e)
        }
    }
}
