package com.beldalix.boost.web.plugin

/**
 * Referencing the object registers the payment routes once.
 */
object PaymentModule {
    init {
        WebApiRegister.register("modulecenter://payment/callCashier") { host, params -> host.payWithPlugin(params) }
        WebApiRegister.register("modulecenter://payment/resolveCashier") { host, params -> host.canHandlePayment(params) }
    }
}
