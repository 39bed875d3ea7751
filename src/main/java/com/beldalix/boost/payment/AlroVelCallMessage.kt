/*
 * Supplies the AlroVel SDK call log text, reading service.paymentData only when invoked.
 */
package com.beldalix.boost.payment

internal class AlroVelCallMessage(
    private val service: PaymentService
) : () -> String {
    override fun invoke(): String = "Calling AlroVel sdk: ${service.paymentData}"
}
