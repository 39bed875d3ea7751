/*
 * Sets up a benefits material request on an event handler. The handler must be an MtopRequest2, or
 * the cast throws ClassCastException.
 */
package com.beldalix.fleamarket.login

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class TaobaoBenefitsRequest(private val umidToken: String) : (EventHandler) -> Unit {
  override fun invoke(mtopRequest: EventHandler) {
        mtopRequest as MtopRequest2
        mtopRequest.apiName = "mtop.idle.global.growth.ads.material.get"
        mtopRequest.apiVersion = "1.0"
        // The positionId and umidToken are serialized to JSON and stored in sessionId.
        mtopRequest.sessionId = JSON.toJSONString(mapOf("positionId" to 8, "umidToken" to umidToken))
      
  }

}
