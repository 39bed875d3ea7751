/*
 * Carries one payment outcome to the main looper and, when run, routes it by kind to the matching
 * static notifier in AliPayCallback, OpenSdk or OpenSdk.PayResultReceiver. callback and target are
 * untyped and cast per kind, so the constructor arguments must match the kind chosen.
 */
package com.pelsaro.pay.sdk;

import android.content.Intent;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;

/**
 * 在主线程分发支付结果的 Runnable
 */
public final class DispatchRunnable implements Runnable {

    /**
     * 网络请求失败
     */
    public static final int PAY_FAILED = 0;
    /**
     * 解析返回结果异常
     */
    public static final int PAY_EXCEPTION = 1;
    /**
     * 支付宝的回调
     */
    public static final int ALIPAY_CALLBACK = 2;
    /**
     * 广播事件回调
     */
    public static final int BROADCAST_RECEIVE = 3;

    /**
     * Any value outside 0–2 is handled like BROADCAST_RECEIVE by the switch's default.
     */
    public final int kind;
    /**
     * An OpenSdkInterfaces for kinds 0–2; an Intent for broadcast dispatch.
     */
    public final Object target;
    /**
     * A PayResult for kinds 0–2; the PayResultReceiver for broadcast dispatch.
     */
    public final Object callback;

    /**
     * callback comes before target here, e.g. (PAY_FAILED, payResult, interfaces) or
     * (BROADCAST_RECEIVE, receiver, intent).
     */
    public DispatchRunnable(int kind, Object callback, Object target) {
        this.kind = kind;
        this.callback = callback;
        this.target = target;
    }

    /**
     * Shortcut for ALIPAY_CALLBACK, used once PayTask has produced a result.
     */
    public DispatchRunnable(PayResult callback, OpenSdkInterfaces target) {
        this.kind = ALIPAY_CALLBACK;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case PAY_FAILED:
                //网络请求失败
                AliPayCallback.notifyNetworkError((PayResult) callback, (OpenSdkInterfaces) target);
                break;
            case PAY_EXCEPTION:
                //解析异常，支付结果未知
                AliPayCallback.notifyUnknownPayResult((PayResult) callback, (OpenSdkInterfaces) target);
                break;
            case ALIPAY_CALLBACK:
                //处理支付宝支付异步返回的结果
                OpenSdk.notifyAliPayResult((PayResult) callback, (OpenSdkInterfaces) target);
                break;
            case BROADCAST_RECEIVE:
            default:
                // 广播接收返回 结果
                OpenSdk.PayResultReceiver.dispatchOnReceive((OpenSdk.PayResultReceiver) callback, (Intent) target);
                break;
        }
    }
}
