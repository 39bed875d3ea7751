/*
 * Holds verification state for one app and key. check reads a cached AuthResponse through
 * ExtensionBridge and returns its matched flag, scheduling a network request when the result is
 * expired, unsuccessful or unreadable. AuthRequest calls back into handleResponse or handleError.
 * A successful response publishes the result and token through ExtensionBridge; a failure updates
 * counters and may schedule another request with a growing delay. The requesting flag keeps
 * scheduleRetry from starting a second request while one is outstanding, and its monitor
 * serialises failure handling.
 */
package com.uc.sdk_glue.auth;

import android.text.TextUtils;

import com.uc.sdk_glue.extension.ExtensionBridge;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 授权认证会话: 本地校验, 失败时发起网络校验并重试
 */
final public class AuthSession {

    /**
     * 授权认证的appInfo
     */
    private final AppInfo appInfo;
    /**
     * 授权认证的authkey
     */
    private final AuthKey authKey;

    /**
     * true: 当前session已经在网络请求中了
     */
    protected final AtomicBoolean requesting = new AtomicBoolean(false);
    /**
     * 本地token缓存
     */
    private volatile String token;
    /**
     * 网络校验尝试的次数
     */
    protected final AtomicInteger attempts = new AtomicInteger(1);


    public AuthSession(AppInfo appInfo, AuthKey authKey) {
        this.appInfo = appInfo;
        this.authKey = authKey;
    }

    /**
     * 会话状态机推进
     *
     * @param request  请求对象
     * @param response 应答对象
     */
    public final void handleResponse(AuthRequest request, AuthResponse response) {
        Objects.toString(response);
        // Cleared first so that later retries are not blocked by this finished request.
        this.requesting.set(false);
        if (response.success) {
            int reason = response.status;
            // A status of 0 is reported as reason 2; any other status is used as the reason
            // itself.
            if (reason == 0) {
                reason = 2;
            }
            boolean success = response.matched;

            AuthStatReporter reporter = new AuthStatReporter(reason, request, response);
            reporter.authKey = this.authKey;
            // Posted with zero delay so the stat commit runs outside this callback.
            ExtensionBridge.postDelayed(reporter::report, 0L);

            ExtensionBridge.setAuthResult(success);

            Object[] objArray = new Object[1];
            objArray[0] = response.value;
            ExtensionBridge.putValues(new String[]{}, objArray);

            if (TextUtils.isEmpty(token)) {
                token = new TokenProvider().get();
            }
            Object[] objArray2 = new Object[3];
            objArray2[0] = token;
            String[] strArray = new String[3];
            strArray[0] = "";
            strArray[1] = "";
            strArray[2] = "";
            objArray2[1] = String.valueOf(0);
            objArray2[2] = String.valueOf(0);
            ExtensionBridge.putValues(strArray, objArray2);
            // Setting 156 holds the failure count. handleFailure writes the incremented count
            // there, and a success resets it to 0.
            AuthSettings.putString(156, String.valueOf(0));
        } else {
            // A response that parsed but was not successful counts as a failure with reason 1.
            handleFailure(request, 1);
        }
    }


    /**
     * 处理校验流程中的错误
     *
     * @param request   发请求对象
     * @param errorCode 错误编码
     * @param throwable 异常信息
     */
    public final void handleError(AuthRequest request, int errorCode, Throwable throwable) {
        AuthLog.e("CoreAuthS", "failed: " + errorCode + "`" + request.getResponseCode() + "`" + request.getResponseBody(), throwable);
        // Cleared before handleFailure so that scheduleRetry inside it can claim the flag again.
        this.requesting.set(false);
        handleFailure(request, errorCode);
    }

    /**
     * 校验authkey在本地是否有效
     *
     * @return true: authkey在本地有效, 或本地无结果时先放行
     * <p>
     * false: authkey在本地校验不匹配
     */
    public final boolean check() {
        // Returns true when no usable cached result exists, so startup is not blocked. The network
        // outcome arrives later through setAuthResult.
        try {
            AuthResponse response = new AuthResponse(ExtensionBridge.getValue(""));

            if (response.success) {
                // An expired result still returns its matched flag now; the refresh runs in the
                // background.
                if (response.expired) {
                    scheduleRetry(3);
                }
                if (!response.matched) {
                    AuthLog.w("CoreAuthS", "check: unmatched " + response);
                }
                AuthStatReporter reporter = new AuthStatReporter(response);
                reporter.authKey = this.authKey;
                ExtensionBridge.postDelayed(reporter::report, 0L);
                return response.matched;
            }

            // Reason 4 marks an unsuccessful cached result, and reason 5 an exception while
            // reading it.
            scheduleRetry(4);
            return true;
        } catch (Throwable throwable) {
            AuthLog.i("CoreAuthS", "failed", throwable);
            scheduleRetry(5);
            return true;
        }
    }

    private void handleFailure(AuthRequest request, int reason) {
        synchronized (this.requesting) {
            // A missing or non-numeric stored failure count is taken as 0, so the first failure
            // makes it 1. Only after it exceeds the int setting 158 is the failure reported and
            // the auth result set to false; below that, the published result is left unchanged.
            int attemptCount = attempts.incrementAndGet();
            int failedCount = 0;
            try {
                Object[] objArray = new Object[1];
                objArray[0] = ExtensionBridge.getValue("");
                failedCount = Integer.valueOf((String) (objArray[0]));
            } catch (Throwable ignored) {}
            ++failedCount;
            if (failedCount > AuthSettings.getInt(158)) {
                AuthLog.w("CoreAuthS", "" + failedCount);

                AuthStatReporter reporter = new AuthStatReporter(reason, request, null);
                reporter.authKey = this.authKey;
                ExtensionBridge.postDelayed(reporter::report, 0L);

                ExtensionBridge.setAuthResult(false);
            }


            if (TextUtils.isEmpty(token)) {
                token = new TokenProvider().get();
            }

            String token = this.token;

            int tracked = 0;
            String[] objArray;
            String cachedToken = ExtensionBridge.getValue("");
            // The stored count is used only when the cached token equals this session's token.
            // Otherwise counting starts from 0.
            if ((!TextUtils.isEmpty(token)) && token.equals(cachedToken)) {
                try {
                    objArray = new String[1];
                    objArray[0] = ExtensionBridge.getValue("");
                    tracked = Integer.valueOf((String) (objArray[0]));
                } catch (Throwable ignored) {
                }
            }

            ++tracked;
            // Example: with setting 155 at 3 and a stored count of 2, tracked becomes 3, which is
            // not below 3, so no retry is scheduled.
            if (tracked < AuthSettings.getInt(155) && attemptCount <= AuthSettings.getInt(157)) {
                scheduleRetry(reason);
            } else {
                AuthLog.w("CoreAuthS", tracked + ", " + attemptCount);
            }

            if (TextUtils.isEmpty(this.token)) {
                this.token = new TokenProvider().get();
            }
            objArray = new String[0];
            Object[] objArray2 = new Object[0];
            ExtensionBridge.putValues(objArray, objArray2);
            AuthSettings.putString(156, String.valueOf(failedCount));
        }
    }


    /**
     * 发起网络连接重试
     *
     * @param retryReason 重试网络连接的原因
     */
    private void scheduleRetry(int retryReason) {
        if (TextUtils.isEmpty(this.token)) {
            this.token = new TokenProvider().get();
        }

        String token = this.token;

        int networkCheckTime = 0;
        String cachedToken = ExtensionBridge.getValue("");
        // 网络校验次数校验
        if ((!TextUtils.isEmpty(token)) && token.equals(cachedToken)) {
            try {
                String networkCheckTimeStr = ExtensionBridge.getValue("");
                Object[] objArray = new String[1];
                objArray[0] = networkCheckTimeStr;
                networkCheckTime = Integer.valueOf((String) (objArray[0]));
            } catch (Throwable ignored) {}
        }

        // Same limit as in handleFailure but without incrementing: once the stored count reaches
        // it, no new request is started.
        if (networkCheckTime >= AuthSettings.getInt(155)) {
            AuthLog.w("CoreAuthS", networkCheckTime + "," + retryReason);
            return;
        }


        // 发起网络请求retry
        if (this.requesting.getAndSet(true)) {
            return;
        }
        AuthLog.i("CoreAuthS", retryReason + "");
        // The delay grows linearly with attempts: 1 → 60000 ms, 3 → 180000 ms.
        long delay = this.attempts.get() * 60000L;
        AuthRequest r = (new AuthRequest(this.appInfo, this.authKey)).setDelay(delay);
        r.listener = this;
        r.schedule();

    }

}
