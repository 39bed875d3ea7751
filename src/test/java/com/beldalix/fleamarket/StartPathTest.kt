package com.beldalix.fleamarket

import com.beldalix.fleamarket.StartDriver.signIn
import com.beldalix.fleamarket.StartDriver.start
import com.beldalix.fleamarket.login.LoginActivity
import com.beldalix.fleamarket.main.MainModel
import com.beldalix.fleamarket.main.MainTab
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    /** A first start (no session) lands on the login screen; a phone sign-in from there on the main screen's Home. */
    @Test
    fun firstStartSignsInByPhoneToMainWithHome() {
        val main = signIn(start() as LoginActivity, "61230007")
        assertEquals(MainTab.Home, (main.unitModel as MainModel).requestedTab.value)
    }
}
