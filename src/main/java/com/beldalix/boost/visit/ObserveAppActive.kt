/*
 * Suspends while it collects AppActive events from the module event bus, handing each one to an
 * AppEventCollector built with the context and 0.
 */
package com.beldalix.boost.visit

import android.content.Context
import com.beldalix.boost.moduleCenter
import com.beldalix.core.ibasics.AppActive

internal suspend fun observeAppActive(context: Context) {
    context.moduleCenter().eventBus().subscribe(AppActive::class).flow.collect(AppEventCollector(context, 0))
}
