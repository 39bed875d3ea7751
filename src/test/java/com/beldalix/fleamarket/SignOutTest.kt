package com.beldalix.fleamarket

import android.taobao.windvane.jsbridge.WVApiPlugin
import android.view.View
import androidx.lifecycle.Lifecycle
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainTab
import com.beldalix.fleamarket.main.MainTabNavigationBar
import com.beldalix.fleamarket.main.mine.MineTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignOutTest {
    /** The Me page signs the user out: the app goes back to Home and asks for sign-in; closed from its other ways page,
     *  Home shows and Me asks again. */
    @Test
    fun afterASignOutMeAsksForSignIn() {
        val main = signIn(start() as LoginActivity, "61230013")
        val bar = main.findViewById<MainTabNavigationBar>(R.id.navigationBar)
        bar.getChildAt(4).performClick()
        val mine = waitFor { main.supportFragmentManager.fragments.filterIsInstance<MineTabFragment>().singleOrNull()?.webContainer }
        (shadowOf(mine.webView.core).getJavascriptInterface("beldalix") as WVApiPlugin).execute("modulecenter://user/logout", "{}", "call-1")
        val login = follow(main) as LoginActivity
        assertEquals(MainTab.Home, (main.unitModel as MainModel).requestedTab.value)

        // The sign-in screen takes no back; its other ways page's Close closes it, and Home shows again.
        login.findViewById<View>(R.id.posterEmailLoginBtn).performClick()
        waitFor { login.findViewById<View>(R.id.close_options_btn)?.takeIf { it.isShown } }.performClick()
        follow(login)
        assertEquals(Lifecycle.State.RESUMED, main.lifecycle.currentState)
        bar.getChildAt(4).performClick()
        assertTrue(follow(main) is LoginActivity)
    }
}
