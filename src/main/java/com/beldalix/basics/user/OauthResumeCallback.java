/*
 * Resumes a suspended Taobao OAuth call from the OAuth outcome. A success with a non-empty openId
 * yields a TaobaoOAuthResult, and everything else yields one of three exceptions. Each branch
 * resumes only after winning the shared resumed flag, so the continuation is resumed at most once.
 */
package com.beldalix.basics.user;

import com.ali.user.open.oauth.OauthCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

public final class OauthResumeCallback implements OauthCallback {
    public final AtomicBoolean resumed;
    public final CancellableContinuation<? super TaobaoOAuthResult> continuation;

    public OauthResumeCallback(AtomicBoolean resumed, CancellableContinuation<? super TaobaoOAuthResult> continuation) {
        this.resumed = resumed;
        this.continuation = continuation;
    }

    @Override
    public final void onFail(String message1, int code, String message2) {
        // 10003 / 10004 或提示含“取消”视为用户取消
        if (code == 10004 || code == 10003 || (message2 != null && message2.contains("取消"))) {
            if (this.resumed.compareAndSet(false, true)) {
                this.continuation.resumeWith((ResultKt.createFailure(new TaobaoUserCancelledException())));
            }
        } else if (this.resumed.compareAndSet(false, true)) {
            // Example: code 500, message1 "a" and message2 null land here with the text "code:
            // 500, message1: a, message2: null".
            this.continuation.resumeWith((ResultKt.createFailure(new TaobaoOAuthFailedException("code: " + code + ", message1: " + message1 + ", message2: " + message2))));
        }
    }

    @Override
    public final void onSuccess(String message, Map map) {
        Object openIdValue = map != null ? map.get("openId") : null;
        // An openId that is missing or is not a String counts as absent, and so does an empty one.
        String openId = openIdValue instanceof String ? (String) openIdValue : null;
        if (openId != null && openId.length() > 0) {
            // map is non-null here, because a non-null openId was read from it. authCode and
            // accessToken become null when they are missing or are not Strings.
            Object authCodeValue = map.get("authCode");
            String authCode = authCodeValue instanceof String ? (String) authCodeValue : null;
            Object accessTokenValue = map.get("accessToken");
            String accessToken = accessTokenValue instanceof String ? (String) accessTokenValue : null;
            if (this.resumed.compareAndSet(false, true)) {
                this.continuation.resumeWith((new TaobaoOAuthResult(openId, authCode, accessToken)));
            }
        } else if (this.resumed.compareAndSet(false, true)) {
            this.continuation.resumeWith((ResultKt.createFailure(new InvalidTaobaoOAuthResultException("openId is empty"))));
        }
    }
}
