/*
 * Opens an external map app at coordinates sent by the web page. Latitude and longitude arrive as
 * strings and are parsed into a LocationCoordinate with an optional place name. The map app is
 * then launched on the main dispatcher, and any parse or launch error becomes a generic failure.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.EasyLocation
import com.beldalix.core.util.LocationCoordinate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [open]
 * @description 打开地图
 * @arg_name latitude
 * @arg_value String|必选| 地点的纬度信息
 * @arg_name longitude
 * @arg_value String|必选| 地点的经度信息
 * @arg_name placeName
 * @arg_value String|可选| 地点名称
 * @return 空
 */
internal suspend fun PluginHost.openMap(param: JSONObject?): ResultCodes {
    val latitude = param?.getString("latitude")
    val longitude = param?.getString("longitude")
    val placeName = param?.getString("placeName")

    return if (latitude.isNullOrEmpty() || longitude.isNullOrEmpty()) {
        ApiResults.failure(
            "INVALID_PARAMS",
            "latitude and longitude should not be null or empty!"
        )
    } else {
        try {
            val coordinate =  LocationCoordinate().also {
                // A non-numeric value such as "abc" throws NumberFormatException, and the catch
                // below turns it into UNKNOWN_EXCEPTION.
                it.latitude = latitude.toDouble()
                it.longitude = longitude.toDouble()
                if (!placeName.isNullOrEmpty()) {
                    it.placeName = placeName
                }
            }

            require(latitude.isNotEmpty())
            require(longitude.isNotEmpty())

            DebugLogger.d("JSBridge_OS", false) {
                "Try opening map with coordinate: $coordinate"
            }
            // The launch runs on the main thread because this suspend function may be called from
            // a background dispatcher.
            withContext(Dispatchers.Main) {
                EasyLocation.openMapApp(context, coordinate)
            }
            ApiResults.success()
        } catch (t: Throwable) {
            DebugLogger.d("JSBridge_OS", false) {
                "Failed to open map. exception: ${t.stackTraceToString()}"
            }
            ApiResults.failure("UNKNOWN_EXCEPTION", "Unknown exception occurred.")
        }
    }
}
