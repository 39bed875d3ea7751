/*
 * Seeds the local server with two materials and a pool, signs in, and checks the Home popup flow.
 * The popup's web layer must load the seeded page, and back must hide it and record a hidden
 * status. The mini popup's image must then open the pool's detail screen. The private layers walk
 * finds popup layers anywhere in the Home tab's view tree.
 */
package com.beldalix.fleamarket.main

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.widget.CommonWebPopupLayer
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.home.HomeTabFragment
import com.beldalix.fleamarket.main.pool.detail.PoolDetailActivity
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomePopupTest {

    /** A popup the server offers for home shows its page over the Home tab; back closes it. The mini popup's link
     *  (the server's nextLink, a pool's link with its query) opens that pool. */
    @Test
    fun homePopupShowsAndBackClosesItAndTheMiniPopupOpensItsLink() {
        val url = LocalServer.url().trimEnd('/') + "/popup"
        // The key 2 material's url is the page the popup layer must load, and key 12's nextLink
        // names pool 7351, which is seeded just below so its detail screen can show the name.
        LocalServer.state.materials[2L] = JSONObject(mapOf("url" to url, "handleBackPressed" to true))
        LocalServer.state.materials[12L] = JSONObject(mapOf("nextLink" to "beldalix://poolDetail?poolId=7351", "image" to "$url.png", "width" to 60, "height" to 60))
        LocalServer.state.pools += JSONObject(mapOf("poolId" to 7351L, "id" to 7351L, "name" to "Harbour Anglers", "discoveryPool" to false,
            "gmtCreate" to 0L, "gmtModified" to 0L, "poolType" to 1, "creatorId" to 1L, "status" to 1,
            "tabs" to listOf(mapOf("id" to 1L, "name" to "All", "poolId" to 7351L))))
        val main = signIn(start() as LoginActivity, "61230051")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()

        val layer = waitFor { layers(home.requireView()).firstOrNull() }
        // The loaded URL may carry a query, so only the part before '?' is compared with the
        // seeded page.
        assertEquals(url, shadowOf(layer.webView.core).lastLoadedUrl?.substringBefore('?'))
        main.onBackPressedDispatcher.onBackPressed()
        // Back must leave a hidden status with the Home scene and the home route, and no popup
        // layer left in the tab.
        assertEquals(PopupStatusHide(PopupScene.Home, "beldalix://home"), waitFor { main.unitModel.mainPopupStatus.value as? PopupStatusHide })
        assertTrue(layers(home.requireView()).isEmpty())

        waitFor { home.popup!!.image.takeIf { it.isShown } }.performClick()
        val detail = waitFor(5) { follow(main) as? PoolDetailActivity }
        waitFor(300) { detail.findViewById<TextView?>(R.id.title_pool_name)?.takeIf { it.text.toString() == "Harbour Anglers" } }
    }

    /**
     * Depth-first walk: a popup layer is returned as is without searching inside it, other groups
     * give their children's layers in child order, and leaf views give nothing.
     */
    private fun layers(view: View): List<CommonWebPopupLayer> = when (view) {
        is CommonWebPopupLayer -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { layers(view.getChildAt(it)) }
        else -> emptyList()
    }
}
