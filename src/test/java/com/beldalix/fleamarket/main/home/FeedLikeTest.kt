package com.beldalix.fleamarket.main.home

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedLikeTest {

    /** A tap on the like of a Home feed row is kept by the server: the feed then lists the item as liked by this
     *  user; a second tap takes it back. */
    @Test
    fun aLikeTapIsKeptAndListedForTheUser() {
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9301L, "title" to "Kettle", "description" to "Kettle, 1.5 l", "userId" to 1L))
        val main = signIn(start() as LoginActivity, "61230033")
        val me = LocalServer.state.phones.entries.single { it.key.endsWith("61230033") }.value
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()

        assertEquals(true to 1, tapLikeAndWait(home, me, true to 1))
        assertEquals(false to 0, tapLikeAndWait(home, me, false to 0))
    }

    /** Taps the like of the item's row, then waits until the server lists [expected] (collected, collectCnt). */
    private fun tapLikeAndWait(home: HomeTabFragment, userId: Long, expected: Pair<Boolean?, Int?>): Pair<Boolean?, Int?> {
        var row: HomeFeedItemViewHolder? = null
        repeat(300) { if (row == null) { idle(); row = rows(home.requireView()).firstOrNull { it.descriptionText.text.toString() == "Kettle, 1.5 l" } } }
        row!!.chatButtonLayout.performClick()
        var listed = listed(userId, 9301L)
        repeat(300) { if (listed != expected) { idle(); listed = listed(userId, 9301L) } }
        return listed
    }

    private fun rows(view: View): List<HomeFeedItemViewHolder> = when (view) {
        is HomeFeedsLayout -> (0 until view.recycler.childCount).mapNotNull { view.recycler.getChildViewHolder(view.recycler.getChildAt(it)) as? HomeFeedItemViewHolder }
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The item as the home feed lists it for the user's session (the app's, from sign-in): (collected, collectCnt). */
    private fun listed(userId: Long, itemId: Long): Pair<Boolean?, Int?> {
        val sid = LocalServer.state.sessions.entries.single { it.value.userId == userId }.key
        val data = LocalServer.gateway.handle("mtop.idle.global.mtop.recommend.home.feeds", "1.0", JSONObject(), mapOf("x-sid" to sid), LocalServer.state)
            .body.getJSONObject("data")
        val item = data.getJSONArray("items").map { (it as JSONObject).getJSONObject("data") }.first { it.getLong("itemId") == itemId }
        return item.getBoolean("collected") to item.getInteger("collectCnt")
    }
}
