/*
 * Receives the payment SDK's launch and order-creation callbacks, records each through
 * QtEventLogSendServiceImpl, and for most of them turns the outcome into an AlroVelPaymentEvent
 * passed to the app's callback. The Context supplied at construction is reused for every log call.
 * In each handler that both logs and notifies, logging comes first, so the log entry is written
 * before the app's code runs.
 */
package com.alrovel.client.core;

import android.content.Context;
import android.text.TextUtils;

import com.pelsaro.pay.sdk.interfaces.AlroVelClientListener;
import com.alrovel.client.callback.AlroVelPaymentEventCallback;
import com.alrovel.client.data.model.AlroVelPaymentEvent;
import com.alrovel.client.util.QtEventLogSendServiceImpl;

public class AlroVelClientListenerProxy implements AlroVelClientListener {

    /**
     * Shared by all handlers; receives launch results and the order-created event.
     */
    private final AlroVelPaymentEventCallback<AlroVelPaymentEvent> callback;
    private final Context context;

    public AlroVelClientListenerProxy(Context context, AlroVelPaymentEventCallback<AlroVelPaymentEvent> callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * 拉起alipay app事件处理回调
     *
     * @param success 是否拉起alipay app成功
     */
    @Override
    public void onLaunchAliPayAppResult(boolean success) {
        // Same pattern in the app-launch handlers: the boolean picks both the log action id and
        // the event type, e.g. success=false yields AppLaunched_OnFailure and APP_LAUNCH_FAIL with
        // the failure text as its message.
        String msg = success ? "拉起支付宝App成功" : "拉起支付宝App失败";
        String action = success ? QtEventConstant.EVENT_ID_APP_LAUNCHED_SUCCESS : QtEventConstant.EVENT_ID_APP_LAUNCHED_FAIL;
        // The fourth argument tags the channel; Alipay has no extra detail, so an empty string is
        // sent as the last one.
        QtEventLogSendServiceImpl.getInstance().sendEventLog(this.context, QtEventConstant.PAGE_APP_LAUNCHED, action, "alipay", "");
        AlroVelPaymentEvent paymentEvent = success ? AlroVelPaymentEvent.APP_LAUNCH_SUCCESS.get() : AlroVelPaymentEvent.APP_LAUNCH_FAIL.get();
        paymentEvent.message = msg;
        QtEventLogSendServiceImpl.getInstance().sendEventObjLog(this.context, QtEventConstant.CA_START_PAY, QtEventConstant.ACTION_START_PAY_CALLBACK, paymentEvent);
        callback.onEvent(paymentEvent);
    }

    /**
     * 拉起AlipayPlus app事件处理回调
     *
     * @param success 是否拉起AlipayPlus app成功
     * @param url     拉起AlipayPlus的参数
     */
    @Override
    public void onLaunchAlipayPlusResult(boolean success, String url) {
        String msg = success ? "拉起AlipayPlusApp成功" : "拉起AlipayPlusApp失败";
        String action = success ? QtEventConstant.EVENT_ID_APP_LAUNCHED_SUCCESS : QtEventConstant.EVENT_ID_APP_LAUNCHED_FAIL;
        // Unlike the Alipay handler, the launch URL goes into the log's last argument.
        QtEventLogSendServiceImpl.getInstance().sendEventLog(this.context, QtEventConstant.PAGE_APP_LAUNCHED, action, "alipayPlus", url);
        AlroVelPaymentEvent paymentEvent = success ? AlroVelPaymentEvent.APP_LAUNCH_SUCCESS.get() : AlroVelPaymentEvent.APP_LAUNCH_FAIL.get();
        paymentEvent.message = msg;
        QtEventLogSendServiceImpl.getInstance().sendEventObjLog(this.context, QtEventConstant.CA_START_PAY, QtEventConstant.ACTION_START_PAY_CALLBACK, paymentEvent);
        callback.onEvent(paymentEvent);
    }

    /**
     * 拉起微信pay app事件处理回调
     *
     * @param success 是否拉起微信app成功
     */
    @Override
    public void onLaunchWeChatPayAppResult(boolean success) {
        String msg = success ? "拉起微信App成功" : "拉起微信App失败";
        String action = success ? QtEventConstant.EVENT_ID_APP_LAUNCHED_SUCCESS : QtEventConstant.EVENT_ID_APP_LAUNCHED_FAIL;
        QtEventLogSendServiceImpl.getInstance().sendEventLog(this.context, QtEventConstant.PAGE_APP_LAUNCHED, action, "wechat", "");
        AlroVelPaymentEvent paymentEvent = success ? AlroVelPaymentEvent.APP_LAUNCH_SUCCESS.get() : AlroVelPaymentEvent.APP_LAUNCH_FAIL.get();
        paymentEvent.message = msg;
        QtEventLogSendServiceImpl.getInstance().sendEventObjLog(this.context, QtEventConstant.CA_START_PAY, QtEventConstant.ACTION_START_PAY_CALLBACK, paymentEvent);
        callback.onEvent(paymentEvent);
    }

    /**
     * 拉起mPass app事件处理回调
     *
     * @param success 是否拉起mPass app成功
     */
    @Override
    public void onLaunchMPayAppResult(boolean success) {
        String msg = success ? "拉起MPayApp成功" : "拉起MPayApp失败";
        String action = success ? QtEventConstant.EVENT_ID_APP_LAUNCHED_SUCCESS : QtEventConstant.EVENT_ID_APP_LAUNCHED_FAIL;
        // For MPay the last argument carries the message text rather than a URL, and the event is
        // delivered without the startPay callback log that the other launch handlers write.
        QtEventLogSendServiceImpl.getInstance().sendEventLog(this.context, QtEventConstant.PAGE_APP_LAUNCHED, action, "mpay", msg);
        AlroVelPaymentEvent event = success ? AlroVelPaymentEvent.APP_LAUNCH_SUCCESS.get() : AlroVelPaymentEvent.APP_LAUNCH_FAIL.get();
        event.message = msg;
        callback.onEvent(event);
    }

    /**
     * mpay app h5支付 发起请求回调
     */
    @Override
    public void onLaunchMPayH5WebView(String action, String url) {
        // TextUtils.isEmpty is true for null or empty text, so such calls log nothing; this
        // handler never notifies the app callback.
        if (!TextUtils.isEmpty(action)) {
            QtEventLogSendServiceImpl.getInstance().sendEventLog(this.context, "H5Launched", action, "mpayh5", url);
        }
    }

    /**
     * 创建订单事件处理回调
     *
     * @param s       返回值字符串
     * @param success 是否创建订单成功
     */
    @Override
    public void onCreateOrderResult(String s, boolean success) {
        // Only success reaches the app: it gets CREATE_ORDER_SUCCESS with no message set, while a
        // failed order is only logged, under the non-zero id with s as detail.
        if (success) {
            // The SDK's return string s goes in the fourth argument here, the slot the launch logs
            // use for the channel name.
            QtEventLogSendServiceImpl.getInstance().sendEventLog(this.context, QtEventConstant.CA_START_PAY, QtEventConstant.EVENT_ID_START_PAY_ON_SUCCESS_0, s, "");
            AlroVelPaymentEvent event = AlroVelPaymentEvent.CREATE_ORDER_SUCCESS.get();
            QtEventLogSendServiceImpl.getInstance().sendEventObjLog(this.context, QtEventConstant.CA_START_PAY, QtEventConstant.ACTION_START_PAY_CALLBACK, event);
            callback.onEvent(event);
        } else {
            QtEventLogSendServiceImpl.getInstance().sendEventLog(this.context, QtEventConstant.CA_START_PAY, QtEventConstant.EVENT_ID_START_PAY_ON_SUCCESS_NOT_0, s, "");
        }
    }
}
