/*
 * Listens to a login-status flow and refreshes the pool model when the user logs in or out. Only
 * LoggedIn and LoggedOut act; any other status returns Unit at once. Both log the change and call
 * model.refresh(activity, 3), and LoggedOut also switches to the main dispatcher to run a
 * PoolListUpdater.
 */
package com.beldalix.fleamarket.main.pool;

import androidx.appcompat.app.AppCompatActivity;

import com.beldalix.core.ibasics.LoginStatus;
import com.beldalix.core.util.DebugLogger;

import kotlinx.coroutines.BuildersKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.Dispatchers;

public final class LoginStatusCollector implements FlowCollector {
    public final FishPoolModel model;
    public final AppCompatActivity activity;

    public LoginStatusCollector(FishPoolModel model, AppCompatActivity activity) {
        this.model = model;
        this.activity = activity;
    }

    @Override
    public Object emit(Object value, Continuation continuation) {
        LoginStatus status = (LoginStatus) value;
        if (status instanceof LoginStatus.LoggedIn || status instanceof LoginStatus.LoggedOut) {
            DebugLogger log = DebugLogger.INSTANCE;
            log.log("FishPool.refresh",
                    false,
                    new LoginChangedMessage(status));
            model.refresh(activity, 3);
            if (status instanceof LoginStatus.LoggedOut) {
                // The withContext result is returned, so emit suspends until the updater has run
                // on the main thread.
                return BuildersKt.withContext(Dispatchers.getMain(),
                        (scope, cont) -> new PoolListUpdater(model).run(),
                        continuation);
            }
        }
        return Unit.INSTANCE;
    }
}
