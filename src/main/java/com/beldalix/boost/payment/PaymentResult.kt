package com.beldalix.boost.payment

/**
 * The result a payment page hands back through the router; the subclass names the channel.
 */
open class PaymentResult(
    val orderId: String?,
    val ofAmount: String?,
    val ofDate: String?,
    val extra: String?,
)
