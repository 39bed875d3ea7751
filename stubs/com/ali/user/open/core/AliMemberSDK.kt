// Stand-in for the e-commerce sign-in SDK (com.ali.user.open): that sign-in is not available here, so
// init answers every caller with a failure saying so, and the OAuth service does the same.
package com.ali.user.open.core

import android.content.Context
import com.ali.user.open.core.callback.InitResultCallback
import com.ali.user.open.core.config.Environment
import com.ali.user.open.oauth.OauthService

object AliMemberSDK {
    const val NOT_AVAILABLE = 10010
    @Volatile var environment = Environment.ONLINE
        private set

    @JvmStatic fun setEnvironment(env: Environment) { environment = env }

    @JvmStatic fun init(ctx: Context, callback: InitResultCallback) = callback.onFailure(NOT_AVAILABLE, "this sign-in is not available here")

    @JvmStatic fun <T> getService(type: Class<T>): T = type.cast(OauthService())
}
