/*
 * Static entry point that keeps shared device and user identity, asks the gateway which wallet
 * payment options are available, and launches the pay SDK's aggregated payment page. A
 * configuration must be stored with setConfiguration before inquirePaymentOption runs; without
 * one, inquirePaymentOption fails at once. Each public call first refreshes deviceId from the
 * Context. inquirePaymentOption builds a JSON request, posts it through AlroVelNetWorking, checks
 * the reply in stages, turns the wallets array into AlroVelPaymentOption objects and delivers the
 * outcome on the main thread. startPay instead hands its callback, wrapped in two proxies, to
 * OpenSdk.newPayAll.
 */
package com.alrovel.client;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pelsaro.pay.sdk.OpenSdk;
import com.alrovel.client.callback.AlroVelInquirePaymentCallback;
import com.alrovel.client.callback.AlroVelPaymentEventCallback;
import com.alrovel.client.config.AlroVelConfiguration;
import com.alrovel.client.core.ConfigurationManager;
import com.alrovel.client.core.AlroVelClientListenerProxy;
import com.alrovel.client.core.OpenSdkInterfaceProxy;
import com.alrovel.client.data.model.AlroVelInquirePaymentOptionParams;
import com.alrovel.client.data.model.AlroVelPaymentEvent;
import com.alrovel.client.data.model.AlroVelPaymentOption;
import com.alrovel.client.http.AlroVelNetWorking;
import com.alrovel.client.http.resp.Callback;
import com.alrovel.client.util.DeviceInfoUtils;
import com.alrovel.client.util.LogService;
import com.alrovel.client.util.ProcessUtils;
import com.alrovel.client.util.QtEventLogSendServiceImpl;
import com.alrovel.client.util.RandomStringGenerator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlroVelClient {


    public static final String SDK_VERSION = "1.0.0";
    /**
     * Bound to the main Looper, so every inquire result posted through it reaches the callback on
     * the UI thread, whatever thread the network callback arrives on.
     */
    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set to true by afterConsentInitConfigure; nothing in this class sets it back to false.
     */
    public static boolean initConfigure = false;
    /**
     * Refreshed from DeviceInfoUtils at the start of setConfiguration, inquirePaymentOption and
     * startPay; getUserId builds the default user id from it.
     */
    public static String deviceId = "";
    public static String userId = "";
    public static LogService logService;
    private AlroVelClient() {
    }

    /**
     * Logs the exception as an event, then reports code "500" with the exception's localized
     * message, which may be null. A null callback skips both the log and the report. The only
     * caller is the outer catch of inquirePaymentOption, which covers errors raised while building
     * or sending the request.
     */
    private static void notifyInquireException(AlroVelInquirePaymentCallback<List<AlroVelPaymentOption>> callback, Context context, Exception e) {
        if (callback == null) {
            return;
        }
        QtEventLogSendServiceImpl.getInstance().sendEventLog(context,"inquirePaymentOption",
                "inquirePaymentOption_OnResponseIsNo0","onCatchException:"+e.getLocalizedMessage(),"");
        callback.onFailure("500", e.getLocalizedMessage());
    }

    public static void afterConsentInitConfigure(){
        initConfigure = true;
    }

    private static void notifyInquireSuccess(AlroVelInquirePaymentCallback<List<AlroVelPaymentOption>> callback, List<AlroVelPaymentOption> optionList) {
        if (callback == null) {
            return;
        }
        callback.onSuccess(optionList);
    }

    /**
     * Null-safe delivery; callers reach it on the main thread through callBackFail.
     */
    private static void notifyInquireFailure(AlroVelInquirePaymentCallback<List<AlroVelPaymentOption>> callback, String errorCode, String errorMsg) {
        if (callback == null) {
            return;
        }
        callback.onFailure(errorCode, errorMsg);
    }

    /**
     * Posts rather than calling directly, so onFailure always runs later on the UI thread, even
     * when this is called from a network thread.
     */
    private static void callBackFail(final AlroVelInquirePaymentCallback<List<AlroVelPaymentOption>> callback, String errorCode, String errorMsg){
        uiHandler.post(() -> notifyInquireFailure(callback, errorCode, errorMsg));
    }

    private static void callBackSuccess(final AlroVelInquirePaymentCallback<List<AlroVelPaymentOption>> callback, List<AlroVelPaymentOption> optionList){
        uiHandler.post(()->notifyInquireSuccess(callback, optionList));
    }

    /**
     * Compares envType case-insensitively. "dev", "sit" and "uat" select their prefixed gateway
     * hosts, and any other value falls back to the unprefixed gateway. A null envType throws
     * NullPointerException, which inquirePaymentOption reports as a "500" failure through its
     * outer catch.
     */
    private static String getInquirePaymentUrl(String envType){
        if(envType.equalsIgnoreCase("dev")){
            return "https://dev-openapi.gateway.example:7443/masl/umpg/gateway";
        } else if(envType.equalsIgnoreCase("sit")){
            return "https://sit-openapi.gateway.example/masl/umpg/gateway";
        } else if(envType.equalsIgnoreCase("uat")){
            return "https://uat-openapi.gateway.example/masl/umpg/gateway";
        }
        return "https://openapi.gateway.example/masl/umpg/gateway";
    }


    /**
     * Builds "UserId_" plus deviceId the first time userId is empty; for example, deviceId
     * "abc123" gives "UserId_abc123". The value is then kept, so if deviceId was still empty at
     * that moment, userId stays "UserId_" even after deviceId is filled in.
     */
    public static String getUserId() {
        if(TextUtils.isEmpty(userId)){
            userId = "UserId_"+deviceId;
        }
        return userId;
    }

    /**
     * Failure codes: missing configuration gives "500"; an empty body or a rejected reply gives
     * "404"; exceptions while building or parsing give "500"; transport failures pass their own
     * code through. A null callback makes every outcome silent.
     */
    public static void inquirePaymentOption(Context context, AlroVelInquirePaymentOptionParams inquireParams, AlroVelInquirePaymentCallback<List<AlroVelPaymentOption>> callback) {
        deviceId = DeviceInfoUtils.getDeviceId(context);
        ProcessUtils.setAppContext(context);
        QtEventLogSendServiceImpl.getInstance().sendEventObjLog(context,"inquirePaymentOption",
                "inquirePaymentOption_start",inquireParams);

        // Read before anything is built, so a missing configuration fails without a network call.
        AlroVelConfiguration alroVelConfig = ConfigurationManager.getConfiguration();

        if(alroVelConfig == null){
            QtEventLogSendServiceImpl.getInstance().sendEventObjLog(context,"inquirePaymentOption",
                    "inquirePaymentOption_OnFailure", inquireParams);
            callBackFail(callback, "500", "configuration not set");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            String timeStr = String.valueOf(System.currentTimeMillis());
            // Truncates milliseconds to whole seconds by dropping the last three digits; for
            // example, a 13-digit value ending in 901 loses "901", which rounds down.
            timeStr = timeStr.substring(0,timeStr.length()-3);//毫秒转为秒
            // A fresh nonce is generated for each request.
            String nonceStr = RandomStringGenerator.generateRandomString();
            Log.d("inquirePaymentOption","timeStr: "+timeStr+"; nonceStr: "+nonceStr);
            jsonObject.put("channel_type", "2");//通道类型
            jsonObject.put("timestamp", timeStr);//请求时间
            jsonObject.put("sign", "test_sign");//签名
            jsonObject.put("org_id", alroVelConfig.getOrgId());
            jsonObject.put("sub_merchant_id", inquireParams.sub_merchant_id);
            jsonObject.put("sign_type", "RSA2");
            jsonObject.put("service", "mpay.trade.queryPaymentOption");
            jsonObject.put("product_code", inquireParams.product_code);
            jsonObject.put("lang", inquireParams.getLang());
            jsonObject.put("format", "JSON");
            jsonObject.put("nonce_str", nonceStr);
            jsonObject.put("version", "1.1.0");

            // Resolved inside the try, so a null envType is caught below instead of being thrown
            // to the caller.
            String url = getInquirePaymentUrl(alroVelConfig.getEnvType());
            // The request body is the JSON text. Both overrides below hand their result to
            // callBackFail or callBackSuccess, so the thread AlroVelNetWorking calls them on does
            // not matter.
            AlroVelNetWorking.getInstance().postRequest(jsonObject.toString(), url, new Callback() {
                @Override
                public void onFailure(String errorCode, String errorMsg) {
                    String result = "errorCode: "+errorCode+"; errorMsg: "+errorMsg;
                    QtEventLogSendServiceImpl.getInstance().sendEventLog(context,"inquirePaymentOption",
                            "inquirePaymentOption_OnFailure",result,"");
                    callBackFail(callback, errorCode, errorMsg);
                }

                @Override
                public void onResponse(String response) {
                    // An empty or null body fails with "404" before any JSON parsing is attempted.
                    if(TextUtils.isEmpty(response)){
                        QtEventLogSendServiceImpl.getInstance().sendEventLog(context,"inquirePaymentOption",
                                "inquirePaymentOption_OnFailure","网络请求失败,无返回内容","");
                        callBackFail(callback, "404", "网络请求失败,无返回内容");
                        return;
                    }
                    try {
                        // Invalid JSON throws here and is reported as "500" by the catch at the
                        // end of onResponse.
                        JSONObject json = new JSONObject(response);
                        String is_success= json.optString("is_success");//【T=接口调用成功】
                        // The checks run in order: is_success must be "T", then a data object must
                        // exist, then its result_code must be "0000". The first check that fails
                        // logs the reply, reports "404" and stops.
                        if(!"T".equalsIgnoreCase(is_success)){
                            QtEventLogSendServiceImpl.getInstance().sendEventLog(context,"inquirePaymentOption",
                                    "inquirePaymentOption_OnResponseIsNo0",json.toString(),"");
                            callBackFail(callback, "404", json.toString());
                            return;
                        }
                        JSONObject dataJson = json.optJSONObject("data");
                        if(dataJson == null){
                            QtEventLogSendServiceImpl.getInstance().sendEventObjLog(context,"inquirePaymentOption",
                                    "inquirePaymentOption_OnResponseIsNo0","");
                            callBackFail(callback, "404", "response");
                            return;
                        }
                        String result_code = dataJson.optString("result_code");//【0000=调用成功】
                        if (!"0000".equalsIgnoreCase(result_code)) {
                            QtEventLogSendServiceImpl.getInstance().sendEventLog(context,"inquirePaymentOption",
                                    "inquirePaymentOption_OnResponseIsNo0",dataJson.toString(),"");
                            callBackFail(callback, "404", json.toString());
                            return;
                        }
                        QtEventLogSendServiceImpl.getInstance().sendEventObjLog(context,"inquirePaymentOption",
                                "inquirePaymentOption_OnResponse0",inquireParams);
                        // A missing or empty wallets array still counts as success and yields an
                        // empty list.
                        JSONArray walletsArr = dataJson.optJSONArray("wallets");
                        List<AlroVelPaymentOption> optionList = new ArrayList<>();
                        if(walletsArr == null || walletsArr.length() == 0){
                            callBackSuccess(callback, optionList);
                            return;
                        }
                        for (int i = 0; i < walletsArr.length(); i++) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object, so one malformed wallet fails the whole reply with "500".
                            JSONObject wallet = walletsArr.getJSONObject(i);
                            if(wallet == null){
                                continue;
                            }
                            AlroVelPaymentOption option = new AlroVelPaymentOption();
                            // optString returns an empty string for a missing key, so absent
                            // fields arrive as "" rather than null.
                            option.enabled = wallet.optString("enabled");//是否可用
                            option.wallet_brand_name = wallet.optString("wallet_brand_name");//钱包原名
                            option.wallet_name = wallet.optString("wallet_name");//钱包名
                            JSONObject wallet_logo = wallet.optJSONObject("wallet_logo");
                            // When a wallet has no wallet_logo object, logoUrl and logoName are
                            // left unset on that option.
                            if(wallet_logo != null){
                                option.logoUrl = wallet_logo.optString("logo_url");//logo链接
                                option.logoName = wallet_logo.optString("logo_name");//logo名称
                            }
                            optionList.add(option);
                        }
                        callBackSuccess(callback, optionList);
                    }catch (Exception e){
                        QtEventLogSendServiceImpl.getInstance().sendEventLog(context,"inquirePaymentOption",
                                "inquirePaymentOption_OnResponseIsNo0", "onCatchException:"+e.getLocalizedMessage(),"");
                        callBackFail(callback, "500", e.getLocalizedMessage());
                    }
                }
            });
        }catch (Exception e){
            // Catches errors from building the JSON or starting the request, such as a null
            // envType, and reports them on the main thread.
            uiHandler.post(() -> notifyInquireException(callback, context, e));
        }
    }

    /**
     * Refreshes deviceId and hands the configuration to ConfigurationManager, where
     * inquirePaymentOption reads it back through getConfiguration.
     */
    public static void setConfiguration(Context context, AlroVelConfiguration configuration) {
        deviceId = DeviceInfoUtils.getDeviceId(context);
        ConfigurationManager.setConfiguration(context,configuration);

    }


    /**
     * Launches the payment page for the given order JSON text. Unlike inquirePaymentOption, it
     * calls the callback directly on the calling thread, with no post to the main thread. The
     * callback must not be null, because both failure paths invoke it without a check.
     */
    public static void startPay(Context context, String jsonObject, AlroVelPaymentEventCallback<AlroVelPaymentEvent> callback) {
        deviceId = DeviceInfoUtils.getDeviceId(context);
        ProcessUtils.setAppContext(context);
        QtEventLogSendServiceImpl.getInstance().sendEventLog(context,"startPay",
                "startPay_start",jsonObject,"");
        try {
            // Both proxies are built from the same context and callback and are passed to
            // newPayAll as its two listener arguments.
            OpenSdkInterfaceProxy openSdkInterfaceProxy = new OpenSdkInterfaceProxy(context, callback);
            AlroVelClientListenerProxy alroVelClientListenerProxy = new AlroVelClientListenerProxy(context, callback);
            //调起支付聚合页面
            if (context instanceof Activity) {
                // newPayAll needs an Activity; any other Context gets a FAIL event with the
                // message "context is not Activity" instead.
                OpenSdk.newPayAll((Activity) context, jsonObject, openSdkInterfaceProxy, alroVelClientListenerProxy);
            } else {
                AlroVelPaymentEvent errorInterPaymentEvent = AlroVelPaymentEvent.FAIL.get();
                errorInterPaymentEvent.message = "context is not Activity";
                callback.onEvent(errorInterPaymentEvent);
            }
        } catch (Exception e) {
            // Any exception from building the proxies or from newPayAll is reported as a FAIL
            // event.
            callback.onEvent(AlroVelPaymentEvent.FAIL.get());
        }
    }

}
