/*
 * Answers whether the device can handle a payment string: a null or empty paymentData yields an
 * error result, otherwise a PaymentService checks it against the host's context and the answer is
 * wrapped in a success result.
 */
package com.beldalix.boost.web.plugin

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.payment.PaymentService
import com.beldalix.core.util.DebugLogger

/**
 * 检测当前设备是否可处理指定的支付数据。
 *
 * 使用 [PaymentService] 检测是否可处理该支付数据，
 * 返回检测结果 Boolean。
 *
 * @param json 插件调用的参数对象，必须包含 paymentData 字段。
 * @return 插件调用结果，成功时包含检测结果 resolved，失败时返回错误码 "INVALID_PARAMS"
 */
suspend fun PluginHost.canHandlePayment(json: JSONObject?): ResultCodes {
    val paymentData = json?.getString("paymentData")
    // A null json argument and a missing key both leave paymentData null, so this one check
    // rejects both.
    if (paymentData.isNullOrEmpty()) {
        DebugLogger.log("JSBridge_Payment", false) { "paymentData should not be null or empty." }
        return ApiResults.error(
            code = "INVALID_PARAMS",
            message = "paymentData should not be null or empty."
        )
    }
    DebugLogger.log("JSBridge_Payment", false) { "Payment data: $paymentData" }
    val payment = PaymentService(paymentData = paymentData)
    val resolved = payment.canHandle(context)
    return ApiResults.success {
        put("resolved", resolved)
    }
}
