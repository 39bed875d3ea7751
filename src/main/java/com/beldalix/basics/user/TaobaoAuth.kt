/*
 * Signs a user in through Taobao OAuth. It gets an authorization code from the member SDK and
 * passes it to exchangeLogin with the "taobao" type, tagging every result with the login scene. A
 * cancelled authorization becomes LoginRejected, a TaobaoOAuthException becomes LoginFailure, and
 * in all other cases the exchange result is returned.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.content.Context
import com.ali.user.open.core.AliMemberSDK
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginRejected
import com.beldalix.core.ibasics.ServerError
import com.beldalix.core.util.AppLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 使用淘宝OAuth进行的身份验证
 */
internal class TaobaoAuth(context: Context, env: AppEnvironment, net: INet, private val router: IRouter) :
    LoginExecutor(context, env, net) {
    private val tag = TAG

    /**
     * The activity is used when given. Without one, the executor's context is used, and it must
     * itself be an Activity because INet.login casts it.
     */
    override suspend fun login(key: String?, activity: Activity?, params: Any?): FailureBase =
        net.login(activity ?: context, key.orEmpty())

    suspend fun INet.login(context: Context, loginScene: String): FailureBase {
        try {
            val authCode = authorize(context as Activity)
            if (authCode == null) {
                AppLogger.log(tag, false) { "User cancels taobao auth." }
                return LoginRejected(ServerError(loginScene))
            }
            return exchangeLogin(this@TaobaoAuth, loginScene, "taobao", authCode, null)
        } catch (t: TaobaoOAuthException) {
            AppLogger.log(tag, false) { "Failed to perform taobao auth, ${t.message}" }
            return LoginFailure(ServerError(loginScene), LoginErrorCode.ServerException, t.message)
        }
    }

    /** The OAuth code of the signed-in account, or null when the user cancels. */
    private suspend fun authorize(activity: Activity): String? = try {
        // Suspends until OauthInitCallback resumes the continuation, and the resumed value's
        // authCode is the result. A TaobaoUserCancelledException raised through the continuation
        // becomes null.
        suspendCancellableCoroutine { continuation ->
            AliMemberSDK.init(activity, OauthInitCallback(activity, AtomicBoolean(false), continuation))
        }.authCode
    } catch (e: TaobaoUserCancelledException) {
        null
    }

    /**
     * Logout does no work here and returns at once.
     */
    override suspend fun logout() = Unit
}
