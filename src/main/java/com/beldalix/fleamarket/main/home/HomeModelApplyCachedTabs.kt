/*
 * Applies cached tabs on the UI thread; nothing happens when the cache returns null.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.core.util.DebugLogger
import kotlinx.coroutines.launch

private fun HomeModel.applyCachedTabs(ctx: Context) = scope.launch {
    HomePreLoader.loadCachedTabs(ctx)?.let { tabs ->
        if (this@applyCachedTabs.tabs.value?.let(HomeTabs::buildSignature) != HomeTabs.buildSignature(tabs)) {
            DebugLogger.logStep("HomeRender", "applyCachedTabs") {
                "tabs:${tabs.joinToString(",") { it.title!! }}"
            }
            this@applyCachedTabs.runOnUI { applyHomeTabs(ctx, tabs, true) }
        }
    }
}
