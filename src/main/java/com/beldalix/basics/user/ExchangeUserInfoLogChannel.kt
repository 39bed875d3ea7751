/*
 * Builds a log line for the user-info exchange, with signInInfo quoted and escaped as JSON.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON

internal class ExchangeUserInfoLogChannel(private val channel: String, private val signInInfo: String) : () -> String {

    override fun invoke(): String = "exchangeUserInfo, channel:$channel signInInfo:${JSON.toJSONString(signInInfo)}"

}
