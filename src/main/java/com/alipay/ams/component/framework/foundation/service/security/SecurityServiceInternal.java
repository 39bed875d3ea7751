/*
 * Keeps one service per scene that starts a security SDK and then fetches three device values
 * (GAID, security code and APDID token) into volatile fields, which callers read directly or
 * through timer-based polling. initStatus moves UNDO to DOING when an init starts, to DONE when
 * the SDK starts, and back to UNDO when SDK init fails, so only an UNDO instance can begin an
 * init. initSync blocks on a latch counting the three fetch callbacks, while initWithCallback
 * starts the SDK on TaskExecutor and merges the fetch results through MultiCallbackMerger. The
 * polling methods combine initStatus with the per-fetch finish flags to decide whether to answer
 * at once or keep polling.
 */
package com.alipay.ams.component.framework.foundation.service.security;

import log.LogUtil;

import logging.Logger2;

import security.SecurityConfig;

import flags.BitFlags;

import result.ResultCallback;

import app.task.MultiCallbackMerger;
import app.task.TaskCallback;
import app.task.TaskResult;

import executor.TaskExecutor;

import feature.FeatureFlags;

import tracking.TrackEvent;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.common.config.Configuration;
import com.alipay.alipaysecuritysdk.common.model.InitResultListener;
import com.alipay.alipaysecuritysdk.common.model.TokenResult;
import com.alipay.alipaysecuritysdk.face.APDID;
import com.alipay.alipaysecuritysdk.face.APSecuritySdk;
import com.alipay.ams.component.framework.security.SecurityServicePollingCallback;
import com.alipay.ams.component.framework.security.SecurityUtil;
import com.alipay.plus.webview.kit.log.AlipayLog$c;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityServiceInternal {

    public static final String TAG = "SecurityService";

    /**
     * The only values initStatus takes; checks compare them with TextUtils.equals.
     */
    private static final String INIT_STATUS_UNDO = "UNDO";
    private static final String INIT_STATUS_DOING = "DOING";
    private static final String INIT_STATUS_DONE = "DONE";

    private final String scene;
    private String initStatus = INIT_STATUS_UNDO;
    /**
     * Starts empty so the polling check sees no token until the APDID callback assigns one.
     */
    private volatile String apdidToken = "";
    private volatile String gaid;
    private volatile String securityCode;
    private SecurityConfig initParam;
    /**
     * Each finish flag turns true when its fetch ends, on success or failure, so the polling
     * methods can tell "no value yet" from "no value coming".
     */
    private volatile boolean getSecurityFinish = false;
    private volatile boolean getAdidFinish = false;
    private volatile boolean getApdidTokenFinish = false;

    /**
     * Holds one instance per scene for the life of the process; ConcurrentHashMap rejects null
     * keys, so the scene passed to getInstance must not be null.
     */
    private static final ConcurrentHashMap<String, SecurityServiceInternal> instances = new ConcurrentHashMap<>();

    private SecurityServiceInternal(String scene) {
        this.scene = scene;
    }

    /**
     * Double-checked creation: the unlocked get skips the lock once a scene exists, and the second
     * get inside the lock stops two threads from both creating the same scene.
     */
    public static SecurityServiceInternal getInstance(String scene) {
        if (instances.get(scene) == null) {
            synchronized (SecurityServiceInternal.class) {
                if (instances.get(scene) == null) {
                    SecurityServiceInternal instance = new SecurityServiceInternal(scene);
                    instances.put(scene, instance);
                }
            }
        }

        return instances.get(scene);
    }

    public String getApdidToken() {
        return this.apdidToken;
    }

    public String getEnvInfoJsonStringWithSecCodeAndGaid() {
        try {
            // Writes null or empty fields as "" so both keys are always written.
            String code = securityCode;
            if (TextUtils.isEmpty(code)) {
                code = "";
            }

            String adid = this.gaid;
            if (TextUtils.isEmpty(adid)) {
                adid = "";
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("securityCode", code);
            jsonObject.put("gaid", adid);
            return jsonObject.toString();
        } catch (JSONException e) {
            Logger2.logException("DeviceMsgInit.getEnvData", e);
        }
        return new JSONObject().toString();
    }

    public String getGaid() {
        return this.gaid;
    }

    public String getSecurityCode() {
        return this.securityCode;
    }

    /**
     * Delivers the env JSON to the callback once, either right away or from a Timer thread when
     * both values are present or the run budget is spent.
     */
    public void getSecurityCodeByPolling(final int time, int interval, final SecurityServicePollingCallback callback) {
        Logger2.log(TAG, "#" + scene + "#getTokenByPolling: time=" + time + " , interval=" + interval);
        // Respond at once when the security code fetch has finished or never started, and either
        // init is not DONE or the GAID fetch has also finished. Otherwise poll until both values
        // are non-empty or the runs are used up.
        if ((!isInitDone() || getAdidFinish) && (getSecurityFinish || TextUtils.equals(INIT_STATUS_UNDO, initStatus))) {
            respEnvData(callback);
            return;
        }

        // Timer.schedule rejects a period of zero, so 0 becomes 1 ms.
        if (interval == 0) {
            interval = 1;
        }

        Timer timer = new Timer();
        final int finalInterval = interval;
        timer.schedule(new TimerTask() {

            // Number of empty runs allowed, for example time=3000 and interval=500 gives 6; runs
            // start at 0 ms, so the sixth empty run answers about 2500 ms after scheduling. With
            // time=0 the count is 0, and the first empty run drops it to -1 and answers.
            int pollingTimes = (int) Math.ceil((double) time / finalInterval);

            @Override
            public void run() {
                // A run answers early only when both values are non-empty; otherwise it uses up
                // one run.
                if (TextUtils.isEmpty(securityCode) || TextUtils.isEmpty(gaid)) {
                    pollingTimes--;
                    if (pollingTimes <= 0) {
                        respEnvData(callback);
                        // Cancelling from inside run lets the current run finish but stops later
                        // runs, so the callback fires only once.
                        timer.cancel();
                    }
                    LogUtil.debug(TAG, "getEnvInfo times: " + pollingTimes);
                } else {
                    respEnvData(callback);
                    timer.cancel();
                }
            }
        }, 0, interval);
    }

    /**
     * Answers at once if init is not DONE or the token fetch has already ended; otherwise polls
     * every interval until the token is non-empty or ceil(time / interval) empty runs pass, then
     * sends whatever token is held.
     */
    public void getTokenByPolling(final int time, int interval, final SecurityServicePollingCallback callback) {
        if (!isInitDone() || getApdidTokenFinish) {
            respTokenValue(callback);
            return;
        }

        if (interval == 0) {
            interval = 1;
        }

        Timer timer = new Timer();
        final int finalInterval = interval;
        timer.schedule(new TimerTask() {

            int pollingTimes = (int) Math.ceil((double) time / finalInterval);

            @Override
            public void run() {
                if (TextUtils.isEmpty(apdidToken)) {
                    pollingTimes--;
                    if (pollingTimes <= 0) {
                        respTokenValue(callback);
                        timer.cancel();
                    }
                    Logger2.log(TAG, "getTokenByPolling#empty times poll: " + pollingTimes);
                } else {
                    Logger2.log(TAG, "getTokenByPolling#token times: " + pollingTimes);
                    respTokenValue(callback);
                    timer.cancel();
                }
            }
        }, 0, interval);
    }

    /**
     * Returns true only if the SDK started and all three fetch callbacks arrived within 1800 ms,
     * each reporting true. Any exception, a null config or a non-UNDO status gives false.
     */
    public boolean initSync(boolean beforePaymentSession, Context context, SecurityConfig securityConfig, BitFlags flags) {

        try {
            Logger2.log(TAG, "start init#" + scene + "#status:" + initStatus + "#pre:" + beforePaymentSession);
            if (securityConfig == null) {
                return false;
            }

            //disable security module
            if (FeatureFlags.isFeatureDisabled(flags,"disableSecurityFeature")) {
                Logger2.log(TAG, "SecurityService disableSecurityFeature");
                return false;
            }

            if (!checkSecuritySDKIntegration(flags)) {
                Logger2.logFailure(TAG + "#initSecurity", scene + "#not import SDK");
                return false;
            }

            // Only an UNDO instance may start. Calls while DOING or after DONE return false.
            // initSecuritySDK puts the status back to UNDO on failure, so a later call can retry.
            // Set before any component starts, so a repeated call during this init is rejected by
            // the check.
            synchronized (this) {
                if (!TextUtils.equals(INIT_STATUS_UNDO, initStatus)) {
                    LogUtil.debug(TAG, "SecurityService has start init");
                    return false;
                }
                initStatus = INIT_STATUS_DOING;
            }
            this.initParam = securityConfig;

            // A one-element array lets the anonymous callback fold each result into a value the
            // outer method can read.
            final boolean[] isSecurityComponentsSuccess = {true};
            // Count of 3 matches the three fetches started below, each of which calls
            // resultCallback once.
            final CountDownLatch countDownLatch = new CountDownLatch(3);

            ResultCallback resultCallback = new ResultCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    isSecurityComponentsSuccess[0] = isSecurityComponentsSuccess[0] && result;
                    countDownLatch.countDown();
                }
            };

            // SDK init runs on the calling thread, and the three fetches start even when it fails;
            // its result only affects the return value.
            boolean isSecuritySdkInitSuccess = initSecuritySDK(beforePaymentSession, context, securityConfig);
            initGaid(context, resultCallback);
            initSecurityCodeFromSDK(resultCallback);
            initApdidTokenFromSDK(securityConfig, resultCallback);

            // await returns true when all three callbacks counted down in time and false on
            // timeout. Callbacks that arrive later still set the fields and finish flags.
            boolean isTimeout = countDownLatch.await(1800L, TimeUnit.MILLISECONDS);
            return isTimeout && isSecuritySdkInitSuccess && isSecurityComponentsSuccess[0];
        } catch (Exception ex) {
            Logger2.logException(TAG, ex);
            return false;
        }
    }

    /**
     * Asynchronous form of initSync that reports through initResultCallback. The same early checks
     * report false at once.
     */
    public void initWithCallback(boolean beforePaymentSession, Context context, SecurityConfig securityConfig, BitFlags flags, final ResultCallback<Boolean> initResultCallback) {

        try {
            Logger2.log(TAG, "start init#" + scene + "#status:" + initStatus + "#pre:" + beforePaymentSession);

            if (securityConfig == null) {
                initResultCallback.callback(false);
                return;
            }

            //disable security module
            if (FeatureFlags.isFeatureDisabled(flags,"disableSecurityFeature")) {
                Logger2.log(TAG, "SecurityService disableSecurityFeature");
                initResultCallback.callback(false);
                return;
            }

            if (!checkSecuritySDKIntegration(flags)) {
                Logger2.logFailure(TAG + "#initSecurity", scene + "#not import SDK");
                initResultCallback.callback(false);
                return;
            }

            synchronized (this) {
                if (!TextUtils.equals(INIT_STATUS_UNDO, initStatus)) {
                    LogUtil.debug(TAG, "SecurityService has start init");
                    initResultCallback.callback(false);
                    return;
                }
                initStatus = INIT_STATUS_DOING;
            }
            this.initParam = securityConfig;

            // These ids must match the keys put into taskResults below, or the merger cannot see
            // the tasks as complete.
            List<String> taskIds = new ArrayList<String>();
            taskIds.add("initGaid");
            taskIds.add("initSecurityCodeFromSDK");
            taskIds.add("initApdidTokenFromSDK");
            final MultiCallbackMerger multiCallbackMerger = new MultiCallbackMerger(taskIds, new TaskCallback() {
                @Override
                public void onAllComplete(HashMap<String, Object> result) {
                    initResultCallback.callback(true);
                }

                @Override
                public void onTasksHasError(Throwable error) {
                    initResultCallback.callback(false);
                }
            });

            // SDK init runs on TaskExecutor, and the three fetches start only after it reports
            // success, unlike initSync.
            initSecuritySDK(beforePaymentSession, context, securityConfig, new ResultCallback<Boolean>() {
                @Override
                public void callback(final Boolean result) {
                    try {
                        if (!result) {
                            // On SDK failure no fetch is started and the merger reports an error.
                            multiCallbackMerger.onInitError(new Exception("Init Security SDK failed"));
                            return;
                        }

                        initGaid(context, new ResultCallback<Boolean>() {
                            @Override
                            public void callback(Boolean result) {
                                // GAID records its real result, while the security code and token
                                // tasks below always record Boolean.TRUE, so their failures do not
                                // reach the merger.
                                multiCallbackMerger.taskResults.put("initGaid", new TaskResult(false, result));
                                multiCallbackMerger.checkAllComplete();
                            }
                        });
                        initSecurityCodeFromSDK(new ResultCallback<Boolean>() {
                            @Override
                            public void callback(Boolean result) {
                                multiCallbackMerger.taskResults.put("initSecurityCodeFromSDK", new TaskResult(false, Boolean.TRUE));
                                multiCallbackMerger.checkAllComplete();
                            }
                        });
                        initApdidTokenFromSDK(securityConfig, new ResultCallback<Boolean>() {
                            @Override
                            public void callback(Boolean result) {
                                multiCallbackMerger.taskResults.put("initApdidTokenFromSDK", new TaskResult(false, Boolean.TRUE));
                                multiCallbackMerger.checkAllComplete();
                            }
                        });
                    } catch (Exception ex) {
                        Logger2.logException(TAG, ex);
                        initResultCallback.callback(false);
                    }
                }
            });
        } catch (Exception ex) {
            Logger2.logException(TAG, ex);
            initResultCallback.callback(false);
        }
    }

    /**
     * Asks SecurityUtil for the GAID, records the outcome in gaid and getAdidFinish, sends a
     * timing track event, and reports true on success or false on failure.
     */
    private void initGaid(final Context context, final ResultCallback<Boolean> resultCallback) {
        final long beginTimeMills = System.currentTimeMillis();
        SecurityUtil.getAdidCode(context, new SecurityUtil.ParamCallback() {
            @Override
            public void onFailed(String msg) {
                getAdidFinish = true;
                TrackEvent event = new TrackEvent("a3753.b101271.c388193.d513038");
                event.addParam("sdk_error_getGaidFailed", "eventAlias");
                // Time cost is measured from the start of this method, so it includes any wait
                // inside getAdidCode.
                event.addParam(System.currentTimeMillis() - beginTimeMills, "timeCost");
                event.addParam(msg, "errorMessage");
                event.track();
                Logger2.logFailure(TAG + "#initGaid", msg);
                resultCallback.callback(Boolean.FALSE);
            }

            @Override
            public void onSuccess(String data) {
                gaid = data;
                getAdidFinish = true;
                TrackEvent event = new TrackEvent("a3753.b101271.c388193.d512434");
                event.addParam(System.currentTimeMillis() - beginTimeMills, "timeCost");
                event.track();
                Logger2.log(TAG, "init GAID success#" + scene + "#hasValue:" + !TextUtils.isEmpty(gaid));
                resultCallback.callback(Boolean.TRUE);
            }
        });
    }

    /**
     * Stores the SDK security code and marks getSecurityFinish on either outcome before reporting,
     * so a poller that sees the flag already has any value.
     */
    private void initSecurityCodeFromSDK(final ResultCallback<Boolean> resultCallback) {
        SecurityUtil.getSecurityCode(new SecurityUtil.ParamCallback() {
            @Override
            public void onFailed(String msg) {
                getSecurityFinish = true;
                Logger2.logFailure(TAG + "#initSecurityCode", msg);
                resultCallback.callback(Boolean.FALSE);
            }

            @Override
            public void onSuccess(String data) {
                securityCode = data;
                getSecurityFinish = true;
                Logger2.log(TAG, "init securityCode success#" + scene + "#hasValue:" + !TextUtils.isEmpty(securityCode));
                resultCallback.callback(Boolean.TRUE);
            }
        });
    }

    /**
     * Starts the APDID token fetch under securityConfig.appName, tracks success or failure with
     * its time cost, and reports whether a non-empty token is now held.
     */
    private void initApdidTokenFromSDK(SecurityConfig securityConfig, final ResultCallback<Boolean> resultCallback) {
        if (securityConfig == null) {
            TrackEvent event = new TrackEvent("a3753.b101271.c388193.d513044");
            event.addParam(scene, "scene");
            event.addParam("config is null ", "errorMessage");
            event.track();
        }
        // tid and userId are always sent as empty strings in the env map.
        String uid = "", tid = "";
        Map<String, String> env = new HashMap<>();
        env.put("tid", tid);
        env.put("userId", uid);
        LogUtil.info(TAG, "#" + scene + "#security " + "initSecuritySDKToken() appName: " + securityConfig.appName);
        final long startTime = System.currentTimeMillis();
        try {
            APDID.initToken(securityConfig.appName, env, new InitResultListener() {
                @Override
                public void onResult(Boolean success, TokenResult result, String msg) {
                    // Counts as success only when the SDK says so and returns a result object; on
                    // failure the previous apdidToken is kept.
                    if (success && result != null) {
                        apdidToken = result.apdidToken;
                        Logger2.log(
                                TAG,
                                "init apdidToken success#" + scene + "#hasValue"
                                        + !TextUtils.isEmpty(result.apdidToken) + "#msg: " + msg);
                        long deltaTime = System.currentTimeMillis() - startTime;
                        TrackEvent event = new TrackEvent("a3753.b101271.c388193.d512439");
                        event.addParam(deltaTime, "timeCost");
                        event.track();
                    } else {
                        Logger2.log(TAG,
                                "init apdidToken failed#" + scene + "#msg: " + msg);
                        long deltaTime = System.currentTimeMillis() - startTime;
                        TrackEvent event = new TrackEvent("a3753.b101271.c388189.d513035");
                        event.addParam(msg, "errorMessage");
                        event.addParam(deltaTime, "timeCost");
                        event.track();
                    }

                    // Set before the callback so that getTokenByPolling stops waiting once the
                    // caller has been told.
                    getApdidTokenFinish = true;
                    // Reports whether a token is held, so a successful call that returns an empty
                    // token still reports false.
                    resultCallback.callback(!TextUtils.isEmpty(apdidToken));
                }
            });
        } catch (Exception ex) {
            TrackEvent event = new TrackEvent("a3753.b101271.c388193.d513044");
            event.addParam("Exception", "errorMessage");
            event.addParam(scene, "scene");
            event.track();
            Logger2.logException(TAG + "#initApdidToken failed", ex);
            // A synchronous exception from initToken still reports false so the initSync latch
            // counts down, but getApdidTokenFinish stays false.
            resultCallback.callback(Boolean.FALSE);
        }
    }

    /**
     * Configures and starts APSecuritySdk from the config. On success it sets initStatus to DONE;
     * on a null config or an exception it sets it back to UNDO so another init can retry.
     */
    private boolean initSecuritySDK(boolean beforePaymentSession, Context context, SecurityConfig securityConfig) {
        String initAlias = beforePaymentSession ? "a3753.b101271.c388193.d512427" : "a3753.b101271.c388193.d512435";
        new TrackEvent(initAlias).track();

        if (securityConfig == null) {
            initStatus = INIT_STATUS_UNDO;
            TrackEvent event = new TrackEvent("a3753.b101271.c388193.d513045");
            event.level = AlipayLog$c.ERROR;
            event.addParam("securityConfig is null ", "errorMessage");
            event.track();
            return false;
        }
        LogUtil.debug(TAG, "security initSecurity param : " + securityConfig);
        Map<String, String> map = new HashMap<String, String>();
        // workspaceId and appId go to the SDK through this map; environment, appName and appKey
        // are passed separately below.
        map.put("workspaceid", securityConfig.workspaceId);
        map.put("appid", securityConfig.appId);
        try {
            APSecuritySdk.getInstance()
                    .configuration(
                            Configuration.createConfiguration(securityConfig.environment, 0, map, false, "1"))
                    .init(context, securityConfig.appName, securityConfig.appKey);
            // Set only after init returns without throwing, so DONE means the SDK call completed.
            initStatus = INIT_STATUS_DONE;

            String successAlias = beforePaymentSession ? "a3753.b101271.c388193.d512426" : "a3753.b101271.c388193.d512377";
            new TrackEvent(successAlias).track();
            Logger2.log(TAG, "init securitySDK success#" + scene);
            return true;
        } catch (Exception ex) {
            initStatus = INIT_STATUS_UNDO;

            // On failure the whole config text is attached to the error event.
            String initParValue = securityConfig.toString();
            TrackEvent event = new TrackEvent("a3753.b101271.c388193.d513045");
            event.addParam(initParValue, "errorMessage");
            event.track();
            Logger2.logException(TAG + "#initSecuritySDK", ex);

            return false;
        }
    }

    /**
     * Only DONE counts; both UNDO and DOING read as not done in the polling checks.
     */
    private boolean isInitDone() {
        return TextUtils.equals(INIT_STATUS_DONE, initStatus);
    }

    /**
     * Returns true for any flags, so this check never stops an init.
     */
    public static boolean checkSecuritySDKIntegration(BitFlags flags) {
        return true;
    }

    /**
     * Sends the current token, possibly empty, wrapped by SecurityUtil.getApdidTokenJson.
     */
    private void respTokenValue(SecurityServicePollingCallback callback) {
        callback.respApdidToken(SecurityUtil.getApdidTokenJson(apdidToken));
    }

    /**
     * Sends the same JSON that getEnvInfoJsonStringWithSecCodeAndGaid returns, with empty strings
     * for missing values.
     */
    private void respEnvData(SecurityServicePollingCallback callback) {
        callback.respEnvInfoWithSecurityCode(getEnvInfoJsonStringWithSecCodeAndGaid());
    }

    /**
     * Runs the blocking SDK init on TaskExecutor and passes its boolean to resultCallback on that
     * executor's thread.
     */
    private void initSecuritySDK(final boolean beforePaymentSession, final Context context, final SecurityConfig securityConfig, final ResultCallback<Boolean> resultCallback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                resultCallback.callback(initSecuritySDK(beforePaymentSession, context, securityConfig));
            }
        });
    }

}
