/*
 * Supplies the log text for when the last URL attempt fails, embedding service.paymentData each
 * time it is invoked.
 */
package com.beldalix.boost.payment

internal class NormalUrlFailedMessage(
    private val service: PaymentService
) : () -> String {
    override fun invoke(): String =
        "Call wallet with normalUrl failed. All failed. paymentData: ${service.paymentData}"
}
