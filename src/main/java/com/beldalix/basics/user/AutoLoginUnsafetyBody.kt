/*
 * Performs one auto-login from the saved session, giving up early with InvalidSavedToken when the
 * stored session id or token is missing, then sending a timed mtop request built from that info.
 * The shared isDone flag lets only the first finisher apply a result; a later one gets
 * LoginCancelled. The response becomes LoginSuccess or LoginFailure, goes through
 * applyLoginResult, and what that returns is logged and reported by its type.
 */
package com.beldalix.basics.user

import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.ClientError
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.LoginCancelled
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.util.AppLogger
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.TimeSource

internal suspend fun User.autoLoginUnsafetyBody(code: String, isDone: AtomicBoolean): FailureBase {
    val savedLoginInfo = store.read("loginInfo", LoginInfoImpl::class) as LoginInfoImpl?
    savedLoginInfo?.also { cachedLoggedInInfo = it }
    val sessionId = savedLoginInfo?.sessionId
    val token = savedLoginInfo?.autoLoginToken
    if (savedLoginInfo == null || sessionId.isNullOrEmpty() || token.isNullOrEmpty()) {
        AppLogger.log("UserLogin<$code>", false, AutoLoginUnsafetyNoCacheMessage)
        utLog("readSavedLoginInfoFailed", AutoLoginUnsafetyKeyLog(code))
        return LoginFailure(ClientError(code), LoginErrorCode.InvalidSavedToken, null) // no valid saved login info
    }
    // 持久化的用户信息从 store 回填到 cachedUserInfo
    if (cachedUserInfo == null) {
        (store.read("userInfo", UserInfoImpl::class) as UserInfoImpl?)?.also { cachedUserInfo = it }
    }

    utLog("userAutoLogin", AutoLoginUnsafetySessionLog(code, savedLoginInfo, this))
    AppLogger.log("UserLogin<$code>", false, AutoLoginUnsafetyStartMessage)
    // A monotonic mark measures only the request, so wall-clock changes can't skew the cost logged
    // next.
    val autoLoginTime = TimeSource.Monotonic.markNow()
    val rlt = requireModule(INet::class).mtopRequest(AutoLoginUnsafetyTimeoutRequest(savedLoginInfo))
    val elapsed = autoLoginTime.elapsedNow()
    AppLogger.log("UserLogin<$code>", false, AutoLoginUnsafetyCostMessage(elapsed.inWholeMilliseconds, rlt))
    // The flag is claimed only after the network call returns, so a late finisher drops its
    // response without touching the store or the caches.
    if (!isDone.compareAndSet(false, true)) return LoginCancelled(ClientError(code), 0) // other thread already finished login
    return applyLoginResult(code, if (rlt.result == MtopResult.Success) {
        val jsonData = rlt.jsonData?.getJSONObject("data")
        val rltSid = jsonData?.getString("sid")
        val rltToken = jsonData?.getString("autoLoginToken")
        val userId = jsonData?.getString("userId")
        val userName = jsonData?.getString("userName")
        utLog("userAutoLoginSuccess", AutoLoginUnsafetyLoginResultLog(code, rltSid, rltToken, userId))
        // Only sid and userId must be non-empty; a missing userName or autoLoginToken still yields
        // LoginSuccess.
        if (rltSid.isNullOrEmpty() || userId.isNullOrEmpty()) LoginFailure(ClientError(code), LoginErrorCode.ServerException, null)
        else LoginSuccess(
            UserInfoImpl().also { it.id = userId; it.name = userName }.mergedWith(cachedUserInfo),
            LoginInfoImpl().also {
                it.sessionId = rltSid; it.autoLoginToken = rltToken; it.firstLoggedIn = false },
            ClientError(code)
        )
    } else {
        utLog("userAutoLoginFailed", AutoLoginUnsafetyRejectLog(code, rlt))
        // Only this return code clears the stored login info; any other rejection keeps it, so a
        // later auto-login reuses the same token.
        if (rlt.retCode == "FAIL_BIZ_AUTO_LOGIN_TOKEN_EXPIRED_ERROR") {
            store.remove("loginInfo", LoginInfoImpl::class) // remove token
        }
        LoginFailure(ClientError(code), LoginErrorCode.InvalidSavedToken, null)
    }).also {
        // The branch follows the value applyLoginResult returned, not the one built above.
        if (it is LoginSuccess) AppLogger.log("UserLogin<$code>", false, AutoLoginUnsafetySuccessMessage)
        else if (it is LoginCancelled) AppLogger.log("UserLogin<$code>", false, AutoLoginUnsafetyAbortedMessage)
        else AppLogger.log("UserLogin<$code>", false, AutoLoginUnsafetyFailedMessage(rlt))
        utLog("userAutoLoginFinal", AutoLoginUnsafetyResultLog(code, it))
    }
}
