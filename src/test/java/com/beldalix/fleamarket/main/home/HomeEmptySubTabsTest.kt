/*
 * Adds a Home tab whose subHomeHeadList is empty, plus one item in its category, signs in, selects
 * that tab and checks that its feed page lists just that item.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.widget.IGFTabLayout
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeEmptySubTabsTest {
    /** A tab whose sub-tab list the server sends empty is a plain tab: tapped, it lists its own items. */
    @Test
    fun aTabWithAnEmptySubTabListListsItsItems() {
        LocalServer.state.homeTabs += JSONObject(mapOf("code" to "Living", "displayName" to "Living", "order" to 1, "subHomeHeadList" to emptyList<Any>()))
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9311, "title" to "Lamp", "description" to "Lamp", "catName" to "Living"))
        val main = signIn(start() as LoginActivity, "61230035")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()
        // The wait lasts until getTabAt(1) gives a tab, since the tab strip fills only after the
        // server's tabs arrive.
        waitFor { main.findViewById<IGFTabLayout>(R.id.id_home_tabs).getTabAt(1) }.view.performClick()

        var page: HomeFeedsLayout? = null
        // Polls up to 300 idle rounds while no page is found or its list is empty, each round
        // searching the tree for the feed page whose listener title is Living; once the list
        // fills, the remaining rounds do nothing.
        repeat(300) { if (page?.feedsAdapter?.currentList.isNullOrEmpty()) { idle(); page = home.requireView().findOrNull { it is HomeFeedsLayout && it.listener?.title == "Living" } as HomeFeedsLayout? } }
        // mapNotNull drops entries without a description, so only the seeded Lamp is expected.
        assertEquals(listOf("Lamp"), page!!.feedsAdapter.currentList.mapNotNull { it.vo.description })
    }
}
