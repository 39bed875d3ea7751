/*
 * Lazily builds a log line serializing a signed-in Google account to JSON on invocation.
 */
package com.beldalix.boost

import com.alibaba.fastjson.JSON
import com.google.android.gms.auth.api.signin.GoogleSignInAccount

internal class AccountPickerResultMessage(private val result: GoogleSignInAccount) : () -> String {
    override fun invoke() = "AccountPickerResult: ${JSON.toJSONString(result)}"
}
