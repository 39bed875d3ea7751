// Stand-in for the payment client's inquiry parameters (com.alrovel.client.data.model).
package com.alrovel.client.data.model;

public class AlroVelInquirePaymentOptionParams {
    public String sub_merchant_id;
    public String product_code;
    public String lang;

    public String getLang() {
        return lang;
    }
}
