package com.beldalix.fleamarket.main.agent

import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainTab
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgentTabTest {
    /** The agent tab shows the agent home page for the signed-in user. */
    @Test
    fun theAgentTabShowsTheAgentPageForTheSignedInUser() {
        val main = signIn(start() as LoginActivity, "61230201")
        (main.unitModel as MainModel).selectTab(MainTab.Agent)
        idle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<AgentTabFragment>().single()
        val env = main.appEnv()
        val url = shadowOf(tab.webView!!.core).lastLoadedUrl
        assertTrue(url, url.startsWith("${env.h5Domain[env.netEnv]}/app/ai-agent/home?userId=" +
            "${main.moduleCenter().user().userInfo!!.id}&"))
    }
}
