/*
 * Runs the report action: it logs the click, caches a JSON snapshot of the item in memory, passes
 * a success result to the bottom sheet, and opens the report web page for the current network
 * environment.
 */
package com.beldalix.fleamarket.common.share.share

import com.alibaba.fastjson.JSON
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.boost.openUrl
import com.beldalix.boost.widget.dialog.BottomSheetAction
import com.beldalix.boost.widget.dialog.BottomSheetCallbacks
import com.beldalix.core.ibasics.CacheType
import com.beldalix.core.ibasics.NetEnv

class ReportSubmit(
    private val activity: ShareActivity,
    private val shareModel: ShareModel,
    private val buildCtx: BottomSheetAction,
) {
    suspend fun run() {
        activity.trackClicked("Report", ReportItemClickLogger(shareModel, activity))
        // With no item, only the click log happens: there is no cache write, no sheet result and
        // no navigation.
        val item = shareModel.shareParams?.shareContent?.item ?: return
        val map = LinkedHashMap<String, Any?>().apply {
            put("itemId", item.itemId)
            put("title", item.title)
            put("userNick", item.userNick)
            put("status", item.status)
            put("mainAbsolutePictUrl", item.mainAbsolutePictUrl)
        }
        // LinkedHashMap keeps insertion order, so the JSON fields come out in the order they were
        // added.
        val json = JSON.toJSONString(map)
        // Item snapshot kept in memory for the report page
        activity.moduleCenter.cache().save(
            "BELDALIX_APP_REPORT_ITEM_CACHE_STORAGE_KEY",
            json,
            CacheType.MemoryOnly
        )
        val url: String = run {
            val env = activity.appEnv.netEnv
            // Only Release opens the production page, and every other environment opens the
            // pre-release host.
            when (env) {
                NetEnv.Release -> "https://h5-m.market.example/app/msd/m-overseas-market/index.html#/reportProduct"
                else -> "https://pre-h5-m.market.example/app/msd/m-overseas-market/index.html#/reportProduct"
            }
        }
        (buildCtx as BottomSheetCallbacks<Map<String, String>>).setResult(
            mapOf(
                "shareTo" to "Report",
                "result" to "succ"
            )
        )
        // The page opens last, after the snapshot is cached and the sheet result is set.
        activity.openUrl(url)
    }
}
