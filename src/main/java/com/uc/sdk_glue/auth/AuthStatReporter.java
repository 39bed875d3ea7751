/*
 * Packs one auth outcome into an AuthStat event and commits it. Callers set the reason, request,
 * response and key, then post report through ExtensionBridge. report logs a one-line summary,
 * copies whichever key, HTTP and response fields are present, and swallows any error so that
 * reporting cannot break the auth flow.
 */
package com.uc.sdk_glue.auth;

import com.uc.core.stat.AuthStat;

/**
 * 授权认证的事件上报（授权key、本地校验结果、网络请求和网络响应）
 */
final class AuthStatReporter {

    /**
     * 校验是否匹配
     */
    public boolean success = false;
    /**
     * 本地的授权
     */
    public AuthKey authKey = null;
    /**
     * 上报原因码
     */
    public int reason = 6;
    /**
     * 授权校验网络请求
     */
    public AuthRequest request = null;
    /**
     * 授权校验网络响应
     */
    public AuthResponse response = null;


    /**
     * A null response, as passed from handleFailure, leaves success false.
     */
    public AuthStatReporter(int reason, AuthRequest request, AuthResponse response) {
        this.reason = reason;
        this.request = request;
        this.response = response;
        if (response != null) {
            this.success = response.matched;
        }
    }

    /**
     * response must be non-null here, because its matched flag is read directly.
     */
    public AuthStatReporter(AuthResponse response) {
        this.response = response;
        this.success = response.matched;
    }

    /**
     * 事件数据上报
     */
    public final void report() {
        try {
            final String request = this.request != null ? this.request.toString() : "";
            final String response = this.response != null ? this.response.toString() : "";
            final String key = this.authKey != null ? this.authKey.toString() : "";
            AuthLog.i("CoreAuthS", "Ainfo reason:" + this.reason + "" + this.success + ", req:" + request + "" + response + ", key:" + key);

            final AuthStat verifyEvent = new AuthStat();

            verifyEvent.success = this.success ? 1 : 0;
            verifyEvent.reason = this.reason;
            verifyEvent.hasRequest = this.request != null ? 1 : 0;
            // Key fields are filled only for a valid key. Otherwise AuthStat keeps its defaults.
            if (this.authKey != null && this.authKey.valid) {
                verifyEvent.keyMatched = this.authKey.matched ? 1 : 0;
                verifyEvent.keySetting = this.authKey.settingValue;
                verifyEvent.keyVersionRange = this.authKey.versionRange;
            }
            if (this.request != null) {
                verifyEvent.httpCode = this.request.getResponseCode();
                final String body = this.request .getResponseBody();
                // Body and message are cut to 1024 characters: a 3000-character body is sent as
                // its first 1024.
                if (body != null && body.length() > 1024) {
                    verifyEvent.httpBody = body.substring(0, 1024);
                } else {
                    verifyEvent.httpBody = body;
                }
            }
            if (this.response != null) {
                verifyEvent.responseSuccess = this.response.success ? 1 : 0;
                verifyEvent.responseMatched = this.response.matched ? 1 : 0;
                verifyEvent.responseExpired = this.response.expired ? 1 : 0;
                verifyEvent.resultCode = String.valueOf(this.response.code);
                verifyEvent.tokenId = this.response.tokenId;
                final String message = this.response.message;
                if (message != null && message.length() > 1024) {
                    verifyEvent.message = message.substring(0, 1024);
                } else {
                    verifyEvent.message = message;
                }
                verifyEvent.status = this.response.status;
            }
            // Any exception, including one from commit, is dropped by the empty catch.
            verifyEvent.commit();
        } catch (Throwable ignored) {}
    }

}
