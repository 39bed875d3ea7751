/*
 * Builds one log line from the credential's toString plus fastjson JSON of signInInfo and
 * userInfo. It follows the same shape as GoogleAuthLegacyTokenLog but takes a
 * GoogleIdTokenCredential instead of a legacy response.
 */
package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential

internal class GoogleAuthTokenSignInLog(
    private val tokenCredential: GoogleIdTokenCredential,
    private val signInInfo: Map<String, String>,
    private val userInfo: UserInfoImpl
) : () -> String {

    override fun invoke(): String =
        "GoogleAuth.login, token:${tokenCredential} " +
                "signInInfo:${JSON.toJSONString(signInInfo)}" +
                "userInfo:${JSON.toJSONString(userInfo)} "

}
