/*
 * Handles the server reply to an Alipay order request. A reply whose respCode is "0000" yields a
 * query string that is handed, on the main looper, to OpenSdk.aliPayOrder. Any other code, a parse
 * failure or a network failure becomes a PayResult sent to OpenSdkInterfaces.AliPayInterfaces. The
 * work is queued as PayCallbackRunnable or DispatchRunnable objects on a main-looper Handler, and
 * those runnables call back into the static notify and retry methods here. One payResult instance
 * is shared by every failure path of a request.
 */
package com.pelsaro.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.http.resp.Callback;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;

import java.net.URL;

import org.json.JSONObject;

/**
 * 支付宝下单请求的回调
 */
class AliPayCallback implements Callback {
    // 支付结果对象
    final PayResult payResult ;
    final OpenSdkInterfaces openSdkInterfaces ;
    final Activity activity ;
    // 主线程 Handler 用于处理回主线程
    final Handler mainHandler ;

    public AliPayCallback(final PayResult payResult, OpenSdkInterfaces openSdkInterfaces, Activity activity) {
        this.payResult = payResult;
        this.openSdkInterfaces = openSdkInterfaces;
        this.activity = activity;
        // The handler is bound to the main looper whatever thread builds this callback, so every
        // listener call below runs there.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 请求成功，但是后台返回错误结果
     */
    public static void notifyRespCodeFailure(PayResult payResult, JSONObject resultJson, OpenSdkInterfaces openSdkInterfaces) {
        // Status "6004" with the server's respCode as the result text; a missing respCode gives
        // "".
        payResult.setResultStatus("6004");
        payResult.setResult(resultJson.optString("respCode"));
        openSdkInterfaces.AliPayInterfaces(payResult);
    }

    /**
     * 解析返回结果异常，支付结果未知
     */
    public static void notifyUnknownPayResult(PayResult payResult, OpenSdkInterfaces openSdkInterfaces) {
        // Same status as notifyRespCodeFailure, but with a fixed message instead of a server code.
        payResult.setResultStatus("6004");
        payResult.setResult("\u652f\u4ed8\u7ed3\u679c\u672a\u77e5");
        openSdkInterfaces.AliPayInterfaces(payResult);
    }

    /**
     * 网络请求失败
     */
    public static void notifyNetworkError(PayResult payResult, OpenSdkInterfaces openSdkInterfaces) {
        payResult.setResultStatus("6002");
        payResult.setResult("\u7db2\u7d61\u7570\u5e38\uff0c\u8acb\u6aa2\u67e5\u7db2\u7d61");
        openSdkInterfaces.AliPayInterfaces(payResult);
    }

    /**
     * 使用后台返回的订单信息调用支付宝支付
     */
    public static void retryAliPayOrder(Activity activity, String orderInfo, OpenSdkInterfaces openSdkInterfaces) {
        OpenSdk.aliPayOrder(activity, orderInfo, openSdkInterfaces);
    }

    @Override
    public void onFailure(int code, String msg) {
        // 请求失败
        mainHandler.post(new DispatchRunnable(DispatchRunnable.PAY_FAILED, payResult, openSdkInterfaces));
    }

    @Override
    public void onResponse(String result) {
        try {
            // 请求成功
            JSONObject resultJson = new JSONObject(result);
            // 成功
            String respCode = resultJson.optString("respCode");
            // optString returns "" when respCode is absent, which falls to the else branch rather
            // than throwing.
            if (respCode.equals("0000")) {
                // 请求成功。调用安全支付SDK
                URL url = new URL(resultJson.getJSONObject("Data").optString("url"));
                String alipayUrl = url.getQuery();
                Log.d("OpenSdk", "alipayUrl==========" + alipayUrl);
                mainHandler.post(new PayCallbackRunnable(activity, PayCallbackRunnable.PAY_ALI, alipayUrl, openSdkInterfaces));
            } else {
                // 其他情况
                mainHandler.post(new PayCallbackRunnable(payResult, PayCallbackRunnable.PAY_RESP_FAIL, resultJson, openSdkInterfaces));
            }
        } catch (Exception e1) {
            // 解析异常
            mainHandler.post(new DispatchRunnable(DispatchRunnable.PAY_EXCEPTION, payResult, openSdkInterfaces));
        }
    }
}
