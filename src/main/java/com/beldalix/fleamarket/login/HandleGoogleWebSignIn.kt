/*
 * Completes a web Google sign-in from the redirect intent. Its query parameters become JSON,
 * parsed for the state, and the JSON goes to doGoogleWebSignIn on the IO dispatcher. The response
 * is logged and then passed to handleGoogleLoginResult.
 */
package com.beldalix.fleamarket.login

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.fastjson.JSON
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.resetFastjsonKotlinError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LoginModel.handleGoogleWebSignIn(intent: Intent, act: AppCompatActivity) {
    try {
        loadingVisible.value = true
        // Throws if the intent has no data, and the finally still hides the loading indicator.
        val queryMap = IRouter.toQueryMap(intent.data!!)
        val json = JSON.toJSONString(queryMap)!!
        resetFastjsonKotlinError()
        val query = JSON.parseObject(json, GoogleWebSignInBridgeQuery::class.java)
        val expectedState = query.state
        val signInResponse = withContext(Dispatchers.IO) {
            doGoogleWebSignIn(act, json)
        }
        DebugLogger.log("LoginModel", false) { googleWebSignInLog(signInResponse, query, expectedState) }
        handleGoogleLoginResult(act, signInResponse)
    } finally {
        // Runs whether the sign-in returns or throws.
        loadingVisible.value = false
    }
}
