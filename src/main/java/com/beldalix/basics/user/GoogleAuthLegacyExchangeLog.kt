/*
 * Formats an exchange result as JSON, giving the same text as GoogleAuthCmExchangeLog, so both log
 * identically.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.FailureBase

internal class GoogleAuthLegacyExchangeLog(private val rlt: FailureBase) : () -> String {

    override fun invoke(): String = "GoogleAuth.login, exchange rlt:${JSON.toJSONString(rlt)}"

}
