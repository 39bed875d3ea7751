/*
 * Builds a log line by serialising the InputInfo to JSON with fastjson, prefixed with result:.
 */
package com.beldalix.fleamarket.common.web

import com.alibaba.fastjson.JSON

/**
 * Function: SendInfoResultLog
 */
internal class SendInfoResultLog(
    private val info: InputInfo
) : () -> String {
    override fun invoke(): String {
        return "result:${JSON.toJSONString(info)}"
    }
}
