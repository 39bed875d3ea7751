/*
 * Supplies a fixed message naming the flag that disables the cashier payment preload.
 */
package com.beldalix.basics

private object AMSPaymentPreloadDisabledMessage : () -> String {
    override fun invoke(): String {
        return "AMSCashierPayment preload was disabled due to disableAmsPaymentPreload == true."
    }
}
