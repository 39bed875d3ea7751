/*
 * Checks that once a signed-in session's screens are all closed in the same process, a new launch
 * goes to the main screen, not the login screen.
 */
package com.beldalix.fleamarket

import com.beldalix.fleamarket.StartDriver.closeAll
import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReturnAfterCloseTest {
    /** Every screen closed while the process lives, the launcher opens the main screen again. */
    @Test
    fun aStartAfterEveryScreenClosedOpensTheMainScreen() {
        signIn(start() as LoginActivity, "61230012")
        closeAll()
        val screen = start()
        // The screen's string is the failure message; a finishing main screen does not count.
        assertTrue("$screen", screen is MainActivity && !screen.isFinishing)
    }
}
