/*
 * Names the pages and event ids attached to QT log reports, grouped by flow: SDK init,
 * payment-option inquiry, the start-pay flow and app launch.
 */
package com.alrovel.client.core;

/**
 * 开放平台QT上报数据常量
 */
public class QtEventConstant {

    /**
     * 初始化sdk
     */
    public static final String INIT_SDK_PAGE = "configuration";
    /**
     * ConfigurationManager.setConfiguration logs the stored configuration under
     * configuration/init.
     */
    public static final String EVENT_ID_INIT_SDK = "init";

    /**
     * 查询App支持的支付方式
     */
    public static final String CA_INQUIRE_PAYMENT_OPTION = "inquirePaymentOption";
    public static final String EVENT_ID_INQUIRE_PAYMENT_OPTION_START = "inquirePaymentOption_start"; //发起请求
    public static final String EVENT_ID_INQUIRE_PAYMENT_OPTION_ON_SUCCESS_0 = "inquirePaymentOption_OnResponse0"; // 请求成功
    public static final String EVENT_ID_INQUIRE_PAYMENT_OPTION_ON_SUCCESS_NOT_0 = "inquirePaymentOption_OnResponseIsNo0"; // 请求返回错误
    public static final String EVENT_ID_INQUIRE_PAYMENT_OPTION_ON_FAIL = "inquirePaymentOption_OnFailure";// 请求失败

    /**
     * 启动支付流程
     */
    public static final String CA_START_PAY = "startPay";
    /**
     * The start-pay ids tag order-creation results in AlroVelClientListenerProxy;
     * ACTION_START_PAY_CALLBACK tags every payment event object logged before it reaches the app
     * callback.
     */
    public static final String EVENT_ID_START_PAY_START = "startPay_start"; //发起请求
    public static final String EVENT_ID_START_PAY_ON_SUCCESS_0 = "startPay_OnResponse0"; // 请求成功
    public static final String EVENT_ID_START_PAY_ON_SUCCESS_NOT_0 = "startPay_OnResponseIsNo0"; // 请求返回错误
    public static final String EVENT_ID_START_PAY_ON_FAIL = "startPay_OnFailure";// 请求失败
    public static final String ACTION_START_PAY_CALLBACK = "startPay_CallBack"; // callback


    /**
     * 拉起app页面
     */
    public static final String PAGE_APP_LAUNCHED = "AppLaunched";
    /**
     * Page plus success or failure id for each app-launch result; the MPay H5 path uses its own
     * literal page instead.
     */
    public static final String EVENT_ID_APP_LAUNCHED_SUCCESS = "AppLaunched_Success";
    public static final String EVENT_ID_APP_LAUNCHED_FAIL = "AppLaunched_OnFailure";

}
