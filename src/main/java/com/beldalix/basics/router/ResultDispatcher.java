/*
 * Completes the waiting page-result deferreds for every route id tied to pageInfo, each with a
 * PageResult that carries the activity's route page id and the given value.
 */
package com.beldalix.basics.router;

import android.app.Activity;

import com.beldalix.boost.base.BaseActivity;
import com.beldalix.core.ibasics.Availability;
import com.beldalix.core.ibasics.LoginRejected;
import com.beldalix.core.util.DebugLogger;

import app.ext.ExtensionsKt;

import java.util.Set;

public final class ResultDispatcher {
    public final Availability pageInfo;
    public final Activity activity;

    public ResultDispatcher(Availability pageInfo, Activity activity) {
        this.pageInfo = pageInfo;
        this.activity = activity;
    }

    /**
     * 把页面结果分发给所有登记过的等待方。
     */
    public final void deliverResults(LoginRejected rejected) {
        for (String key : (Set<String>) (Set<?>) ExtensionsKt.getRouteIdSet(this.pageInfo)) {
            // Removing the entry before completing it drops it from the shared map, so a later
            // call finds nothing for this key and cannot complete it twice. Keys with no entry are
            // skipped.
            kotlinx.coroutines.CompletableDeferred<PageResult> future = Router.pageResultDeferredMap.remove(key);
            DebugLogger.log("IGFRouter", false, () -> "setResult: " + activity);
            if (future != null) {
                // activity must be a BaseActivity, or this cast throws.
                future.complete(new PageResult(((BaseActivity) activity).getRoutePageId(), rejected));
            }
        }
    }
}
