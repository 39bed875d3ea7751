package com.beldalix.boost.web.plugin;

public final class PaymentModule {
    /**
     * Referencing INSTANCE loads the class, which registers both payment routes once.
     */
    public static final PaymentModule INSTANCE = new PaymentModule();

    static {
        WebApiRegister.register("modulecenter://payment/callCashier", new Payment.CallCashier());
        WebApiRegister.register("modulecenter://payment/resolveCashier", new Payment.ResolveCashier());
    }
}
