/*
 * Lazily builds a log line with the login context serialized by fastjson.
 */
package com.beldalix.basics.net

import com.alibaba.fastjson.JSON
import mtop.login.LoginContext

internal class GetLoginContextLogger(private val loginContext: LoginContext) : () -> String {
    override fun invoke(): String = "@@@@@@|getLoginContext: ${JSON.toJSONString(loginContext)}"
}
