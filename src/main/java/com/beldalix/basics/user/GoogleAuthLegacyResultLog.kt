package com.beldalix.basics.user

import com.alibaba.fastjson.JSON

/**
 * Serializes the whole response with fastjson, including the account when it is present.
 */
internal class GoogleAuthLegacyResultLog(private val response: GoogleSignInServiceResponse) : () -> String {

    override fun invoke(): String = "GoogleSignInService result: ${JSON.toJSONString(response)}"

}
