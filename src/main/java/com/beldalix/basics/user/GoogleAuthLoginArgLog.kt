/*
 * Logs the login argument as JSON, and a null argument prints as the quoted string "{}".
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON

internal class GoogleAuthLoginArgLog(private val arg: Any?) : () -> String {

    override fun invoke(): String = "GoogleAuth.login, arg:${JSON.toJSONString(arg ?: "{}")}"

}
