/*
 * Answers the MTOP login SDK's questions about the current user by reading the IUser module found
 * through the client's service locator. Session-invalid signals carrying a non-empty session ret
 * are passed to the client, and login requests run asynchronously on the client's coroutine scope.
 * For user id, session id and nickname, values from the current login are preferred and the
 * once-logged-in records serve as the fallback.
 */
package com.beldalix.basics.net;

import android.os.Bundle;

import com.beldalix.core.base.ModuleVisitor;
import com.beldalix.core.ibasics.IUser;
import com.beldalix.core.ibasics.LoginInfo;
import com.beldalix.core.ibasics.LoginStatus;
import com.beldalix.core.ibasics.UserInfo;
import com.beldalix.core.util.DebugLogger;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import mtop.login.LoginContext;
import mtop.login.LoginRequest;
import mtop.login.LoginStatusProvider;

public final class MtopLoginProvider implements LoginStatusProvider {

    public final MtopNetworkClient client;

    public MtopLoginProvider(MtopNetworkClient mtopNetworkClient) {
        this.client = mtopNetworkClient;
    }

    /**
     * Looks the module up anew on every call and may return null, which each caller below checks
     * before use.
     */
    public final IUser getUser() {
        return (IUser) this.client.getServiceLocator().findModule(Reflection.getOrCreateKotlinClass(IUser.class));
    }

    public final void handleSessionInvalid(Bundle bundle) {
        DebugLogger.log("IGF-MTOP", false, new SessionInvalidLogger(bundle));
        // Only a non-null, non-empty x-session-ret value reaches the client; a missing or empty
        // value is logged and otherwise ignored.
        String string = bundle.getString("x-session-ret");
        if (string != null && string.length() > 0) {
            this.client.handleSessionExpired(string);
        }
    }

    public final LoginContext getLoginContext() {
        LoginContext loginContext = new LoginContext();
        IUser user = getUser();
        String contextSessionId = null;
        UserInfo userInfo;
        String id;
        // Each field is resolved on its own, so the result can mix sources, e.g. a current user id
        // with a once-logged-in session id when the current LoginInfo has no session id.
        if (user == null || (userInfo = user.getUserInfo()) == null || (id = userInfo.getId()) == null) {
            IUser user2 = getUser();
            if (user2 != null) {
                UserInfo onceLoggedInUserInfo = user2.getOnceLoggedInUserInfo();
                if (onceLoggedInUserInfo != null) {
                    id = onceLoggedInUserInfo.getId();
                } else {
                    id = null;
                }
            } else {
                id = null;
            }
        }
        loginContext.userId = id;
        IUser user3 = getUser();
        LoginInfo loginInfo;
        String sessionId;
        if (user3 != null && (loginInfo = user3.getLoginInfo()) != null
                && (sessionId = loginInfo.getSessionId()) != null) {
            contextSessionId = sessionId;
        } else {
            IUser user4 = getUser();
            if (user4 != null) {
                LoginInfo onceLoggedInInfo = user4.getOnceLoggedInInfo();
                if (onceLoggedInInfo != null) {
                    contextSessionId = onceLoggedInInfo.getSessionId();
                }
            }
        }
        loginContext.sessionId = contextSessionId;
        String contextName = null;
        IUser user5 = getUser();
        UserInfo userInfo2;
        if (user5 == null || (userInfo2 = user5.getUserInfo()) == null || (contextName = userInfo2.getName()) == null) {
            IUser user6 = getUser();
            if (user6 != null) {
                UserInfo onceLoggedInUserInfo2 = user6.getOnceLoggedInUserInfo();
                if (onceLoggedInUserInfo2 != null) {
                    contextName = onceLoggedInUserInfo2.getName();
                }
            }
        }
        loginContext.nickname = contextName;
        DebugLogger.log("IGF-MTOP", false, new GetLoginContextLogger(loginContext));
        return loginContext;
    }

    public final boolean isLogining() {
        IUser user = getUser();
        // A null user yields null here, and null is never an instance of LoggingIn, so no user
        // means not logging in.
        return (user != null ? user.getLoginStatus() : null) instanceof LoginStatus.LoggingIn;
    }

    public final boolean isSessionValid() {
        IUser user = getUser();
        LoginInfo loginInfo;
        CharSequence sessionId;
        // An empty current session id counts as absent and falls through to the once-logged-in
        // record, which must also be non-empty; e.g. a current "" with a stored "abc" gives true.
        if (user == null || (loginInfo = user.getLoginInfo()) == null || (sessionId = loginInfo.getSessionId()) == null
                || sessionId.length() <= 0) {
            IUser user2 = getUser();
            if (user2 != null) {
                LoginInfo onceLoggedInInfo = user2.getOnceLoggedInInfo();
                if (onceLoggedInInfo != null) {
                    CharSequence sessionId2 = onceLoggedInInfo.getSessionId();
                    if (sessionId2 != null && sessionId2.length() > 0) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    public final void login(LoginRequest loginRequest, boolean z) {
        DebugLogger.log("IGF-MTOP", false, LoginRefreshLogger.INSTANCE);
        // Returns at once; the launched coroutine passes only the request's handler to
        // loginAndNotify, which runs later on the client's scope.
        BuildersKt.launch(this.client.getScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> LoginAndNotifyKt.loginAndNotify(this, loginRequest.handler, continuation));
    }
}
