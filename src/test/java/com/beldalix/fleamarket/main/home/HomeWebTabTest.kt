/*
 * Puts one dynamic Home tab on the local server, pointing at a page on that same server, and then
 * signs in. It polls the Home fragment until a web view inside it reports a loaded url. That url
 * must equal the one the tab was given.
 */
package com.beldalix.fleamarket.main.home

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.beldalix.boost.widget.IGFTabLayout
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.web.MainWebView
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeWebTabTest {

    /** A server tab shown dynamically (a web page): tapping it in the Home tab's strip shows the page of its url. */
    @Test
    fun aDynamicTabShowsItsWebPage() {
        val url = LocalServer.url().trimEnd('/') + "/events"
        LocalServer.state.homeTabs += JSONObject(mapOf("code" to "events", "displayName" to "Events", "order" to 1, "dynamic" to true, "url" to url))
        val main = signIn(start() as LoginActivity, "61230032")
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeTabFragment>().single()

        var loaded: String? = null
        // Runs up to 300 idle rounds. The tab at index 1 may not exist yet, so a round skips ahead
        // until the strip has built it.
        for (i in 0 until 300) {
            idle()
            val tab = home.requireView().findViewById<IGFTabLayout>(R.id.id_home_tabs).getTabAt(1) ?: continue
            // Clicks only on rounds 0, 50, 100 and so on, so a tap lost before the tab is ready
            // gets another try later.
            if (i % 50 == 0) tab.view.performClick()
            loaded = webPages(home.requireView()).firstNotNullOfOrNull { shadowOf(it.webView.core).lastLoadedUrl }
            if (loaded != null) break
        }
        // substringBefore('?') drops any query on the loaded url. If no page loaded, loaded is
        // null and the comparison fails.
        assertEquals(url, loaded?.substringBefore('?'))
    }

    /**
     * Collects every MainWebView by walking the view tree depth-first. It does not look inside a
     * view that is already a MainWebView.
     */
    private fun webPages(view: View): List<MainWebView> = when (view) {
        is MainWebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webPages(view.getChildAt(it)) }
        else -> emptyList()
    }
}
