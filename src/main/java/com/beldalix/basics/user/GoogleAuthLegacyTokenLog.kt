/*
 * Joins the response's data-class toString with fastjson JSON of signInInfo and userInfo into one
 * log line.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON

internal class GoogleAuthLegacyTokenLog(
    private val response: GoogleSignInServiceResponse,
    private val signInInfo: Map<String, String>,
    private val userInfo: UserInfoImpl
) : () -> String {

    /**
     * The userInfo part comes straight after the signInInfo JSON with no space between them.
     */
    override fun invoke(): String = "GoogleAuth.login, token:${response} " +
            "signInInfo:${JSON.toJSONString(signInInfo)}" +
            "userInfo:${JSON.toJSONString(userInfo)} "

}
