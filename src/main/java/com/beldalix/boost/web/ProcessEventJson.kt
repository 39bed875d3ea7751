/*
 * Turns a worker event into a JSON string with fastjson each time it is invoked.
 */
package com.beldalix.boost.web

import com.alibaba.fastjson.JSON

class ProcessEventJson(
    private val event: JSWorkerEvent,
    ) : () -> String {
    override fun invoke(): String {
        return JSON.toJSONString(event)
    }
}
