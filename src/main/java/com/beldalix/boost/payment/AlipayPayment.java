/*
 * Alipay variant of PaymentResult; all four strings go to the superclass constructor unchanged.
 */
package com.beldalix.boost.payment;

public final class AlipayPayment extends PaymentResult {
    public AlipayPayment(String orderId, String ofAmount, String ofDate, String extra) {
        super(orderId, ofAmount, ofDate, extra);
    }
}
