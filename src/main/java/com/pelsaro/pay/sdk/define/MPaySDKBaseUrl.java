/*
 * Base URLs per environment for the ASL bill endpoint and the payment service. MyHttpClient
 * selects among them by the configured env type.
 */
package com.pelsaro.pay.sdk.define;

public class MPaySDKBaseUrl {
    public static final String asl_SIT = "http://203.0.113.10:40001/asl/bill/aliNoAccPay";

    public static final String asl_UAT = "https://uatpay.sdk.example/asl/bill/aliNoAccPay";

    public static final String asl_PRD = "https://pay.sdk.example/asl/bill/aliNoAccPay";

    public static final  String payment_SIT = "https://sit1.sdk.example:6443/payment/";

    public static final String payment_UAT = "https://uatpay.sdk.example/payment/";

    public static final String payment_PRD = "https://pay.sdk.example/payment/";

    public static final String payment_DEV = "https://dev.sdk.example:8882/payment/";

    /**
     * Appended by getServerUserUrl to the chosen payment base, e.g. payment_UAT + this gives
     * ".../payment/billCreate.do".
     */
    public static String BILL_CREATE = "billCreate.do";
}
