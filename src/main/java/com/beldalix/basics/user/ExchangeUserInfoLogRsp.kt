package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.Sink

/**
 * Formats the exchange response as fastjson JSON into a log line when invoked.
 */
internal class ExchangeUserInfoLogRsp(private val rsp: Sink) : () -> String {

    override fun invoke(): String = "exchangeUserInfo, rsp:${JSON.toJSONString(rsp)}"

}
