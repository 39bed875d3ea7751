/*
 * Turns SDK initialisation into the first step of a suspended Taobao OAuth call. Failure resumes
 * the coroutine with an error, and success starts the OAuth flow, whose callback resumes it. The
 * shared resumed flag lets whichever callback finishes first resume the continuation, since it may
 * be resumed only once.
 */
package com.beldalix.basics.user;

import android.app.Activity;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.oauth.OauthService;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuation;

public final class OauthInitCallback implements InitResultCallback {
    public final Activity activity;
    public final AtomicBoolean resumed;
    public final CancellableContinuation<? super TaobaoOAuthResult> continuation;

    public OauthInitCallback(Activity activity, AtomicBoolean resumed, CancellableContinuation<? super TaobaoOAuthResult> continuation) {
        this.activity = activity;
        this.resumed = resumed;
        this.continuation = continuation;
    }

    @Override
    public final void onFailure(int code, String message) {
        if (this.resumed.compareAndSet(false, true)) {
            Object result = (ResultKt.createFailure(new TaobaoOAuthFailedException("code: " + code + ", msg:" + message)));
            this.continuation.resumeWith(result);
        }
    }

    @Override
    public final void onSuccess() {
        OauthService oauthService = AliMemberSDK.getService(OauthService.class);
        OauthResumeCallback oauthResumeCallback = new OauthResumeCallback(this.resumed, this.continuation);
        // The same flag and continuation are handed on. This callback therefore does not resume on
        // success; OauthResumeCallback does.
        oauthService.oauth(this.activity, "taobao", oauthResumeCallback);
    }
}
