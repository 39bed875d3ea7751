/*
 * Apple Pay variant of PaymentResult; its four strings pass unchanged to the superclass.
 */
package com.beldalix.boost.payment;

public final class ApplePayPayment extends PaymentResult {
    public ApplePayPayment(String orderId, String ofAmount, String ofDate, String extra) {
        super(orderId, ofAmount, ofDate, extra);
    }
}
