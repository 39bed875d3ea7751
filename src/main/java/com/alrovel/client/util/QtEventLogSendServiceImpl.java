/*
 * Sends analytics events to a remote event-log endpoint. Each send method logs its arguments, then
 * returns early unless AlroVelClient.initConfigure is set. It builds a JSON body from the event,
 * the client's device and user ids, timestamps and DeviceInfoUtils system properties, and posts it
 * to the URL chosen by the configured environment. Replies and failures only reach the debug log,
 * never the caller. The two senders differ only in how the custom value is read and whether a
 * label is sent.
 */
package com.alrovel.client.util;

import android.content.Context;
import android.text.TextUtils;

import com.alrovel.client.AlroVelClient;
import com.alrovel.client.config.AlroVelConfiguration;
import com.alrovel.client.core.ConfigurationManager;
import com.alrovel.client.http.AlroVelNetWorking;
import com.alrovel.client.http.resp.Callback;

import org.json.JSONObject;

/**
 * 事件日志发送服务单例
 */
public class QtEventLogSendServiceImpl {

    private static final String TAG = "QtEventLogSendServiceImpl";

    // 请求后缀
    private static final String REQ_API = "/tdrmp/qtLog/qtLogSend.do";

    // 事件日志地址
    private static final String EVENT_LOG_DEV_URL =
            "https://dev.eventlog.example:8882" + REQ_API; // DEV环境上报事件接口地址
    /**
     * Every environment URL ends in the same REQ_API path; only the host and port differ.
     */
    private static final String EVENT_LOG_SIT_URL =
            "https://sit.eventlog.example:6443" + REQ_API; // SIT环境上报事件接口地址
    private static final String EVENT_LOG_UAT_URL =
            "https://uat.eventlog.example" + REQ_API; // UAT环境上报事件接口地址
    private static final String EVENT_LOG_RELEASE_URL =
            "https://eventlog.example" + REQ_API; // 生产环境上报事件接口地址

    // 单例实例
    private static QtEventLogSendServiceImpl instance;

    // 私有构造函数，防止外部实例化
    private QtEventLogSendServiceImpl() {
    }

    // 获取单例实例
    public static QtEventLogSendServiceImpl getInstance() {
        // The object is created under the class lock on first call, and every later call returns
        // that same object.
        if (instance == null) {
            synchronized (QtEventLogSendServiceImpl.class) {
                if (instance == null) {
                    instance = new QtEventLogSendServiceImpl();
                }
            }
        }
        return instance;
    }

    /**
     * 根据环境类型获取事件日志接口地址
     */
    private String getQtEventLogUrl() {
        // The configuration is read on every send, so an environment change applies to the next
        // event. Matching ignores case, so "UAT" selects the UAT URL. A missing configuration, a
        // null type or an unknown type all fall back to production.
        AlroVelConfiguration alroVelConfiguration = ConfigurationManager.getConfiguration();
        if (alroVelConfiguration == null) {
            return EVENT_LOG_RELEASE_URL;
        }
        if ("dev".equalsIgnoreCase(alroVelConfiguration.getEnvType())) {
            return EVENT_LOG_DEV_URL;
        }
        if ("sit".equalsIgnoreCase(alroVelConfiguration.getEnvType())) {
            return EVENT_LOG_SIT_URL;
        }
        if ("uat".equalsIgnoreCase(alroVelConfiguration.getEnvType())) {
            return EVENT_LOG_UAT_URL;
        }
        return EVENT_LOG_RELEASE_URL;
    }

    /**
     * 发送事件日志
     *
     * @param context     上下文
     * @param pageName    页面名称
     * @param eventId     事件ID
     * @param eValue      日志值
     * @param eventSceneKey 标签
     */
    public void sendEventLog(Context context, String pageName, String eventId, String eValue, String eventSceneKey) {
        StringBuilder log = new StringBuilder();
        log.append("sendEventLog:  eventId:").append(eventId);
        log.append("; pageName: ").append(pageName);
        log.append("; eValue: ").append(eValue);
        log.append("; label: ").append(eventSceneKey);
        ClientLogUtils.d(TAG, log.toString());
        // The argument log above is written even when sending is skipped.
        if (!AlroVelClient.initConfigure) {
            return;
        }
        // 构建事件日志数据
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject customPropertyJson = new JSONObject();
            try {
                // A null or empty eValue leaves EValue out of the body entirely. The empty-string
                // fallback runs only if put throws.
                if (!TextUtils.isEmpty(eValue)) {
                    customPropertyJson.put("EValue", eValue);
                }
            } catch (Exception e) {
                customPropertyJson.put("EValue", "");
            }
            // The eventSceneKey argument is sent under the key "Label", and only when it is
            // non-empty.
            if (!TextUtils.isEmpty(eventSceneKey)) {
                customPropertyJson.put("Label", eventSceneKey);
            }
            jSONObject.put("customProperty", customPropertyJson);
            // The id comes from AlroVelClient.deviceId, not from DeviceInfoUtils.getDeviceId, and
            // it also fills idTracking.idfv and uuid below.
            String deviceId = AlroVelClient.deviceId;
            String userId = AlroVelClient.getUserId();
            jSONObject.put("deviceId", deviceId);
            jSONObject.put("eventId", eventId);
            jSONObject.put("eventTimestamp", System.currentTimeMillis());
            JSONObject idTrackingJson = new JSONObject();
            idTrackingJson.put("idfv", deviceId);
            jSONObject.put("idTracking", idTrackingJson);
            jSONObject.put("pageName", pageName);
            // Both timestamps come from the device clock a few calls apart, so they are equal or
            // differ by a few milliseconds.
            jSONObject.put("serverTimestamp", System.currentTimeMillis());
            // Network, IP and screen data are collected on the calling thread for every event.
            JSONObject systemPropertiesJson = DeviceInfoUtils.getSystemProperties(context);
            jSONObject.put("systemProperty", systemPropertiesJson);
            jSONObject.put("userId", userId);
            jSONObject.put("uuid", deviceId);
        } catch (Exception e) {
            // If building fails partway, the keys added so far are still posted; the request is
            // not cancelled.
            ClientLogUtils.e(TAG, "jsonInitError:" + e.getLocalizedMessage());
        }
        String commonRequestUrl = getQtEventLogUrl();
        // The body is the JSON text. Both callbacks only log, with errorCode and errorMessage
        // separated by two spaces.
        AlroVelNetWorking.getInstance().postRequest(jSONObject.toString(), commonRequestUrl,
                new Callback() {
                    @Override
                    public void onResponse(String response) {
                        ClientLogUtils.d(TAG, "onResponse: " + response);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ClientLogUtils.d(TAG, "onFailure: " + errorCode + "" +
                                "  " + errorMessage);
                    }
                });
    }

    /**
     * 发送事件日志
     *
     * @param context          上下文
     * @param pageName    页面名称
     * @param eventId     事件ID
     * @param eValue      日志值
     */
    public void sendEventObjLog(Context context, String pageName, String eventId, Object eValue) {
        StringBuilder log = new StringBuilder();
        log.append("sendEventLog:  eventId:").append(eventId);
        log.append("; pageName: ").append(pageName);
        log.append("; eValue: ").append(eValue);
        ClientLogUtils.d(TAG, log.toString());
        if (!AlroVelClient.initConfigure) {
            return;
        }
        // 构建事件日志数据
        JSONObject jSONObject = new JSONObject();
        try {
            JSONObject customPropertyJson = new JSONObject();
            // Any non-null value is sent as its toString(), so the number 3 becomes "3" and an
            // empty string is sent as is. A null value leaves EValue out. Unlike sendEventLog, no
            // Label is added.
            if (eValue != null) {
                try {
                    customPropertyJson.put("EValue", eValue.toString());
                } catch (Exception e) {
                    customPropertyJson.put("EValue", "");
                }
            }
            jSONObject.put("customProperty", customPropertyJson);
            String deviceId = AlroVelClient.deviceId;
            String userId = AlroVelClient.getUserId();
            jSONObject.put("deviceId", deviceId);
            jSONObject.put("eventId", eventId);
            jSONObject.put("eventTimestamp", System.currentTimeMillis());
            JSONObject idTrackingJson = new JSONObject();
            idTrackingJson.put("idfv", deviceId);
            jSONObject.put("idTracking", idTrackingJson);
            jSONObject.put("pageName", pageName);
            jSONObject.put("serverTimestamp", System.currentTimeMillis());
            JSONObject systemPropertiesJson = DeviceInfoUtils.getSystemProperties(context);
            jSONObject.put("systemProperty", systemPropertiesJson);
            jSONObject.put("userId", userId);
            jSONObject.put("uuid", deviceId);
        } catch (Exception e) {
            ClientLogUtils.e(TAG, "jsonInitError:" + e.getLocalizedMessage());
        }
        String commonRequestUrl = getQtEventLogUrl();
        AlroVelNetWorking.getInstance().postRequest(jSONObject.toString(), commonRequestUrl,
                new Callback() {
                    @Override
                    public void onResponse(String response) {
                        ClientLogUtils.d(TAG, "onResponse: " + response);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {
                        ClientLogUtils.d(TAG, "onFailure: " + errorCode + "" +
                                "  " + errorMessage);
                    }
                });
    }
}
