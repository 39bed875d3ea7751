/*
 * UnionPay variant of PaymentResult; all four strings go to the superclass constructor unchanged.
 */
package com.beldalix.boost.payment;

public final class UnionPayPayment extends PaymentResult {
    public UnionPayPayment(String orderId, String ofAmount, String ofDate, String extra) {
        super(orderId, ofAmount, ofDate, extra);
    }
}
