package com.beldalix.boost.payment

/**
 * The result a payment page hands back through the router; the subclass names the channel.
 */
open class PaymentResult(
    val bizOrderNo: String?,
    val checkoutOrderNo: String?,
    val payTermNo: String?,
    val payPlanNo: String?,
)
