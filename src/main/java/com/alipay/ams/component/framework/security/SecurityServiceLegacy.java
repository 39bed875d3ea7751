/*
 * Keeps one security service per scene, which starts the security SDK and also fetches the
 * advertising id, the device security code and the apdid token. Each fetch finishes in a callback
 * that stores its value in a volatile field and sets a matching finish flag. init moves initStatus
 * from UNDO to DOING under a lock, then to DONE once the SDK starts, or back to UNDO if it fails.
 * The two polling methods read those fields on a Timer thread until values arrive or their
 * attempts run out, then hand JSON to a SecurityServicePollingCallback.
 */
package com.alipay.ams.component.framework.security;

import feature.FeatureSwitch;

import logging.Logger2;

import model.SecurityConfig;

import android.content.Context;
import android.text.TextUtils;


import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.face.APDID;
import com.alipay.alipaysecuritysdk.face.APSecuritySdk;
import com.alipay.plus.webview.kit.log.AlipayLog$c;
import app.analytics2.MonitorEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import payment.PaymentContext;

public class SecurityServiceLegacy {

    public static final String TAG = "SecurityService";

    /**
     * One instance per scene string; ConcurrentHashMap rejects a null key, so a null scene throws.
     */
    private static final ConcurrentHashMap<String, SecurityServiceLegacy> instances = new ConcurrentHashMap<>();

    private static final String INIT_STATUS_DOING = "DOING";
    private static final String INIT_STATUS_DONE = "DONE";
    private static final String INIT_STATUS_UNDO = "UNDO";

    private final String scene;
    /**
     * Moves from UNDO to DOING in init, then to DONE when the SDK init succeeds. An SDK failure
     * sets it back to UNDO so a later init can try again.
     */
    private String initStatus = INIT_STATUS_UNDO;
    private SecurityConfig initParam;
    private volatile String gaid;
    private volatile String securityCode;
    private volatile String apdidToken = "";
    /**
     * Each flag is set once its fetch reports success or failure, which lets polling tell a
     * finished empty result from one still pending.
     */
    private volatile boolean getSecurityFinish = false;
    private volatile boolean getAdidFinish = false;
    private volatile boolean getApdidTokenFinish = false;

    private SecurityServiceLegacy(String scene) {
        this.scene = scene;
    }

    /**
     * Returns true for any context, so the integration check in init always passes.
     */
    public static boolean checkSecuritySDKIntegration(PaymentContext paymentContext) {
        return true;
    }

    public static SecurityServiceLegacy getInstance(String scene) {
        // Double-checked creation under the class lock keeps two threads from installing different
        // instances for the same scene.
        if (instances.get(scene) == null) {
            synchronized (SecurityServiceLegacy.class) {
                if (instances.get(scene) == null) {
                    instances.put(scene, new SecurityServiceLegacy(scene));
                }
            }
        }
        return instances.get(scene);
    }

    public String getApdidToken() {
        return apdidToken;
    }

    public String getGaid() {
        return gaid;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getEnvInfoJsonStringWithSecCodeAndGaid() {
        try {
            // Null or empty values are sent as "" so the JSON always carries both keys,
            // e.g. {"securityCode":"","gaid":""}.
            String code = securityCode;
            if (TextUtils.isEmpty(code)) {
                code = "";
            }
            String adid = gaid;
            if (TextUtils.isEmpty(adid)) {
                adid = "";
            }
            JSONObject data = new JSONObject();
            data.put("securityCode", code);
            data.put("gaid", adid);
            return data.toString();
        } catch (JSONException e) {
            Logger2.logException("DeviceMsgInit.getEnvData", e);
        }
        // Reached only when building the JSON fails, giving an empty object "{}".
        return new JSONObject().toString();
    }

    public void getSecurityCodeByPolling(final int timeLimit, final int interval, final SecurityServicePollingCallback callback) {
        Logger2.info(TAG, "#" + this.scene + "#getTokenByPolling: time=" + timeLimit + " , interval=" + interval);
        // Polls when init is DONE and the advertising id is not yet reported, or when init has
        // started (DOING or DONE) and the security code is not yet reported. Otherwise it answers
        // at once with the current values.
        if ((isInitDone() && !getAdidFinish) || (!TextUtils.equals(INIT_STATUS_UNDO, initStatus) && !getSecurityFinish)) {
            final Timer timer = new Timer();
            // Poll until both values are present or the attempts run out
            TimerTask task = new TimerTask() {
                // Example: timeLimit 3000 and interval 500 give 6 runs, at 0, 500, and so on up to
                // 2500 ms; the sixth run drops the count to 0 and answers with whatever is
                // present. interval must be positive, since Timer.schedule rejects a zero or
                // negative period.
                public int pollingTimes = (int) Math.ceil((double) timeLimit / interval);

                @Override
                public void run() {
                    if (!TextUtils.isEmpty(securityCode) && !TextUtils.isEmpty(gaid)) {
                        respEnvData(callback);
                        // Cancelling stops this Timer's thread. Each call creates its own Timer,
                        // and the callback runs on that thread.
                        timer.cancel();
                    } else {
                        if (--pollingTimes <= 0) {
                            respEnvData(callback);
                            timer.cancel();
                        }
                        Logger2.debug(TAG, "getEnvInfo times: " + pollingTimes);
                    }
                }
            };
            timer.schedule(task, 0, interval);
        } else {
            respEnvData(callback);
        }
    }

    private void respEnvData(SecurityServicePollingCallback callback) {
        callback.respEnvInfoWithSecurityCode(getEnvInfoJsonStringWithSecCodeAndGaid());
    }

    public void getTokenByPolling(final int timeLimit, final int interval, final SecurityServicePollingCallback callback) {
        // Polls only when the SDK init is DONE and the token callback has not fired. Before init,
        // or after the callback, it answers at once, possibly with an empty token.
        if (isInitDone() && !getApdidTokenFinish) {
            final Timer timer = new Timer();
            // Poll until the token is present or the attempts run out
            TimerTask task = new TimerTask() {
                // Same count as the security-code poll: ceil(timeLimit / interval) runs, starting
                // immediately, and the last one answers even with an empty token.
                public int pollingTimes = (int) Math.ceil((double) timeLimit / interval);

                @Override
                public void run() {
                    if (TextUtils.isEmpty(apdidToken)) {
                        if (--pollingTimes <= 0) {
                            respTokenValue(callback);
                            timer.cancel();
                        }
                        Logger2.info(TAG, "getTokenByPolling#empty times poll: " + pollingTimes);
                    } else {
                        Logger2.info(TAG, "getTokenByPolling#token times: " + pollingTimes);
                        respTokenValue(callback);
                        timer.cancel();
                    }
                }
            };
            timer.schedule(task, 0, interval);
        } else {
            respTokenValue(callback);
        }
    }

    private void respTokenValue(SecurityServicePollingCallback callback) {
        // The token is wrapped as {"deviceId": token} by SecurityUtil.
        callback.respApdidToken(SecurityUtil.getApdidTokenJson(apdidToken));
    }

    private void initApdidTokenFromSDK(final SecurityConfig initParam) {
        if (initParam == null) {
            MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d513044");
            event.add("sdk_error_securitySdkInitTokenFailed", "eventAlias");
            event.add(scene, "scene");
            event.add("config is null ", "param");
            event.commit();
        }
        Map<String, String> map = new HashMap<>();
        map.put("tid", "");
        map.put("userId", "");
        Logger2.log(TAG, "#" + scene + "#security initSecuritySDKToken() appName: " + initParam.appName);
        // The start time is captured so the callback can report how long token init took.
        final long startTime = System.currentTimeMillis();
        try {
            APDID.initToken(
                    initParam.appName,
                    map,
                    new InitResultListener() {
                        @Override
                        public void onResult(Boolean aBoolean, TokenResult tokenResult, String msg) {
                            // Only a true result with a non-null TokenResult replaces apdidToken.
                            // On failure it keeps its previous value, which is "" at first.
                            if (aBoolean && tokenResult != null) {
                                apdidToken = tokenResult.apdidToken;
                                Logger2.info(TAG, "init apdidToken success#" + scene + "#hasValue" + !TextUtils.isEmpty(tokenResult.apdidToken) + "#msg: " + msg);
                                long cost = System.currentTimeMillis() - startTime;
                                MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d512439");
                                event.add(cost, "timeCost");
                                event.commit();
                            } else {
                                Logger2.info(TAG, "init apdidToken failed#" + scene + "#msg: " + msg);
                                long cost = System.currentTimeMillis() - startTime;
                                MonitorEvent event = new MonitorEvent("a3753.b101271.c388189.d513035");
                                event.add("sdk_error_securitySdkGetTokenFailed", "eventAlias");
                                event.add(msg, "errorMessage");
                                event.add(cost, "timeCost");
                                event.commit();
                            }
                            // Set on both branches so getTokenByPolling stops waiting whether or
                            // not a token arrived.
                            getApdidTokenFinish = true;
                        }
                    }
            );
        } catch (Exception e) {
            MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d513044");
            event.add("Exception", "param");
            event.add(scene, "scene");
            event.commit();
            Logger2.logException(TAG + "#" + "initApdidToken failed", e);
        }
    }

    private void initSecurityCodeFromSDK() {
        // The security code arrives on a worker thread started by SecurityUtil. A failure leaves
        // securityCode unchanged but still marks the fetch finished.
        SecurityUtil.getSecurityCode(new SecurityUtil.ParamCallback() {

            @Override
            public void onSuccess(String value) {
                securityCode = value;
                getSecurityFinish = true;
                Logger2.info(TAG, "init securityCode success#" + scene + "#hasValue:" + !TextUtils.isEmpty(securityCode));
            }

            @Override
            public void onFailed(String msg) {
                getSecurityFinish = true;
                Logger2.error(TAG + "#" + "initSecurityCode", msg);
            }

        });
    }

    private void initGaid(Context context) {
        final long startTime = System.currentTimeMillis();
        // The advertising id is fetched on a worker thread; both outcomes set getAdidFinish and
        // report the elapsed time.
        SecurityUtil.getAdidCode(context, new SecurityUtil.ParamCallback() {
            @Override
            public void onSuccess(String value) {
                gaid = value;
                getAdidFinish = true;
                MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d512434");
                event.add(System.currentTimeMillis() - startTime, "timeCost");
                event.commit();
                Logger2.info(TAG, "init GAID success#" + scene + "#hasValue:" + !TextUtils.isEmpty(gaid));
            }

            @Override
            public void onFailed(String msg) {
                getAdidFinish = true;
                MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d513038");
                event.add("sdk_error_getGaidFailed", "eventAlias");
                event.add(System.currentTimeMillis() - startTime, "timeCost");
                event.add(msg, "errorMessage");
                event.commit();
                Logger2.error(TAG + "#" + "initGaid", msg);
            }
        });
    }

    private boolean initSecuritySDK(boolean isPreInit, Context context, SecurityConfig securityConfig) {
        // The pre-init flag only selects which monitor points record the start and the success.
        String point = isPreInit ? "a3753.b101271.c388193.d512427" :
                "a3753.b101271.c388193.d512435";
        new MonitorEvent(point).commit();
        if (securityConfig == null) {
            // Without a config the status goes back to UNDO, so a later init call is not blocked.
            initStatus = INIT_STATUS_UNDO;
            MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d513045");
            event.add("sdk_error_securitySdkInitFailed", "eventAlias");
            event.level = AlipayLog$c.ERROR;
            event.add("securityConfig is null ", "param");
            event.commit();
            return false;
        }

        Logger2.debug(TAG, "security initSecurity param : " + securityConfig);
        HashMap<String, String> params = new HashMap<>();
        params.put("workspaceid", securityConfig.workspaceId);
        params.put("appid", securityConfig.appId);

        try {
            // The gateway URL comes from the config, which SecurityServiceConfig may have set per
            // region; workspaceid and appid travel as parameters.
            Configuration configuration = Configuration.createConfiguration(securityConfig.serverUrl,
                    0,
                    params,
                    false,
                    "1");
            APSecuritySdk.getInstance()
                    .configuration(configuration)
                    .init(context, securityConfig.appName, securityConfig.appKey);
            // Only a completed SDK init sets DONE, which both polling methods check.
            initStatus = INIT_STATUS_DONE;
            String donePoint = isPreInit ? "a3753.b101271.c388193.d512426" :
                    "a3753.b101271.c388193.d512377";
            new MonitorEvent(donePoint).commit();
            Logger2.info(TAG, "init securitySDK success#" + scene);
            return true;
        } catch (Exception e) {
            // Resetting to UNDO lets a later init call retry.
            initStatus = INIT_STATUS_UNDO;
            String configStr = securityConfig.toString();
            MonitorEvent event = new MonitorEvent("a3753.b101271.c388193.d513045");
            event.add("sdk_error_securitySdkInitFailed", "eventAlias");
            event.add(configStr, "param");
            event.commit();
            Logger2.logException(TAG + "#" + "initSecuritySDK", e);
            return false;
        }
    }

    public boolean init(boolean isPreInit, Context context, SecurityConfig securityConfig, PaymentContext paymentContext) {
        try {
            Logger2.info(TAG, "start init#" + scene + "#status:" + initStatus + "#pre:" + isPreInit);
            // These guards return false before the status is touched, so initStatus stays as it
            // was.
            if (securityConfig == null) {
                return false;
            }
            if (FeatureSwitch.isEnabled(paymentContext, "disableSecurityFeature")) {
                Logger2.info(TAG, "SecurityService disableSecurityFeature");
                return false;
            }
            if (!checkSecuritySDKIntegration(paymentContext)) {
                Logger2.error(TAG + "#" + "initSecurity", scene + "#not import SDK");
                return false;
            }
            // The lock makes the UNDO check and the move to DOING one step, so only one caller per
            // instance runs the steps below. Others, and any call after DONE, get false.
            synchronized (this) {
                if (!TextUtils.equals(INIT_STATUS_UNDO, initStatus)) {
                    Logger2.debug(TAG, "SecurityService has start init");
                    return false;
                }
                initStatus = INIT_STATUS_DOING;
            }
            this.initParam = securityConfig;
            // The advertising id fetch starts before the SDK init. The security code and token are
            // requested after it, whether or not the SDK init succeeded.
            initGaid(context);
            boolean isInitSdkSuccess = initSecuritySDK(isPreInit, context, securityConfig);
            initSecurityCodeFromSDK();
            initApdidTokenFromSDK(securityConfig);
            // Reports true only if the SDK init succeeded and all three values are already
            // non-empty when read here. Values that arrive later through the callbacks do not
            // change this result.
            boolean isInitGaidSuccess = !TextUtils.isEmpty(gaid);
            boolean isInitSecurityCodeSuccess = !TextUtils.isEmpty(securityCode);
            boolean isInitTokenSuccess = !TextUtils.isEmpty(apdidToken);
            return isInitGaidSuccess && isInitSecurityCodeSuccess && isInitSdkSuccess && isInitTokenSuccess;
        } catch (Exception e) {
            // Any exception is logged and turns into false.
            Logger2.logException(TAG, e);
        }
        return false;
    }

    private boolean isInitDone() {
        return TextUtils.equals(INIT_STATUS_DONE, initStatus);
    }

}
