/*
 * Receives the launch outcome of each payment channel. JsInterface reports H5 page events through
 * onLaunchMPayH5WebView, passing a status label and a result code.
 */
package com.pelsaro.pay.sdk.interfaces;

/**
 * 拉起三方底层接口回调 -> 抛转macaupass客户端上层接口
 */
public interface AlroVelClientListener {
    void onCreateOrderResult(String orderInfo, boolean received);

    void onLaunchAliPayAppResult(boolean result);

    void onLaunchAlipayPlusResult(boolean result, String failureCode);

    void onLaunchMPayAppResult(boolean result);

    void onLaunchMPayH5WebView(String status, String failureCode);

    void onLaunchWeChatPayAppResult(boolean result);
}
