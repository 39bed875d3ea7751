/*
 * Receives the payment SDK's result for each channel and turns it into one AlroVelPaymentEvent for
 * the app callback. All four interface methods funnel into actionByPayResult, which maps the
 * result status to an event type, copies the whole result text into the message, logs the event
 * and then delivers it.
 */
package com.alrovel.client.core;

import android.content.Context;
import android.util.Log;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.interfaces.OpenSdkInterfaces;
import com.alrovel.client.callback.AlroVelPaymentEventCallback;
import com.alrovel.client.data.model.AlroVelPaymentEvent;
import com.alrovel.client.util.QtEventLogSendServiceImpl;

public class OpenSdkInterfaceProxy implements OpenSdkInterfaces {
    private final static String TAG = "OpenSdkInterfaceProxy";


    private final AlroVelPaymentEventCallback<AlroVelPaymentEvent> callback;
    private final Context context;

    public OpenSdkInterfaceProxy(Context context, AlroVelPaymentEventCallback<AlroVelPaymentEvent> callback) {
        this.callback = callback;
        this.context = context;
    }



    @Override
    public void AliPayInterfaces(PayResult payResult) {
        actionByPayResult(payResult);

    }


    @Override
    public void WeChatPayInterfaces(PayResult result) {
        actionByPayResult(result);
    }

    @Override
    public void MPayInterfaces(PayResult result) {
        actionByPayResult(result);
    }

    @Override
    public void OpenSDKInterfaces(PayResult result) {
        actionByPayResult(result);
    }

    private void actionByPayResult(PayResult result) {
        // Read before the try block, so a null result throws back to the SDK instead of becoming a
        // FAIL event.
        String status = result.getResultStatus();
        Log.d(TAG, "result: " + result.toString());

        AlroVelPaymentEvent paymentEvent;
        // Marks that the callback is about to run, letting the catch tell an exception in mapping
        // or logging from one thrown by the app's own code.
        boolean delivered = false;
        try {
            // resultStatus:
            // 9000 支付成功
            // 6001 支付取消
            // 9996 不支持支付方式
            // 其他 支付失败
            if ("6001".equalsIgnoreCase(status)) {
                // 支付取消
                paymentEvent = AlroVelPaymentEvent.CANCEL.get();
            } else if ("9000".equalsIgnoreCase(status)) {
                // 支付成功
                paymentEvent = AlroVelPaymentEvent.SUCCESS.get();
            } else if ("9996".equalsIgnoreCase(status)) {
                // 不支持支付方式
                paymentEvent = AlroVelPaymentEvent.PAY_WAY_NOT_IMPLEMENTS.get();
            } else {
                // Any other status lands here, null included since equalsIgnoreCase(null) is
                // false; e.g. "4000" yields FAIL.
                paymentEvent = AlroVelPaymentEvent.FAIL.get();
            }

            // The message is the full result text, not just the status code.
            paymentEvent.message = result.toString();
            QtEventLogSendServiceImpl.getInstance().sendEventObjLog(context, QtEventConstant.CA_START_PAY, QtEventConstant.ACTION_START_PAY_CALLBACK, paymentEvent);
            // An exception thrown by the callback here is caught below and only logged; the
            // callback does not receive a second event.
            delivered = true;
            callback.onEvent(paymentEvent);
        } catch (Exception e) {
            if (!delivered) {
                // A failure before delivery still gives the app one event: a FAIL carrying the
                // exception's message, logged the same way.
                paymentEvent = AlroVelPaymentEvent.FAIL.get();
                paymentEvent.message = e.getLocalizedMessage();
                QtEventLogSendServiceImpl.getInstance().sendEventObjLog(context, QtEventConstant.CA_START_PAY, QtEventConstant.ACTION_START_PAY_CALLBACK, paymentEvent);
                callback.onEvent(paymentEvent);
            }
            Log.d(TAG, "result: " + e.getLocalizedMessage());
        }
    }

}
