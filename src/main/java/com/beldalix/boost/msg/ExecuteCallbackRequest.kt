package com.beldalix.boost.msg

import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.ibasics.EventHandler

internal class ExecuteCallbackRequest(private val args: Map<String, Any?>) :
    (EventHandler) -> Unit {
    override fun invoke(mtopRequest: EventHandler) {
        (mtopRequest as MtopRequest2).apply {
            this.apiName = "mtop.idle.global.msg.action.callback"
            this.apiVersion = "1.0"
            // args is sent whole as the inner JSON text; needEcode is not set here.
            this.data = JSON.toJSONString(mapOf("req" to JSON.toJSONString(args)))

        }
    }
}
