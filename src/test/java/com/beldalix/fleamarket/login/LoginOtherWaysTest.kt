package com.beldalix.fleamarket.login

import android.view.View
import com.beldalix.fleamarket.R
import com.beldalix.fleamarket.StartDriver.idle
import com.beldalix.fleamarket.StartDriver.start
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginOtherWaysTest {
    /** The login screen's "other ways" button opens the options page; its Google entry (the logo) runs without a crash. */
    @Test
    fun otherWaysOpenTheOptionsPage() {
        val login = start() as LoginActivity
        login.findViewById<View>(R.id.posterEmailLoginBtn).performClick()
        repeat(100) { if (login.findViewById<View>(R.id.close_options_btn)?.isShown == true) return@repeat; idle() }
        assertTrue(login.findViewById<View>(R.id.close_options_btn).isShown)
        login.findViewById<View>(R.id.app_logo_mark).performClick()
        repeat(20) { idle() }
    }
}
