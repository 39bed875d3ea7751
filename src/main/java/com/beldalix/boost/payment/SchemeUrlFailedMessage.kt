/*
 * Supplies log text after the scheme URL fails; a null params map or missing normalUrl key prints
 * as null.
 */
package com.beldalix.boost.payment

internal class SchemeUrlFailedMessage(
    private val service: PaymentService
) : () -> String {
    override fun invoke(): String =
        "Call wallet with schemeUrl failed. try normalUrl: ${service.paymentData.params?.get("normalUrl")}"
}
