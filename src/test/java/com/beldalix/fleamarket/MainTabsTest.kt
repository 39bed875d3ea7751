/*
 * Signs in, then taps each tab of the main screen's bottom bar by its label and waits for that
 * tab's fragment to be visible; afterwards it checks that the first back press keeps the task and
 * the second moves it to the back.
 */
package com.beldalix.fleamarket

import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.agent.findOrNull
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainTab
import com.beldalix.fleamarket.main.MainTabView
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
    /** Each tab of the bottom bar, tapped, shows its fragment; back twice sends the app to the background. */
    @Test
    fun eachTabOpensItsFragmentAndBackTwiceLeaves() {
        val main = signIn(start() as LoginActivity, "61230010")
        // Home comes last, so the back presses start from the Home tab.
        for ((tab, cls) in mapOf(MainTab.FishPool to FishPoolTabFragment::class.java, MainTab.Message to MsgTabFragment::class.java,
            MainTab.Mine to MineTabFragment::class.java, MainTab.Home to HomeTabFragment::class.java)) {
            // Tabs are found by their label text in the current locale, not by position.
            main.navigationBar.findOrNull { it is MainTabView && it.label.text.toString() == main.getString(tab.labelRes) }!!.performClick()
            // Up to 300 idle rounds for the fragment to be both added and visible.
            waitFor(300) { main.supportFragmentManager.fragments.firstOrNull { cls.isInstance(it) && it.isVisible } }
        }
        main.onBackPressedDispatcher.onBackPressed()
        assertFalse(shadowOf(main).isTaskMovedToBack)
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }
}
