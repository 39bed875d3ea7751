/*
 * Refreshes a single-item detail model whenever a login-status flow emits LoggedIn or LoggedOut,
 * logging the change first, and ignores other statuses. emit never suspends and returns Unit in
 * every branch.
 */
package com.beldalix.fleamarket.main.pool.detail;

import android.content.Context;

import com.beldalix.core.ibasics.LoginStatus;
import com.beldalix.core.util.DebugLogger;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class SingleDetailLoginCollector implements FlowCollector {
    public final SingleDetailModel model;
    public final Context context;

    public SingleDetailLoginCollector(SingleDetailModel model, Context context) {
        this.model = model;
        this.context = context;
    }

    @Override
    public Object emit(Object status, Continuation continuation) {
        // A value that is not a LoginStatus throws ClassCastException here.
        LoginStatus loginStatus = (LoginStatus) status;
        if ((loginStatus instanceof LoginStatus.LoggedIn || loginStatus instanceof LoginStatus.LoggedOut) == true) {
            DebugLogger log = DebugLogger.INSTANCE;
            DebugLogger.log("SingleDetailModel",
                    false,
                    () -> "Login changed:" + loginStatus);
            // Throws NullPointerException here if model is null, before refreshDetail runs.
            model.getClass();
            model.refreshDetail(context);
        }
        return Unit.INSTANCE;
    }
}
