package com.beldalix.fleamarket.main.agent

import android.content.Context
import com.beldalix.boost.appEnv
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainTabNavigationBar
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AgentTabTest {
    /** For a user in Hong Kong the bar's middle tab is the agent; a tap shows the agent home page for the signed-in user. */
    @Test
    fun theAgentTabShowsTheAgentPageForTheSignedInUser() {
        val app = RuntimeEnvironment.getApplication()
        // The installed build's version: the agent is offered from 1312 on (the manifest here names none).
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).longVersionCode = 1312
        // The user's country, as the app keeps it.
        app.getSharedPreferences("pre-settings", Context.MODE_PRIVATE).edit().putString("saved_country", "HK").commit()
        val main = signIn(start() as LoginActivity, "61230201")
        main.findViewById<MainTabNavigationBar>(R.id.navigationBar).getChildAt(2).performClick()
        val tab = waitFor { main.supportFragmentManager.fragments.filterIsInstance<AgentTabFragment>().singleOrNull() }
        val env = main.appEnv()
        val url = waitFor { tab.webView?.let { shadowOf(it.core).lastLoadedUrl }?.takeIf { "/app/ai-agent/home" in it } }
        assertTrue(url, url.startsWith("${env.h5Domain[env.netEnv]}/app/ai-agent/home?userId=" +
            "${main.moduleCenter().user().userInfo!!.id}&"))
    }
}
