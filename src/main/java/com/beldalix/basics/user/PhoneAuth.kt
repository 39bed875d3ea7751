/*
 * Signs a user in with a phone number and a one-time code, and talks to the caller through three
 * hand-off objects. The login override unpacks the caller's array and runs the INet extension.
 * That extension asks the server to send a code and reports on codeSent whether the send worked.
 * It then runs the captcha check, and for each code taken from codeInput it exchanges the code and
 * answers on codeVerify.
 */
package com.beldalix.basics.user

import android.app.Activity
import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.core.base.AppEnvironment
import com.beldalix.core.ibasics.FailureBase
import com.beldalix.core.ibasics.INet
import com.beldalix.core.ibasics.IRemoteConfig
import com.beldalix.core.ibasics.IRouter
import com.beldalix.core.ibasics.LoginCancelled
import com.beldalix.core.ibasics.LoginErrorCode
import com.beldalix.core.ibasics.LoginFailure
import com.beldalix.core.ibasics.LoginSuccess
import com.beldalix.core.ibasics.MtopResult
import com.beldalix.core.ibasics.ServerError
import com.beldalix.core.util.AppLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel

/**
 * 使用手机号验证码登录
 */
internal class PhoneAuth(
    context: Context,
    env: AppEnvironment,
    net: INet,
    private val config: IRemoteConfig,
    private val router: IRouter,
) : LoginExecutor(context, env, net) {
    private val tag = TAG

    private suspend fun captchaVerify(): Boolean {
        // Only a remote value of exactly "false" skips the captcha page; any other value opens it.
        val result = config.getOptimizedSync(IRemoteConfig.GROUP_COMMON, "loginNeedCaptchaVerify", "true")
        result == "false" && return true
        val rlt = router.openUrl(
            context,
            "https://pre-h5-m.shop.example/app/shop-f2e/page-demo/captcha-demo",
            emptyMap(),
            emptyMap(),
        )
        AppLogger.log(tag, false) { "captcha verify result:${rlt.value}" }
        return try {
            // The page result is read as JSON. Only a verifyResult of true passes; a missing
            // field, a false value or a parse error gives false.
            val jObj = JSON.parseObject(rlt.value.toString())
            jObj.getBoolean("verifyResult") == true
        } catch (e: Throwable) {
            AppLogger.e(tag, e)
            false
        }
    }

    /**
     * params: the phone number, then where to say whether the code was sent, where the codes the
     * user types arrive, and where to say whether each code was right.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun login(key: String?, activity: Activity?, params: Any?): FailureBase {
        // params must be an Array holding exactly these four objects in this order, or the casts
        // throw before any request is made.
        val args = params as Array<*>
        return net.login(key.orEmpty(), args[0] as String, args[1] as CompletableDeferred<Boolean>,
            args[2] as Channel<String>, args[3] as Channel<Boolean>)
    }

    /**
     * @param phoneNumber 手机号
     * @param codeInput 用户输入的验证码; a wrong code waits for the next one, until the channel closes
     */
    suspend fun INet.login(
        key: String,
        phoneNumber: String,
        codeSent: CompletableDeferred<Boolean>,
        codeInput: Channel<String>,
        codeVerify: Channel<Boolean>,
    ): FailureBase {
        AppLogger.log(tag, false) { "PhoneAuth.login, phoneNumber:$phoneNumber" }
        // 第一步：请求服务端通过网关向用户发送验证码
        val rsp = mtopRequest {
            apiName = "mtop.idle.global.uic.wireless.login.issue.verification.code"
            apiVersion = "1.0"
            sessionId = JSON.toJSONString(
                mapOf(
                    "target" to phoneNumber,
                    "targetType" to "PHONE_NUMBER",
                )
            )
        }
        // A failed send ends here: neither the captcha nor the exchange runs.
        if (rsp.result == MtopResult.Success) {
            AppLogger.log(tag, false) { "PhoneAuth.login,req send verification code rsp:${rsp.stringData}" }
        } else {
            AppLogger.log(tag, false) { "PhoneAuth.login, req send verification code failed" }
            codeSent.complete(false)
            return LoginFailure(ServerError(key), LoginErrorCode.ServerException, rsp.retMsg)
        }
        // codeSent is completed once on either path, false above and true here. The captcha runs
        // only after that, and its outcome is computed once and reused for every code tried in the
        // loop.
        codeSent.complete(true)
        val captchaVerified = captchaVerify()
        // 第二步：用户输入验证码，此后使用验证码进行登录
        for (verificationCode in codeInput) {
            val exRlt = exchange(key, phoneNumber, verificationCode, captchaVerified)
            AppLogger.log(tag, false) { "PhoneAuth.login, exchange rlt:${JSON.toJSONString(exRlt)}" }
            // Only an InvalidCredential failure counts as a wrong code and keeps the loop waiting
            // for the next one. Success or any other failure is returned at once. For example,
            // codes A (invalid) then B (accepted) send false and then true, and return B's
            // success.
            val wrongCode = exRlt is LoginFailure && exRlt.errorCode == LoginErrorCode.InvalidCredential
            // Every attempt gets exactly one answer, true only for LoginSuccess. Depending on the
            // channel's capacity, send may suspend until the caller receives it.
            codeVerify.send(exRlt is LoginSuccess)
            if (!wrongCode) return exRlt
        }
        // Reached only when codeInput is closed before any code ends the loop.
        return LoginCancelled(ServerError(key))
    }

    /**
     * Packs the phone number, the code and the captcha flag as JSON for the "phone" exchange,
     * along with a new UserInfoImpl that carries the phone number.
     */
    private suspend fun exchange(key: String, phoneNumber: String, verificationCode: String, captchaVerified: Boolean) =
        exchangeLogin(this, key, "phone", JSON.toJSONString(mapOf("phoneNumber" to phoneNumber,
            "verificationCode" to verificationCode, "captchaVerified" to captchaVerified)),
            UserInfoImpl().also { it.phoneNumber = phoneNumber })

    /** Phone sign-in keeps nothing on the device to clear. */
    override suspend fun logout() = Unit
}
