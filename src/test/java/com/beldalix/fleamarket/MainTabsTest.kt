package com.beldalix.fleamarket

import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainTab
import com.beldalix.fleamarket.main.agent.AgentTabFragment
import com.beldalix.fleamarket.main.home.HomeTabFragment
import com.beldalix.fleamarket.main.mine.MineTabFragment
import com.beldalix.fleamarket.main.msg.MsgTabFragment
import com.beldalix.fleamarket.main.pool.FishPoolTabFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    /** Each tab shows its fragment when switched to; back twice sends the app to the background. */
    @Test
    fun eachTabOpensItsFragmentAndBackTwiceLeaves() {
        val main = signIn(start() as LoginActivity, "61230010")
        mapOf(MainTab.FishPool to FishPoolTabFragment::class.java, MainTab.Message to MsgTabFragment::class.java,
            MainTab.Mine to MineTabFragment::class.java, MainTab.Agent to AgentTabFragment::class.java,
            MainTab.Home to HomeTabFragment::class.java).forEach { (tab, cls) ->
            (main.unitModel as MainModel).selectTab(tab)
            idle()
            assertTrue(tab.name, main.supportFragmentManager.fragments.any { cls.isInstance(it) && it.isVisible })
        }
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(shadowOf(main).isTaskMovedToBack)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }
}
