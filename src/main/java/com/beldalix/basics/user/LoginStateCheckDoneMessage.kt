/*
 * Builds a log line with the finished result of loginWithStateCheck, serializing the FailureBase
 * to JSON with fastjson only when invoked.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.FailureBase

internal class LoginStateCheckDoneMessage(private val result: FailureBase) : () -> String {
    override fun invoke(): String {
        return "User.loginWithStateCheck exec done result:${JSON.toJSONString(result)}"
    }
}
