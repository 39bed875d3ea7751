package com.beldalix.basics.user;

import com.ali.user.open.oauth.OauthCallback;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

/**
 * Turns the OAuth callback into a single resume of continuation. The resumed flag is shared with
 * OauthInitCallback, so the first callback to arrive wins and every later one is ignored.
 */
public final class OauthResumeCallback implements OauthCallback {
    public final AtomicBoolean resumed;
    public final kotlinx.coroutines.g_2 continuation;

    public OauthResumeCallback(AtomicBoolean atomicBoolean, kotlinx.coroutines.g_2 cancellableContinuation) {
        this.resumed = atomicBoolean;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onFail(String message1, int code, String message2) {
        // 10003 / 10004 或提示含“取消”视为用户取消
        if (code == 10004 || code == 10003 || (message2 != null && StringsKt.e(message2, "取消"))) {
            // Cancellation fails with TaobaoUserCancelledException. Every other failure falls to
            // the else branch.
            if (this.resumed.compareAndSet(false, true)) {
                Result.Companion companion = Result.Companion;
                this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(new TaobaoUserCancelledException())));
            }
        } else if (this.resumed.compareAndSet(false, true)) {
            Result.Companion companion2 = Result.Companion;
            // The message includes the code and both texts, so all three show up in the failure.
            this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(new TaobaoOAuthFailedException("code: " + code + ", message1: " + message1 + ", message2: " + message2))));
        }
    }

    @Override
    public final void onSuccess(String message, Map map) {
        // The map may be null. openId must be a non-empty String; anything else counts as an
        // invalid result.
        Object openIdValue = map != null ? map.get("openId") : null;
        String openId = openIdValue instanceof String ? (String) openIdValue : null;
        if (openId != null && openId.length() > 0) {
            // authCode and accessToken are optional: if they are missing or not Strings, they
            // become null.
            Object authCodeValue = map.get("authCode");
            String authCode = authCodeValue instanceof String ? (String) authCodeValue : null;
            Object accessTokenValue = map.get("accessToken");
            String accessToken = accessTokenValue instanceof String ? (String) accessTokenValue : null;
            if (this.resumed.compareAndSet(false, true)) {
                Result.Companion companion = Result.Companion;
                this.continuation.resumeWith(Result.constructor_impl(new TaobaoOAuthResult(openId, authCode, accessToken)));
            }
        } else if (this.resumed.compareAndSet(false, true)) {
            Result.Companion companion = Result.Companion;
            this.continuation.resumeWith(Result.constructor_impl(ResultKt.createFailure(new InvalidTaobaoOAuthResultException("openId is empty"))));
        }
    }
}
