/*
 * Bridge object exposed to the H5 payment page's JavaScript, through which the page can close the
 * flow or report a payment result. Both methods move their work onto the WebView's UI thread with
 * view.post, so listeners don't run on the JavaScript bridge thread. In each case launchListener
 * hears the status through onLaunchMPayH5WebView before payStateInterfaces is told. Either
 * listener may be null.
 */
package com.pelsaro.pay.sdk.util;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.pelsaro.pay.sdk.base.PayResult;
import com.pelsaro.pay.sdk.base.Response;
import com.pelsaro.pay.sdk.interfaces.AlroVelClientListener;
import com.pelsaro.pay.sdk.interfaces.PayStateInterfaces;

/**
 * J.PAY H5支付 JS调用 接口
 */
public class JsInterface {
    private final PayStateInterfaces payStateInterfaces;
    private final WebView view;
    /**
     * Created on the first payCallBack and reused after that, so a later callback overwrites the
     * same PayResult object already handed to payStateInterfaces.
     */
    private PayResult result;
    private final AlroVelClientListener launchListener;

    public JsInterface(WebView view, PayStateInterfaces payStateInterfaces, AlroVelClientListener launchListener){
        this.payStateInterfaces = payStateInterfaces;
        this.view = view;
        this.launchListener = launchListener;
    }

    @JavascriptInterface
    public void closePay(){
        view.post(new Runnable() {
            public void run() {//关闭支付页面
                if(launchListener != null){
                    // A close from the page is reported with result code "6001" before the flow is
                    // finished.
                    launchListener.onLaunchMPayH5WebView("H5Launched_PayResult", "6001");
                }
                if(payStateInterfaces != null){
                    payStateInterfaces.finishPay();
                }
            }
        });
    }

    @JavascriptInterface
    public void payCallBack(String json){
        Log.d("JsInterface","payCallBack-->"+json);
        view.post(new Runnable() {
            public void run() {
                // A reply that parses with status_code "0000" becomes "9000" with the success
                // text. Any other code, or a null parse result, becomes "6004" with the
                // unknown-status text.
                Response response = Response.parseEntity(json);
                if (result==null)
                {
                    result = new PayResult();
                }
                if (response !=null)
                {
                    if (response.getStatus_code().equals("0000"))
                    {//支付成功
                        result.setResultStatus("9000");
                        result.setResult(Str2Hex.pay_success);
                    }else {
                        result.setResultStatus("6004");
                        result.setResult(Str2Hex.paystatus_unknown);
                    }
                }else
                {
                    result.setResultStatus("6004");
                    result.setResult(Str2Hex.paystatus_unknown);
                }
                if(launchListener != null){
                    launchListener.onLaunchMPayH5WebView("H5Launched_PayResult", result.getResultStatus());
                }
                if(payStateInterfaces != null){//支付结果回调
                    payStateInterfaces.h5ResponsePayResult(result);
                }
            }
        });
    }
}
