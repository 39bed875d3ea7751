package com.beldalix.basics.user

import androidx.credentials.j
import bridge.openUrl
import com.alibaba.fastjson.JSON
import com.beldalix.basics.net.MtopRequest2
import com.beldalix.basics.net.MtopRsp
import com.beldalix.core.ibasics.INet
import com.beldalix.core.util.AppLogger

/**
 * 使用手机号验证码登录
 */
class PhoneAuth: UserService() {
    private suspend fun captchaVerify(): Boolean {
        val result = j(config, "loginNeedCaptchaVerify", "true")
        // Only the exact string "false" skips the captcha. Any other value, including the "true"
        // default, opens the captcha page.
        result == "false" && return true
        val rlt = router.openUrl(
            context,
            "https://pre-h5-m.shop.example/app/shop-f2e/page-demo/captcha-demo"
        )
        AppLogger.log(tag, false) { "captcha verify result:${rlt.data}" }
        // A parse error, a missing verifyResult or any non-true value all count as a failed
        // verification.
        return try {
            val jObj = JSON.parseObject(rlt.data.toString())
            jObj.getBoolean("verifyResult") == true
        } catch (e: Throwable) {
            AppLogger.e(tag, e)
            false
        }
    }

    /**
     * @param phoneNumber 手机号
     * @param verificationCode 登录验证码
     */
    suspend fun INet.login(
        phoneNumber: String,
        verificationCode: String,
    ) {
        AppLogger.log(tag, false) { "PhoneAuth.login, phoneNumber:$phoneNumber" }
        // 第一步：请求服务端通过网关向用户发送验证码
        val rsp = mtopRequest {
            // The cast throws ClassCastException if the builder is not an MtopRequest2.
            this as MtopRequest2
            apiName = "mtop.idle.global.uic.wireless.login.issue.verification.code"
            apiVersion = "1.0"
            sessionId = JSON.toJSONString(
                mapOf(
                    "target" to phoneNumber,
                    "targetType" to "PHONE_NUMBER",
                )
            )
        }
        // Any response that is not an MtopRsp counts as a failed send. Returning here means
        // neither the captcha nor the exchange runs.
        if (rsp is MtopRsp) {
            AppLogger.log(tag, false) { "PhoneAuth.login,req send verification code rsp:${rsp.stringData}" }
        } else {
            AppLogger.log(tag, false) { "PhoneAuth.login, req send verification code failed" }
            return
        }
        // 第二步：用户输入验证码，此后使用验证码进行登录
        val exRlt = exchange(phoneNumber, verificationCode, captchaVerify())
        AppLogger.log(tag, false) { "PhoneAuth.login, exchange rlt:${JSON.toJSONString(exRlt)}" }
    }
}
