/*
 * Parses a JSON payment description once and maps its redirect type to one of three payment
 * routes. canHandle checks, without opening anything, whether the payment can proceed. startPay
 * performs the payment: the two SDK types open an in-app route and return its value as a
 * PaymentResult, while the wallet type tries app links in turn. Both methods only read
 * paymentData, so they can be called in any order and repeated.
 */
package com.beldalix.boost.payment

import android.content.Context
import com.alibaba.fastjson.JSON
import com.beldalix.boost.moduleCenter
import com.beldalix.core.util.AppLogger
import com.beldalix.core.util.resetFastjsonKotlinError

class PaymentService(paymentData: String) {

    /**
     * Parsing happens in the constructor, so malformed JSON makes construction fail with the
     * parser's exception.
     */
    internal val paymentData: PaymentData = resetFastjsonKotlinError().run {
        JSON.parseObject(paymentData, PaymentData::class.java)
    }

    private val logTag = "PaymentService"

    /**
     * Both SDK types are accepted without checking the device; only the wallet type looks for an
     * app that can open one of its links.
     */
    fun canHandle(context: Context): Boolean? {
        return when (paymentData.redirectType) {
            "CALL_MACAU_PASS_SDK" -> true
            "CALL_ALIPAY_PLUS_WALLET" -> {
                val pkg = paymentData.params?.get("androidPackageName")
                AppLogger.log(logTag, false) { "resolveCashier: ${paymentData.redirectType}" }
                // A present targetUrl decides alone: if it resolves to nothing the answer is false
                // and schemeUrl is never consulted, unlike in startPay.
                paymentData.targetUrl?.let {
                    context.moduleCenter.router().resolveAppLink(context, it, pkg) != null
                } ?: paymentData.params?.get("schemeUrl")?.let {
                    context.moduleCenter.router().resolveAppLink(context, it, pkg) != null
                } ?: false
            }
            "CALL_ANTOM_SDK" -> true
            else -> false
        }
    }

    suspend fun startPay(context: Context): PaymentResult? {
        val type = paymentData.redirectType
        val p = paymentData.params

        when (type) {
            "CALL_MACAU_PASS_SDK" -> {
                AppLogger.log(logTag, false) { "startPay: ${paymentData.redirectType}" }
                // Without payData nothing opens and null is returned; other params default to
                // empty strings, and sandbox is true only for the exact text "true", so "TRUE"
                // gives false.
                val payData = p?.get("payData") ?: return null

                val res = context.moduleCenter.router().open(
                    context,
                    "beldalix://alroVelPay",
                    mapOf(
                        "payData" to payData,
                        "bizOrderNo" to (p["bizOrderNo"] ?: ""),
                        "checkoutOrderNo" to (p["checkoutOrderNo"] ?: ""),
                        "payTermNo" to (p["payTermNo"] ?: ""),
                        "payPlanNo" to (p["payPlanNo"] ?: ""),
                        "redirectUrl" to (p["redirectUrl"] ?: ""),
                        "sandbox" to (p["sandbox"] == "true"),
                        "openSdkEnvType" to (p["openSdkEnvType"] ?: ""),
                        "clientConfigEnvType" to (p["clientConfigEnvType"] ?: ""),
                        "orgId" to (p["orgId"] ?: ""),
                        "finishOnAppLaunchSuccess" to (p["finishOnAppLaunchSuccess"] ?: "")
                    ),
                    null
                )
                // A route value of any other type, or null, yields null.
                return res.value as? PaymentResult
            }
            "CALL_ALIPAY_PLUS_WALLET" -> {
                val pkg = p?.get("androidPackageName")

                AppLogger.log(logTag, false) { "startPay: ${paymentData.redirectType}, try targetUrl" }

                // 1. Try targetUrl
                paymentData.targetUrl?.let {
                    // This return exits startPay itself, so the first link that opens ends the
                    // attempts; every path of this branch returns null.
                    if (context.moduleCenter.router().openAppLink(context, it, pkg)) return null
                }
                AppLogger.log(logTag, false) { "startPay: ${paymentData.redirectType}, try schemeUrl" }
                // 2. Try schemeUrl
                p?.get("schemeUrl")?.let {
                    if (context.moduleCenter.router().openAppLink(context, it, pkg)) return null
                }
                AppLogger.log(logTag, false) { "startPay: ${paymentData.redirectType}, try normalUrl" }
                // 3. Try normalUrl from params
                p?.get("normalUrl")?.let {
                    // This attempt passes a null package instead of androidPackageName.
                    if (context.moduleCenter.router().openAppLink(context, it, null)) return null
                }
                AppLogger.log(logTag, false) { "startPay: ${paymentData.redirectType}, open app link failed" }
                return null
            }
            "CALL_ANTOM_SDK" -> {
                AppLogger.log(logTag, false) { "startPay: ${paymentData.redirectType}" }
                val sessionData = p?.get("paymentSessionData") ?: return null

                val res = context.moduleCenter.router().open(
                    context,
                    "beldalix://antomPay",
                    mapOf(
                        "sessionData" to sessionData,
                        "bizOrderNo" to (p["bizOrderNo"] ?: ""),
                        "checkoutOrderNo" to (p["checkoutOrderNo"] ?: ""),
                        "payTermNo" to (p["payTermNo"] ?: ""),
                        "payPlanNo" to (p["payPlanNo"] ?: ""),
                        "redirectUrl" to (p["redirectUrl"] ?: ""),
                        "sandbox" to (p["sandbox"] == "true")
                    ),
                    null
                )
                return res.value as? PaymentResult
            }
            else -> return null
        }
    }
}
