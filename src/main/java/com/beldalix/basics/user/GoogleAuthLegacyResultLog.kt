package com.beldalix.basics.user

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter

/**
 * Serializes the whole response with fastjson, including the account when it is present, without its tokens and email.
 */
internal class GoogleAuthLegacyResultLog(private val response: GoogleSignInServiceResponse) : () -> String {

    private val accountSecretsFilter = SimplePropertyPreFilter().apply {
        excludes.addAll(listOf("idToken", "serverAuthCode", "email"))
    }

    override fun invoke(): String = "GoogleSignInService result: ${JSON.toJSONString(response, accountSecretsFilter)}"

}
