/*
 * Supplies the alipay plus wallet call log text, built from service.paymentData only when invoked.
 */
package com.beldalix.boost.payment

internal class AlipayPlusCallMessage(
    private val service: PaymentService
) : () -> String {
    override fun invoke(): String = "Calling alipay plus wallet: ${service.paymentData}"
}
