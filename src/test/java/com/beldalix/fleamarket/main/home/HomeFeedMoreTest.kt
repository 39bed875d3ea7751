/*
 * Seeds 25 Home items, signs in, and checks paging: the first load must list items 25 down to 6,
 * and scrolling to position 19 must load the rest, so that items 25 down to 1 are listed. Lists
 * are compared by description, which drops the bottom loader entry.
 */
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
class HomeFeedMoreTest {

    /** The Home feed lists the server's first page; scrolled to its end, it lists the next page after it. */
    @Test
    fun scrollingToTheEndListsTheNextPage() {
        (1..25).forEach { LocalServer.state.items += JSONObject(mapOf("itemId" to 9400 + it, "title" to "Item $it", "description" to "Item $it", "catName" to "Home")) }
        val main = signIn(start() as LoginActivity, "61230034")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()

        var page: HomeFeedsLayout? = null
        repeat(300) { if (page?.feedsAdapter?.currentList.isNullOrEmpty()) { idle(); page = feedPages(home.requireView()).firstOrNull { it.listener == home.unitModel.selectedTab.value } } }
        // The first page is 20 items, highest id first: 25, 24 and so on down to 6.
        assertEquals((25 downTo 6).map { "Item $it" }, items(page!!))

        // Position 19 is the twentieth item, the last of the first page, so the scroll reaches the
        // list's end.
        page!!.recycler.smoothScrollToPosition(19)
        // Idles until all 25 items are listed or 300 rounds have passed.
        repeat(300) { if (items(page!!).size < 25) idle() }
        assertEquals((25 downTo 1).map { "Item $it" }, items(page!!))
    }

    /** The listed items' descriptions (the list's last entry is the bottom loader). */
    private fun items(page: HomeFeedsLayout) = page.feedsAdapter.currentList.mapNotNull { it.vo.description }

    private fun feedPages(view: View): List<HomeFeedsLayout> = when (view) {
        is HomeFeedsLayout -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { feedPages(view.getChildAt(it)) }
        else -> emptyList()
    }
}
