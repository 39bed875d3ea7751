/*
 * Holds string constants for the client: the two environment tags that AlroVelConfiguration
 * assigns, fully qualified class and method names of the payment SDK, and one gateway URL per
 * deployment environment.
 */
package com.alrovel.client.constant;

/**
 * 常量定义
 *
 */

public class ConstantBase {

    public static final String UAT = "UAT"; // 测试环境
    public static final String PROD = "PROD"; // 正式环境



    /**
     * 开放平台sdk的类名及方法名
     */
    public static final String LAUNCH_LISTENER_CLASS_NAME = "com.pelsaro.pay.sdk.interfaces.AlroVelClientListener";
    /**
     * These names must match the SDK classes exactly. The listener name equals the interface that
     * AlroVelClientListenerProxy implements.
     */
    public static final String OPEN_SDK_PAY_METHOD_NAME = "newPayAll";
    /**
     * OPEN_SDK_INTERFACES_CLASS_NAME names the same interface that OpenSdkInterfaceProxy
     * implements.
     */
    public static final String OPEN_SDK_CLASS_NAME = "com.pelsaro.pay.sdk.OpenSdk";
    public static final String OPEN_SDK_INTERFACES_CLASS_NAME = "com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces";


    /**
     * Four gateway endpoints exist (SIT, UAT, RELEASE and DEV), against only two environment tags
     * above.
     */
    public static final String INQUIRE_PAYMENT_URL_SIT = "https://sitopenapi.gateway.example/masl/umpg/gateway";
    public static final String INQUIRE_PAYMENT_URL_UAT = "https://uatopenapi.gateway.example/masl/umpg/gateway";
    public static final String INQUIRE_PAYMENT_URL_RELEASE = "https://openapi.gateway.example/masl/umpg/gateway";
    public static final String INQUIRE_PAYMENT_URL_DEV = "https://openapi-dev.gateway.example:7443/masl/umpg/gateway";

}
