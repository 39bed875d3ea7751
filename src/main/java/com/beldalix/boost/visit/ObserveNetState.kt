/*
 * Suspends while it collects NetConnectState events from the module event bus, handing each
 * network-state event to a VisitReporter bound to the context.
 */
package com.beldalix.boost.visit

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.NetConnectState

internal suspend fun observeNetState(context: Context) {
    context.moduleCenter().eventBus().subscribe(NetConnectState::class).flow.collect(VisitReporter(context))
}
