/*
 * Drives the pool tab's discovery scene under Robolectric: a discovery pool with two tabs is put
 * on the local server, the user signs in and taps the Pool tab, then the test taps the second tab
 * of the scene's strip and checks the pager's page and each tab's subtitle visibility. The two
 * private helpers walk the whole view tree, so the scene can be found anywhere inside the tab
 * fragment's view.
 */
package com.beldalix.fleamarket.main.pool

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PoolTabSwitchTest {
    /** In the pool tab's scene, tapping another tab of its strip turns the pager to that tab's page and shows it selected. */
    @Test
    fun tappingATabTurnsToItsPage() {
        LocalServer.url()
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7501L, "logo" to "d", "discoveryPool" to true,
            "tabs" to JSONArray(listOf(JSONObject(mapOf("id" to 41L, "name" to "Nearby", "orderIndex" to 0L)),
                JSONObject(mapOf("id" to 42L, "name" to "Newest", "orderIndex" to 1L))))))
        val main = signIn(start() as LoginActivity, "61230312")
        DiscoveryPoolTap.tapPoolTab(main)

        // The takeIf gives null until the strip has both tab views as children, so the tap at
        // index 1 below has a view to hit.
        val scene = waitFor(300) {
            main.supportFragmentManager.fragments.filterIsInstance<FishPoolTabFragment>().singleOrNull()?.view
                ?.let { find<DiscoveryScene>(it) }?.firstOrNull()?.takeIf { it.multiTab.recycler.childCount == 2 }
        }
        scene.multiTab.recycler.getChildAt(1).performClick()
        waitFor(300) { scene.viewPager.currentItem.takeIf { it == 1 } }
        val strip = scene.multiTab.recycler
        // Only the tapped tab, at index 1, shows its subtitle; the first tab's subtitle is GONE.
        assertEquals(listOf(View.GONE, View.VISIBLE),
            (0 until 2).map { (strip.getChildViewHolder(strip.getChildAt(it)) as TabViewHolder).subtitleText.visibility })
    }

    private inline fun <reified T : View> find(view: View): List<T> = views(view).filterIsInstance<T>()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
