package com.beldalix.fleamarket.main.agent

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.GeneralSettingsActivity
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeFinished
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.agent.tapTarget
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainTabNavigationBar
import com.beldalix.fleamarket.main.mine.MineTabFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AgentTabTest {
    /** A user who picks Hong Kong on the settings screen (Me, settings, country/region) finds the agent in the bar's
     *  middle tab; a tap shows the agent home page for the signed-in user. */
    @Test
    fun afterPickingHongKongTheAgentTabShowsTheAgentPage() {
        val main = signIn(start() as LoginActivity, "61230201")
        val bar = main.findViewById<MainTabNavigationBar>(R.id.navigationBar)
        bar.getChildAt(4).performClick()
        val mine = waitFor { main.supportFragmentManager.fragments.filterIsInstance<MineTabFragment>().singleOrNull()?.webContainer }
        // The profile page's settings entry, as the page calls it.
        (shadowOf(mine.webView.core).getJavascriptInterface("beldalix") as WVApiPlugin)
            .execute("modulecenter://router/open", """{"scheme":"beldalix://generalSetting"}""", "call-1")
        val settings = follow(main) as GeneralSettingsActivity
        tap { settings.window.decorView.findOrNull(text(settings.getString(R.string.setting_country_region))) }
        val list = waitFor { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }?.window?.decorView?.findOrNull { it is RecyclerView } }
        // The sheet shows a few countries at a time: the user scrolls down to Hong Kong.
        tap { list.findOrNull(text("Hong Kong")) ?: null.also { list.scrollBy(0, list.height / 2) } }
        waitFor { settings.window.decorView.findOrNull(text("Hong Kong"))?.takeIf { it.isShown } }
        settings.findViewById<View>(R.id.back).performClick()
        closeFinished()

        bar.getChildAt(2).performClick()
        val tab = waitFor { main.supportFragmentManager.fragments.filterIsInstance<AgentTabFragment>().singleOrNull() }
        val env = main.appEnv()
        val url = waitFor { tab.webView?.let { shadowOf(it.core).lastLoadedUrl }?.takeIf { "/app/ai-agent/home" in it } }
        assertTrue(url, url.startsWith("${env.h5Domain[env.netEnv]}/app/ai-agent/home?userId=" +
            "${main.moduleCenter().user().userInfo!!.id}&"))
    }

    private fun text(text: String): (View) -> Boolean = { it is TextView && it.text.toString() == text }

    /** Taps the clickable row that holds the view [find] finds, once it is there. */
    private fun tap(find: () -> View?) =
        waitFor(get = find).tapTarget().performClick()
}
