/*
 * Names the stages of a payment that can be reported: app launch success or failure, order
 * creation, payment success, cancellation, failure, and an exception during payment.
 */
package com.alrovel.client.constant;

public class PaymentEventConstant {

    public static final String ALROVEL_PAYMENT_APP_LAUNCHED_SUCCESS = "AlroVelPaymentAppLaunchedSuccess"; // 支付App启动成功
    public static final String ALROVEL_PAYMENT_APP_LAUNCHED_FAILED = "AlroVelPaymentAppLaunchedFailed"; // 支付App启动失败
    public static final String ALROVEL_PAYMENT_CREATE_ORDER_SUCCESS = "AlroVelPaymentCreateOrderSuccess"; // app创建支付订单成功
    public static final String ALROVEL_PAYMENT_SUCCESS = "AlroVelPaymentSuccess"; // 支付成功
    public static final String ALROVEL_PAYMENT_CANCEL = "AlroVelPaymentCancel"; // 支付取消
    public static final String ALROVEL_PAYMENT_FAILED = "AlroVelPaymentFailed"; // 支付失败
    public static final String ALROVEL_PAYMENT_EXCEPTION = "AlroVelPaymentException";// 支付发生异常
}
