package com.beldalix.basics.net

import com.alibaba.fastjson.JSON

/**
 * The login context is serialized with fastjson only when this message is invoked.
 */
internal class GetLoginContextLogger(private val loginContext: M8.g_2) : () -> String {
    override fun invoke(): String = "@@@@@@|getLoginContext: ${JSON.toJSONString(loginContext)}"
}
