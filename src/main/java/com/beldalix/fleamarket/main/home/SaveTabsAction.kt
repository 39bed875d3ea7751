/*
 * Persists the tab list with the current app version code as JSON in the home preferences,
 * committing synchronously so the write blocks the calling thread.
 */
package com.beldalix.fleamarket.main.home

import android.content.Context
import androidx.core.content.edit
import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv

internal class SaveTabsAction(
    private val tabs: List<HomeTabDO>,
    private val ctx: Context
) : suspend () -> Unit {
    override suspend fun invoke() {
        val cache = HomeTabCache()
        cache.tabs = tabs
        cache.appVersionCode = appEnv(ctx).appVersionCode
        HomePreLoader.homePref.edit(commit = true) {
            this.putString(
                HomePreLoader.tabsKey(ctx),
                JSON.toJSONString(cache)
            )
        }
    }
}
