/*
 * Starts a payment for a web plugin call and converts its outcome into a plugin result.
 * paymentData is checked as in canHandlePayment, then a PaymentService built from it runs startPay
 * with the host's context, and a non-null payment object becomes a success result holding a status
 * string plus whatever order numbers it carries.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.payment.AlipayPayment
import com.beldalix.boost.payment.PaymentService
import com.beldalix.boost.payment.UnionPayPayment
import com.beldalix.boost.payment.WechatPayment
import com.beldalix.core.util.DebugLogger

/**
 * 处理支付请求。
 *
 * 调用 [PaymentService] 发起支付，
 * 并将支付结果映射为统一格式的插件返回值。
 *
 * @param json 插件调用的参数对象，必须包含 paymentData 字段。
 * @return 插件调用结果：有支付结果时包含 result（"success"/"failed"/"canceled"/"unknown"），
 *         以及可选的 bizOrderNo、checkoutOrderNo、payTermNo、payPlanNo 字段；
 *         无支付结果时返回空结果；paymentData 为空时返回错误码 "INVALID_PARAMS"
 */
suspend fun PluginHost.payWithPlugin(json: JSONObject?): ResultCodes {
    val paymentData = json?.getString("paymentData")
    if (paymentData.isNullOrEmpty()) {
        DebugLogger.log("JSBridge_Payment", false) { "paymentData should not be null or empty." }
        return ApiResults.error(
            code = "INVALID_PARAMS",
            message = "paymentData should not be null or empty."
        )
    }
    DebugLogger.log("JSBridge_Payment", false) { "Payment data: $paymentData" }
    val payment = PaymentService(paymentData = paymentData)
    val result = payment.startPay(context)
    return if (result != null) {
        ApiResults.success {
            put(
                "result",
                when (result) {
                    is UnionPayPayment -> "success"
                    is AlipayPayment -> "failed"
                    is WechatPayment -> "canceled"
                    else -> "unknown"
                }
            )
            // Each order number is added only when non-null, so an absent value leaves its key out
            // of the result instead of writing a null.
            result.bizOrderNo?.let(block = { bizOrderNo ->
                put("bizOrderNo", bizOrderNo)
            })
            result.checkoutOrderNo?.let(block = { checkoutOrderNo ->
                put("checkoutOrderNo", checkoutOrderNo)
            })
            result.payTermNo?.let(block = { payTermNo ->
                put("payTermNo", payTermNo)
            })
            result.payPlanNo?.let(block = { payPlanNo ->
                put("payPlanNo", payPlanNo)
            })
        }
    } else {
        // A null from startPay is not treated as a failure: the caller gets an empty result, not
        // an error code.
        ApiResults.empty()
    }
}
