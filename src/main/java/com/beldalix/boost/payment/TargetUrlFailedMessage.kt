/*
 * Supplies log text after the target URL fails; a null params map or missing schemeUrl key prints
 * as null.
 */
package com.beldalix.boost.payment

internal class TargetUrlFailedMessage(
    private val service: PaymentService
) : () -> String {
    override fun invoke(): String =
        "Call wallet with targetUrl failed. try schemeUrl: ${service.paymentData.params?.get("schemeUrl")}"
}
