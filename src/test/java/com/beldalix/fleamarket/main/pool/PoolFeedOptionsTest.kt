package com.beldalix.fleamarket.main.pool

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.widget.CommonWebPopupLayer
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.detail.PoolDetailActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PoolFeedOptionsTest {
    /**
     * In a pool the user owns, an item's more button opens the item's options page (a web layer); when the page
     * closes having pinned the item, the row shows as pinned and the list, reloaded, has it on top; when it closes
     * having removed an item, the row leaves the list.
     */
    @Test
    fun ownerPinsAndRemovesItemsThroughTheOptionsPage() {
        LocalServer.url()
        enterCode(start() as LoginActivity, "61230311")
        closeAll()
        val state = LocalServer.state
        val me = state.phones.entries.first { it.key.endsWith("61230311") }.value
        state.pools += JSONObject(mapOf("poolId" to 7401L, "id" to 7401L, "name" to "Lakeside", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to me, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7401L))))
        val (lamp, kettle) = listOf("Old lamp", "Blue kettle").map {
            JSONObject(mapOf("itemId" to state.nextId(), "userId" to me, "poolId" to 7401L, "description" to it,
                "gmtCreate" to System.currentTimeMillis(), "status" to 0)).also { item -> state.items += item }
        }
        val detail = start("beldalix://poolDetail?poolId=7401") as PoolDetailActivity
        waitFor(300) { rows(detail).takeIf { it.keys.toList() == listOf("Blue kettle", "Old lamp") } }

        // the options page pins the old lamp on the server and closes with its result
        options(detail, "Old lamp", lamp.getLong("itemId")).also { lamp["pin"] = true }
            .execute("modulecenter://router/pop", """{"data":{"data":{"pin":true}}}""", "pin-1")
        val pinned = waitFor(300) { rows(detail).takeIf { it.keys.toList() == listOf("Old lamp", "Blue kettle") } }
        assertEquals(View.VISIBLE, pinned.getValue("Old lamp").priceContainerLayout.visibility)

        // the options page takes the kettle out of the pool and closes with its result
        options(detail, "Blue kettle", kettle.getLong("itemId")).also { kettle.remove("poolId") }
            .execute("modulecenter://router/pop", """{"data":{"data":{"removed":true}}}""", "remove-1")
        waitFor(300) { rows(detail).takeIf { it.keys.toList() == listOf("Old lamp") } }
    }

    /** Taps the row's more button; the page the layer opens (the item's options) is handed back by its bridge. */
    private fun options(detail: PoolDetailActivity, row: String, itemId: Long): WVApiPlugin {
        rows(detail).getValue(row).itemView.findViewById<View>(R.id.moreButton).performClick()
        val layer = waitFor(300) { views(detail.window.decorView).filterIsInstance<CommonWebPopupLayer>().firstOrNull() }
        assertTrue(layer.url, layer.url.contains("itemId=$itemId"))
        return shadowOf(layer.webView.core).getJavascriptInterface("beldalix") as WVApiPlugin
    }

    /** The item rows shown, by their description, top to bottom (a footer row hides a recycled row's description). */
    private fun rows(detail: PoolDetailActivity): Map<String, PoolItemFeedHolder> =
        views(detail.window.decorView).filterIsInstance<FeedsRecycler>().filter { it.isShown }.flatMap { r ->
            (0 until r.childCount).mapNotNull { r.getChildViewHolder(r.getChildAt(it)) as? PoolItemFeedHolder }
                .sortedBy { it.itemView.top }
        }.map { it.itemView.findViewById<TextView>(R.id.descriptionText) to it }.filter { (text, _) -> text.isShown }
            .associate { (text, row) -> text.text.toString() to row }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
