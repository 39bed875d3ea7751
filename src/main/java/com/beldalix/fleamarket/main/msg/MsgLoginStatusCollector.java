/*
 * Collects login status values from a flow; for each LoggedIn value it asks the model to run a UI
 * task that refreshes the notifications web view until it loads, and every other status is
 * ignored.
 */
package com.beldalix.fleamarket.main.msg;

import com.beldalix.core.ibasics.LoginStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

// Reloads the notifications web view once the user is logged in.
public final class MsgLoginStatusCollector implements FlowCollector {

    public final MsgModel model;

    public final MsgNotificationsWebView webView;

    public MsgLoginStatusCollector(MsgModel model, MsgNotificationsWebView webView) {
        this.model = model;
        this.webView = webView;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // The cast assumes the flow emits only LoginStatus values; anything else throws
        // ClassCastException.
        LoginStatus status = (LoginStatus) value;
        if (status instanceof LoginStatus.LoggedIn) {
            model.runOnUI((scope, cont) -> MsgNotificationsWebViewRetryKt.refreshUntilLoaded(webView, cont));
        }
        // Returns Unit directly and never suspends in this method itself.
        return Unit.INSTANCE;
    }
}
