// Stand-in for the payment client's wallet option model (com.alrovel.client.data.model).
package com.alrovel.client.data.model;

public class AlroVelPaymentOption {
    public String enabled;
    public String wallet_brand_name;
    public String wallet_name;
    public String logoUrl;
    public String logoName;
}
