/*
 * Fills in the popup material request with a fixed API name and version, and stores a JSON payload
 * in sessionId holding the scene's position id and the fatigue user id.
 */
package com.beldalix.boost.base

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class PopupRequestConfigurer(private val sceneName: String, private val fatigueUserId: Any?) : (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            apiName = "mtop.idle.global.growth.ads.material.get"
            apiVersion = "1.0"
            sessionId = JSON.toJSONString(mapOf(
                "positionId" to when (sceneName) {
                    "beldalix://main" -> 1L
                    "beldalix://home" -> 2L
                    else -> -1L
                },
                "fatigueUserId" to fatigueUserId
            ))
        }
    }
}
