/*
 * Fills an MtopRequest2 in place for the visit attribution API. It packs the umid token, the
 * device utdid and the usage duration into sessionId as one JSON object.
 */
package com.beldalix.boost.visit

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.ut.device.UTDevice

internal fun MtopRequest2.visitAttributionRequest(umidToken: String?, context: Context, useDuration: Long) {
    val request = this
    request.apiName = "mtop.idle.global.growth.visit.attribution"
    request.apiVersion = "1.0"
    // A null umidToken is sent as an empty string, so the JSON always has all three keys.
    request.sessionId = JSON.toJSONString(mapOf(
        "umidToken" to (umidToken ?: ""),
        "utdid" to UTDevice.getUtdid(context),
        "duration" to useDuration))
}
