/*
 * Handles the server reply to an order-creation request and dispatches the payment to a channel.
 * onResponse checks result_code and is_success, then on the main looper reads pay_channel_type and
 * pay_info. It calls OpenSdk.mPayNew, aliPayOrder or weChatPay, or for alipayPlus tries up to
 * three URLs in turn. Failures are posted as OpenSdkCallTask items with an int code. The static
 * notify methods write status and text into the dispatcher's single PayResult before calling
 * OpenSDKInterfaces, and each newPayAll call builds its own dispatcher.
 */
package com.pelsaro.pay.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.http.resp.Callback;
import com.pelsaro.pay.sdk.interfaces.AlroVelClientListener;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;

import org.json.JSONObject;

/**
 * @description: (调用 SDK 连接)
 */
class OpenSdkDispatcher implements Callback {

    // 主线程 Handler 用于处理回主线程
    final Handler mainHandler;
    /**
     * May be null; every use is guarded.
     */
    final AlroVelClientListener launchListener;
    final Activity activity;
    /**
     * Created once and reused by every notify method and the server-failure path, each overwriting
     * status and result.
     */
    final PayResult payResult;
    final OpenSdkInterfaces interfaces;

    public OpenSdkDispatcher(OpenSdkInterfaces openSdkInterfaces, AlroVelClientListener launchListener, Activity activity) {
        this.interfaces = openSdkInterfaces;
        this.launchListener = launchListener;
        this.activity = activity;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.payResult = new PayResult();
    }

    /**
     * 解析返回结果异常
     */
    public static void notifyResponseParseError(OpenSdkDispatcher dispatcher, OpenSdkInterfaces interfaces) {
        // "5000" with a fixed message; notifyPayLaunchError sends the same pair.
        dispatcher.payResult.setResultStatus("5000");
        dispatcher.payResult.setResult("\u652f\u4ed8\u7570\u5e38");
        interfaces.OpenSDKInterfaces(dispatcher.payResult);
    }

    /**
     * 网络请求失败
     */
    public static void notifyNetworkError(OpenSdkDispatcher dispatcher, OpenSdkInterfaces interfaces) {
        // "6002" with the same fixed message that AliPayCallback uses for network errors.
        dispatcher.payResult.setResultStatus("6002");
        dispatcher.payResult.setResult("\u7db2\u7d61\u7570\u5e38\uff0c\u8acb\u6aa2\u67e5\u7db2\u7d61");
        interfaces.OpenSDKInterfaces(dispatcher.payResult);
    }

    /**
     * 发起支付时出现异常
     */
    public static void notifyPayLaunchError(OpenSdkDispatcher dispatcher, OpenSdkInterfaces interfaces) {
        dispatcher.payResult.setResultStatus("5000");
        dispatcher.payResult.setResult("\u652f\u4ed8\u7570\u5e38");
        interfaces.OpenSDKInterfaces(dispatcher.payResult);
    }

    /**
     * 后台没有返回正确的支付类型
     */
    public static void notifyUnsupportedPayChannel(OpenSdkDispatcher dispatcher, OpenSdkInterfaces interfaces) {
        // "5001", the same pair as notifyAlipayPlusLaunchFailed.
        dispatcher.payResult.setResultStatus("5001");
        dispatcher.payResult.setResult("\u4ed8\u6b3e\u65b9\u5f0f\u932f\u8aa4");
        interfaces.OpenSDKInterfaces(dispatcher.payResult);
    }

    /**
     * alipayPlus 没有可用的链接
     */
    public static void notifyAlipayPlusLaunchFailed(OpenSdkDispatcher dispatcher, OpenSdkInterfaces interfaces) {
        dispatcher.payResult.setResultStatus("5001");
        dispatcher.payResult.setResult("\u4ed8\u6b3e\u65b9\u5f0f\u932f\u8aa4");
        interfaces.OpenSDKInterfaces(dispatcher.payResult);
    }

    /**
     * Posts code 0; the HTTP code and msg are not passed on.
     */
    @Override
    public void onFailure(int code, String msg) {
        // 网络请求失败
        mainHandler.post(new OpenSdkCallTask(this, this.interfaces, 0));
    }

    @Override
    public void onResponse(String result) {
        Log.d("OpenSdk", "返回的内容----" + result);
        try {

            JSONObject resultJson = new JSONObject(result);
            // getString throws when data, result_code, result_msg or is_success is missing, which
            // the outer catch reports with code 1.
            String respCode = resultJson.getJSONObject("data").getString("result_code");
            String respMsg = resultJson.getJSONObject("data").getString("result_msg");
            String isSuccess = resultJson.getString("is_success");
            // 成功
            if (respCode.equals("0000") && isSuccess.equals("T")) {

                // Both respCode "0000" and is_success "T" must hold, e.g. "0000" with "F" takes
                // the failure branch. Launches run on the main looper, and inside the lambda this
                // is still the dispatcher.
                mainHandler.post(() -> {
                    try {
                        // Read inside the lambda, so a missing pay_channel_type or pay_info fails
                        // with code 4 rather than code 1.
                        String payChannelType = resultJson.getJSONObject("data").getString("pay_channel_type");
                        String payInfo = resultJson.getJSONObject("data").getString("pay_info");
                        if (launchListener != null) {
                            // Order creation is reported as successful before the channel is known
                            // to be supported.
                            launchListener.onCreateOrderResult(payChannelType, true);
                        }
                        // mpay, alipay and alipayPlus match ignoring case; wechat below matches
                        // case-sensitively, so "WeChat" goes to the unsupported branch with code
                        // 3.
                        if ("mpay".equalsIgnoreCase(payChannelType)) {
                            OpenSdk.mPayNew(activity, payInfo, interfaces, launchListener);
                        } else if ("alipay".equalsIgnoreCase(payChannelType)) {
                            OpenSdk.aliPayOrder(activity, payInfo, interfaces, launchListener);
                        }else if ("alipayPlus".equalsIgnoreCase(payChannelType)) {
                            // pay_info must itself be a JSON object here, or the catch reports
                            // code 4; missing keys read as "" and are skipped.
                            JSONObject object = new JSONObject(payInfo);
                            String appIdentifier = object.optString("appIdentifier");
                            String schemeUrl = object.optString("schemeUrl");
                            if (!TextUtils.isEmpty(schemeUrl)) {
                                // schemeUrl, then applinkUrl, then normalUrl are tried; the first
                                // that starts an activity ends the lambda, and each attempt is
                                // reported to the listener.
                                boolean b = OpenSdk.openWithPackageName(activity, schemeUrl, appIdentifier);
                                if (launchListener != null) {
                                    launchListener.onLaunchAlipayPlusResult(b, appIdentifier);
                                }
                                if (b) {
                                    return;
                                }
                            }

                            String applinkUrl = object.optString("applinkUrl");
                            if (!TextUtils.isEmpty(applinkUrl)) {
                                boolean b = OpenSdk.openWithPackageName(activity, applinkUrl, appIdentifier);
                                if (launchListener != null) {
                                    launchListener.onLaunchAlipayPlusResult(b, appIdentifier);
                                }
                                if (b) {
                                    return;
                                }
                            }

                            String normalUrl = object.optString("normalUrl");
                            if (!TextUtils.isEmpty(normalUrl)) {
                                // With no package any handler, such as a browser, may open the
                                // page; the listener gets "SystemBrowser" as the identifier.
                                boolean b = OpenSdk.openWithPackageName(activity, normalUrl, "");
                                if (launchListener != null) {
                                    launchListener.onLaunchAlipayPlusResult(b, "SystemBrowser");
                                }
                                if (b) {
                                    return;
                                }
                            }
                            // 没有可用的链接
                            mainHandler.post(new OpenSdkCallTask(this, this.interfaces, 2));
                        } else if ("wechat".equals(payChannelType)) {
                            OpenSdk.weChatPay(activity, payInfo, interfaces, launchListener);
                        } else {
                            //提示，后台没有返回正确的支付类型
                            mainHandler.post(new OpenSdkCallTask(this, this.interfaces, 3));
                        }
                    } catch (Exception e) {
                        // 发起支付异常
                        mainHandler.post(new OpenSdkCallTask(this, this.interfaces, 4));
                    }
                });

            } else {
                //请求后台创建订单失败(例如应为用户无法进行支付导致后台拒绝接受请求)
                //提示创建订单失败
                if (launchListener != null) {
                    // Called on the thread that delivered the response, not on the main looper.
                    launchListener.onCreateOrderResult("", false);
                }
                mainHandler.post(() -> {
                    // The server's own result_code and result_msg reach the listener unchanged.
                    payResult.setResultStatus(respCode);
                    payResult.setResult(respMsg);
                    interfaces.OpenSDKInterfaces(payResult);
                });
            }
        } catch (Exception e) {
            //提示支付出现异常
            mainHandler.post(new OpenSdkCallTask(this, this.interfaces, 1));
        }

    }
}
