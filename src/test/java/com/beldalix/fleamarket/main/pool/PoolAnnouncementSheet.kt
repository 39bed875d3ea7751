package com.beldalix.fleamarket.main.pool

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.enterCode
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.pool.detail.PoolDetailActivity
import localserver.LocalServer
import org.robolectric.shadows.ShadowDialog

/** The announcement tests' way in: the user's own pool with one announcement, opened by its link, and its announcement bar tapped. */
object PoolAnnouncementSheet {
    /** Signs in with [number], gives the user the pool [poolId] with the announcement [text]; the pool's screen and that announcement. */
    fun openOwnPoolsAnnouncements(number: String, poolId: Long, text: String): Pair<PoolDetailActivity, JSONObject> {
        LocalServer.url()
        enterCode(start() as LoginActivity, number)
        closeAll()
        val state = LocalServer.state
        val me = state.phones.entries.first { it.key.endsWith(number) }.value
        state.pools += JSONObject(mapOf("poolId" to poolId, "id" to poolId, "name" to "Riverside", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to me, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to poolId))))
        val anno = JSONObject(mapOf("itemId" to state.nextId(), "userId" to me, "poolId" to poolId, "setAnnouncement" to true,
            "description" to text, "gmtCreate" to System.currentTimeMillis(), "status" to 0))
        state.items += anno
        val detail = start("beldalix://poolDetail?poolId=$poolId") as PoolDetailActivity
        waitFor(300) { detail.findViewById<View>(R.id.anno)?.takeIf { it.isShown } }.performClick()
        return detail to anno
    }

    /** Every view of the dialogs (sheets) shown now. */
    fun shown(): List<View> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { d -> d.window?.decorView?.let { views(it) }.orEmpty() }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
