/*
 * Starts background lookups of the device security code and the Google advertising id, each on a
 * new thread, and reports each result through a ParamCallback. It also wraps an apdid token as
 * JSON.
 */
package com.alipay.ams.component.framework.security;

import app.util.MiscUtils;

import android.content.Context;

import logging.Logger2;

import com.alipay.alipaysecuritysdk.common.exception.APSecException;
import com.alipay.alipaysecuritysdk.face.APDevSecInfo;
import app.analytics2.MonitorEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityUtil {

    public static final String TAG = "SecurityUtil";

    /**
     * synchronized only covers starting the thread; the lookup and the callback run afterward on
     * that thread, outside the lock.
     */
    public static synchronized void getSecurityCode(final ParamCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();

                try {
                    // The lookup always uses the EasyPay scene, whatever the caller's scene.
                    String value = APDevSecInfo.getDevSecInfo(SecurityServiceConfig.SCENE_EASY_PAY, 3000);
                    callback.onSuccess(value);
                    // The time cost is taken after onSuccess returns, so it includes the
                    // callback's own work.
                    long end = System.currentTimeMillis();
                    MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d512376");
                    event.add("" + (end - start), "timeCost");
                    event.commit();
                } catch (APSecException e) {
                    Logger2.logException(TAG + ".getSecurityCode", e);
                    MonitorEvent event = new MonitorEvent("a3753.b101271.c388189.d512369");
                    event.add("sdk_error_securitySdkGetCodeFailed", "eventAlias");
                    event.add(e.getErrorCode(), "extSdkError");
                    event.add(e.getErrorMessage(), "errorMessage");
                    event.commit();
                    callback.onFailed("");
                }
            }
        }).start();
    }

    public static synchronized void getAdidCode(Context context, ParamCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String adid = MiscUtils.getGoogleAdId(context);
                    callback.onSuccess(adid);
                } catch (Exception e) {
                    Logger2.logException(TAG + ".getAdidCode", e);
                    callback.onFailed("");
                }
            }
        }).start();
    }

    public static String getApdidTokenJson(String token) {
        try {
            JSONObject data = new JSONObject();
            // Example: token "abc" gives {"deviceId":"abc"}; a null token leaves the key out,
            // giving "{}".
            data.put("deviceId", token);
            return data.toString();
        } catch (JSONException e) {
            Logger2.logException(TAG + ".getApdidTokenJson", e);
        }
        return new JSONObject().toString();
    }

    public interface ParamCallback {
        void onSuccess(String value);

        void onFailed(String msg);
    }

}
