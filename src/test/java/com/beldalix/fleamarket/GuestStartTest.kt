/*
 * Follows a start without signing in: from the login screen's options page, Close leads to the
 * main screen as a guest, and the bar's fifth item then leads back to login.
 */
package com.beldalix.fleamarket

import android.view.View
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainTab
import com.beldalix.fleamarket.main.MainTabNavigationBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuestStartTest {
    /** Closing the login screen's options page opens Home as a guest; Me asks for sign-in. */
    @Test
    fun aGuestSeesHomeAndMeAsksForSignIn() {
        val login = start() as LoginActivity
        login.findViewById<View>(R.id.posterEmailLoginBtn).performClick()
        waitFor { login.findViewById<View>(R.id.close_options_btn)?.takeIf { it.isShown } }.performClick()
        val main = follow(login) as MainActivity
        val model = main.unitModel as MainModel
        // The guest lands on Home, read from the main model's requested tab.
        assertEquals(MainTab.Home, model.requestedTab.value)

        // Index 4 is the bar's fifth child, the item that asks a guest to sign in.
        main.findViewById<MainTabNavigationBar>(R.id.navigationBar).getChildAt(4).performClick()
        // A guest tapping it is sent to the login screen instead of the page.
        assertTrue(follow(main) is LoginActivity)
    }

}
