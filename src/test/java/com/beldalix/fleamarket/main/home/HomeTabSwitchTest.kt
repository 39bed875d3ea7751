/*
 * Seeds three Home tabs after the first, with items only in Living and Sports, selects the last
 * tab, Toys, which has none, then taps the first tab and counts the tab strip's layouts. It passes
 * only if the first tab ends selected after at most four layout passes, within a two-minute
 * timeout.
 */
package com.beldalix.fleamarket.main.home

import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.widget.IGFTabLayout
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTabSwitchTest {
    /** With four tabs, the last one empty, a tap goes from it straight back to the first, and the tab strip settles
     *  (a few layouts, not one after another). */
    @Test(timeout = 120_000)
    fun fromTheLastTabStraightBackToTheFirst() {
        // The order follows the list index: Living 1, Sports 2, Toys 3.
        listOf("Living", "Sports", "Toys").forEachIndexed { i, name ->
            LocalServer.state.homeTabs += JSONObject(mapOf("code" to name, "displayName" to name, "order" to i + 1))
        }
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9301, "title" to "Lamp", "description" to "Lamp", "catName" to "Living"))
        LocalServer.state.items += JSONObject(mapOf("itemId" to 9302, "title" to "Ball", "description" to "Ball", "catName" to "Sports"))
        val main = signIn(start() as LoginActivity, "61230033")
        val tabs = main.findViewById<IGFTabLayout>(R.id.id_home_tabs)
        // Index 3 is Toys, the tab with no items.
        waitFor { tabs.getTabAt(3) }.view.performClick()
        repeat(20) { idle() }
        var layouts = 0
        // The listener is added only after the last tab has settled, so only layouts caused by the
        // switch back are counted.
        tabs.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> layouts++ }
        tabs.getTabAt(0)!!.view.performClick()
        repeat(20) { idle() }
        assertEquals(0, tabs.selectedTabPosition)
        assertTrue("$layouts layouts", layouts <= 4)
    }
}
