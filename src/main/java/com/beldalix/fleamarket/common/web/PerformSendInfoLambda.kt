package com.beldalix.fleamarket.common.web

import com.alibaba.fastjson.JSON

/**
 * Function: PerformSendInfoLambda
 */
internal class PerformSendInfoLambda(
    private val info: InputInfo
) : () -> String {
    override fun invoke(): String {
        // Returns "result:" followed by info serialized to JSON by fastjson.
        return "result:${JSON.toJSONString(info)}"
    }
}
