/*
 * Refreshes the home tabs from the network once the session is ready. When the signatures are
 * equal, remote state is merged into the local tabs. When they differ, the local tabs are replaced
 * on the UI thread and the response is saved.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import com.beldalix.core.util.DebugLogger
import com.beldalix.core.util.md5

/**
 * This path always counts as a refresh, so applyHomeTabs gets isRefresh set to true.
 */
internal fun HomeModel.resetTabs(ctx: Context) = this.runInScope {
    refreshTabsFlow(ctx, true)
}

internal fun HomeModel.refreshTabsFlow(act: Context, isRefresh: Boolean) = runInScope {
    // The request below needs the current tab's user id, with "0" used when there is none.
    sessionReady.await()
    DebugLogger.log("HomeModel", false, RefreshTabsLog(currentTabId.value?.userId ?: "0"))
    val remote = HomeNetwork.loadHomeTabs(act, currentTabId.value?.userId ?: "0")

    // A null or empty response leaves both the tabs and the cache untouched.
    if (!remote.isNullOrEmpty()) {
        val remoteTabs = HomeTabs.fromTabDOs(remote)
        val oldSign = tabs.value?.let(HomeTabs::buildSignature)
        val newSign = HomeTabs.buildSignature(remoteTabs)

        if (oldSign == newSign) {
            // 相同：不整体刷新，仅把远端 tabs 合并到本地 tabs
            val localList = tabs.value
            if (localList != null) {
                HomeTabs.mergeTabState(localList, remoteTabs)
            }
            return@runInScope
        }

        // 不同：以远端为准刷新 + 落盘
        runOnUI {
            DebugLogger.log("HomeModel", false) { "update tabs:${remoteTabs.joinToString(",") { it.title!! }} sign:${newSign.md5()}" }
            applyHomeTabs(act, remoteTabs, isRefresh)
        }
        // The raw response is saved rather than the converted tabs.
        HomePreLoader.saveTabs(act, remote)
    }
}
