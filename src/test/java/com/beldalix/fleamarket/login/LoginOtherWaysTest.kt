package com.beldalix.fleamarket.login

import android.view.View
import com.beldalix.boost.GoogleSignInServiceBridgeActivity
import com.beldalix.boost.moduleCenter
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.closeFinished
import com.beldalix.fleamarket.StartDriver.follow
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.StartDriver.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginOtherWaysTest {
    /** The login screen's "other ways" button opens the options page; its Google entry (the logo) opens the sign-in
     *  bridge with its options; with no account from it, the web sign-in opens. */
    @Test
    fun otherWaysOpenTheOptionsPage() {
        val login = start() as LoginActivity
        login.findViewById<View>(R.id.posterEmailLoginBtn).performClick()
        repeat(100) { if (login.findViewById<View>(R.id.close_options_btn)?.isShown == true) return@repeat; idle() }
        assertTrue(login.findViewById<View>(R.id.close_options_btn).isShown)
        login.findViewById<View>(R.id.app_logo_mark).performClick()
        val bridge = follow(login) as GoogleSignInServiceBridgeActivity
        assertEquals(true, bridge.moduleCenter().router().parseOpt(bridge.intent, GoogleSignInServiceBridgeActivity.Options::class)?.signIn)
        closeFinished()
        val web = waitFor { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertTrue("${web.data}", web.data?.path.orEmpty().endsWith("/google-auth"))
    }
}
