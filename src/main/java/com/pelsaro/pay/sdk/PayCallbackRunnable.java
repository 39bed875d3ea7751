/*
 * Runs one step of the Alipay flow chosen by kind, with callback, data and target cast to
 * kind-specific types. PAY_RESP_FAIL and PAY_ALI are posted to the main looper by AliPayCallback,
 * while PAY_ALI_ORDER runs PayTask on the worker thread started in OpenSdk.aliPayOrder.
 */
package com.pelsaro.pay.sdk;

import android.app.Activity;
import android.os.Handler;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;

import org.json.JSONObject;

/**
 * 支付宝下单与支付流程使用的 Runnable
 */
public final class PayCallbackRunnable implements Runnable {

    /**
     * 请求失败
     */
    public static final int PAY_RESP_FAIL = 1;
    /**
     * 支付宝支付
     */
    public static final int PAY_ALI = 0;

    public static final int PAY_ALI_ORDER = 2;


    /**
     * Any value other than 0 or 1 runs the PayTask path via default.
     */
    public final int kind;
    /**
     * An OpenSdkInterfaces for 0 and 1, a Handler for PAY_ALI_ORDER.
     */
    public final Object target;
    /**
     * The JSONObject reply for PAY_RESP_FAIL, otherwise the order info string.
     */
    public final Object data;
    /**
     * A PayResult for PAY_RESP_FAIL, otherwise the Activity.
     */
    public final Object callback;

    public PayCallbackRunnable(Object callback, int kind, Object data, Object target) {
        this.kind = kind;
        this.callback = callback;
        this.data = data;
        this.target = target;
    }

    @Override
    public final void run() {


        switch (kind) {
            case PAY_RESP_FAIL:
                //请求成功，但是后台返回错误结果
                AliPayCallback.notifyRespCodeFailure((PayResult) callback, (JSONObject) data, (OpenSdkInterfaces) target);
                break;
            //请求成功，调用支付宝支付
            case PAY_ALI:
                AliPayCallback.retryAliPayOrder((Activity) callback, (String) data, (OpenSdkInterfaces) target);
                break;
            case PAY_ALI_ORDER:
            default:
                //使用 PayTask 调用支付宝支付
                OpenSdk.payWithAliPayTask((Activity) callback, (String) data, (Handler) target);
                break;
        }
    }
}
