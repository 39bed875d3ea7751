/*
 * Formats an exchange result as fastjson JSON into a GoogleAuth.login log line when invoked.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.FailureBase

internal class GoogleAuthCmExchangeLog(private val rlt: FailureBase) : () -> String {

    override fun invoke(): String = "GoogleAuth.login, exchange rlt:${JSON.toJSONString(rlt)}"

}
