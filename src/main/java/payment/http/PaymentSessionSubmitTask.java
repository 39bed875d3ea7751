/*
 * Background job that submits a payment session to the gateway. run builds a one-element JSON
 * array from the caller's params, the session's config and URL, the extra params and environment
 * info. It sends the array through the default HttpAgent with headers from GatewayConfig, then
 * posts the wrapped response through TaskRunner. On any Exception it commits an error monitor
 * event and posts a different runnable instead. A closing monitor event is committed either way.
 */
package payment.http;

import env.EnvInfoBuilder;

import android.content.Context;
import android.support.v4.media.g_2;

import callback.PaymentCallback;

import com.alipay.plus.webview.kit.log.AlipayLog$c;
import app.analytics2.MonitorEvent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import payment.session.PaymentSession;

import response.ResponseWrapper;

import rpc.RpcRequest;
import rpc.RpcResponse;

import task.TaskRunner;

public final class PaymentSessionSubmitTask implements Runnable {
    public final PaymentCallback callback;
    public final Context context;
    public final GatewayConfig config;

    public final PaymentSession paymentSession;
    public final JSONObject params;

    public final JSONObject extParams;
    public final int timeout;
    /**
     * Inputs are stored as given. run reads paymentSession and context without null checks, so a
     * null one ends in the error path via a NullPointerException.
     */
    public PaymentSessionSubmitTask(GatewayConfig config, PaymentSession paymentSession, JSONObject params, Context context,JSONObject extParams, int timeout, PaymentCallback callback){
        this.config=config;
        this.paymentSession=paymentSession;
        this.params= params;
        this.context=context;
        this.extParams=extParams;
        this.timeout=timeout;
        this.callback=callback;
    }

    @Override
    public final void run() {
            try {
                MonitorEvent log = new MonitorEvent("a3753.b101271.c388193.d514078");
                log.commit();
                JSONObject sessionConfig = null;
                // The session config is added only when the session, its metaData and its pay info
                // are all present; otherwise the key is left out.
                if (paymentSession != null && paymentSession.metaData != null && paymentSession.getPayInfo() != null) {
                    sessionConfig = paymentSession.getPayInfo().sessionConfig;
                }
                HashMap headers = new HashMap();
                config.fillHeaders(headers);
                headers.put("Operation-Type", "com.ipay.iexpcashier.cashier.submitPayByPaymentSession");
                JSONArray requestArray = new JSONArray();
                // Copying through the string form means the puts below never touch the caller's
                // params object; null params start from an empty object.
                JSONObject requestJson = params == null ? new JSONObject() : new JSONObject(params.toString());
                if (sessionConfig != null) {
                    requestJson.put("paymentsessionConfig", sessionConfig);
                }
                requestJson.put("paymentSessionData", paymentSession.sessionUrl);
                JSONObject extParamsJson = new JSONObject();
                // refUrl is set first, so an extParams entry named refUrl overwrites it.
                extParamsJson.put("refUrl", context.getPackageName());
                if (extParams != null) {
                    Iterator keys = extParams.keys();
                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        extParamsJson.put(key, extParams.get(key));
                    }
                }
                requestJson.put("extParams", extParamsJson);
                JSONObject envInfo = EnvInfoBuilder.build(context, paymentSession);
                if (envInfo != null) {
                    requestJson.put("envInfo", envInfo);
                }
                requestJson.put("notRedirectAfterComplete", config.notRedirectAfterComplete);
                // The body is a JSON array holding this one object, for example
                // [{"paymentSessionData":...,"notRedirectAfterComplete":false}].
                requestArray.put(requestJson);
                String requestData = requestArray.toString();
                RpcRequest rpcRequest = new RpcRequest(config.deployEnv, headers);
                rpcRequest.body = requestData;
                rpcRequest.timeout = timeout;

                HttpAgent defaultObj=HttpAgent.getDefault();

                // request yields null if its chain throws, and that null is still wrapped and
                // posted.
                RpcResponse rpcResponse =defaultObj.request(rpcRequest);
                final ResponseWrapper wrapper=new ResponseWrapper(rpcResponse);
                TaskRunner.post(new g_2(28, this, wrapper));
            } catch (Exception e) {
                MonitorEvent errorLog = new MonitorEvent("a3753.b101271.c388188.d512347");
                errorLog.level = AlipayLog$c.ERROR;
                errorLog.add(e.getMessage(), "errorReason");
                errorLog.commit();
                // Reached after the error event is committed; the failure reason is the exception
                // message, which may be null.
                TaskRunner.post(new android.taobao.windvane.jsbridge.g_2(this, 20));
            } finally {
                // Committed on both success and failure, after the result or error runnable has
                // been posted.
                new MonitorEvent("a3753.b101271.c388193.d512423").commit();
            }
    }
}
